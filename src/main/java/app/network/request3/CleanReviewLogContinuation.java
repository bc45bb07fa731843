/*
 * Continuation object for the suspending MemoryCardApi.cleanReviewLog. Its public fields keep that
 * method's label and locals across suspensions. Each resume stores the result, flags label$0 and
 * calls cleanReviewLog again with this object.
 */
package app.network.request3;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import okhttp3.Request;

@DebugMetadata(c = "cn.garsatro.cskg.features.memoryCard.MemoryCardApi", f = "ResourceCardModels.kt", l = {387, 394, 401, 409}, m = "cleanReviewLog")
public final class CleanReviewLogContinuation extends ContinuationImpl {
    public final MemoryCardApi api;
    public Object result;
    public int label$0;
    public Request request;
    public NetworkManager networkManager;
    public String key;
    public long timestamp;
    public int page;
    public int attempt;
    public CleanReviewLogContinuation(MemoryCardApi api, ContinuationImpl continuation) {
        super(continuation);
        this.api = api;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit lets the re-entered method tell a resume with this continuation
        // apart from a fresh call.
        this.label$0 |= Integer.MIN_VALUE;
        return this.api.cleanReviewLog(this);
    }
}
