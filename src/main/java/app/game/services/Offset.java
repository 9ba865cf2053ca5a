/*
 * Immutable value holding an x and y coordinate and an int index, all set once in the constructor.
 */
package app.game.services;

public final class Offset {
    private final float x;
    private final float y;
    private final int index;

    public Offset(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }
}
