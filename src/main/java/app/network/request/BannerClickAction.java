/*
 * Runs one of two click actions chosen by variant. Variant 0 treats target as a CourseViewModel
 * and argument as a CourseLesson. Any other variant treats target as a one-argument function and
 * argument as a Banner.
 */
package app.network.request;

import cn.garsatro.cskg.features.practice.Banner;

public final class BannerClickAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int variant;
    public final Object target;
    public final Object argument;

    public BannerClickAction(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.variant) {
            case 0:
                ((CourseViewModel) this.target).selectLesson((CourseLesson) this.argument, true);
                return kotlin.Unit.INSTANCE;
            default: {
                ((kotlin.jvm.functions.Function1) this.target).invoke(((Banner) this.argument).getLinkUrl());
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
