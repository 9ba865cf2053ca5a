package app.game.scene;

import app.core.gl.track.TrackSegment;

import app.util.collections.g;

final class TextLayout {
    private final float[] positions;
    private final TrackSegment vbo;

    private TextLayout(TrackSegment vbo, float[] positions) {
        this.vbo = vbo;
        this.positions = positions;
    }

    /**
     * The marker argument is ignored; only vbo and positions are stored.
     */
    public TextLayout(TrackSegment vbo, float[] positions, g marker) {
        this(vbo, positions);
    }

    public final float[] getPositions() {
        return this.positions;
    }

    public final TrackSegment getVbo() {
        return this.vbo;
    }
}
