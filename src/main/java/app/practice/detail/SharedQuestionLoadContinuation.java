/*
 * Continuation for the suspend load routine in SharedQuestionPreviewScreenKt. When it resumes, it
 * stores the result and re-enters loadQuestion with itself, so that routine can continue where it
 * stopped.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

// Suspend state of SharedQuestionPreviewScreen's load function; the fields keep its locals across suspension points.
@DebugMetadata(c = "cn.garsatro.cskg.features.practice.Detail.SharedQuestionPreviewScreenKt", f = "SharedQuestionPreviewScreen.kt", l = {196, 203, 210, 218}, m = "SharedQuestionPreviewScreen$load")
public final class SharedQuestionLoadContinuation extends ContinuationImpl {
    // Records the suspension point to resume from. The debug metadata lists four such points.
    public int label;
    public MutableState loadingState;
    public Request request;
    public NetworkManager networkManager;
    public String questionId;
    public MutableState questionState;
    public Object result;
    public int retryCount;
    public long startTime;
    public int page;
    public MutableState errorState;

    public SharedQuestionLoadContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resume of an existing continuation. The re-entered
        // function then reuses this object instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        // On resume the routine restores its locals from this object's fields, which is why the
        // other arguments are passed as null.
        return SharedQuestionPreviewScreenKt.loadQuestion(null, null, null, null, this);
    }
}
