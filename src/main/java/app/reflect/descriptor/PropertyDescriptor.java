/*
 * Adds a setter to an accessible variable descriptor. The setter is a function that takes V and
 * returns Unit.
 */
package app.reflect.descriptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PropertyDescriptor<V> extends Accessible<V>, VariableDescriptor
{
    PropertySetterDescriptor<V> getSetter();
    
    public interface PropertySetterDescriptor<V> extends SimpleFunctionDescriptor<V>, Function1<V, Unit>
    {
    }
}
