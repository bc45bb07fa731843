/*
 * Performs one of three actions depending on variant. Variant 0 increments a MutableIntState.
 * Variant 1 runs a stored Function0. Any other variant returns the details of a ReportDetailData.
 * Each branch casts target without checking, so the target's type must match the variant.
 */
package app.network.request;

import androidx.compose.runtime.MutableIntState;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReportDetailSupplier implements Function0 {
    public final int variant;
    public final Object target;

    public ReportDetailSupplier(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableIntState state = (MutableIntState) this.target;
                // Reads the value and then writes value plus one, so a count of 3 becomes 4. An
                // int at Integer.MAX_VALUE would wrap to Integer.MIN_VALUE.
                state.setIntValue(state.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            case 1:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default: {
                ReportDetailData data = (ReportDetailData) this.target;
                ReportDetailData.Companion companion = ReportDetailData.Companion;
                // Returns whatever details() yields; this branch does not return Unit like the
                // others.
                return data.details();
            }
        }
    }
}
