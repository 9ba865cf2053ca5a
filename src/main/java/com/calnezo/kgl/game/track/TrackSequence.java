/*
 * Grows a chain of TrackSegments on demand from an ArcGenerator and finds the segment holding a
 * given distance or start height. Segments sit in a map keyed 0..lastIndex with nondecreasing
 * keys; findSegment walks from the newest index toward the target, and compareSegment appends a
 * segment whenever it inspects the last one with a key at or below the sought value, so searches
 * near the end extend the track.
 */
package com.calnezo.kgl.game.track;

import app.assets.FloatConverter;
import app.math.mat4.Mat4Ops;
import app.math.vec2.Vec2Builder;
import app.math.vec2.Vec2Kt;
import app.math.vec3.Vec3FromXyKt;
import app.math.vec3.Vec3Kt;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class TrackSequence
{
  private final ArcGenerator arcGenerator;
  private final FloatConverter<TrackSegment> distanceGetter;
  private int lastIndex;
  private final Map<Integer, TrackSegment> segments;
  
  public TrackSequence(ArcGenerator arcGenerator)
  {
    Intrinsics.checkParameterIsNotNull(arcGenerator, "description");
    this.arcGenerator = arcGenerator;
    segments = new LinkedHashMap<>();
    Arc localArc = arcGenerator.nextArc();
    if (localArc == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    // The first start heading is the front axis, so the arc direction needs no rotation to serve
    // as the world axis.
    float[] arrayOfFloat = Vec3FromXyKt.extend(localArc.getDirection(), 0.0F);
    CurveStep localCurveStep = TrackMathKt.curveTo(TrackMathKt.getFrontAxis(), arrayOfFloat, localArc.getRadius(), localArc.getArcLength());
    // Segment 0 follows a lead-in of width along the front axis, so its distance and start height
    // equal the width.
    segments.put(0, new TrackSegment(localArc, localArc.getWidth(), Vec3Kt.times(TrackMathKt.getFrontAxis(), localArc.getWidth()), TrackMathKt.getFrontAxis(), arrayOfFloat, Vec3Kt.plus(Vec3Kt.times(TrackMathKt.getFrontAxis(), localArc.getWidth()), localCurveStep.getOffset()), localCurveStep.getDirection(), localArc.getWidth(), localArc.getWidth() + localCurveStep.getXzLength(), null));
    lastIndex = 0;
    distanceGetter = new DistanceGetter();
  }
  
  // 1: the segment starts after the value, -1: the value lies beyond the next segment, 0: this segment holds it
  private final int compareSegment(float paramFloat, int paramInt, FloatConverter<TrackSegment> paramGetter)
  {
    TrackSegment localTrackSegment = segments.get(paramInt);
    if (localTrackSegment == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    float f = paramGetter.toFloat(localTrackSegment);
    int i = 1;
    if (f <= paramFloat)
    {
      TrackSegment localNext;
      if (paramInt == lastIndex)
      {
        localNext = createNextSegment(localTrackSegment);
      }
      else
      {
        localNext = segments.get(paramInt + 1);
        if (localNext == null) {
          Intrinsics.throwNpe();
          throw null;
        }
      }
      // A value equal to the next segment's key stays here: -1 only when the next key is strictly
      // below it.
      i = (localNext != null) && (!(paramGetter.toFloat(localNext) >= paramFloat)) ? -1 : 0;
    }
    return i;
  }
  
  private final TrackSegment createNextSegment(TrackSegment paramTrackSegment)
  {
    Arc localArc = arcGenerator.nextArc();
    if (localArc != null)
    {
      // Rotates the 2D direction from the front-axis frame into the previous end heading's frame,
      // giving the world curve axis.
      float[] arrayOfFloat1 = Mat4Ops.transformPoint(TrackMathKt.rotationBetween(TrackMathKt.getFrontAxis(), paramTrackSegment.getEndFrame()), Vec3FromXyKt.extend(localArc.getDirection(), 0.0F));
      CurveStep localCurveStep = TrackMathKt.curveTo(paramTrackSegment.getEndFrame(), arrayOfFloat1, localArc.getRadius(), localArc.getArcLength());
      float[] arrayOfFloat2 = Vec3Kt.plus(paramTrackSegment.getEndPosition(), Vec3Kt.times(paramTrackSegment.getEndFrame(), localArc.getWidth()));
      float f1 = paramTrackSegment.getEndHeight();
      float[] arrayOfFloat3 = Vec3Kt.times(localArc.getWidth(), paramTrackSegment.getEndFrame());
      // Adds only the xz length of the lead-in; its y part is ignored.
      float f2 = f1 + Vec2Kt.length(Vec2Builder.create(arrayOfFloat3[0], arrayOfFloat3[2]));
      float f3 = paramTrackSegment.getDistance() + paramTrackSegment.getArc().getArcLength();
      TrackSegment localTrackSegment = new TrackSegment(localArc, localArc.getWidth() + f3, arrayOfFloat2, paramTrackSegment.getEndFrame(), arrayOfFloat1, Vec3Kt.plus(arrayOfFloat2, localCurveStep.getOffset()), localCurveStep.getDirection(), f2, f2 + localCurveStep.getXzLength(), null);
      // Incremented before storing, so the new segment takes the next key.
      lastIndex += 1;
      segments.put(lastIndex, localTrackSegment);
      return localTrackSegment;
    }
    return null;
  }
  
  public static TrackSegment findSegment$default(TrackSequence paramTrackSequence, float paramFloat, FloatConverter paramGetter, int paramInt, Object paramObject)
  {
    // Kotlin default-argument bridge: bit value 2 in the mask means no getter was given, so
    // distance is used.
    return paramTrackSequence.findSegment(paramFloat, (paramInt & 2) != 0 ? paramTrackSequence.distanceGetter : paramGetter);
  }
  
  public final TrackSegment findSegment(float paramFloat, FloatConverter<TrackSegment> paramGetter)
  {
    Intrinsics.checkParameterIsNotNull(paramGetter, "paramGetter");
    int i = lastIndex;
    for (;;)
    {
      switch (compareSegment(paramFloat, i, paramGetter))
      {
      default: 
        break;
      case 1: 
        // The value lies below segment 0's key, so no segment holds it.
        if (i == 0) {
          return null;
        }
        i -= 1;
        break;
      case 0: 
        TrackSegment localTrackSegment = segments.get(i);
        if (localTrackSegment == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        return localTrackSegment;
      case -1: 
        // Stepping forward past the old last index works because compareSegment just appended that
        // segment. Example: a first arc with width 100 and arc 20 and a second with width 2 give
        // keys 100 and 122; 110 steps from 1 to 0 and returns segment 0, while 50 returns null.
        i += 1;
      }
    }
  }
}
