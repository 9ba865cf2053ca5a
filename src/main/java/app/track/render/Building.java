/*
 * Holds one building's footprint bounds, height and colour. BuildingMeshBuilder reads the height
 * as the roof's vertical coordinate and the first three colour values as RGB.
 */
package app.track.render;

import app.geometry.Bounds;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Building {
    private final Bounds bounds;
    private final float height;
    private final float[] color;

    private Building(Bounds bounds, float height, float[] color) {
        this.bounds = bounds;
        this.height = height;
        // The colour array is stored as passed, not copied.
        this.color = color;
    }

    public Building(Bounds bounds, float height, float[] color, DefaultConstructorMarker marker) {
        this(bounds, height, color);
    }

    public final Bounds getBounds() {
        return this.bounds;
    }

    public final float[] getColor() {
        return this.color;
    }

    public final float getHeight() {
        return this.height;
    }

}
