/*
 * Value type for one track-side object: an ObjectType plus a 3-element position array, built as
 * templates in TrackMathKt and handed out in per-slot arrays by ObjectGenerator. equals, hashCode
 * and toString all read both fields.
 */
package com.calnezo.kgl.game.track;

import app.math.vec3.Vec3;
import java.util.Arrays;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FixedObject
{
  private final float[] position;
  private final ObjectType type;
  
  public FixedObject(ObjectType paramObjectType, float[] paramArrayOfFloat)
  {
    type = paramObjectType;
    position = paramArrayOfFloat;
  }
  
  public FixedObject(ObjectType paramObjectType, float[] paramArrayOfFloat, DefaultConstructorMarker paramDefaultConstructorMarker)
  {
    this(paramObjectType, paramArrayOfFloat);
  }
  
  public final float[] getPosition()
  {
    return position;
  }
  
  public final ObjectType getType()
  {
    return type;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // The same reference is equal at once; anything that is not a FixedObject is never equal.
    if (this != paramObject)
    {
      if ((paramObject instanceof FixedObject))
      {
        FixedObject localFixedObject = (FixedObject)paramObject;
        // Positions are compared through Vec3.of, which compares the arrays by reference.
        if ((Intrinsics.areEqual(type, localFixedObject.type)) && (Intrinsics.areEqual(Vec3.of(position), Vec3.of(localFixedObject.position)))) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    ObjectType localObjectType = type;
    int i;
    if (localObjectType != null) {
      i = localObjectType.hashCode();
    } else {
      i = 0;
    }
    // Combined as 31 * type hash + content hash of the position array, with 0 for a null part; for
    // example, type hash 7 and position hash 5 give 222.
    int k = i * 31;
    float[] arrayOfFloat = position;
    int j;
    if (arrayOfFloat != null) {
      j = Arrays.hashCode(arrayOfFloat);
    } else {
      j = 0;
    }
    return k + j;
  }
  
  @Override
  public String toString()
  {
    // Prints the array contents rather than the array reference.
    return "FixedObject(type=" + type + ", position=" + Arrays.toString(position) + ")";
  }
}
