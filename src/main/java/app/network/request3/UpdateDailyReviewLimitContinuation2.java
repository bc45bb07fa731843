/*
 * Stores the locals of MemoryCardApi.updateDailyReviewLimit across its suspension points: card id,
 * timestamp, integer scratch values, the built okhttp Request and the NetworkManager. On
 * resumption, invokeSuspend records the outcome and calls updateDailyReviewLimit again with this
 * object as its continuation. labelBits carries the state label that tells the method where to
 * continue.
 */
package app.network.request3;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import okhttp3.Request;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardApi",
        f = "ResourceCardModels.kt",
        l = {373, 380, 387, 395},
        m = "updateDailyReviewLimit"
)
public final class UpdateDailyReviewLimitContinuation2 extends ContinuationImpl {
    public String cardId;
    public long timestamp;
    public int tempInt;
    public int tempInt2;
    public Request request;
    public NetworkManager networkManager;
    public Object result;
    public int labelBits;
    public final MemoryCardApi api;

    public UpdateDailyReviewLimitContinuation2(MemoryCardApi memoryCardApi, ContinuationImpl continuation) {
        super(continuation);
        this.api = memoryCardApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result holds the value or failure the suspension resumed with, for the re-entered method
        // to read.
        this.result = obj;
        // Flag the state machine as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return this.api.updateDailyReviewLimit(0, this);
    }
}
