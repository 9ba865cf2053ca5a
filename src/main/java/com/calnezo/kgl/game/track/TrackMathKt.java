package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

/**
 * Shared axis vectors, object templates and curve math for the track.
 */
public final class TrackMathKt
{
  private static final float[] downAxis;
  private static final float[] frontAxis;
  private static final float[] upAxis;
  private static final FixedObject[] objectTemplates;
  // scratch rotation matrices reused by computeCurve
  private static final float[] fullRotation;
  private static final float[] halfRotation;
  
  static
  {
    downAxis = a.a.a.e.d.a(0.0F, 0.0F, -1.0F);
    frontAxis = a.a.a.e.d.a(0.0F, 0.0F, -1.0F);
    upAxis = a.a.a.e.d.a(0.0F, 1.0F, 0.0F);
    // Six barriers at y = (2k+1)/12 for k = 0..5, e.g. 0.25 for k = 1.
    FixedObject localFixedObject = new FixedObject(ObjectType.BARRIER, a.a.a.e.d.a(-10.0F, 0.08333F, 0.0F), null);
    FixedObject[] arrayOfFixedObject1 = new FixedObject[] { localFixedObject, new FixedObject(ObjectType.BARRIER, a.a.a.e.d.a(-10.0F, 0.25F, 0.0F), null), new FixedObject(ObjectType.BARRIER, a.a.a.e.d.a(-10.0F, 0.4166F, 0.0F), null), new FixedObject(ObjectType.BARRIER, a.a.a.e.d.a(-10.0F, 0.5833F, 0.0F), null), new FixedObject(ObjectType.BARRIER, a.a.a.e.d.a(-10.0F, 0.75F, 0.0F), null), new FixedObject(ObjectType.BARRIER, a.a.a.e.d.a(-10.0F, 0.9166F, 0.0F), null), new FixedObject(ObjectType.WARNING, a.a.a.e.d.a(-10.0F, 0.0F, 0.0F), null), new FixedObject(ObjectType.OAK_TREE, a.a.a.e.d.a(-50.0F, 0.5F, 0.0F), null), new FixedObject(ObjectType.ARROWS, a.a.a.e.d.a(-50.0F, 0.5F, 0.0F), null) };
    objectTemplates = arrayOfFixedObject1;
    fullRotation = a.a.a.c.a_2.b_3.a();
    halfRotation = a.a.a.c.a_2.b_3.a();
  }
  
  public static final float randomSignedAngle(Random paramRng)
  {
    Intrinsics.checkParameterIsNotNull(paramRng, "$this$smallAngle");
    // Magnitude u*v*π lies from 0 up to π, skewed toward 0; the sign is random.
    float f = paramRng.nextFloat() * paramRng.nextFloat() * (float)Math.PI;
    if (paramRng.nextBoolean()) {
      return f;
    }
    return -f;
  }
  
  public static final CurveStep curveTo(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float paramFloat1, float paramFloat2)
  {
    return computeCurve(paramArrayOfFloat1, paramArrayOfFloat2, paramFloat1, paramFloat2);
  }
  
  public static final float[] rotationBetween(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2)
  {
    Intrinsics.checkParameterIsNotNull(paramArrayOfFloat1, "from");
    Intrinsics.checkParameterIsNotNull(paramArrayOfFloat2, "to");
    float f1 = (float)Math.acos(a.a.a.e.a_2.b(paramArrayOfFloat1, paramArrayOfFloat2));
    // Angles of 0.01 rad or less skip the angle-axis build. A NaN angle fails this test too.
    if (Math.abs(f1) > 0.01D) {
      paramArrayOfFloat1 = a.a.b.d.e.a(f1, a.a.a.e.a_2.a(paramArrayOfFloat1, paramArrayOfFloat2));
    } else {
      paramArrayOfFloat1 = a.a.a.c.a_2.b_3.a();
    }
    return paramArrayOfFloat1;
  }
  
  private static final CurveStep computeCurve(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float paramFloat1, float paramFloat2)
  {
    float f1 = paramFloat2 / paramFloat1;
    // Chord length 2r·sin(θ/2), with θ = arcLength/radius; e.g. r 60 and θ π/2 give about 84.85.
    // Zero radius makes θ non-finite.
    float f2 = (float)Math.sqrt(2 * paramFloat1 * paramFloat1 * (1.0F - (float)Math.cos(f1)));
    // Fills the shared static matrices, so calls must not overlap.
    a.a.b.d.e.a(f1, paramArrayOfFloat2, fullRotation);
    a.a.b.d.e.a(f1 / 2.0F, paramArrayOfFloat2, halfRotation);
    // The chord points along the start heading turned by half the angle.
    float[] arrayOfFloat1 = a.a.a.e.a_2.b(a.a.a.c.b_2.b(halfRotation, paramArrayOfFloat1), f2);
    float[] arrayOfFloat2 = a.a.a.c.b_2.b(fullRotation, paramArrayOfFloat1);
    float f3 = a.a.a.d.a_2.a(a.a.a.d.c.a(arrayOfFloat1[0], arrayOfFloat1[2]));
    return new CurveStep(arrayOfFloat1, arrayOfFloat2, f3, null);
  }
  
  public static final Turn turnBetween(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2)
  {
    Intrinsics.checkParameterIsNotNull(paramArrayOfFloat1, "fromDir");
    Intrinsics.checkParameterIsNotNull(paramArrayOfFloat2, "toDir");
    float f2 = a.a.a.e.a_2.b(paramArrayOfFloat1, paramArrayOfFloat2);
    float f1;
    // Dot products at or above 1 from rounding give angle 0 instead of NaN.
    if (f2 >= 1.0F) {
      f1 = 0.0F;
    } else {
      f1 = (float)Math.acos(f2);
    }
    float[] arrayOfFloat1 = a.a.a.e.a_2.b(a.a.a.e.a_2.a(paramArrayOfFloat1, paramArrayOfFloat2));
    float[] arrayOfFloat2 = a.a.a.c.b_2.b(rotationBetween(paramArrayOfFloat1, frontAxis), arrayOfFloat1);
    // Throws IllegalStateException when the turn axis leaves the plane by more than 0.1.
    if (Math.abs(arrayOfFloat2[2]) > 0.1D) {
      throw new IllegalStateException("Ez itt \u00edgy nem ok\u00e9");
    }
    return new Turn(a.a.a.d.c.a(arrayOfFloat2[0], arrayOfFloat2[1]), f1, null);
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
