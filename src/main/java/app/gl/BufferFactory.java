/*
 * Makes a float buffer from a byte count; 10 bytes give 2 floats.
 */
package app.gl;

public final class BufferFactory {
    public static final FloatArrayBuffer allocate(int byteCount) {
        return new FloatArrayBuffer(byteCount / 4);
    }
}
