package com.calnezo.kgl.game.track;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

/**
 * Maps a slot index to a lazy sequence over the objects that the owner's object generator gives
 * for that slot.
 */
final class ObjectSequenceMapper
  extends Lambda
  implements Function1
{
  final TrackModel owner;
  
  ObjectSequenceMapper(TrackModel paramTrackModel)
  {
    super(1);
    owner = paramTrackModel;
  }
  
  public final Sequence<FixedObject> toSequence(int paramInt)
  {
    return ArraysKt.asSequence(TrackModel.getObjectGenerator(owner).getObjectsAt(paramInt));
  }
  
  @Override
  public Object invoke(Object paramObject)
  {
    // The argument must be a Number; it is truncated to int.
    return toSequence(((Number)paramObject).intValue());
  }
}
