/*
 * Pairs a text vertex buffer and its positions, taken from a TextLayout, with the TextStyle used
 * to draw them; that style is what applyStyle writes into a FontShader.
 */
package app.game.scene;

import app.gl.render.TrackSegment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class StyledText {
    private final TextStyle style;
    private final float[] positions;
    private final TrackSegment vbo;

    private StyledText(TrackSegment vbo, float[] positions, TextStyle style) {
        this.vbo = vbo;
        this.positions = positions;
        this.style = style;
    }

    /**
     * The marker argument is ignored and may be null; this overload only makes the private
     * constructor reachable from other classes.
     */
    public StyledText(TrackSegment vbo, float[] positions, TextStyle style, DefaultConstructorMarker marker) {
        this(vbo, positions, style);
    }

    public StyledText(TextLayout textPositions, TextStyle style) {
        // textPositions is read before its null check runs, because Java requires the delegating
        // constructor call first.
        this(textPositions.getVbo(), textPositions.getPositions(), style, null);
        Intrinsics.checkParameterIsNotNull(textPositions, "textPositions");
        // style is checked only after the fields are set, but the throw still keeps the half-built
        // instance from reaching the caller.
        Intrinsics.checkParameterIsNotNull(style, "style");
    }

    public final TextStyle getStyle() {
        return this.style;
    }

    public final float[] getPositions() {
        return this.positions;
    }

    public final TrackSegment getVbo() {
        return this.vbo;
    }
}
