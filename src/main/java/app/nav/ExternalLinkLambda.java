package app.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.practice.detail.QuestionViewModel;

public final class ExternalLinkLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg;

    public ExternalLinkLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).navigate("real_exam");
                return kotlin.Unit.INSTANCE;
            case 1: {
                // The read and the write are separate calls, so two toggles racing on different
                // threads can read the same value and one flip is lost.
                kotlinx.coroutines.flow.MutableStateFlow<Boolean> answerVisibleStateFlow = ((QuestionViewModel) arg).answerVisible;
                // The value must be a non-null Boolean, or the unboxing below throws.
                Object currentValue = answerVisibleStateFlow.getValue();
                // 不比较旧值,直接写入取反后的值
                answerVisibleStateFlow.setValue(!((Boolean) currentValue).booleanValue());
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Context context = (Context) arg;
                // startActivity throws ActivityNotFoundException when no installed app can view
                // this link.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.company.example/appstore/server.html"));
                context.startActivity(intent);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
