package app.geometry;

import app.math.mat4.Mat4;
import app.math.mat4.Mat4Copy;
import app.math.mat4.Mat4Ops;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a 4x4 matrix with a second matrix kept as its inverse transpose, the normal matrix that
 * the shaders' uNormalMat takes: a rotation's own matrix, identity for a translation, reciprocals
 * for a scale, and products in the same order. Both arrays are mutable and handed out by reference
 * through the getters.
 */
public final class Transform {

    private final float[] normalMatrix;

    private final float[] matrix;

    public Transform() {
        this(Mat4.FACTORY.copyIdentity(), Mat4.FACTORY.copyIdentity());
    }

    private Transform(float[] matrix, float[] normalMatrix) {
        this.matrix = matrix;
        this.normalMatrix = normalMatrix;
    }

    /**
     * Public overload so other classes can reach the private constructor. The marker is ignored,
     * and callers pass null.
     */
    public Transform(float[] matrix, float[] normalMatrix, DefaultConstructorMarker marker) {
        this(matrix, normalMatrix);
    }

    public final void set(Transform other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        Mat4Copy.assign(this.matrix, other.matrix);
        Mat4Copy.assign(this.normalMatrix, other.normalMatrix);
    }

    public final float[] getMatrix() {
        return this.matrix;
    }

    /**
     * Returns a new Transform, with this transform's matrices as the left operand in both
     * products.
     */
    public final Transform times(Transform t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        return new Transform(Mat4Ops.multiply(this.matrix, t.matrix), Mat4Ops.multiply(this.normalMatrix, t.normalMatrix), null);
    }

    public final float[] getNormalMatrix() {
        return this.normalMatrix;
    }

    /**
     * Combines each of the two matrices with t's matching matrix, keeping the pair in step.
     */
    public final void preMultiply(Transform t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Mat4Ops.multiplyAssign(this.matrix, t.matrix);
        Mat4Ops.multiplyAssign(this.normalMatrix, t.normalMatrix);
    }

}
