/*
 * Supplies a value to load plus the key it is cached under.
 */
package cache;

public interface CacheSource {
    Object load();

    String getCacheKey();
}
