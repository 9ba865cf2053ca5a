/*
 * Immutable pair of horizontal and vertical values read from the spacing attribute.
 */
package app.track.parse;

public final class Spacing {

	private final int horizontal;
	private final int vertical;

	public Spacing(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

}
