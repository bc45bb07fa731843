/*
 * Continuation for writeData. Resuming keeps the result in f, sets the sign bit of h, and calls
 * the owner's a with null and this object, so a regains its other values only through this
 * continuation.
 */
package w0;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import q7.b0_2;

/**
 * 写入数据时使用的协程状态机
 */
@DebugMetadata(c = "androidx.datastore.core.okio.OkioWriteScope", f = "OkioStorage.kt", l = {211}, m = "writeData")
public final class k_2 extends ContinuationImpl {
    public q7.j_2 c;
    public q7.j_2 d;
    public b0_2 e;
    public Object f;
    public int h;
    public final l_2<Object> g;

    public k_2(l_2 owner, ContinuationImpl completion) {
        super(completion);
        g = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        h |= 0x80000000;
        return g.a(null, this);
    }
}
