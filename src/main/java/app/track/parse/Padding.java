/*
 * Immutable. The constructor takes its arguments by position in left, top, right, bottom order, so
 * swapped arguments swap sides without any error; each side is read back through its own getter.
 */
package app.track.parse;

/**
 * Left, top, right and bottom values parsed from the info line's padding attribute, in pixels.
 */
public final class Padding {

	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	public Padding(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}

}
