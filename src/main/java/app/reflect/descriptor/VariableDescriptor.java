/*
 * An invocable returning V that reports const and lateinit flags and nests an accessor type.
 */
package app.reflect.descriptor;

public interface VariableDescriptor<V> extends Invocable<V>
{
    boolean isConst();
    
    boolean isLateinit();
    
    public interface VariableAccessorDescriptor<V> extends FunctionDescriptor<V>
    {
    }
}
