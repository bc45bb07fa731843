/*
 * Callback chosen by kind. Kind 0 resets the privacy manager's disagreed flag and ends the
 * process. Kind 1 pops the back stack. Any other kind builds a serial descriptor named
 * "kotlin.Unit" with kind OBJECT.
 */
package app.nav;

import android.os.Process;

import agreement.PrivacyManager;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ExitAppLambda implements kotlin.jvm.functions.Function0<Object> {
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
                manager.getDisagreedState().setValue(false);
                // The flag is reset before the process is killed, because nothing after
                // killProcess is sure to run. System.exit does not return normally, so the return
                // below is not reached at runtime.
                int pid = Process.myPid();
                Process.killProcess(pid);
                System.exit(0);
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                ((androidx.navigation.NavHostController) arg).popBackStack();
                return kotlin.Unit.INSTANCE;
            default: {
                Object builder = arg;
                // The descriptor has no type-parameter descriptors, and its builder action is an
                // ExamReportRoute created from the stored arg with kind 1.
                return kotlinx.serialization.descriptors.SerialDescriptorsKt.buildSerialDescriptor(
                        "kotlin.Unit",
                        kotlinx.serialization.descriptors.StructureKind.OBJECT.INSTANCE,
                        new SerialDescriptor[0],
                        new ExamReportRoute(builder, 1)
                );
            }
        }
    }
}
