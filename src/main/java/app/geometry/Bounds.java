/*
 * Immutable axis-aligned rectangle given by its minimum and maximum x and y, with width and height
 * derived on each call.
 */
package app.geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Bounds {
    private final float maxX;
    private final float maxY;
    private final float minX;
    private final float minY;


    /**
     * Arguments run minX, maxX, minY, maxY, not corner by corner. Nothing checks their order, so
     * swapped values give a negative width or height, e.g. x1 = 4, x2 = 1 gives width -3.
     */
    public Bounds(float x1, float x2, float y1, float y2) {
        super();
        this.minX = x1;
        this.maxX = x2;
        this.minY = y1;
        this.maxY = y2;
    }

    public Bounds(float[] cornerMin, float[] cornerMax) {
        this(cornerMin[0], cornerMax[0], cornerMin[1], cornerMax[1]);
    }

    public Bounds(float[] cornerMin, float[] cornerMax, DefaultConstructorMarker marker) {
        this(cornerMin, cornerMax);
    }

    public final float getMinX() {
        return this.minX;
    }

    public final float getMaxX() {
        return this.maxX;
    }

    public final float getMinY() {
        return this.minY;
    }

    public final float getMaxY() {
        return this.maxY;
    }

    public final float getHeight() {
        return this.maxY - this.minY;
    }

    public final float getWidth() {
        return this.maxX - this.minX;
    }

}
