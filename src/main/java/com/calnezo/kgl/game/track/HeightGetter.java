/*
 * Key extractor returning a segment's start height, passed to findSegment to search by accumulated
 * height instead of by distance.
 */
package com.calnezo.kgl.game.track;

import app.assets.FloatConverter;
import kotlin.jvm.internal.Intrinsics;

public final class HeightGetter
  implements FloatConverter<TrackSegment>
{
  HeightGetter() {}
  
  @Override
  public float toFloat(TrackSegment paramTrackSegment)
  {
    Intrinsics.checkParameterIsNotNull(paramTrackSegment, "arg");
    return paramTrackSegment.getStartHeight();
  }
}
