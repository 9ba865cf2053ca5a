/*
 * Immutable record of one built piece of track: a straight lead-in along the incoming heading
 * followed by the Arc's curve, with world positions, headings and accumulated distance and height
 * at both ends. TrackSequence creates every instance and searches them by distance or start
 * height.
 */
package com.calnezo.kgl.game.track;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrackSegment
{
  /**
   * The curve's rotation axis in world space: the arc's 2D direction rotated into the start
   * heading's frame.
   */
  private final float[] baseDirection;
  private final Arc arc;
  /**
   * Start distance: the previous distance plus the previous arc length plus this arc's width; the
   * first segment starts at its width.
   */
  private final float distance;
  private final float[] endFrame;
  /**
   * Always startHeight plus the CurveStep xzLength of this segment's curve.
   */
  private final float endHeight;
  private final float[] endPosition;
  private final float[] startFrame;
  /**
   * Not a y coordinate: the previous end height plus the xz length of this lead-in, so it sums
   * horizontal travel.
   */
  private final float startHeight;
  private final float[] startPosition;
  
  private TrackSegment(Arc paramArc, float paramFloat1, float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float[] paramArrayOfFloat3, float[] paramArrayOfFloat4, float[] paramArrayOfFloat5, float paramFloat2, float paramFloat3)
  {
    arc = paramArc;
    distance = paramFloat1;
    startPosition = paramArrayOfFloat1;
    startFrame = paramArrayOfFloat2;
    baseDirection = paramArrayOfFloat3;
    endPosition = paramArrayOfFloat4;
    endFrame = paramArrayOfFloat5;
    startHeight = paramFloat2;
    endHeight = paramFloat3;
  }
  
  public TrackSegment(Arc paramArc, float paramFloat1, float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, float[] paramArrayOfFloat3, float[] paramArrayOfFloat4, float[] paramArrayOfFloat5, float paramFloat2, float paramFloat3, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramArc, paramFloat1, paramArrayOfFloat1, paramArrayOfFloat2, paramArrayOfFloat3, paramArrayOfFloat4, paramArrayOfFloat5, paramFloat2, paramFloat3);
  }
  
  public final float[] getBaseDirection()
  {
    return baseDirection;
  }
  
  public final float getDistance()
  {
    return distance;
  }
  
  public final Arc getArc()
  {
    return arc;
  }
  
  public final float[] getEndFrame()
  {
    return endFrame;
  }
  
  public final float getEndHeight()
  {
    return endHeight;
  }
  
  public final float[] getEndPosition()
  {
    return endPosition;
  }
  
  public final float[] getStartFrame()
  {
    return startFrame;
  }
  
  public final float getStartHeight()
  {
    return startHeight;
  }
  
  public final float[] getStartPosition()
  {
    return startPosition;
  }
}
