/*
 * Draws textured 3D triangles with a fade factor and a horizontal texture stretch. The vertex
 * buffer holds five floats per vertex, a 3D position then a UV pair, and positions go through a
 * single 4x4 MVP matrix. The fragment shader scales U by uTextureStretch, multiplies alpha by
 * uAlpha and drops nearly transparent fragments. Callers link once, set the four uniforms through
 * the getters, and then call draw.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.FloatUniform;
import app.gl.render.Mat4Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;

public final class AlphaTextureProgram extends ShaderProgram {

    private final Mat4Uniform mvpUniform = declareUniformMat4("uMVP");
    private final TextureUniform textureUniform = declareUniformTexture("uTexture");
    private final FloatUniform alphaUniform = declareUniformFloat("uAlpha");
    private final FloatUniform textureStretchUniform = declareUniformFloat("uTextureStretch");

    /**
     * Set by linkProgram from the linked program. They remain 0 until then, so draw depends on
     * linkProgram having run first.
     */
    private int positionLocation;
    private int uvLocation;

    @Override
    public String vertexSource() {
        return VERTEX;
    }

    @Override
    public String fragmentSource() {
        return FRAGMENT;
    }

    private void bindAttributes(GlApi kgl) {
        kgl.bindAttribLocation(getProgramId(), 0, "aPosition");
        kgl.bindAttribLocation(getProgramId(), 1, "aUV");
    }

    @Override
    public void linkProgram(GlApi kgl) {
        super.linkProgram(kgl);
        bindAttributes(kgl);

        positionLocation = kgl.getAttribLocation(getProgramId(), "aPosition");
        uvLocation = kgl.getAttribLocation(getProgramId(), "aUV");
    }

    public void draw(GlApi kgl, TrackSegment buffer) {
        kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, buffer.getBufferId());

        // The stride is 5 floats (20 bytes): x, y and z at byte 0, u and v at byte 12. Both
        // pointers must share this stride.
        kgl.vertexAttribPointer(
                positionLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                5 * 4,
                0
        );
        kgl.enableVertexAttribArray(positionLocation);

        kgl.vertexAttribPointer(
                uvLocation,
                2,
                GlApi.GL_FLOAT,
                false,
                5 * 4,
                3 * 4
        );
        kgl.enableVertexAttribArray(uvLocation);

        // Index 3 is the slot ColoredPhongMeshProgram requests for aColor. This layout has no data
        // for it, so that array is switched off before drawing from this buffer.
        kgl.disableVertexAttribArray(3);

        kgl.drawArrays(GlApi.GL_TRIANGLES, 0, buffer.getVertexCount());
    }

    public FloatUniform getAlphaUniform() {
        return alphaUniform;
    }

    public Mat4Uniform getMvpUniform() {
        return mvpUniform;
    }

    public TextureUniform getTextureUniform() {
        return textureUniform;
    }

    public FloatUniform getTextureStretchUniform() {
        return textureStretchUniform;
    }

    /**
     * Positions go straight through uMVP with w = 1. V is flipped as 1 - v, the same convention
     * the other programs here use.
     */
    private static final String VERTEX =
            "\n" +
            "#version 100\n" +
            "\n" +
            "uniform mat4 uMVP;\n" +
            "\n" +
            "attribute vec3 aPosition;\n" +
            "attribute vec2 aUV;\n" +
            "\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "    vTexcoord = vec2(aUV.x, 1.0 - aUV.y);\n" +
            "\n" +
            "    gl_Position = uMVP * vec4(aPosition, 1.0);\n" +
            "}\n";

    /**
     * U is multiplied by uTextureStretch, so a stretch of 3 reads U from 0 to 3 across the
     * surface, and the wrap mode decides what lies past 1. Fragments whose final alpha is below
     * 0.01 are discarded and write neither colour nor depth. For example, texel alpha 0.5 with
     * uAlpha 0.015 gives 0.0075 and is dropped.
     */
    private static final String FRAGMENT =
            "\n" +
            "#version 100\n" +
            "\n" +
            "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uAlpha;\n" +
            "uniform float uTextureStretch;\n" +
            "\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "    vec4 texColor = texture2D(uTexture, vec2(vTexcoord.x * uTextureStretch, vTexcoord.y));\n" +
            "    float alpha = texColor.a * uAlpha;\n" +
            "\n" +
            "    if (alpha < 0.01) discard;\n" +
            "\n" +
            "    gl_FragColor = vec4(texColor.xyz, texColor.a * uAlpha);\n" +
            "}\n        \n";
}
