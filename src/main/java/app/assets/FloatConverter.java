/*
 * Reduces a value of type T to a single float.
 */
package app.assets;

public interface FloatConverter<T> {
    float toFloat(T t);
}
