/*
 * Immutable set of five text drawing values that applyStyle writes into a FontShader, each to a
 * uniform with a different name: size to width, spacing to edge, lineHeight to border width and
 * baseline to border edge. The color array is stored and returned as the same reference, so
 * changing it afterwards changes the style.
 */
package app.game.scene;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextStyle {
    private final float[] color;
    private final float size;
    private final float spacing;
    private final float lineHeight;
    private final float baseline;

    private TextStyle(float[] color, float size, float spacing, float lineHeight, float baseline) {
        this.color = color;
        this.size = size;
        this.spacing = spacing;
        this.lineHeight = lineHeight;
        this.baseline = baseline;
    }

    public TextStyle(float[] color, float size, float spacing, float lineHeight, float baseline, DefaultConstructorMarker marker) {
        this(color, size, spacing, lineHeight, baseline);
    }

    public final float getBaseline() {
        return this.baseline;
    }

    public final float getLineHeight() {
        return this.lineHeight;
    }

    public final float[] getColor() {
        return this.color;
    }

    public final float getSpacing() {
        return this.spacing;
    }

    public final float getSize() {
        return this.size;
    }
}
