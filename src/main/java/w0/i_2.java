/*
 * Continuation for writeScope of the Okio storage connection, which has two suspension points.
 * Resuming keeps the result in g, sets the sign bit of i, and re-enters h.e with null and this
 * continuation.
 */
package w0;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import q7.y;

@DebugMetadata(c = "androidx.datastore.core.okio.OkioStorageConnection", f = "OkioStorage.kt", l = {231, 137}, m = "writeScope")
public final class i_2 extends ContinuationImpl {
    public j_2 c;
    public Object d;
    public y e;
    public Object f;
    public Object g;
    public int i;
    public final j_2<Object> h;

    public i_2(j_2 owner, ContinuationImpl completion) {
        super(completion);
        h = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.g = result;
        i |= 0x80000000;
        return h.e(null, this);
    }
}
