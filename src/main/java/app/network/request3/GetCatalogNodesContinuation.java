/*
 * Carries MemoryCardApi.getCatalogNodes across suspension points. It keeps a Set, a
 * NetworkManager, an okhttp Request, a string, two ints and a long alive between steps, plus the
 * resumed value and step label. Resuming calls getCatalogNodes again with this object.
 */
package app.network.request3;

import cn.garsatro.cskg.network.NetworkManager;

import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

@DebugMetadata(
        c = "cn.garsatro.cskg.features.memoryCard.MemoryCardApi",
        f = "ResourceCardModels.kt",
        l = {387, 394, 401, 409},
        m = "getCatalogNodes"
)
public final class GetCatalogNodesContinuation extends ContinuationImpl {
    // The only extra field compared with the other api frames; a Set that must survive a
    // suspension.
    public Set savedSet;

    public NetworkManager savedManager;

    public Request savedRequest;

    public String savedString;

    public int savedInt;

    public int savedSecondInt;

    public long savedLong;

    public Object result;

    public int label;

    public final MemoryCardApi api;

    public GetCatalogNodesContinuation(MemoryCardApi api, ContinuationImpl completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the step number and sets the sign bit, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        // Null fills the first argument; the saved fields on this frame hold the state.
        return this.api.getCatalogNodes(null, this);
    }
}
