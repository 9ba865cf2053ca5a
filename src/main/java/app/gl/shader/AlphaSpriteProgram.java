/*
 * Draws textured 2D triangles with an extra opacity factor. Callers link the program, set the
 * transform, alpha and texture through the returned uniform handles, and then call draw with a
 * vertex buffer. draw reads four floats per vertex, a 2D position followed by a UV pair, and
 * issues one triangle list covering the buffer's vertex count. The vertex shader maps each
 * position through a 3x3 matrix, and the fragment shader scales the sampled alpha by uAlpha.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.FloatUniform;
import app.gl.render.Mat3Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;

public final class AlphaSpriteProgram extends ShaderProgram {

    private final Mat3Uniform transformUniform = declareUniformMat3("uTransform");
    private final FloatUniform alphaUniform = declareUniformFloat("uAlpha");
    private final TextureUniform textureUniform = declareUniformTexture("uTexture");

    /**
     * Attribute locations filled in by linkProgram. They stay 0 until it has run, so draw must
     * only be called after linking.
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

        // draw uses these queried locations, not the indices passed to bindAttribLocation, so it
        // follows whatever the linked program reports.
        positionLocation = kgl.getAttribLocation(getProgramId(), "aPosition");
        uvLocation = kgl.getAttribLocation(getProgramId(), "aUV");
    }

    public void draw(GlApi kgl, TrackSegment buffer) {
        kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, buffer.getBufferId());

        // Each vertex is 4 floats (16 bytes): x and y at byte 0, u and v at byte 8. The UV pointer
        // below must keep the same stride.
        kgl.vertexAttribPointer(
                positionLocation,
                2,
                GlApi.GL_FLOAT,
                false,
                4 * 4,
                0
        );
        kgl.enableVertexAttribArray(positionLocation);

        kgl.vertexAttribPointer(
                uvLocation,
                2,
                GlApi.GL_FLOAT,
                false,
                4 * 4,
                2 * 4
        );
        kgl.enableVertexAttribArray(uvLocation);

        kgl.drawArrays(GlApi.GL_TRIANGLES, 0, buffer.getVertexCount());
    }

    public TextureUniform getTextureUniform() {
        return textureUniform;
    }

    public FloatUniform getAlphaUniform() {
        return alphaUniform;
    }

    public Mat3Uniform getTransformUniform() {
        return transformUniform;
    }

    /**
     * The position is treated as a homogeneous 2D point (x, y, 1), and z is zeroed after the
     * transform, so all output lies on one plane. V is flipped as 1 - v, so UV (0.25, 0.1) samples
     * at (0.25, 0.9).
     */
    private static final String VERTEX =
            "\n" +
            "#version 100\n" +
            "\n" +
            "uniform mat3 uTransform;\n" +
            "\n" +
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aUV;\n" +
            "\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "\tvTexcoord = vec2(aUV.x, 1.0 - aUV.y);\n" +
            "    vec3 pos = uTransform * vec3(aPosition, 1.0);\n" +
            "    pos.z = 0.0;\n" +
            "\tgl_Position = vec4(pos, 1.0);\n" +
            "}\n";

    /**
     * Only alpha is scaled and RGB passes through unchanged. For example, texel alpha 0.8 with
     * uAlpha 0.5 gives 0.4.
     */
    private static final String FRAGMENT =
            "\n" +
            "#version 100\n" +
            "\n" +
            "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uAlpha;\n" +
            "\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexcoord);\n" +
            "    gl_FragColor.a *= uAlpha;\n" +
            "}\n";
}
