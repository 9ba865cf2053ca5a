/*
 * Builds a model transform that places an object on the track. computeTransform looks up the frame
 * at a 2D track position, then combines two rotations from rotationBetween and
 * applyRotationBetween and a translation, all accumulated into one Transform by preMultiply. The
 * second rotation and the translation are both built in the one shared scratch Transform, so each
 * must be multiplied in before the next step overwrites it.
 */
package app.game.scene;

import app.geometry.MatricesKt;
import app.geometry.Transform;
import app.math.mat4.Mat4;
import app.math.mat4.Mat4Copy;
import app.math.mat4.Mat4Ops;
import app.math.vec2.Vec2Builder;
import app.math.vec3.Vec3Kt;

import kotlin.jvm.internal.Intrinsics;

import com.calnezo.kgl.game.track.Orientation;
import com.calnezo.kgl.game.track.TrackMathKt;
import com.calnezo.kgl.game.track.TrackProvider;

public final class TrackTransformKt {
    /**
     * Reused by every computeTransform call instead of allocating; its contents matter only
     * between a write and the preMultiply that follows it.
     */
    private static final Transform scratchMatrix = new Transform();

    /**
     * trackPos[0] and trackPos[1] select the frame, and trackPos[2] offsets along that frame's
     * normal from its point. The result first rotates up onto the normal, then turns the rotated
     * front axis onto the frame's axis, and finally translates.
     */
    public static final Transform computeTransform(TrackProvider track, float[] trackPos) {
        Intrinsics.checkParameterIsNotNull(track, "track");
        Intrinsics.checkParameterIsNotNull(trackPos, "trackPos");
        Orientation orientation = track.getFrameAt(Vec2Builder.create(trackPos[0], trackPos[1]));
        float[] pos = Vec3Kt.plus(orientation.getPoint(), Vec3Kt.times(orientation.getNormal(), trackPos[2]));
        Transform transform = rotationBetween(TrackMathKt.getUpAxis(), orientation.getNormal());
        applyRotationBetween(Mat4Ops.transformPoint(transform.getMatrix(), TrackMathKt.getFrontAxis()), orientation.getAxis(), scratchMatrix);
        transform.preMultiply(scratchMatrix);
        MatricesKt.translate(pos, scratchMatrix);
        transform.preMultiply(scratchMatrix);
        return transform;
    }

    private static final Transform rotationBetween(float[] from, float[] to) {
        // Treats from and to as unit vectors, so acos of their dot product is the angle between
        // them, in the range 0 to pi.
        float angle = (float) Math.acos(Vec3Kt.dot(from, to));
        // Angles up to 0.01 radians give the identity; if rounding pushes the dot product above 1,
        // acos returns NaN, the comparison is false, and the identity is used as well.
        return ((double) Math.abs(angle)) > 0.01d ? MatricesKt.axisRotation(angle, Vec3Kt.cross(from, to)) : new Transform();
    }

    private static final void applyRotationBetween(float[] from, float[] to, Transform destination) {
        float angle = (float) Math.acos(Vec3Kt.dot(from, to));
        if (((double) Math.abs(angle)) > 0.01d) {
            MatricesKt.writeAxisRotation(angle, Vec3Kt.cross(from, to), destination.getMatrix());
            // A pure rotation is its own normal matrix, so the rotation is copied across instead
            // of inverted.
            Mat4Copy.assign(destination.getNormalMatrix(), destination.getMatrix());
            return;
        }
        // Both matrices are reset, so nothing from the previous call remains in the destination.
        Mat4.setIdentity(destination.getMatrix());
        Mat4.setIdentity(destination.getNormalMatrix());
    }
}
