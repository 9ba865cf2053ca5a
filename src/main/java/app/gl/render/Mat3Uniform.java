/*
 * set hands the caller's nine floats straight to uniformMatrix3fv, so a row-major array would
 * reach the shader transposed.
 */
package app.gl.render;

import app.gl.GlApi;

/**
 * A mat3 uniform, uploaded column-major without transposing.
 */
public final class Mat3Uniform extends ShaderBinding {
    public Mat3Uniform(String name) {
        super(name);
    }

    public final void set(GlApi kgl, float[] matrix) {
        kgl.uniformMatrix3fv(getLocation(), false, matrix);
    }
}
