/*
 * Writes textured quads into a float buffer as two triangles of five floats per vertex, a 3D
 * position followed by a 2D texture coordinate, with no normal. putQuad is the public entry and
 * forwards to putTrapezoid, which calls putVec3 and putVec2 in turn; WarningSignVertexCreator
 * sizes its buffer for these thirty floats per quad.
 */
package app.game.scene;

import app.gl.FloatArrayBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class VertexWriter {

    // Writes the quad as two triangles: (a, b, c) and (c, d, a).
    private static final void putTrapezoid(FloatArrayBuffer $this$putTrapezoid, float[] a, float[] aTex, float[] b, float[] bTex, float[] c, float[] cTex, float[] d, float[] dTex) {
        putVec3($this$putTrapezoid, a);
        putVec2($this$putTrapezoid, aTex);
        putVec3($this$putTrapezoid, b);
        putVec2($this$putTrapezoid, bTex);
        putVec3($this$putTrapezoid, c);
        putVec2($this$putTrapezoid, cTex);
        // c and a are each written twice, so a quad costs 6 vertices, 30 floats, rather than 4.
        putVec3($this$putTrapezoid, c);
        putVec2($this$putTrapezoid, cTex);
        putVec3($this$putTrapezoid, d);
        putVec2($this$putTrapezoid, dTex);
        putVec3($this$putTrapezoid, a);
        putVec2($this$putTrapezoid, aTex);
    }

    public static final void putQuad(FloatArrayBuffer $this$putQuad, float[] a, float[] aTex, float[] b, float[] bTex, float[] c, float[] cTex, float[] d, float[] dTex) {
        putTrapezoid($this$putQuad, a, aTex, b, bTex, c, cTex, d, dTex);
    }

    public static final void putVec2(FloatArrayBuffer $this$putVec, float[] vec) {
        // The checks run before any put, so a null vector throws without writing part of a vertex.
        Intrinsics.checkParameterIsNotNull($this$putVec, "$this$putVec");
        Intrinsics.checkParameterIsNotNull(vec, "vec");
        $this$putVec.put(vec[0]);
        $this$putVec.put(vec[1]);
    }

    public static final void putVec3(FloatArrayBuffer $this$putVec, float[] vec) {
        Intrinsics.checkParameterIsNotNull($this$putVec, "$this$putVec");
        Intrinsics.checkParameterIsNotNull(vec, "vec");
        $this$putVec.put(vec[0]);
        $this$putVec.put(vec[1]);
        $this$putVec.put(vec[2]);
    }
}
