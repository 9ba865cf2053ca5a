/*
 * Builds a flat-shaded hexagonal prism mesh. A six-point profile in the y-z plane, standing on y =
 * 0, is copied to both ends at x = ±depth/2. buildBox emits nine quads through addQuad into one
 * interleaved FloatList. Each vertex is written as position, then the quad's single normal, then
 * its uv. No face is emitted along the base between the two ground points.
 */
package app.game.scene;

import app.assets.collections.FloatList;
import app.math.vec2.Vec2Builder;
import app.math.vec3.Vec3FactoryKt;
import app.math.vec3.Vec3Kt;

public final class BoxMeshBuilder {
    public static final FloatList buildBox(float length, float width, float bottom, float top, float depth) {
        FloatList mesh = new FloatList(672);
        float halfDepth = depth / 2.0f;

        // The profile starts at the ground point at z = -length/2. It rises to bottom, then top,
        // at z = -width/2, crosses to +width/2, and comes back down to the ground at z =
        // +length/2.
        float[] vNeg0 = Vec3FactoryKt.create(-halfDepth, 0.0f, (-length) / 2.0f);
        float[] vNeg1 = Vec3FactoryKt.create(-halfDepth, bottom, (-width) / 2.0f);
        float[] vNeg2 = Vec3FactoryKt.create(-halfDepth, top, (-width) / 2.0f);
        float[] vNeg3 = Vec3FactoryKt.create(-halfDepth, top, width / 2.0f);
        float[] vNeg4 = Vec3FactoryKt.create(-halfDepth, bottom, width / 2.0f);
        float[] vNeg5 = Vec3FactoryKt.create(-halfDepth, 0.0f, length / 2.0f);

        // The +x end reuses each profile point's y and z, so the two ends line up point for point.
        float[] vPos0 = Vec3FactoryKt.create(halfDepth, vNeg0[1], vNeg0[2]);
        float[] vPos1 = Vec3FactoryKt.create(halfDepth, vNeg1[1], vNeg1[2]);
        float[] vPos2 = Vec3FactoryKt.create(halfDepth, vNeg2[1], vNeg2[2]);
        float[] vPos3 = Vec3FactoryKt.create(halfDepth, vNeg3[1], vNeg3[2]);
        float[] vPos4 = Vec3FactoryKt.create(halfDepth, vNeg4[1], vNeg4[2]);
        float[] vPos5 = Vec3FactoryKt.create(halfDepth, vNeg5[1], vNeg5[2]);

        float[] up = Vec3FactoryKt.create(0.0f, 1.0f, 0.0f);
        float[] front = Vec3FactoryKt.create(0.0f, 0.0f, 1.0f);
        float[] back = Vec3FactoryKt.create(0.0f, 0.0f, -1.0f);
        float[] right = Vec3FactoryKt.create(1.0f, 0.0f, 0.0f);
        float[] left = Vec3FactoryKt.create(-1.0f, 0.0f, 0.0f);

        // This is perpendicular to the front slope edge from vNeg4 to vNeg5. For example, length
        // 4, width 2 and bottom 1 give (0, 1, 1), which normalizes to about (0, 0.707, 0.707).
        float[] slopeNormal = Vec3Kt.normalize(Vec3FactoryKt.create(
                0.0f,
                vNeg5[2] - vNeg4[2],
                vNeg4[1] - vNeg5[1]
        ));
        float[] slopeNormalMirror = Vec3FactoryKt.copyOf(slopeNormal);
        // Flipping z gives the back slope's normal, e.g. (0, 0.707, -0.707), because the profile
        // is symmetric in z.
        slopeNormalMirror[2] *= -1.0f;

        // Both end caps use this one uv at every vertex, so each cap samples a single texel.
        float[] uv = Vec2Builder.create(0.7f, 0.7f);
        // Each cap is split into a lower trapezoid (ground to bottom) and an upper rectangle
        // (bottom to top). The +x caps list their points in the opposite order to the -x caps.
        addQuad(mesh, left, vNeg0, uv, vNeg5, uv, vNeg4, uv, vNeg1, uv);
        addQuad(mesh, left, vNeg1, uv, vNeg4, uv, vNeg3, uv, vNeg2,uv);
        addQuad(mesh, right, vPos5, uv, vPos0, uv, vPos1, uv, vPos4, uv);
        addQuad(mesh, right, vPos1, uv, vPos2, uv, vPos3, uv, vPos4,uv);
        // The side strip maps u from 0 to 1 across x and v along the profile: slopes 0 to 0.5,
        // vertical faces 0.5 to 0.875, top 0.875 to 1. The back side reuses the front's ranges in
        // reverse.
        addQuad(mesh, slopeNormal, vNeg5, Vec2Builder.create(0.0f, 0.0f), vPos5, Vec2Builder.create(1.0f, 0.0f), vPos4, Vec2Builder.create(1.0f, 0.5f), vNeg4, Vec2Builder.create(0.0f, 0.5f));
        addQuad(mesh, front, vNeg4, Vec2Builder.create(0.0f, 0.5f), vPos4, Vec2Builder.create(1.0f, 0.5f), vPos3, Vec2Builder.create(1.0f, 0.875f), vNeg3, Vec2Builder.create(0.0f, 0.875f));
        addQuad(mesh, up, vNeg3, Vec2Builder.create(0.0f, 0.875f), vPos3, Vec2Builder.create(1.0f, 0.875f), vPos2, Vec2Builder.create(1.0f, 1.0f), vNeg2, Vec2Builder.create(0.0f, 1.0f));
        addQuad(mesh, back, vNeg2, Vec2Builder.create(0.0f, 0.875f), vPos2, Vec2Builder.create(1.0f, 0.875f), vPos1, Vec2Builder.create(1.0f, 0.5f), vNeg1, Vec2Builder.create(0.0f, 0.5f));
        addQuad(mesh, slopeNormalMirror, vNeg1, Vec2Builder.create(0.0f, 0.5f), vPos1, Vec2Builder.create(1.0f, 0.5f), vPos0, Vec2Builder.create(1.0f, 0.0f), vNeg0, Vec2Builder.create(0.0f, 0.0f));

        return mesh;
    }

    // Writes two triangles (v0, v1, v2) and (v2, v3, v0), each vertex as position, normal, uv.
    private static final void addQuad(FloatList mesh, float[] normal, float[] v0, float[] uv0, float[] v1, float[] uv1, float[] v2, float[] uv2, float[] v3, float[] uv3) {
        // Nothing is indexed, so six vertices are written per quad, and v0 and v2 appear twice
        // each. One normal for all six keeps the face flat.
        mesh.addAll(v0);
        mesh.addAll(normal);
        mesh.addAll(uv0);

        mesh.addAll(v1);
        mesh.addAll(normal);
        mesh.addAll(uv1);

        mesh.addAll(v2);
        mesh.addAll(normal);
        mesh.addAll(uv2);

        mesh.addAll(v2);
        mesh.addAll(normal);
        mesh.addAll(uv2);

        mesh.addAll(v3);
        mesh.addAll(normal);
        mesh.addAll(uv3);

        mesh.addAll(v0);
        mesh.addAll(normal);
        mesh.addAll(uv0);
    }
}
