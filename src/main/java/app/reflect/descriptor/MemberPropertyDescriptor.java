package app.reflect.descriptor;

/**
 * Combines the readable getter contract with the raw VariableDescriptor flags.
 */
public interface MemberPropertyDescriptor<T, V> extends ReadablePropertyDescriptor<T, V>, VariableDescriptor
{
}
