/*
 * Draws lit, textured 3D meshes whose vertices also carry a base colour. Each vertex holds eleven
 * floats: position, normal, UV and RGB colour. The vertex shader outputs the clip position through
 * uMVP and passes the fragment shader a transformed normal, a vector toward the eye and the
 * flipped UV. The fragment shader blends the vertex colour with the texture by texel alpha and
 * applies ambient, diffuse and Blinn-Phong specular terms. It then fades to a constant colour as
 * the eye rises above the surface. Callers link, fill the eleven uniforms through the getters, and
 * then call draw.
 */
package app.gl.shader;

import app.gl.GlApi;
import app.gl.render.AttributeBinding;
import app.gl.render.FloatUniform;
import app.gl.render.Mat4Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;

public final class ColoredPhongMeshProgram extends ShaderProgram {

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
     * Four attribute locations read back after linking. They are 0 until linkProgram runs.
     */
    private int positionLocation;
    private int normalLocation;
    private int uvLocation;
    private int colorLocation;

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
        kgl.bindAttribLocation(getProgramId(), 3, "aColor");
    }

    @Override
    public void linkProgram(GlApi kgl) {
        super.linkProgram(kgl);
        bindAttributes(kgl);

        // draw relies on these queried values, so a name the linker drops yields whatever location
        // it reports for that name.
        positionLocation = kgl.getAttribLocation(getProgramId(), "aPosition");
        normalLocation = kgl.getAttribLocation(getProgramId(), "aNormal");
        uvLocation = kgl.getAttribLocation(getProgramId(), "aUV");
        colorLocation = kgl.getAttribLocation(getProgramId(), "aColor");
    }

    public void draw(GlApi kgl, TrackSegment buffer) {
        kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, buffer.getBufferId());

        // The stride is 11 floats (44 bytes): position at byte 0, normal at byte 12, UV at byte 24
        // and colour at byte 32. A change to the mesh layout needs all four offsets and the stride
        // updated together.
        kgl.vertexAttribPointer(
                positionLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                11 * 4,
                0
        );
        kgl.enableVertexAttribArray(positionLocation);

        kgl.vertexAttribPointer(
                normalLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                11 * 4,
                3 * 4
        );
        kgl.enableVertexAttribArray(normalLocation);

        // The offset 3 * 2 * 4 = 24 bytes skips the two vec3s, position and normal, to reach float
        // 6.
        kgl.vertexAttribPointer(
                uvLocation,
                2,
                GlApi.GL_FLOAT,
                false,
                11 * 4,
                3 * 2 * 4
        );
        kgl.enableVertexAttribArray(uvLocation);

        // Colour occupies floats 8 to 10, right after the 8 floats of position, normal and UV.
        kgl.vertexAttribPointer(
                colorLocation,
                3,
                GlApi.GL_FLOAT,
                false,
                11 * 4,
                8 * 4
        );
        kgl.enableVertexAttribArray(colorLocation);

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
     * The normal is extended with w = 0, so any translation in uNormalMat has no effect on it.
     * vView is eye minus world position and is left unnormalised. This keeps its y component a
     * real height difference that the fragment shader reads for the fade.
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
            "attribute vec3 aColor;\n" +
            "\n" +
            "varying vec3 vNormal;\t\t    // normal in world space\n" +
            "varying vec3 vView;             // view in world space\n" +
            "varying highp vec2 vTexcoord;\n" +
            "varying vec3 vColor;\n" +
            "\n" +
            "void main() {\n" +
            "    vec3 wPos = (uM * vec4(aPosition, 1.0)).xyz;\n" +
            "\n" +
            "    vNormal = (uNormalMat * vec4(aNormal, 0.0)).xyz;\n" +
            "    vTexcoord = vec2(aUV.x, 1.0 - aUV.y);\n" +
            "    vView = uwEye - wPos;\n" +
            "\n" +
            "    vColor = aColor;\n" +
            "\n" +
            "    gl_Position = uMVP * vec4(aPosition, 1.0);\n" +
            "}\n";

    /**
     * uwLight is normalised and used as a direction, so every fragment gets the same L. The
     * texture colour is mixed over vColor by texel alpha: alpha 0 gives the vertex colour, 1 gives
     * the texel, and 0.25 gives 75% vertex colour. The texture's V is scaled by uStretch. The same
     * colour feeds the ambient and diffuse terms. The fade uses smoothstep on vView.y: at 80 or
     * below the colour is lit only, at 500 or above it is bottomColor only, and at 290 it is an
     * even mix, since (290 - 80) / 420 = 0.5. Alpha is always 1.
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
            "varying highp vec2 vTexcoord;\n" +
            "varying vec3 vColor;\n" +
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
            "    vec4 tex = texture2D(uTexture, vec2(vTexcoord.x, vTexcoord.y * uStretch));\n" +
            "    vec3 mka = mix(vColor, tex.xyz, tex.a);\n" +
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
