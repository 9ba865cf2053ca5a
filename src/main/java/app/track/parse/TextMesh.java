/*
 * Holds the vertex segment built by layoutText and the text's width, which is the largest cursor x
 * reached over all lines, including the letter spacing after the last glyph.
 */
package app.track.parse;

import app.gl.render.TrackSegment;

import kotlin.jvm.internal.Intrinsics;

public final class TextMesh {

	private final TrackSegment vertexData;
	private final float width;

	public TextMesh(float width, TrackSegment vertexData) {
		Intrinsics.checkParameterIsNotNull(vertexData, "vertexData");
		this.width = width;
		this.vertexData = vertexData;
	}

	public final TrackSegment getVertexData() {
		return vertexData;
	}

	public final float getWidth() {
		return width;
	}

}
