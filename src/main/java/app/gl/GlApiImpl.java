/*
 * Implements GlApi by forwarding each call to Android's GLES20 bindings, with GLES30 for
 * drawBuffers and BitmapFactory plus GLUtils for loading a texture from a stream. It adapts
 * between the interface and GL: null Integer names become 0 in bind calls, GL's failure values (-1
 * uniform location, 0 shader) become null, and single names pass to array-based generate and
 * delete calls as one-element arrays read at index 0. bufferData borrows the holder's position for
 * the upload offset and restores it. As GL requires, every call must run on a thread with a
 * current GL context.
 */
package app.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class GlApiImpl implements GlApi {
    @Override
    public int getAttribLocation(int n, String name) {
        // Kotlin null check: a null name throws here instead of reaching GL.
        Intrinsics.checkParameterIsNotNull(name, "name");
        return GLES20.glGetAttribLocation(n, name);
    }

    @Override
    public Integer createProgram() {
        // Unlike createShader, a 0 result passes through unchanged rather than becoming null.
        return GLES20.glCreateProgram();
    }

    @Override
    public void clearColor(float f, float f2, float f3, float f4) {
        GLES20.glClearColor(f, f2, f3, f4);
    }

    @Override
    public void disable(int n) {
        GLES20.glDisable(n);
    }

    @Override
    public void uniform1f(int n, float f) {
        GLES20.glUniform1f(n, f);
    }

    @Override
    public void uniform2f(int n, float f, float f2) {
        GLES20.glUniform2f(n, f, f2);
    }

    @Override
    public void attachShader(int n, int n2) {
        GLES20.glAttachShader(n, n2);
    }

    @Override
    public void drawArrays(int n, int n2, int n3) {
        GLES20.glDrawArrays(n, n2, n3);
    }

    @Override
    public void blendFuncSeparate(int n, int n2, int n3, int n4) {
        GLES20.glBlendFuncSeparate(n, n2, n3, n4);
    }

    @Override
    public void framebufferTexture2D(int n, int n2, int n3, int n4, int n5) {
        GLES20.glFramebufferTexture2D(n, n2, n3, n4, n5);
    }

    @Override
    public void texImage2D(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
        // Null pixel data makes GL allocate width by height storage without filling it.
        GLES20.glTexImage2D(n, n2, n3, n4, n5, n6, n7, n8, null);
    }

    @Override
    public void texImage2DFromResource(int target, int level, int internalformat, int border, StreamHolder streamHolder) {
        Intrinsics.checkParameterIsNotNull(streamHolder, "resource");
        // decodeStream returns null if the data cannot be decoded; this method does not close the
        // stream, which StreamUtils.closeStream can do.
        Bitmap bitmap = BitmapFactory.decodeStream(streamHolder.stream);
        // GLUtils takes the border last, after the bitmap.
        GLUtils.texImage2D(target, level, internalformat, bitmap, border);
    }

    @Override
    public void vertexAttribPointer(int n, int n2, int n3, boolean bl, int n4, int n5) {
        GLES20.glVertexAttribPointer(n, n2, n3, bl, n4, n5);
    }

    @Override
    public void bindAttribLocation(int n, int n2, String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        GLES20.glBindAttribLocation(n, n2, name);
    }

    @Override
    public void bufferData(int target, BufferHolder bufferHolder, int size, int usage, int offset) {
        Intrinsics.checkParameterIsNotNull(bufferHolder, "sourceData");
        // glBufferData reads from the buffer's current position, so the position is saved here and
        // restored after; without that, later puts would resume at offset rather than where
        // writing stopped.
        int savedPosition = bufferHolder.position();
        // offset counts buffer elements, floats for FloatArrayBuffer, while size counts bytes:
        // offset 3 with size 24 uploads floats 3 to 8.
        bufferHolder.setPosition(offset);
        try {
            GLES20.glBufferData(target, size, bufferHolder.buffer, usage);
        }
        finally {
            // In finally, so a GL error thrown during upload still returns the position.
            bufferHolder.setPosition(savedPosition);
        }
    }

    @Override
    public void bindFramebuffer(int n, Integer n2) {
        // Null binds framebuffer 0, the default framebuffer.
        GLES20.glBindFramebuffer(n, n2 != null ? n2 : 0);
    }

    @Override
    public void uniformMatrix3fv(int n, boolean bl, float[] fArray) {
        Intrinsics.checkParameterIsNotNull(fArray, "value");
        // Count 1 and offset 0: one 3x3 matrix is read from the start of the array.
        GLES20.glUniformMatrix3fv(n, 1, bl, fArray, 0);
    }

    @Override
    public void uniform3fv(int n, float[] fArray) {
        Intrinsics.checkParameterIsNotNull(fArray, "value");
        GLES20.glUniform3fv(n, 1, fArray, 0);
    }

    @Override
    public int genTexture() {
        // GL writes the new name into this one-element array.
        int[] nArray = new int[1];
        GLES20.glGenTextures(1, nArray, 0);
        return nArray[0];
    }

    @Override
    public void deleteFramebuffer(int n) {
        // The single name goes in a one-element array because GLES20 deletes by array.
        GLES20.glDeleteFramebuffers(1, new int[]{n}, 0);
    }

    @Override
    public void uniform1i(int n, int n2) {
        GLES20.glUniform1i(n, n2);
    }

    @Override
    public void texParameteri(int n, int n2, int n3) {
        GLES20.glTexParameteri(n, n2, n3);
    }

    @Override
    public void viewport(int n, int n2, int n3, int n4) {
        GLES20.glViewport(n, n2, n3, n4);
    }

    @Override
    public void bindTexture(int n, Integer n2) {
        GLES20.glBindTexture(n, n2 != null ? n2 : 0);
    }

    @Override
    public void shaderSource(int n, String string) {
        Intrinsics.checkParameterIsNotNull(string, "source");
        GLES20.glShaderSource(n, string);
    }

    @Override
    public void uniformMatrix4fv(int n, boolean bl, float[] fArray) {
        Intrinsics.checkParameterIsNotNull(fArray, "value");
        GLES20.glUniformMatrix4fv(n, 1, bl, fArray, 0);
    }

    @Override
    public int genFramebuffer() {
        int[] nArray = new int[1];
        GLES20.glGenFramebuffers(1, nArray, 0);
        return nArray[0];
    }

    @Override
    public int getShaderiv(int n, int n2) {
        int[] nArray = new int[1];
        GLES20.glGetShaderiv(n, n2, nArray, 0);
        // Returns the one value GL writes, such as the compile status for that query.
        return nArray[0];
    }

    @Override
    public Integer getUniformLocation(int n, String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        int uniform = GLES20.glGetUniformLocation(n, name);
        // GL reports -1 for a name that is not an active uniform; null lets callers test presence
        // without checking for a negative value.
        return uniform < 0 ? null : uniform;
    }

    @Override
    public void disableVertexAttribArray(int n) {
        GLES20.glDisableVertexAttribArray(n);
    }

    @Override
    public void bindBuffer(int n, Integer n2) {
        GLES20.glBindBuffer(n, n2 != null ? n2 : 0);
    }

    @Override
    public void enable(int n) {
        GLES20.glEnable(n);
    }

    @Override
    public void blendFunc(int n, int n2) {
        GLES20.glBlendFunc(n, n2);
    }

    @Override
    public String getShaderInfoLog(int n) {
        return GLES20.glGetShaderInfoLog(n);
    }

    @Override
    public void deleteTexture(int n) {
        GLES20.glDeleteTextures(1, new int[]{n}, 0);
    }

    @Override
    public void activeTexture(int n) {
        GLES20.glActiveTexture(n);
    }

    @Override
    public void depthFunc(int n) {
        GLES20.glDepthFunc(n);
    }

    @Override
    public Integer[] genTextures(int n) {
        int[] textures = new int[n];
        GLES20.glGenTextures(n, textures, 0);
        // toTypedArray boxes each generated name into an Integer array of length n.
        return ArraysKt.toTypedArray(textures);
    }

    @Override
    public void linkProgram(int n) {
        GLES20.glLinkProgram(n);
    }

    @Override
    public void clear(int n) {
        GLES20.glClear(n);
    }

    @Override
    public Integer[] genBuffers(int n) {
        int[] nArray = new int[n];
        GLES20.glGenBuffers(n, nArray, 0);
        return ArraysKt.toTypedArray(nArray);
    }

    @Override
    public void drawBuffers(int n) {
        // Needs an OpenGL ES 3.0 context, since this uses GLES30 rather than GLES20.
        GLES30.glDrawBuffers(1, new int[]{n}, 0);
    }

    @Override
    public void deleteBuffer(int n) {
        GLES20.glDeleteBuffers(1, new int[]{n}, 0);
    }

    @Override
    public void deleteShader(int n) {
        GLES20.glDeleteShader(n);
    }

    @Override
    public void deleteProgram(int n) {
        GLES20.glDeleteProgram(n);
    }

    @Override
    public void compileShader(int n) {
        GLES20.glCompileShader(n);
    }

    @Override
    public void enableVertexAttribArray(int n) {
        GLES20.glEnableVertexAttribArray(n);
    }

    @Override
    public void generateMipmap(int n) {
        GLES20.glGenerateMipmap(n);
    }

    @Override
    public void cullFace(int n) {
        GLES20.glCullFace(n);
    }

    @Override
    public Integer createShader(int n) {
        int shader = GLES20.glCreateShader(n);
        // GL returns 0 when it cannot create a shader; that becomes null.
        return shader == 0 ? null : shader;
    }

    @Override
    public void useProgram(int n) {
        GLES20.glUseProgram(n);
    }
}
