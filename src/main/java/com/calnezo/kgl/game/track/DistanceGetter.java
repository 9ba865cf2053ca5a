/*
 * Key extractor returning a segment's start distance; it is the getter findSegment falls back to
 * when called through its default form.
 */
package com.calnezo.kgl.game.track;

import app.assets.FloatConverter;
import kotlin.jvm.internal.Intrinsics;

public final class DistanceGetter
  implements FloatConverter<TrackSegment>
{
  DistanceGetter() {}
  
  @Override
  public float toFloat(TrackSegment paramTrackSegment)
  {
    Intrinsics.checkParameterIsNotNull(paramTrackSegment, "arg");
    return paramTrackSegment.getDistance();
  }
}
