/*
 * Shared geometry for track generation: fixed axes, object templates, random turn angles, rotation
 * between directions and the circular-arc step that ArcGenerator and TrackSequence use to advance
 * a heading. computeCurve overwrites two static scratch matrices on each call before reading them.
 */
package com.calnezo.kgl.game.track;

import app.geometry.MatricesKt;
import app.math.mat4.Mat4;
import app.math.mat4.Mat4Ops;
import app.math.vec2.Vec2Builder;
import app.math.vec2.Vec2Kt;
import app.math.vec3.Vec3FactoryKt;
import app.math.vec3.Vec3Kt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class TrackMathKt
{
  /**
   * The getters return these arrays themselves, so writing into one changes it for every later
   * caller.
   */
  private static final float[] downAxis;
  private static final float[] frontAxis;
  private static final float[] upAxis;
  private static final FixedObject[] objectTemplates;
  // scratch rotation matrices reused by computeCurve
  private static final float[] fullRotation;
  private static final float[] halfRotation;
  
  static
  {
    downAxis = Vec3FactoryKt.create(0.0F, 0.0F, -1.0F);
    frontAxis = Vec3FactoryKt.create(0.0F, 0.0F, -1.0F);
    upAxis = Vec3FactoryKt.create(0.0F, 1.0F, 0.0F);
    FixedObject localFixedObject = new FixedObject(ObjectType.BARRIER, Vec3FactoryKt.create(-10.0F, 0.08333F, 0.0F), null);
    FixedObject[] arrayOfFixedObject1 = new FixedObject[] { localFixedObject, new FixedObject(ObjectType.BARRIER, Vec3FactoryKt.create(-10.0F, 0.25F, 0.0F), null), new FixedObject(ObjectType.BARRIER, Vec3FactoryKt.create(-10.0F, 0.4166F, 0.0F), null), new FixedObject(ObjectType.BARRIER, Vec3FactoryKt.create(-10.0F, 0.5833F, 0.0F), null), new FixedObject(ObjectType.BARRIER, Vec3FactoryKt.create(-10.0F, 0.75F, 0.0F), null), new FixedObject(ObjectType.BARRIER, Vec3FactoryKt.create(-10.0F, 0.9166F, 0.0F), null), new FixedObject(ObjectType.WARNING, Vec3FactoryKt.create(-10.0F, 0.0F, 0.0F), null), new FixedObject(ObjectType.OAK_TREE, Vec3FactoryKt.create(-50.0F, 0.5F, 0.0F), null), new FixedObject(ObjectType.ARROWS, Vec3FactoryKt.create(-50.0F, 0.5F, 0.0F), null) };
    objectTemplates = arrayOfFixedObject1;
    fullRotation = Mat4.FACTORY.copyIdentity();
    halfRotation = Mat4.FACTORY.copyIdentity();
  }
  
  public static final float randomSignedAngle(Random paramRng)
  {
    Intrinsics.checkParameterIsNotNull(paramRng, "$this$smallAngle");
    // Magnitude: two uniforms times π, in [0, π) and skewed toward 0 (0.5 and 0.5 give about
    // 0.785); a coin flip picks the sign.
    float f = paramRng.nextFloat() * paramRng.nextFloat() * (float)Math.PI;
    if (paramRng.nextBoolean()) {
      return f;
    }
    return -f;
  }
  
  public static final CurveStep curveTo(float[] heading, float[] axis, float radius, float arcLength)
  {
    return computeCurve(heading, axis, radius, arcLength);
  }
  
  public static final float[] rotationBetween(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2)
  {
    Intrinsics.checkParameterIsNotNull(paramArrayOfFloat1, "from");
    Intrinsics.checkParameterIsNotNull(paramArrayOfFloat2, "to");
    float f1 = (float)Math.acos(Vec3Kt.dot(paramArrayOfFloat1, paramArrayOfFloat2));
    // The dot product is taken as a cosine, so unit vectors are expected. Under 0.01 rad, or for a
    // NaN angle, the result is the identity; otherwise the rotation is about from × to, so
    // (0,0,-1) to (1,0,0) gives π/2 about (0,-1,0).
    if (Math.abs(f1) > 0.01D) {
      paramArrayOfFloat1 = MatricesKt.axisRotationMatrix(f1, Vec3Kt.cross(paramArrayOfFloat1, paramArrayOfFloat2));
    } else {
      paramArrayOfFloat1 = Mat4.FACTORY.copyIdentity();
    }
    return paramArrayOfFloat1;
  }
  
  private static final CurveStep computeCurve(float[] heading, float[] axis, float radius, float arcLength)
  {
    // The angle is arc length over radius; the chord 2r·sin(θ/2) is written as sqrt(2r²(1 - cos
    // θ)). Radius 40 and arc 20 give θ 0.5 and a chord of about 19.79.
    float angle = arcLength / radius;
    float chordLength = (float)Math.sqrt(2 * radius * radius * (1.0F - (float)Math.cos(angle)));
    MatricesKt.writeAxisRotation(angle, axis, fullRotation);
    MatricesKt.writeAxisRotation(angle / 2.0F, axis, halfRotation);
    // An arc's chord points along the heading turned by half the angle, so the offset uses the
    // half rotation and the new heading the full one.
    float[] offset = Vec3Kt.times(Mat4Ops.transformPoint(halfRotation, heading), chordLength);
    float[] direction = Mat4Ops.transformPoint(fullRotation, heading);
    float xzLength = Vec2Kt.length(Vec2Builder.create(offset[0], offset[2]));
    return new CurveStep(offset, direction, xzLength, null);
  }
  
  public static final Turn turnBetween(float[] fromDir, float[] toDir)
  {
    Intrinsics.checkParameterIsNotNull(fromDir, "fromDir");
    Intrinsics.checkParameterIsNotNull(toDir, "toDir");
    float cos = Vec3Kt.dot(fromDir, toDir);
    float angle;
    // Cosines at or above 1 map to angle 0, so rounding past 1 never reaches acos.
    if (cos >= 1.0F) {
      angle = 0.0F;
    } else {
      angle = (float)Math.acos(cos);
    }
    float[] axis = Vec3Kt.normalize(Vec3Kt.cross(fromDir, toDir));
    // Expresses the axis in the frame where fromDir becomes the front axis; it must lie in that
    // frame's xy plane, else IllegalStateException, and its x and y become the Turn direction.
    float[] rotatedAxis = Mat4Ops.transformPoint(rotationBetween(fromDir, frontAxis), axis);
    if (Math.abs(rotatedAxis[2]) > 0.1D) {
      throw new IllegalStateException("Ez itt \u00edgy nem ok\u00e9");
    }
    return new Turn(Vec2Builder.create(rotatedAxis[0], rotatedAxis[1]), angle, null);
  }
  
  public static final FixedObject[] getObjectTemplates()
  {
    return objectTemplates;
  }
  
  public static final float[] getDownAxis()
  {
    return downAxis;
  }
  
  public static final float[] getFrontAxis()
  {
    return frontAxis;
  }
  
  public static final float[] getUpAxis()
  {
    return upAxis;
  }
}
