/*
 * Continuation for readData in the Okio-backed DataStore read scope. Resuming stores the result in
 * e and re-enters b_2.f with the owner and this object, so f can read the values saved in c and d.
 */
package w0;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import q7.c0_2;

/**
 * 读取数据时使用的协程状态机
 *
 * @param <T> 数据类型
 */
@DebugMetadata(c = "androidx.datastore.core.okio.OkioReadScope", f = "OkioStorage.kt", l = {180}, m = "readData$suspendImpl")
public final class a_2<T> extends ContinuationImpl {
    public b_2 c;
    public c0_2 d;
    public Object e;
    public int g;
    public final b_2<T> f;

    public a_2(b_2 owner, ContinuationImpl completion) {
        super(completion);
        f = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        e = result;
        // 设置最高位，表示从挂起点恢复执行
        g |= 0x80000000;
        return b_2.f(f, this);
    }
}
