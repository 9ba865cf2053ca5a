/*
 * Kotlin predicate that keeps a FixedObject whose x coordinate lies in [minX, maxX]; invoke casts
 * the argument and boxes the result.
 */
package com.calnezo.kgl.game.track;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ObjectRangeFilter
  extends Lambda
  implements Function1
{
  final float minX;
  final float maxX;
  
  ObjectRangeFilter(float paramFloat1, float paramFloat2)
  {
    super(1);
    minX = paramFloat1;
    maxX = paramFloat2;
  }
  
  @Override
  public Object invoke(Object paramObject)
  {
    return isInRange((FixedObject)paramObject);
  }
  
  public final boolean isInRange(FixedObject paramFixedObject)
  {
    Intrinsics.checkParameterIsNotNull(paramFixedObject, "it");
    float f = paramFixedObject.getPosition()[0];
    // Both bounds are inclusive: with minX -10, an object at x -10 is kept.
    return (f >= minX) && (f <= maxX);
  }
}
