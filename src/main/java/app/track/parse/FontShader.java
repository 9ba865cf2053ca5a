/*
 * GLSL ES 1.00 program that draws the text meshes built by layoutText. The vertex shader moves
 * each 2D position through the uTransform matrix and flips the V coordinate; the fragment shader
 * treats one minus the texture alpha as a distance and turns it into a soft-edged glyph with a
 * black outline. linkProgram has to run before draw, since it records the attribute locations that
 * draw uses, and the uniform getters let the caller set the matrix, color, texture and edge values
 * before drawing.
 */
package app.track.parse;

import app.gl.GlApi;
import app.gl.render.AttributeBinding;
import app.gl.render.FloatUniform;
import app.gl.render.Mat3Uniform;
import app.gl.render.TextureUniform;
import app.gl.render.TrackSegment;
import app.gl.shader.ShaderProgram;

public final class FontShader extends ShaderProgram {

	private final Mat3Uniform transformUniform;
	private final AttributeBinding textColorUniform;
	private final TextureUniform textureUniform;
	private final FloatUniform widthUniform;
	private final FloatUniform edgeUniform;
	private final FloatUniform borderWidthUniform;
	private final FloatUniform borderEdgeUniform;
	private int positionLocation;
	private int uvLocation;

	/**
	 * layoutText stores each v as 1 minus a glyph y value and this shader subtracts from 1 again,
	 * so the texture is sampled in the glyph's own y range; z is set to 0 so all text lies at one
	 * depth.
	 */
	private final String vertexShader = "\n#version 100\n\n" +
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
	 * With width=0.5 and edge=0.1, a distance of 0.55 gives smoothstep 0.5 and so alpha 0.5; below
	 * 0.5 alpha is 1 and above 0.6 it is 0. The outline uses the same curve with borderWidth and
	 * borderEdge, and mix weights textColor by alpha / overallAlpha, so glyph pixels keep the text
	 * color and only the outer band turns black.
	 */
	private final String fragmentShader = "\n#version 100\n\n" +

			"precision mediump float;\n\n" +

			"varying highp vec2 vTexcoord;\n\n" +

			"uniform lowp vec3 textColor;\n" +
			"uniform sampler2D uTexture;\n\n" +

			"uniform float width;\n" +
			"uniform float edge;\n\n" +

			"uniform float borderWidth;\n" +
			"uniform float borderEdge;\n\n" +

			"const vec3 outlineColor = vec3(0.0, 0.0, 0.0);\n\n" +

			"void main() {\n" +
			"    float distance = 1.0 - texture2D(uTexture, vTexcoord).a;\n" +
			"    float alpha = 1.0 - smoothstep(width, width + edge, distance);\n\n" +

			"    float outlineAlpha = 1.0 - smoothstep(borderWidth, borderWidth + borderEdge, distance);\n\n" +

			"    float overallAlpha = alpha + (1.0 - alpha) * outlineAlpha;\n" +
			"    vec3 overallColor = mix(outlineColor, textColor, alpha / overallAlpha);\n\n" +

			"    gl_FragColor = vec4(overallColor, overallAlpha);\n" + "}\n";

	public FontShader() {
		super();
		this.transformUniform = declareUniformMat3("uTransform");
		this.textColorUniform = declareUniformVec3("textColor");
		this.textureUniform = declareUniformTexture("uTexture");
		this.widthUniform = declareUniformFloat("width");
		this.edgeUniform = declareUniformFloat("edge");
		this.borderWidthUniform = declareUniformFloat("borderWidth");
		this.borderEdgeUniform = declareUniformFloat("borderEdge");
	}

	@Override
	public String vertexSource() {
		return vertexShader;
	}

	@Override
	public String fragmentSource() {
		return fragmentShader;
	}

	private final void bindAttributeLocations(GlApi gl) {
		gl.bindAttribLocation(getProgramId(), 0, "aPosition");
		gl.bindAttribLocation(getProgramId(), 1, "aUV");
	}

	@Override
	public void linkProgram(GlApi kgl) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(kgl, "kgl");
		super.linkProgram(kgl);
		bindAttributeLocations(kgl);
		// Locations are read back from the linked program, and draw uses these queried values.
		positionLocation = kgl.getAttribLocation(getProgramId(), "aPosition");
		uvLocation = kgl.getAttribLocation(getProgramId(), "aUV");
	}

	public final void draw(GlApi kgl, TrackSegment buffer) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(kgl, "kgl");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(buffer, "buffer");
		// Each vertex is four floats, x, y, u, v, as layoutText writes them: a 16-byte stride,
		// position at byte 0 and UV at byte 8.
		kgl.bindBuffer(GlApi.GL_ARRAY_BUFFER, buffer.getBufferId());
		kgl.vertexAttribPointer(positionLocation, 2, GlApi.GL_FLOAT, false, 4 * 4, 0);
		kgl.enableVertexAttribArray(positionLocation);
		kgl.vertexAttribPointer(uvLocation, 2, GlApi.GL_FLOAT, false, 4 * 4, 2 * 4);
		kgl.enableVertexAttribArray(uvLocation);
		// Draws the segment's vertex count as separate triangles.
		kgl.drawArrays(GlApi.GL_TRIANGLES, 0, buffer.getVertexCount());
	}

	public final FloatUniform getBorderEdgeUniform() {
		return borderEdgeUniform;
	}

	public final FloatUniform getBorderWidthUniform() {
		return borderWidthUniform;
	}

	public final FloatUniform getEdgeUniform() {
		return edgeUniform;
	}

	public final AttributeBinding getTextColorUniform() {
		return textColorUniform;
	}

	public final TextureUniform getTextureUniform() {
		return textureUniform;
	}

	public final Mat3Uniform getTransformUniform() {
		return transformUniform;
	}

	public final FloatUniform getWidthUniform() {
		return widthUniform;
	}

}
