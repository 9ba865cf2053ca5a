/*
 * Declares the OpenGL ES calls the renderer needs as an interface, so drawing code depends on
 * GlApi while GlApiImpl forwards each call to Android's GL bindings. GL object names that may be
 * absent are Integer: bind calls accept null to unbind, and in GlApiImpl getUniformLocation and
 * createShader return null where GL signals failure. GlApiDefaults fills in the omitted offset of
 * bufferData.
 */
package app.gl;

public interface GlApi {

    /**
     * The constants carry the standard OpenGL ES enum values, so they pass straight to the GL
     * functions.
     */
    int GL_TRIANGLES = 4;

    int GL_FLOAT = 5126;

    int GL_TEXTURE0 = 33984;

    int GL_TEXTURE_CUBE_MAP = 34067;

    int GL_ARRAY_BUFFER = 34962;

    public final class GlApiDefaults {
        // Default-argument bridge: bit 4 of the mask means the offset was omitted and defaults to 0.
        public static void bufferData(GlApi api, int target, BufferHolder sourceData, int size, int usage, int offset, int mask, Object marker) {
            // A non-null marker means a super call, which this bridge does not support.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bufferData");
            }
            // Example: mask 16 with offset 8 uploads with offset 0; mask 0 keeps 8.
            api.bufferData(target, sourceData, size, usage, (mask & 16) != 0 ? 0 : offset);
        }
    }

    int getAttribLocation(int program, String name);

    /**
     * GlApiImpl returns GL's id boxed, so a failed create shows as 0, not null.
     */
    Integer createProgram();

    void clearColor(float red, float green, float blue, float alpha);

    void disable(int cap);

    void uniform1f(int location, float x);

    void uniform2f(int location, float x, float y);

    void attachShader(int program, int shader);

    void drawArrays(int mode, int first, int count);

    void blendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha);

    void framebufferTexture2D(int target, int attachment, int textarget, int texture, int level);

    void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type);

    void texImage2DFromResource(int target, int level, int internalformat, int border, StreamHolder resource);

    void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset);

    void bindAttribLocation(int program, int index, String name);

    /**
     * In GlApiImpl, offset becomes the buffer position for the upload, and the old position is
     * restored afterwards.
     */
    void bufferData(int target, BufferHolder sourceData, int size, int usage, int offset);

    /**
     * Null means unbind; GlApiImpl sends 0 in its place.
     */
    void bindFramebuffer(int target, Integer framebuffer);

    /**
     * Uploads one matrix, so value needs nine floats from index 0; uniformMatrix4fv needs sixteen.
     */
    void uniformMatrix3fv(int location, boolean transpose, float[] value);

    void uniform3fv(int location, float[] value);

    int genTexture();

    void deleteFramebuffer(int framebuffer);

    void uniform1i(int location, int x);

    void texParameteri(int target, int pname, int param);

    void viewport(int x, int y, int width, int height);

    void bindTexture(int target, Integer texture);

    void shaderSource(int shader, String source);

    void uniformMatrix4fv(int location, boolean transpose, float[] value);

    int genFramebuffer();

    int getShaderiv(int shader, int pname);

    Integer getUniformLocation(int program, String name);

    void disableVertexAttribArray(int index);

    void bindBuffer(int target, Integer buffer);

    void enable(int cap);

    void blendFunc(int sfactor, int dfactor);

    String getShaderInfoLog(int shader);

    void deleteTexture(int texture);

    void activeTexture(int texture);

    void depthFunc(int func);

    Integer[] genTextures(int n);

    void linkProgram(int program);

    void clear(int mask);

    Integer[] genBuffers(int n);

    /**
     * Takes a single attachment; GlApiImpl passes it as a one-element list to the GLES 3.0 call.
     */
    void drawBuffers(int buffer);

    void deleteBuffer(int buffer);

    void deleteShader(int shader);

    void deleteProgram(int program);

    void compileShader(int shader);

    void enableVertexAttribArray(int index);

    void generateMipmap(int target);

    void cullFace(int mode);

    Integer createShader(int type);

    void useProgram(int program);
}
