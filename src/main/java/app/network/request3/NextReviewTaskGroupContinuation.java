package app.network.request3;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardApi",
        f = "ResourceCardModels.kt",
        l = {387, 394, 401, 409},
        m = "nextReviewTaskGroup"
)
public final class NextReviewTaskGroupContinuation extends ContinuationImpl {
    public NetworkManager savedManager;
    public Request savedRequest;
    public String savedString;
    public int savedInt;
    public int savedSecondInt;
    public long savedLong;
    public Object result;
    public int label;
    public final MemoryCardApi api;
    public NextReviewTaskGroupContinuation(MemoryCardApi api, ContinuationImpl completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so nextReviewTaskGroup continues from label instead of
        // restarting.
        this.label |= Integer.MIN_VALUE;
        return this.api.nextReviewTaskGroup(this);
    }
}
