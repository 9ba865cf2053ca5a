/*
 * Wraps an NIO buffer and exposes its position, which bufferData moves to the upload offset and
 * restores.
 */
package app.gl;

import java.nio.Buffer;

public abstract class BufferHolder {
    public final Buffer buffer;

    public BufferHolder(Buffer buffer) {
        this.buffer = buffer;
    }

    public final int position() {
        return this.buffer.position();
    }

    public final void setPosition(int position) {
        this.buffer.position(position);
    }
}
