/*
 * Immutable: the constructor takes all nine values, and seven of them have getters. Because
 * position and size are texture fractions, a glyph at x 0.1 that is 0.05 wide covers u from 0.1 to
 * 0.15, whatever the texture's pixel size. Offsets and advance scale with the line height the text
 * is drawn at.
 */
package app.track.parse;

/**
 * One character of a BitmapFont. Position and size are fractions of the texture; offsets and the
 * advance are in line-height units.
 */
public final class Glyph {

	private final float x;
	private final float y;
	private final float width;
	private final float height;
	private final float xOffset;
	private final float yOffset;
	private final float xAdvance;
	private final int page;
	private final int chnl;

	public Glyph(float x, float y, float width, float height, float xOffset, float yOffset, float xAdvance, int page, int chnl) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.xAdvance = xAdvance;
		this.page = page;
		this.chnl = chnl;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final float getXOffset() {
		return xOffset;
	}

	public final float getYOffset() {
		return yOffset;
	}

	public final float getXAdvance() {
		return xAdvance;
	}

}
