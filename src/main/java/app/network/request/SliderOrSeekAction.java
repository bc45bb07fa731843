/*
 * Two one-argument actions chosen by variant. Variant 0 handles a Float slider value with two
 * callbacks. Any other variant jumps a QuestionViewModel to an Integer index.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import app.practice.detail.QuestionViewModel;

public final class SliderOrSeekAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final Object target;
    public final Object argument;

    public SliderOrSeekAction(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                kotlin.jvm.functions.Function0 onSeekStart = (kotlin.jvm.functions.Function0) this.target;
                kotlin.jvm.functions.Function1 onSeekProgress = (kotlin.jvm.functions.Function1) this.argument;
                Float value = (Float) obj;
                // For a null value, unboxing here throws NullPointerException before either
                // callback runs. Otherwise onSeekStart runs first, then onSeekProgress gets the
                // value.
                value.floatValue();
                onSeekStart.invoke();
                onSeekProgress.invoke(value);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                QuestionViewModel viewModel = (QuestionViewModel) this.target;
                MutableState visible = (MutableState) this.argument;
                int index = (Integer) obj;
                // The MutableState is set to false before jumpToQuestion, so it is already false
                // when the jump runs.
                visible.setValue(Boolean.FALSE);
                viewModel.jumpToQuestion(index);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
