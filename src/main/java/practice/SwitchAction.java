package practice;

import androidx.compose.runtime.MutableState;

import memorycard.MemoryCardViewModel;

import l6.a_2;

import x5.d0_2;

public final class SwitchAction implements a_2 {
    public final int kind;
    public final Object target;

    public SwitchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind sets the type target must have. Kinds 0 and 1 need a MutableState, which is set to
        // false or to null. Any other kind needs a MemoryCardViewModel.
        switch (kind) {
            case 0:
                ((MutableState) target).setValue(Boolean.FALSE);
                return d0_2.a;
            case 1:
                ((MutableState) target).setValue(null);
                return d0_2.a;
            default:
                MemoryCardViewModel.refresh((MemoryCardViewModel) target);
                return d0_2.a;
        }
    }
}
