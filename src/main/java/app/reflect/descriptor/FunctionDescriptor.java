/*
 * An invocable Kotlin Function that reports suspend, inline, external, infix and operator flags.
 */
package app.reflect.descriptor;

public interface FunctionDescriptor<R> extends Invocable<R>, kotlin.Function<R>
{
    @Override
    boolean isSuspend();
    
    boolean isInline();
    
    boolean isExternal();
    
    boolean isInfix();
    
    boolean isOperator();
}
