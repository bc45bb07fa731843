/*
 * Holds the saved state used to resume CourseApi.addCourseOrder: typed slots for a NetworkManager,
 * Request, String, ints and a long, plus the resume label, the last result and the owning
 * CourseApi. Resuming stores the result and calls addCourseOrder again with this object as its
 * continuation.
 */
package app.network.request;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseApi", f = "CourseModels.kt", l = {488, 495, 502, 510}, m = "addCourseOrder")
public final class AddCourseOrderContinuation extends ContinuationImpl {
    public NetworkManager L$0;
    public Request L$1;
    public String L$2;
    public int I$0;
    public int I$1;
    public long J$0;
    public final CourseApi this$0;
    public int label;
    public Object result;

    public AddCourseOrderContinuation(CourseApi courseApi, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = courseApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under Kotlin's suspend-function convention, setting the sign bit of label marks the
        // continuation as a resumption, so addCourseOrder continues from its saved label rather
        // than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.addCourseOrder(0L, 0, this);
    }
}
