/*
 * Composes an IconButton whose click handler runs onClick at most once while the shared clicked
 * state stays true. Each composition looks up a remembered OnceClickAction built from onClick and
 * clicked. It then passes that wrapper to IconButton together with the backIcon lambda from
 * ReciteXMindLambdas.
 */
package app.recite.ui;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// 返回图标按钮，点击动作只执行一次
public final class ClickOnceIconButton implements Function2 {

    /**
     * The first click runs this action, and a new reference here causes a new wrapper to be
     * remembered.
     */
    public final Function0<Unit> onClick;
    /**
     * This flag is shared with OnceClickAction, and once it is true further clicks do nothing.
     */
    public final MutableState<Boolean> clicked;

    public ClickOnceIconButton(Function0<Unit> function0, MutableState<Boolean> mutableState) {
        this.onClick = function0;
        this.clicked = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1336005358, intValue, -1,
                        "cn.garsatro.cskg.features.recite.ReciteXMindScreen.<anonymous>.<anonymous> (ReciteXMindScreen.kt:36)");
            }
            // The replace group bounds the remembered slot, so rememberedValue and
            // updateRememberedValue address this button's wrapper.
            composer.startReplaceGroup(848127739);
            boolean zChanged = composer.changed(this.onClick);
            Object rememberedValue = composer.rememberedValue();
            // A new wrapper is built only when onClick compares as changed or nothing has been
            // remembered yet; a different clicked object alone does not cause a rebuild.
            if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new OnceClickAction(this.onClick, this.clicked);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.endReplaceGroup();
            IconButtonKt.IconButton(function0, null, false, null, null, (Function2) ReciteXMindLambdas.backIcon, composer, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
