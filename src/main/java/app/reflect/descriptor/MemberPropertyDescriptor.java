package app.reflect.descriptor;

/**
 * Combines the readable getter contract with the VariableDescriptor flags.
 */
public interface MemberPropertyDescriptor<T, V> extends ReadablePropertyDescriptor<T, V>, VariableDescriptor<V>
{
}
