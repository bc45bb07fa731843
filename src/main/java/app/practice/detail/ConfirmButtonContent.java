/*
 * Composable content that draws a text button whose click action is a ResetStateAction bound to
 * the recognized-text state. The action is built once, stored in the composition's remembered slot
 * and reused on later recompositions, so the button gets the same instance each time. The button's
 * inner content is the shared LoginContinuation.textButtonContent lambda.
 */
package app.practice.detail;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import update.dialog.ResetStateAction;

/**
 * 对话框的文本按钮内容
 */
public final class ConfirmButtonContent implements Function2 {
    public final MutableState<String> $recognizedText$delegate;

    public ConfirmButtonContent(MutableState<String> recognizedText) {
        this.$recognizedText$delegate = recognizedText;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // When the flags report no change and the composer allows skipping, the whole body is
        // skipped and the earlier output stays.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(945984951, changed, -1, "cn.garsatro.cskg.features.practice.Detail.QuestionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuestionScreen.kt:856)");
        }
        // The replace group brackets the remembered slot so its position stays stable across
        // recompositions.
        composer.startReplaceGroup(-1450663621);
        Object remembered = composer.rememberedValue();
        // Only the first composition finds the Empty marker; later passes read back the stored
        // action.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = new ResetStateAction(2, this.$recognizedText$delegate);
            composer.updateRememberedValue(remembered);
        }
        composer.endReplaceGroup();
        ButtonKt.TextButton((Function0) remembered, null, false, null, null, null, null, null, null, (Function3) LoginContinuation.textButtonContent, composer, 805306374, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
