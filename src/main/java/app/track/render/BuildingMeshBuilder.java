/*
 * Turns a Building into interleaved triangle vertices appended to a FloatList: a roof quad at the
 * building's height plus a band of side quads reaching inset units below it. Each call adds 30
 * vertices of 11 floats. The footprint's x stays x, its y becomes z, and the height becomes the
 * vertical coordinate.
 */
package app.track.render;

import app.assets.collections.FloatList;
import kotlin.jvm.internal.Intrinsics;

public final class BuildingMeshBuilder {
    /**
     * Depth of the side band below the roof; it is also written as the lower value of each side
     * vertex's second extra float.
     */
    private final float inset;

    public BuildingMeshBuilder(float inset) {
        this.inset = inset;
    }

    public final void appendVertices(Building building, FloatList list) {
        Intrinsics.checkParameterIsNotNull(building, "building");
        Intrinsics.checkParameterIsNotNull(list, "list");
        // Each corner's values are read separately, although paired locals such as minX and minX2
        // always hold the same number.
        float[] color = building.getColor();
        float minX = building.getBounds().getMinX();
        float y1l = building.getHeight();
        float minY = building.getBounds().getMinY();
        float maxX = building.getBounds().getMaxX();
        float y1r = building.getHeight();
        float minY2 = building.getBounds().getMinY();
        float maxX2 = building.getBounds().getMaxX();
        float y2r = building.getHeight();
        float maxY = building.getBounds().getMaxY();
        float minX2 = building.getBounds().getMinX();
        float y2l = building.getHeight();
        float maxY2 = building.getBounds().getMaxY();
        // Lower edge of the side band, e.g. height 10 and inset 2 put it at 8.
        float y1lInner = y1l - inset;
        float y1rInner = y1r - inset;
        float y2rInner = y2r - inset;
        float y2lInner = y2l - inset;
        // Per vertex: position, normal, two extra floats, then RGB. The roof's six vertices use
        // normal (0,1,0) and extras (0.1, 1). The three side groups use normals (0,0,1), (-1,0,0)
        // and (1,0,0), with the first extra running 0 to 1 along the edge and the second being 0.5
        // at the top and inset at the bottom. The last six vertices repeat the band at the maxY
        // edge with normal (0,1,0).
        list.addAll(new float[]{maxX, y1r, minY2, 0.0F, 1.0F, 0.0F, 0.1F, 1.0F, color[0], color[1], color[2], minX, y1l, minY, 0.0F, 1.0F, 0.0F, 0.1F, 1.0F, color[0], color[1], color[2], maxX2, y2r, maxY, 0.0F, 1.0F, 0.0F, 0.1F, 1.0F, color[0], color[1], color[2], maxX2, y2r, maxY, 0.0F, 1.0F, 0.0F, 0.1F, 1.0F, color[0], color[1], color[2], minX, y1l, minY, 0.0F, 1.0F, 0.0F, 0.1F, 1.0F, color[0], color[1], color[2], minX2, y2l, maxY2, 0.0F, 1.0F, 0.0F, 0.1F, 1.0F, color[0], color[1], color[2], minX, y1l, minY, 0.0F, 0.0F, 1.0F, 0.0F, 0.5F, color[0], color[1], color[2], maxX, y1r, minY2, 0.0F, 0.0F, 1.0F, 1.0F, 0.5F, color[0], color[1], color[2], minX, y1lInner, minY, 0.0F, 0.0F, 1.0F, 0.0F, this.inset, color[0], color[1], color[2], maxX, y1rInner, minY2, 0.0F, 0.0F, 1.0F, 1.0F, this.inset, color[0], color[1], color[2], minX, y1lInner, minY, 0.0F, 0.0F, 1.0F, 0.0F, this.inset, color[0], color[1], color[2], maxX, y1r, minY2, 0.0F, 0.0F, 1.0F, 1.0F, 0.5F, color[0], color[1], color[2], minX2, y2l, maxY2, -1.0F, 0.0F, 0.0F, 1.0F, 0.5F, color[0], color[1], color[2], minX, y1l, minY, -1.0F, 0.0F, 0.0F, 0.0F, 0.5F, color[0], color[1], color[2], minX, y1lInner, minY, -1.0F, 0.0F, 0.0F, 0.0F, this.inset, color[0], color[1], color[2], minX, y1lInner, minY, -1.0F, 0.0F, 0.0F, 0.0F, this.inset, color[0], color[1], color[2], minX2, y2lInner, maxY2, -1.0F, 0.0F, 0.0F, 1.0F, this.inset, color[0], color[1], color[2], minX2, y2l, maxY2, -1.0F, 0.0F, 0.0F, 1.0F, 0.5F, color[0], color[1], color[2], maxX2, y2rInner, maxY, 1.0F, 0.0F, 0.0F, 1.0F, this.inset, color[0], color[1], color[2], maxX, y1r, minY2, 1.0F, 0.0F, 0.0F, 0.0F, 0.5F, color[0], color[1], color[2], maxX2, y2r, maxY, 1.0F, 0.0F, 0.0F, 1.0F, 0.5F, color[0], color[1], color[2], maxX2, y2rInner, maxY, 1.0F, 0.0F, 0.0F, 1.0F, this.inset, color[0], color[1], color[2], maxX, y1rInner, minY2, 1.0F, 0.0F, 0.0F, 0.0F, this.inset, color[0], color[1], color[2], maxX, y1r, minY2, 1.0F, 0.0F, 0.0F, 0.0F, 0.5F, color[0], color[1], color[2], maxX2, y2r, maxY, 0.0F, 1.0F, 0.0F, 1.0F, 0.5F, color[0], color[1], color[2], minX2, y2l, maxY2, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F, color[0], color[1], color[2], maxX2, y2rInner, maxY, 0.0F, 1.0F, 0.0F, 1.0F, this.inset, color[0], color[1], color[2], minX2, y2l, maxY2, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F, color[0], color[1], color[2], minX2, y2lInner, maxY2, 0.0F, 1.0F, 0.0F, 0.0F, this.inset, color[0], color[1], color[2], maxX2, y2rInner, maxY, 0.0F, 1.0F, 0.0F, 1.0F, this.inset, color[0], color[1], color[2]});
    }
}
