/*
 * Immutable result of FontParser.build, read by layoutText to place and texture each character:
 * font metrics, a glyph table keyed by character code and a kerning map. The constructor rejects a
 * null name, padding, spacing, glyph table or kerning map through Kotlin's parameter check, so
 * those getters never return null. The getters hand out the stored glyph array and kerning map
 * themselves, so changes made through them show in this font.
 */
package app.track.parse;

import android.util.SparseArray;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapFont {

	private final KerningMap kernings;
	/**
	 * Keys are character codes; glyph coordinates arrive from the parser already divided by the
	 * atlas size or the line height.
	 */
	private final SparseArray<Glyph> characters;
	private final String name;
	private final Padding padding;
	private final int scaleW;
	private final int stretchH;
	private final int lineHeight;
	private final int scaleH;
	private final int smooth;
	private final int size;
	private final Spacing spacing;
	private final int antiAlias;
	private final int base;

	public BitmapFont(String name, int size, int stretchH, int smooth, int antiAlias, Padding padding, Spacing spacing, int lineHeight, int base, int scaleW, int scaleH, SparseArray<Glyph> characters, KerningMap kernings) {
		Intrinsics.checkParameterIsNotNull(name, "name");
		Intrinsics.checkParameterIsNotNull(padding, "padding");
		Intrinsics.checkParameterIsNotNull(spacing, "spacing");
		Intrinsics.checkParameterIsNotNull(characters, "characters");
		Intrinsics.checkParameterIsNotNull(kernings, "kernings");
		this.name = name;
		this.size = size;
		this.stretchH = stretchH;
		this.smooth = smooth;
		this.antiAlias = antiAlias;
		this.padding = padding;
		this.spacing = spacing;
		this.lineHeight = lineHeight;
		this.base = base;
		this.scaleW = scaleW;
		this.scaleH = scaleH;
		this.characters = characters;
		this.kernings = kernings;
	}

	public final SparseArray<Glyph> getCharacters() {
		return characters;
	}

	public final KerningMap getKernings() {
		return kernings;
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	public final String getName() {
		return name;
	}

	public final Padding getPadding() {
		return padding;
	}

	public final int getScaleH() {
		return scaleH;
	}

	public final int getScaleW() {
		return scaleW;
	}

}
