/*
 * Draws lit, textured 3D meshes without per-vertex colour. Each vertex holds eight floats:
 * position, normal and UV. The vertex shader outputs the clip position through uMVP and passes the
 * fragment shader a transformed normal, a vector toward the eye and the flipped UV. The fragment
 * shader uses the texel as both ambient and diffuse colour, adds a Blinn-Phong specular term, and
 * fades to a constant colour as the eye rises above the surface. Callers link, set the eleven
 * uniforms through the getters, and then call draw.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.AttributeBinding;
import app.gl.render.FloatUniform;
import app.gl.render.Mat4Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;

public final class PhongMeshProgram extends ShaderProgram {

    private final Mat4Uniform mvpUniform = declareUniformMat4("uMVP");
    private final Mat4Uniform modelUniform = declareUniformMat4("uM");
    private final AttributeBinding eyeUniform = declareUniformVec3("uwEye");
    private final Mat4Uniform normalMatUniform = declareUniformMat4("uNormalMat");
    private final TextureUniform textureUniform = declareUniformTexture("uTexture");
    private final FloatUniform stretchUniform = declareUniformFloat("uStretch");
    private final AttributeBinding ambientUniform = declareUniformVec3("uLa");
    private final AttributeBinding lightColorUniform = declareUniformVec3("uLe");
    private final AttributeBinding lightPosUniform = declareUniformVec3("uwLight");
    private final AttributeBinding reflectUniform = declareUniformVec3("uks");
    private final FloatUniform shineUniform = declareUniformFloat("uShine");

    /**
     * Read back by linkProgram and 0 until it runs. draw depends on them being set.
     */
    private int positionLocation;
    private int normalLocation;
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
        kgl.bindAttribLocation(getProgramId(), 1, "aNormal");
        kgl.bindAttribLocation(getProgramId(), 2, "aUV");
    }

    @Override
    public void linkProgram(GlApi kgl) {
        super.linkProgram(kgl);
        bindAttributes(kgl);

        positionLocation = kgl.getAttribLocation(getProgramId(), "aPosition");
        normalLocation = kgl.getAttribLocation(getProgramId(), "aNormal");
        uvLocation = kgl.getAttribLocation(getProgramId(), "aUV");
    }

    public void draw(GlApi kgl, TrackSegment buffer) {
        kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, buffer.getBufferId());

        // The stride is 8 floats (32 bytes): position at byte 0, normal at byte 12 and UV at byte
        // 24. All three pointers must share this stride.
        kgl.vertexAttribPointer(
                positionLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                8 * 4,
                0
        );
        kgl.enableVertexAttribArray(positionLocation);

        kgl.vertexAttribPointer(
                normalLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                8 * 4,
                3 * 4
        );
        kgl.enableVertexAttribArray(normalLocation);

        // The offset 3 * 2 * 4 = 24 bytes skips position and normal to reach float 6.
        kgl.vertexAttribPointer(
                uvLocation,
                2,
                GlApi.GL_FLOAT,
                false,
                8 * 4,
                3 * 2 * 4
        );
        kgl.enableVertexAttribArray(uvLocation);

        // Index 3 is the slot ColoredPhongMeshProgram requests for aColor. This layout has no
        // colour, so that array is switched off before drawing.
        kgl.disableVertexAttribArray(3);

        kgl.drawArrays(GlApi.GL_TRIANGLES, 0, buffer.getVertexCount());
    }

    public FloatUniform getStretchUniform() {
        return stretchUniform;
    }

    public TextureUniform getTextureUniform() {
        return textureUniform;
    }

    public AttributeBinding getAmbientUniform() {
        return ambientUniform;
    }

    public AttributeBinding getLightColorUniform() {
        return lightColorUniform;
    }

    public Mat4Uniform getModelUniform() {
        return modelUniform;
    }

    public Mat4Uniform getMvpUniform() {
        return mvpUniform;
    }

    public Mat4Uniform getNormalMatUniform() {
        return normalMatUniform;
    }

    public FloatUniform getShineUniform() {
        return shineUniform;
    }

    public AttributeBinding getReflectUniform() {
        return reflectUniform;
    }

    public AttributeBinding getEyeUniform() {
        return eyeUniform;
    }

    public AttributeBinding getLightPosUniform() {
        return lightPosUniform;
    }

    /**
     * The normal goes through uNormalMat with w = 0, so translation is ignored. vView is eye minus
     * world position and is left unnormalised, so its y component stays a height difference for
     * the fragment shader's fade.
     */
    private static final String VERTEX =
            "\n" +
            "#version 100\n" +
            "\n" +
            "uniform mat4 uMVP;\n" +
            "uniform mat4 uM;\n" +
            "uniform vec3 uwEye;\n" +
            "uniform mat4 uNormalMat;\n" +
            "\n" +
            "attribute vec3 aPosition;\n" +
            "attribute vec3 aNormal;\n" +
            "attribute vec2 aUV;\n" +
            "\n" +
            "varying vec3 vNormal;\t\t    // normal in world space\n" +
            "varying vec3 vView;             // view in world space\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "void main() {\n" +
            "    vec3 wPos = (uM * vec4(aPosition, 1.0)).xyz;\n" +
            "\n" +
            "    vNormal = (uNormalMat * vec4(aNormal, 0.0)).xyz;\n" +
            "    vTexcoord = vec2(aUV.x, 1.0 - aUV.y);\n" +
            "    vView = uwEye - wPos;\n" +
            "\n" +
            "    gl_Position = uMVP * vec4(aPosition, 1.0);\n" +
            "}\n";

    /**
     * uwLight is normalised and used as a direction, so L is the same for every fragment. The
     * texel, with V scaled by uStretch, serves as both ambient and diffuse colour. The specular
     * term uks * pow(cos, uShine) is added on top. The fade uses smoothstep on vView.y: lit colour
     * only at 80 or below, bottomColor only at 500 or above, and an even mix at 290, since (290 -
     * 80) / 420 = 0.5. Alpha is always 1.
     */
    private static final String FRAGMENT =
            "\n" +
            "#version 100\n" +
            "\n" +
            "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform mediump float uStretch;\n" +
            "\n" +
            "uniform vec3 uLa, uLe, uwLight;// ambient and point sources\n" +
            "uniform vec3 uks;          // diffuse, specular, ambient ref\n" +
            "uniform float uShine;                // shininess for specular ref\n" +
            "\n" +
            "varying vec3 vNormal;\t\t         // normal in world space\n" +
            "varying vec3 vView;                  // view in world space\n" +
            "\n" +
            "varying highp vec2 vTexcoord;\n" +
            "\n" +
            "const vec3 bottomColor = vec3(0.811, 0.811, 0.805);\n" +
            "\n" +
            "void main() {\n" +
            "    vec3 V = normalize(vView);\n" +
            "\n" +
            "    vec3 N = normalize(vNormal);\n" +
            "    vec3 L = normalize(uwLight);\n" +
            "    vec3 H = normalize(L + V);\n" +
            "\n" +
            "    vec3 mka = texture2D(uTexture, vec2(vTexcoord.x, vTexcoord.y * uStretch)).xyz;\n" +
            "    vec3 mkd = mka;\n" +
            "\n" +
            "    float cost = max(dot(N,L), 0.0), cosd = max(dot(N,H), 0.0);\n" +
            "    vec3 color = mka * uLa + (mkd * cost + uks * pow(cosd,uShine)) * uLe;\n" +
            "\n" +
            "    float downDist = vView.y;\n" +
            "\n" +
            "    gl_FragColor = vec4(mix(color, bottomColor, smoothstep(80.0, 500.0, downDist)), 1.0);\n" +
            "\n" +
            "\n" +
            "   //gl_FragColor = v_Color;\n" +
            "}\n";
}
