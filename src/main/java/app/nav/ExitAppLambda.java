package app.nav;

import android.os.Process;

import agreement.PrivacyManager;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ExitAppLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public ExitAppLambda(Object builder, int kind) {
        this.kind = kind;
        this.arg = builder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                PrivacyManager manager = (PrivacyManager) arg;
                // The disagreed flag is reset before the process is killed.
                manager.disagreedState.j(null, false);
                int pid = Process.myPid();
                Process.killProcess(pid);
                // Reached only if killProcess returns; exits with status 0.
                System.exit(0);
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                ((androidx.navigation.NavHostController) arg).c();
                return kotlin.Unit.INSTANCE;
            default: {
                l7.r0_2 builder = (l7.r0_2) arg;
                // Descriptor under the serial name "kotlin.Unit" with no element descriptors; arg,
                // named builder in the constructor, goes to ExamReportRoute with kind 1.
                return j7.g_2.b(
                        "kotlin.Unit",
                        j7.i_2.d_2.a,
                        new SerialDescriptor[0],
                        new ExamReportRoute(builder, 1)
                );
            }
        }
    }
}
