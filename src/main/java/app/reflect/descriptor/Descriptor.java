/*
 * Adds a name, an object-matching test and hashCode to Annotated and Declaration.
 */
package app.reflect.descriptor;

public interface Descriptor<T> extends Annotated, Declaration
{
    String getName();
    
    boolean matches(final Object p0);
    
    @Override
    int hashCode();
}
