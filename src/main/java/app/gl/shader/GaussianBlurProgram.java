/*
 * Performs one pass of an 11-tap blur along a single direction set by uStep. It uses the same 2D
 * vertex layout and mat3 transform as the sprite program. The fragment shader adds eleven texture
 * samples taken at -5 to +5 steps of uStep, each times a fixed weight. A horizontal step blurs
 * along rows and a vertical one along columns, so the caller's uStep alone picks the direction.
 * Callers set the transform, step and texture through the getters and then call draw.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.Mat3Uniform;
import app.gl.render.SamplerBinding;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;

public final class GaussianBlurProgram extends ShaderProgram {

    private final Mat3Uniform transformUniform = declareUniformMat3("uTransform");
    /**
     * The offset in UV units between neighbouring taps. On a 512-texel-wide texture, (1/512, 0)
     * steps one texel to the right, so the kernel reaches 5 texels each side.
     */
    private final SamplerBinding stepUniform = declareUniformVec2("uStep");
    private final TextureUniform textureUniform = declareUniformTexture("uTexture");

    /**
     * Locations set by linkProgram, which stay 0 until it runs.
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

        // Each vertex is 4 floats (16 bytes): position at byte 0 and UV at byte 8.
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

    public SamplerBinding getStepUniform() {
        return stepUniform;
    }

    public TextureUniform getTextureUniform() {
        return textureUniform;
    }

    public Mat3Uniform getTransformUniform() {
        return transformUniform;
    }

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
     * The weights are symmetric and sum to 0.999999 (2 × 0.308537 + 0.382925), so overall
     * brightness is kept to within rounding. The taps at ±5 add only 0.000003 each, so most of the
     * result comes from the centre three samples. Samples past the texture edge follow its wrap
     * mode. Sampled alpha is summed but then replaced by 1.
     */
    private static final String FRAGMENT =
            "\n" +
            "#version 100\n" +
            "\n" +
            "precision mediump float;\n" +
            "\n" +
            "uniform vec2 uStep;\n" +
            "uniform sampler2D uTexture;\n" +
            "\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "    vec4 outColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "\n" +
            "    outColor += 0.000003 * texture2D(uTexture, vTexcoord - uStep * 5.0);\n" +
            "    outColor += 0.000229 * texture2D(uTexture, vTexcoord - uStep * 4.0);\n" +
            "    outColor += 0.005977 * texture2D(uTexture, vTexcoord - uStep * 3.0);\n" +
            "    outColor += 0.060598 * texture2D(uTexture, vTexcoord - uStep * 2.0);\n" +
            "    outColor += 0.24173 * texture2D(uTexture, vTexcoord - uStep);\n" +
            "    outColor += 0.382925 * texture2D(uTexture, vTexcoord);\n" +
            "    outColor += 0.24173 * texture2D(uTexture, vTexcoord + uStep);\n" +
            "    outColor += 0.060598 * texture2D(uTexture, vTexcoord + uStep * 2.0);\n" +
            "    outColor += 0.005977 * texture2D(uTexture, vTexcoord + uStep * 3.0);\n" +
            "    outColor += 0.000229 * texture2D(uTexture, vTexcoord + uStep * 4.0);\n" +
            "    outColor += 0.000003 * texture2D(uTexture, vTexcoord + uStep * 5.0);\n" +
            "\n" +
            "    gl_FragColor = vec4(outColor.rgb, 1.0);\n" +
            "}\n";
}
