package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key for findSegment that orders segments by their distance value.
 */
public final class DistanceGetter
  implements a.a.b.e.j<TrackSegment>
{
  DistanceGetter() {}
  
  @Override
  public float a(TrackSegment paramTrackSegment)
  {
    Intrinsics.checkParameterIsNotNull(paramTrackSegment, "arg");
    return paramTrackSegment.getDistance();
  }
}
