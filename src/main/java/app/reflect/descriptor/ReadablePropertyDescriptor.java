/*
 * A property read as a function from receiver T to value V. It offers get, a getter descriptor and
 * a delegate lookup for each receiver.
 */
package app.reflect.descriptor;

import kotlin.jvm.functions.Function1;

public interface ReadablePropertyDescriptor<T, V> extends VariableDescriptor<V>, Function1<T, V>
{
    Object getDelegate(final T p0);
    
    ReadablePropertyGetterDescriptor<T, V> getGetter();
    
    V get(final T p0);
    
    public interface ReadablePropertyGetterDescriptor<T, V> extends VariableAccessorDescriptor<V>, Function1<T, V>
    {
    }
}
