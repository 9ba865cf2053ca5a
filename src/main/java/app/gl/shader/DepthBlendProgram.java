/*
 * Blends a sharp image with a blurred copy of it per pixel, driven by a depth texture. It uses the
 * same four-float 2D vertex layout and mat3 transform as the sprite and blur programs. Its shaders
 * are GLSL ES 3.00, unlike the version 100 shaders of the other programs, so it needs a context
 * that supports that version. Callers bind the three textures through the uniform handles and then
 * call draw. The fragment shader also writes the sampled depth as the fragment depth.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.Mat3Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;

public final class DepthBlendProgram extends ShaderProgram {

    private final Mat3Uniform transformUniform = declareUniformMat3("uTransform");
    private final TextureUniform originalUniform = declareUniformTexture("uOriginal");
    private final TextureUniform depthUniform = declareUniformTexture("uDepth");
    private final TextureUniform blurredUniform = declareUniformTexture("uBlurred");

    /**
     * Filled by linkProgram from the linked program. They are 0 before it runs.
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

        // Each vertex is 4 floats (16 bytes): position at byte 0 and UV at byte 8, matching the
        // other 2D programs.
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

    public TextureUniform getBlurredUniform() {
        return blurredUniform;
    }

    public TextureUniform getDepthUniform() {
        return depthUniform;
    }

    public TextureUniform getOriginalUniform() {
        return originalUniform;
    }

    public Mat3Uniform getTransformUniform() {
        return transformUniform;
    }

    /**
     * GLSL ES 3.00 uses in and out where the version 100 shaders use attribute and varying. The
     * transform and V flip match those shaders.
     */
    private static final String VERTEX =
            "#version 300 es\n" +
            "\n" +
            "uniform mat3 uTransform;\n" +
            "\n" +
            "in vec2 aPosition;\n" +
            "in vec2 aUV;\n" +
            "\n" +
            "out highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "\tvTexcoord = vec2(aUV.x, 1.0 - aUV.y);\n" +
            "    vec3 pos = uTransform * vec3(aPosition, 1.0);\n" +
            "    pos.z = 0.0;\n" +
            "\tgl_Position = vec4(pos, 1.0);\n" +
            "}\n";

    /**
     * The blur weight pow(depth, 20) stays small until depth nears 1. For example, depth 0.9 gives
     * about 0.12, so the pixel is mostly the original, while 0.99 gives about 0.82. Only the red
     * channel of uDepth is read. With depth writes on, the depth buffer receives this sampled
     * depth rather than the flat z of the transformed triangles.
     */
    private static final String FRAGMENT =
            "#version 300 es\n" +
            "\n" +
            "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D uOriginal;\n" +
            "uniform sampler2D uDepth;\n" +
            "uniform sampler2D uBlurred;\n" +
            "\n" +
            "uniform float uAlpha;\n" +
            "\n" +
            "in highp vec2 vTexcoord;\n" +
            "out vec4 outColor;\n" +
            "\n" +
            "void main() {\n" +
            "    vec3 original = texture(uOriginal, vTexcoord).rgb;\n" +
            "    vec3 blurred = texture(uBlurred, vTexcoord).rgb;\n" +
            "    float depth = texture(uDepth, vTexcoord).r;\n" +
            "\n" +
            "    outColor = vec4(mix(original, blurred, pow(depth, 20.0)), 1.0);\n" +
            "    gl_FragDepth = depth;\n" +
            "}\n";
}
