/*
 * Multiplies 4 x 4 matrices stored as 16-element arrays indexed 4 * row + column, either into a
 * new array or in place, and maps a 3D point through a matrix. multiply allocates its result
 * through Mat4.FACTORY and multiplyAssign overwrites its first argument. transformPoint reads only
 * the first three columns, so the fourth column, where FrustumMatrix puts its -1, is never
 * applied.
 */
package app.math.mat4;

import app.math.vec3.Vec3FactoryKt;
import kotlin.jvm.internal.Intrinsics;

public final class Mat4Ops {
  // 4 x 4 matrix multiplication
  public static final float[] multiply(float[] lhs, float[] rhs) {
    Intrinsics.checkParameterIsNotNull(lhs, "$this$times");
    Intrinsics.checkParameterIsNotNull(rhs, "rhs");

    // A fresh result means lhs and rhs may be the same array. Element i sums row r of lhs against
    // column c of rhs, so i = 6 is row 1, column 2.
    float[] result = Mat4.FACTORY.newMatrix();
    for (int r = 0; r <= 3; r++) {
      for (int c = 0; c <= 3; c++) {
        int i = 4 * r + c;
        result[i] = 0.0f;
        for (int n = 0; n <= 3; n++) {
          result[i] += lhs[4 * r + n] * rhs[4 * n + c];
        }
      }
    }
    return result;
  }

  // Acts as an Affine transform (point)
  public static final float[] transformPoint(float[] matrix, float[] v) {
    Intrinsics.checkParameterIsNotNull(matrix, "$this$times");
    Intrinsics.checkParameterIsNotNull(v, "v");
    // The point is treated as the row vector [x, y, z, 1], so component c is x * matrix[c] + y *
    // matrix[4 + c] + z * matrix[8 + c] + matrix[12 + c]. With the identity plus matrix[12] = 5,
    // point (1, 2, 3) maps to (6, 2, 3). Only v[0] to v[2] are read and no division by w happens.
    return Vec3FactoryKt.create(
            v[0] * matrix[0] + v[1] * matrix[4] + v[2] * matrix[8] + matrix[12],
            v[0] * matrix[1] + v[1] * matrix[5] + v[2] * matrix[9] + matrix[13],
            v[0] * matrix[2] + v[1] * matrix[6] + v[2] * matrix[10] + matrix[14]
    );
  }

  // other is multiplied into $this$timesAssign; modifies in place!
  public static final void multiplyAssign(float[] $this$timesAssign, float[] other) {
    Intrinsics.checkParameterIsNotNull($this$timesAssign, "$this$timesAssign");
    Intrinsics.checkParameterIsNotNull(other, "other");

    // All sixteen sums go into locals before any write. Each row reads every column of other, and
    // when other is the same array as the target, early writes would feed half-updated values into
    // later sums. The outcome matches multiply($this$timesAssign, other) without allocating.
    float r00 =  $this$timesAssign[0] * other[0] +  $this$timesAssign[1] * other[4] +  $this$timesAssign[2] * other[8] +  $this$timesAssign[3] * other[12];
    float r01 =  $this$timesAssign[0] * other[1] +  $this$timesAssign[1] * other[5] +  $this$timesAssign[2] * other[9] +  $this$timesAssign[3] * other[13];
    float r02 =  $this$timesAssign[0] * other[2] +  $this$timesAssign[1] * other[6] +  $this$timesAssign[2] * other[10] +  $this$timesAssign[3] * other[14];
    float r03 =  $this$timesAssign[0] * other[3] +  $this$timesAssign[1] * other[7] +  $this$timesAssign[2] * other[11] +  $this$timesAssign[3] * other[15];

    float r10 =  $this$timesAssign[4] * other[0] +  $this$timesAssign[5] * other[4] +  $this$timesAssign[6] * other[8] +  $this$timesAssign[7] * other[12];
    float r11 =  $this$timesAssign[4] * other[1] +  $this$timesAssign[5] * other[5] +  $this$timesAssign[6] * other[9] +  $this$timesAssign[7] * other[13];
    float r12 =  $this$timesAssign[4] * other[2] +  $this$timesAssign[5] * other[6] +  $this$timesAssign[6] * other[10] +  $this$timesAssign[7] * other[14];
    float r13 =  $this$timesAssign[4] * other[3] +  $this$timesAssign[5] * other[7] +  $this$timesAssign[6] * other[11] +  $this$timesAssign[7] * other[15];

    float r20 =  $this$timesAssign[8] * other[0] +  $this$timesAssign[9] * other[4] +  $this$timesAssign[10] * other[8] +  $this$timesAssign[11] * other[12];
    float r21 =  $this$timesAssign[8] * other[1] +  $this$timesAssign[9] * other[5] +  $this$timesAssign[10] * other[9] +  $this$timesAssign[11] * other[13];
    float r22 =  $this$timesAssign[8] * other[2] +  $this$timesAssign[9] * other[6] +  $this$timesAssign[10] * other[10] +  $this$timesAssign[11] * other[14];
    float r23 =  $this$timesAssign[8] * other[3] +  $this$timesAssign[9] * other[7] +  $this$timesAssign[10] * other[11] +  $this$timesAssign[11] * other[15];

    float r30 =  $this$timesAssign[12] * other[0] +  $this$timesAssign[13] * other[4] +  $this$timesAssign[14] * other[8] +  $this$timesAssign[15] * other[12];
    float r31 =  $this$timesAssign[12] * other[1] +  $this$timesAssign[13] * other[5] +  $this$timesAssign[14] * other[9] +  $this$timesAssign[15] * other[13];
    float r32 =  $this$timesAssign[12] * other[2] +  $this$timesAssign[13] * other[6] +  $this$timesAssign[14] * other[10] +  $this$timesAssign[15] * other[14];
    float r33 =  $this$timesAssign[12] * other[3] +  $this$timesAssign[13] * other[7] +  $this$timesAssign[14] * other[11] +  $this$timesAssign[15] * other[15];

     // Only the first 16 entries are written. If either array is shorter than 16, the reads above
     // throw first and the target stays unchanged.
     $this$timesAssign[0] = r00;
     $this$timesAssign[1] = r01;
     $this$timesAssign[2] = r02;
     $this$timesAssign[3] = r03;

     $this$timesAssign[4] = r10;
     $this$timesAssign[5] = r11;
     $this$timesAssign[6] = r12;
     $this$timesAssign[7] = r13;

     $this$timesAssign[8] = r20;
     $this$timesAssign[9] = r21;
     $this$timesAssign[10] = r22;
     $this$timesAssign[11] = r23;

     $this$timesAssign[12] = r30;
     $this$timesAssign[13] = r31;
     $this$timesAssign[14] = r32;
     $this$timesAssign[15] = r33;
  }
}
