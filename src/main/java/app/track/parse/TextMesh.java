package app.track.parse;

import app.track.TrackSegment;

/**
 * Output of layoutText: the vertex buffer plus the widest line's width, in line-height units.
 */
public final class TextMesh {

	private final TrackSegment vertexData;
	private final float width;

	public TextMesh(float width, TrackSegment vertexData) {
		b.c.b.k.b(vertexData, "vertexData");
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
