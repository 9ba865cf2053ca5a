/*
 * Stores kerning amounts for character pairs in a SortedFloatMap under one packed int key.
 */
package app.track.parse;

import app.assets.collections.SortedFloatMap;

public final class KerningMap {

	private final SortedFloatMap amounts;

	public KerningMap(int capacity) {
		this.amounts = new SortedFloatMap(capacity);
	}

	private final int packKey(int first, int second) {
		// first fills the upper 16 bits and second the lower: 65 and 86 pack to 4259926.
		return (first << 16) | second;
	}

	public final float getKerning(int first, int second) {
		return amounts.get(packKey(first, second), 0f);
	}

	public final void setKerning(int first, int second, float amount) {
		amounts.put(packKey(first, second), amount);
	}

}
