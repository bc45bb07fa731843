package app.reflect.descriptor;

import kotlin.Unit;

/**
 * A function descriptor whose result type is fixed to Unit.
 */
public interface SimpleFunctionDescriptor<V> extends FunctionDescriptor<Unit>
{
}
