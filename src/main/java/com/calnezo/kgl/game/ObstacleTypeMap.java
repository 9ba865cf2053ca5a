/*
 * Holds a lookup table indexed by ObjectType ordinal, giving 1 for OAK_TREE, 2 for BARRIER and 0
 * for any other ordinal.
 */
package com.calnezo.kgl.game;

import com.calnezo.kgl.game.track.ObjectType;

public final class ObstacleTypeMap {
    public static final int[] $SwitchMap$com$calnezo$kgl$game$track$ObjectType = new int[ObjectType.values().length];

    static {
        $SwitchMap$com$calnezo$kgl$game$track$ObjectType[ObjectType.OAK_TREE.ordinal()] = 1;
        $SwitchMap$com$calnezo$kgl$game$track$ObjectType[ObjectType.BARRIER.ordinal()] = 2;
    }
}
