/*
 * Holds a lookup table indexed by ControlType ordinal, giving 1 for BUTTONS, 2 for TILT and 0 for
 * any other ordinal.
 */
package com.calnezo.kgl.game;

public final class ControlTypeMap {
    public static final int[] $SwitchMap$com$calnezo$kgl$game$ControlType = new int[ControlType.values().length];

    static {
        $SwitchMap$com$calnezo$kgl$game$ControlType[ControlType.BUTTONS.ordinal()] = 1;
        $SwitchMap$com$calnezo$kgl$game$ControlType[ControlType.TILT.ordinal()] = 2;
    }
}
