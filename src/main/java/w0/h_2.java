/*
 * Continuation for readScope of the Okio storage connection. Resuming saves the result in f, sets
 * the sign bit of h, and calls g.b again with a null first argument and itself.
 */
package w0;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.datastore.core.okio.OkioStorageConnection", f = "OkioStorage.kt", l = {113}, m = "readScope")
public final class h_2<R> extends ContinuationImpl {
    public j_2 c;
    public b_2 d;
    public boolean e;
    public Object f;
    public int h;
    public final j_2<Object> g;

    public h_2(j_2 owner, ContinuationImpl completion) {
        super(completion);
        g = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        h |= 0x80000000;
        return g.b(null, this);
    }
}
