package app.practice.detail;

import cn.garsatro.cskg.features.practice.Detail.Material;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 材料题网页高度回调
 */
public final class MaterialSelectAction implements Function1<Integer, Unit> {
    public final QuestionViewModel $viewModel;
    public final Material $material;

    public MaterialSelectAction(QuestionViewModel viewModel, Material material) {
        this.$viewModel = viewModel;
        this.$material = material;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Integer height) {
        // A null height would throw on unboxing.
        // The "material_" prefix keeps material height keys separate from plain question ids.
        this.$viewModel.saveContentHeight(height, "material_" + this.$material.getId());
        return Unit.INSTANCE;
    }
}
