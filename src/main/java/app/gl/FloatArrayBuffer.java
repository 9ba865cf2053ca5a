/*
 * Writes floats into a direct, native-order buffer that GL can upload through BufferHolder. The
 * constructor asks the shared static Allocator for n floats, n*4 bytes; each put advances the
 * position, so a caller writes in order and passes an offset when uploading.
 */
package app.gl;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FloatArrayBuffer extends BufferHolder {
    public static final Allocator allocator;
    private final FloatBuffer floats;

    static {
        allocator = new Allocator(null);
    }

    public FloatArrayBuffer(int n) {
        this(Allocator.allocate(allocator, n));
    }

    /**
     * Both fields hold the same FloatBuffer, so puts move the position that BufferHolder.position
     * reports.
     */
    private FloatArrayBuffer(FloatBuffer floatBuffer) {
        super(floatBuffer);
        this.floats = floatBuffer;
    }

    public final void put(float f) {
        this.floats.put(f);
    }

    /**
     * Writes the whole array starting at its index 0.
     */
    public final void put(float[] values) {
        putRange(values, 0, values.length);
    }

    /**
     * offset is the start index in values. Writing more than the remaining space throws
     * BufferOverflowException.
     */
    public final void putRange(float[] values, int offset, int count) {
        this.floats.put(values, offset, count);
    }

    public static final class Allocator {

        private Allocator() {
        }

        public Allocator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Direct buffer in native byte order, 4 bytes per float.
        private final FloatBuffer allocateFloats(int n) {
            return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        public static final FloatBuffer allocate(Allocator allocator, int n) {
            return allocator.allocateFloats(n);
        }
    }
}
