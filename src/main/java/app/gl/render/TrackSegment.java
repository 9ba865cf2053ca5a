/*
 * Owns one GL array buffer and the count of vertices to draw from it, read through getBufferId and
 * getVertexCount. The constructor leaves the new buffer bound to GL_ARRAY_BUFFER. byteSize, not
 * the holder's size, decides how many bytes are copied, with the GL_STATIC_DRAW hint for data
 * drawn many times.
 */
package app.gl.render;

import app.gl.BufferHolder;
import app.gl.GlApi;

/**
 * A GPU vertex buffer, filled once on construction from the start of the data. Nothing is freed
 * until release.
 */
public final class TrackSegment {
    private final int bufferId;
    private final int vertexCount;

    public TrackSegment(GlApi kgl, BufferHolder data, int vertexCount, int byteSize) {
        this.vertexCount = vertexCount;
        this.bufferId = kgl.genBuffers(1)[0];
        kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, this.bufferId);
        kgl.bufferData(GlApi.GL_ARRAY_BUFFER, data, byteSize, 35044, 0); // GL_STATIC_DRAW
    }

    public final int getBufferId() {
        return this.bufferId;
    }

    public final int getVertexCount() {
        return this.vertexCount;
    }

    public final void release(GlApi kgl) {
        kgl.deleteBuffer(this.bufferId);
    }
}
