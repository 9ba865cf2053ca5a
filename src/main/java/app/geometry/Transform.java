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

    private final float[] inverseMatrix;

    private final float[] matrix;

    public Transform() {
        this(Mat4.FACTORY.copyIdentity(), Mat4.FACTORY.copyIdentity());
    }

    private Transform(float[] matrix, float[] inverseMatrix) {
        this.matrix = matrix;
        this.inverseMatrix = inverseMatrix;
    }

    /**
     * Public overload so other classes can reach the private constructor. The marker is ignored,
     * and callers pass null.
     */
    public Transform(float[] matrix, float[] inverseMatrix, DefaultConstructorMarker marker) {
        this(matrix, inverseMatrix);
    }

    public final void concat(Transform other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        Mat4Copy.assign(this.matrix, other.matrix);
        Mat4Copy.assign(this.inverseMatrix, other.inverseMatrix);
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
        return new Transform(Mat4Ops.multiply(this.matrix, t.matrix), Mat4Ops.multiply(this.inverseMatrix, t.inverseMatrix), null);
    }

    public final float[] getInverseMatrix() {
        return this.inverseMatrix;
    }

    /**
     * Combines each of the two matrices with t's matching matrix, keeping the pair in step.
     */
    public final void preMultiply(Transform t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Mat4Ops.multiplyAssign(this.matrix, t.matrix);
        Mat4Ops.multiplyAssign(this.inverseMatrix, t.inverseMatrix);
    }

}
