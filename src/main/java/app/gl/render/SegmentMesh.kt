/*
 * upload passes the buffer, count and byte length to TrackSegment, which creates a GL buffer, so
 * every call makes a new one.
 */
package app.gl.render

import app.gl.FloatArrayBuffer
import app.gl.GlApi

/**
 * Vertex data built off the GL thread; upload turns it into a GPU buffer.
 */
class SegmentMesh(
    private val buffer: FloatArrayBuffer,
    private val vertexCount: Int,
    private val byteLength: Int
) {

    fun upload(kgl: GlApi): TrackSegment = TrackSegment(kgl, buffer, vertexCount, byteLength)
}
