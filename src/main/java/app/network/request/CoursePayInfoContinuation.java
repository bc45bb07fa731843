/*
 * Holds the suspended-call state for CourseApi.getCoursePayInfo. The network manager, request,
 * URL, timestamp and counters are kept in public fields between suspensions. invokeSuspend hands
 * each resumption back to getCoursePayInfo with this same object.
 */
package app.network.request;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

/**
 * CourseApi.getCoursePayInfo 的挂起状态。
 */
@DebugMetadata(c = "cn.garsatro.cskg.features.course.CourseApi", f = "CourseModels.kt", l = {488, 495, 502, 510}, m = "getCoursePayInfo")
public final class CoursePayInfoContinuation extends ContinuationImpl {
    public int pageIndex;
    public int stepIndex;
    public final CourseApi this$0;

    public Object result;

    public NetworkManager networkManager;
    public Request request;
    public String contentUrl;
    public long timestamp;
    public int state;

    public CoursePayInfoContinuation(CourseApi courseApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = courseApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Records the resumed value and sets the sign bit of state before calling getCoursePayInfo
        // again with this object as its only argument.
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.getCoursePayInfo(this);
    }
}
