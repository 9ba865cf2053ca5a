/*
 * Draws a cube-mapped sky around the camera, with the cube's vertex positions doubling as lookup
 * directions into the cube texture. The vertex buffer holds three floats per vertex. Callers set
 * the projection through its getter and pass the camera view to setViewWithoutTranslation. They
 * then call draw with the cube texture id, which binds the texture and points the sampler at it.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.Mat4Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;
import app.math.mat4.Mat4;

public final class SkyboxProgram extends ShaderProgram {

    private final Mat4Uniform projectionUniform = declareUniformMat4("uP");
    private final Mat4Uniform viewUniform = declareUniformMat4("uV");
    private final TextureUniform cubeTextureUniform = declareUniformTexture("uTexture");

    private int positionLocation;

    @Override
    public String vertexSource() {
        return VERTEX;
    }

    @Override
    public String fragmentSource() {
        return FRAGMENT;
    }

    @Override
    public void linkProgram(GlApi kgl) {
        super.linkProgram(kgl);
        kgl.bindAttribLocation(getProgramId(), 0, "aPosition");

        positionLocation = kgl.getAttribLocation(getProgramId(), "aPosition");
    }

    /**
     * This binds the cube texture to unit 0 and tells the sampler uniform to read unit 0. The unit
     * passed to activeTexture and the value given to bind must stay equal.
     */
    public void draw(GlApi kgl, TrackSegment buffer, int textureId) {
        kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, buffer.getBufferId());

        // Positions only: 3 floats per vertex, tightly packed at 12 bytes.
        kgl.vertexAttribPointer(
                positionLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                3 * 4,
                0
        );
        kgl.enableVertexAttribArray(positionLocation);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(GlApi.GL_TEXTURE_CUBE_MAP, textureId);
        cubeTextureUniform.bind(kgl, 0);

        kgl.drawArrays(GlApi.GL_TRIANGLES, 0, buffer.getVertexCount());
    }

    public void setViewWithoutTranslation(GlApi kgl, float[] view) {
        // zero the translation part so the sky box stays centred on the camera
        float[] viewWithoutTranslation = Mat4.FACTORY.fromValues(view);
        // In column-major 4x4 storage, elements 12 to 14 form the translation column, so zeroing
        // them leaves only the upper 3x3 part of the view.
        viewWithoutTranslation[12] = 0;
        viewWithoutTranslation[13] = 0;
        viewWithoutTranslation[14] = 0;

        viewUniform.set(kgl, viewWithoutTranslation);
    }

    public Mat4Uniform getProjectionUniform() {
        return projectionUniform;
    }

    /**
     * aPosition is passed on unnormalised as the cube lookup vector. A cube lookup uses only its
     * direction, so the cube's size does not change which texel is read.
     */
    private static final String VERTEX =
            "\n" +
            "#version 100\n" +
            "\n" +
            "uniform mat4 uP;\n" +
            "uniform mat4 uV;\n" +
            "\n" +
            "attribute vec3 aPosition;\n" +
            "\n" +
            "varying vec3 vTextureCoords;\n" +
            "\n" +
            "void main() {\n" +
            "\tgl_Position = uP * uV * vec4(aPosition, 1.0);\n" +
            "\tvTextureCoords = aPosition;\n" +
            "}\n";

    /**
     * Each fragment takes the cube map texel in the interpolated direction, with no lighting or
     * alpha change.
     */
    private static final String FRAGMENT =
            "\n" +
            "#version 100\n" +
            "\n" +
            "varying highp vec3 vTextureCoords;\n" +
            "\n" +
            "uniform samplerCube uTexture;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = textureCube(uTexture, vTextureCoords);\n" +
            "}\n";
}
