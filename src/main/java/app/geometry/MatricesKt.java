/*
 * Builds 4x4 column-major matrices for axis rotation, scaling and translation, with the
 * translation in elements 12 to 14. The write variants fill a caller's 16-element array in place,
 * while the others allocate through Mat4.FACTORY. The Transform builders pair each matrix with the
 * normal matrix Transform expects, so callers that write matrices themselves must keep that
 * pairing.
 */
package app.geometry;

import app.math.mat4.Mat4;
import app.math.mat4.Mat4Copy;
import app.math.vec3.Vec3FactoryKt;
import app.math.vec3.Vec3Kt;
import kotlin.jvm.internal.Intrinsics;

public final class MatricesKt {

    public static final void rotateAroundAxis(float radians, float[] axis, Transform result) {
        Intrinsics.checkParameterIsNotNull(axis, "axis");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // A rotation is its own inverse transpose, so the normal matrix is just a copy of the
        // written matrix; assign takes the destination first.
        writeAxisRotation(radians, axis, result.getMatrix());
        Mat4Copy.assign(result.getNormalMatrix(), result.getMatrix());
    }

    public static final void writeAxisRotation(float radians, float[] axis, float[] result) {
        Intrinsics.checkParameterIsNotNull(axis, "axis");
        Intrinsics.checkParameterIsNotNull(result, "result");
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // Normalizing lets the axis have any length. The entries follow the axis-angle rotation
        // formula, where the diagonal term cos*(1-a*a)+a*a equals a*a*(1-cos)+cos. Example: axis
        // (0,0,1) with pi/2 gives result[1] = 1 and result[4] = -1, which turns x toward y.
        float[] ax = Vec3Kt.normalize(axis);
        result[0] = cos * (1 - ax[0] * ax[0]) + ax[0] * ax[0];
        result[1] = ax[0] * ax[1] * (1 - cos) + ax[2] * sin;
        result[2] = ax[0] * ax[2] * (1 - cos) - ax[1] * sin;
        result[3] = 0.0F;
        result[4] = ax[0] * ax[1] * (1 - cos) - ax[2] * sin;
        result[5] = cos * (1 - ax[1] * ax[1]) + ax[1] * ax[1];
        result[6] = ax[1] * ax[2] * (1 - cos) + ax[0] * sin;
        result[7] = 0.0F;
        result[8] = ax[0] * ax[2] * (1 - cos) + ax[1] * sin;
        result[9] = ax[1] * ax[2] * (1 - cos) - ax[0] * sin;
        result[10] = cos * (1 - ax[2] * ax[2]) + ax[2] * ax[2];
        result[11] = 0.0F;
        result[12] = 0.0F;
        result[13] = 0.0F;
        result[14] = 0.0F;
        result[15] = 1.0F;
    }

    public static final void translate(float[] t, Transform result) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(result, "result");
        writeTranslation(t, result.getMatrix());
        // Translation leaves normals unchanged, so the normal matrix is reset to identity rather
        // than left holding an earlier value.
        Mat4.setIdentity(result.getNormalMatrix());
    }

    public static final void writeTranslation(float[] t, float[] result) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Every element is written, so stale contents of result never survive; only t[0] to t[2]
        // are read.
        result[0] = 1.0F;
        result[1] = 0.0F;
        result[2] = 0.0F;
        result[3] = 0.0F;
        result[4] = 0.0F;
        result[5] = 1.0F;
        result[6] = 0.0F;
        result[7] = 0.0F;
        result[8] = 0.0F;
        result[9] = 0.0F;
        result[10] = 1.0F;
        result[11] = 0.0F;
        result[12] = t[0];
        result[13] = t[1];
        result[14] = t[2];
        result[15] = 1.0F;
    }

    public static final float[] axisRotationMatrix(float radians, float[] axis) {
        Intrinsics.checkParameterIsNotNull(axis, "axis");
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float[] ax = Vec3Kt.normalize(axis);
        // Same entries as writeAxisRotation, placed in a new array.
        return Mat4.FACTORY.fromValues(new float[]{cos * (1 - ax[0] * ax[0]) + ax[0] * ax[0], ax[0] * ax[1] * (1 - cos) + ax[2] * sin, ax[0] * ax[2] * (1 - cos) - ax[1] * sin, 0.0F, ax[0] * ax[1] * (1 - cos) - ax[2] * sin, cos * (1 - ax[1] * ax[1]) + ax[1] * ax[1], ax[1] * ax[2] * (1 - cos) + ax[0] * sin, 0.0F, ax[0] * ax[2] * (1 - cos) + ax[1] * sin, ax[1] * ax[2] * (1 - cos) - ax[0] * sin, cos * (1 - ax[2] * ax[2]) + ax[2] * ax[2], 0.0F, 0.0F, 0.0F, 0.0F, 1.0F});
    }

    public static final float[] scaleMatrix(float[] s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        return Mat4.FACTORY.fromValues(new float[]{s[0], 0.0F, 0.0F, 0.0F, 0.0F, s[1], 0.0F, 0.0F, 0.0F, 0.0F, s[2], 0.0F, 0.0F, 0.0F, 0.0F, 1.0F});
    }

    public static final Transform axisRotation(float radians, float[] axis) {
        Intrinsics.checkParameterIsNotNull(axis, "axis");
        float[] mat = axisRotationMatrix(radians, axis);
        // The normal matrix is built from the rotation's own values.
        return new Transform(mat, Mat4.FACTORY.fromValues(mat), null);
    }

    public static final Transform scale(float[] s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        float[] mat = scaleMatrix(s);
        // The normal matrix holds the reciprocal scales, e.g. s = (2, 1, 4) gives (0.5, 1, 0.25);
        // a zero component yields an infinite entry.
        float[] inverse = scaleMatrix(Vec3FactoryKt.create(1.0F / s[0], 1.0F / s[1], 1.0F / s[2]));
        return new Transform(mat, inverse, null);
    }

    public static final float[] translationMatrix(float[] t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        return Mat4.FACTORY.fromValues(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, t[0], t[1], t[2], 1.0F});
    }

    public static final Transform translation(float[] t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        return new Transform(translationMatrix(t), Mat4.FACTORY.copyIdentity(), null);
    }
}
