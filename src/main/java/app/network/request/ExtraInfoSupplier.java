/*
 * Supplies one of two results depending on variant. Variant 0 clears a MutableState to null. Any
 * other variant parses a RealExamData's extra-info text as a JSON array of ExtraInfo. Each branch
 * casts target without checking, so the target's type must match the variant chosen at
 * construction.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.real.ExtraInfo;
import cn.garsatro.cskg.features.real.RealExamData;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ExtraInfoSupplier implements Function0 {
    public final int variant;
    public final Object target;

    public ExtraInfoSupplier(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
            default: {
                // Blank text and any text that fails to decode both end in the empty list. For
                // example, "   " gives EmptyList, "[]" decodes to an empty list, and malformed
                // JSON is swallowed by the catch. Callers therefore get an empty list instead of
                // an exception.
                String str = ((RealExamData) this.target).getExtraInfo();
                try {
                    if (!StringsKt.isBlank(str)) {
                        kotlinx.serialization.json.Json json = kotlinx.serialization.json.Json.Default;
                        return (List) json.decodeFromString(new kotlinx.serialization.internal.ArrayListSerializer<>(ExtraInfo.Companion.serializer()), str);
                    }
                } catch (Exception unused) {
                }
                return EmptyList.INSTANCE;
            }
        }
    }
}
