package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key for findSegment that orders segments by their start height.
 */
public final class HeightGetter
  implements a.a.b.e.j<TrackSegment>
{
  HeightGetter() {}
  
  @Override
  public float a(TrackSegment paramTrackSegment)
  {
    Intrinsics.checkParameterIsNotNull(paramTrackSegment, "arg");
    return paramTrackSegment.getStartHeight();
  }
}
