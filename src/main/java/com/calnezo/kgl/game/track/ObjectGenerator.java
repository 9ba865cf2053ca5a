/*
 * Lazily builds object arrays for numbered slots of equal spacing, asking the factory once per
 * slot and keeping the results in a pool.
 */
package com.calnezo.kgl.game.track;

import app.assets.collections.ObjectPool;
import kotlin.jvm.internal.Intrinsics;

public final class ObjectGenerator
{
  private int currentIndex;
  private final ObjectFactory creator;
  private final ObjectPool<FixedObject[]> objects;
  private final float spacing;
  
  public ObjectGenerator(float paramFloat, int paramInt, ObjectFactory paramObjectFactory)
  {
    Intrinsics.checkParameterIsNotNull(paramObjectFactory, "creator");
    spacing = paramFloat;
    creator = paramObjectFactory;
    objects = new ObjectPool<>(paramInt);
    // Starting at -10 makes the first call build every slot from -9 up.
    currentIndex = -10;
  }
  
  public final FixedObject[] getObjectsAt(int paramInt)
  {
    while (currentIndex < paramInt)
    {
      int i = currentIndex + 1;
      currentIndex = i;
      float f = i * spacing;
      FixedObject[] arrayOfFixedObject = creator.createObjects(f, spacing + f);
      objects.offer(arrayOfFixedObject);
    }
    // Counts back from the newest entry: currentIndex 5, request 3 and size 10 give index 7.
    return (FixedObject[])objects.get(objects.size() - 1 - (currentIndex - paramInt));
  }
}
