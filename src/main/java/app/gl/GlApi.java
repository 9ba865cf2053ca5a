package app.gl;

public interface GlApi {

    int GL_TRIANGLES = 4;

    int GL_FLOAT = 5126;

    int GL_TEXTURE0 = 33984;

    int GL_TEXTURE_CUBE_MAP = 34067;

    int GL_ARRAY_BUFFER = 34962;

    public final class GlApiDefaults {
        // Default-argument bridge: bit 4 of the mask means the offset was omitted and defaults to 0.
        public static void bufferData(GlApi api, int target, BufferHolder bufferData, int size, int usage, int offset, int n4, Object obj) {
            // A non-null last argument marks a super call, which this bridge rejects.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bufferData");
            }
            api.bufferData(target, bufferData, size, usage, (n4 & 16) != 0 ? 0 : offset);
        }
    }

    int getAttribLocation(int p0, String p1);

    Integer createProgram();

    void clearColor(float p0, float p1, float p2, float p3);

    void disable(int p0);

    void uniform1f(int p0, float p1);

    void uniform2f(int p0, float p1, float p2);

    void attachShader(int p0, int p1);

    void drawArrays(int p0, int p1, int p2);

    void blendFuncSeparate(int p0, int p1, int p2, int p3);

    void framebufferTexture2D(int p0, int p1, int p2, int p3, int p4);

    void texImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7);

    void texImage2DFromResource(int p0, int p1, int p2, int p3, StreamHolder p4);

    void vertexAttribPointer(int p0, int p1, int p2, boolean p3, int p4, int p5);

    void bindAttribLocation(int p0, int p1, String p2);

    /**
     * In GlApiImpl, p4 becomes the buffer position for the upload, and the old position is
     * restored afterwards.
     */
    void bufferData(int p0, BufferHolder p1, int p2, int p3, int p4);

    /**
     * In GlApiImpl, null binds 0.
     */
    void bindFramebuffer(int p0, Integer p1);

    void uniformMatrix3fv(int p0, boolean p1, float[] p2);

    void uniform3fv(int p0, float[] p1);

    int genTexture();

    void deleteFramebuffer(int p0);

    void uniform1i(int p0, int p1);

    void texParameteri(int p0, int p1, int p2);

    void viewport(int p0, int p1, int p2, int p3);

    /**
     * In GlApiImpl, null binds 0.
     */
    void bindTexture(int p0, Integer p1);

    void shaderSource(int p0, String p1);

    void uniformMatrix4fv(int p0, boolean p1, float[] p2);

    int genFramebuffer();

    int getShaderiv(int p0, int p1);

    /**
     * In GlApiImpl, null means GL reported no location for the name.
     */
    Integer getUniformLocation(int p0, String p1);

    void disableVertexAttribArray(int p0);

    /**
     * In GlApiImpl, null binds 0.
     */
    void bindBuffer(int p0, Integer p1);

    void enable(int p0);

    void blendFunc(int p0, int p1);

    String getShaderInfoLog(int p0);

    void deleteTexture(int p0);

    void activeTexture(int p0);

    void depthFunc(int p0);

    Integer[] genTextures(int p0);

    void linkProgram(int p0);

    void clear(int p0);

    Integer[] genBuffers(int p0);

    void drawBuffers(int p0);

    void deleteBuffer(int p0);

    void deleteShader(int p0);

    void deleteProgram(int p0);

    void compileShader(int p0);

    void enableVertexAttribArray(int p0);

    void generateMipmap(int p0);

    void cullFace(int p0);

    /**
     * In GlApiImpl, null means GL returned 0, i.e. creation failed.
     */
    Integer createShader(int p0);

    void useProgram(int p0);
}
