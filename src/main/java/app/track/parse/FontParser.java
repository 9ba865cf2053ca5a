/*
 * Builds a BitmapFont from font data fed in one text line at a time. parseLine picks a branch by
 * the line's leading keyword, fills nullable fields from the line's key=value attributes, and adds
 * glyphs and kerning pairs as they arrive; build then checks that every field is set. Order
 * matters: the common line must come before any char or kerning line, and the kernings line before
 * any kerning line, because those branches read scaleW, scaleH, lineHeight and the kerning map set
 * earlier.
 */
package app.track.parse;

import android.util.SparseArray;

import app.assets.collections.SparseArrays;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Map;

public final class FontParser {

	/**
	 * Created empty in the constructor and passed to the built font as the same instance, so later
	 * parseLine calls still add to it.
	 */
	private final SparseArray<Glyph> characters;
	/**
	 * Each field stays null until its line is parsed; build uses null to detect what has not been
	 * read.
	 */
	private String face;
	private Integer size;
	private Integer stretchH;
	private Integer smooth;
	private Integer antiAlias;
	private Padding padding;
	private Spacing spacing;
	private Integer lineHeight;
	private Integer scaleH;
	private Integer scaleW;
	private Integer base;
	private KerningMap kernings;

	public FontParser() {
		this.characters = SparseArrays.create();
	}

	/**
	 * Checks the fields in declaration order and throws MissingFieldException, undeclared, at the
	 * first null one without naming it; an unset kerning map ends in a NullPointerException
	 * instead. An empty glyph table is accepted.
	 */
	public final BitmapFont build() {
		String face1 = face;
		if (face1 == null) throw sneakyThrow(new MissingFieldException());
		Integer size1 = size;
		if (size1 == null) throw sneakyThrow(new MissingFieldException());
		int size = size1;
		Integer stretchH1 = stretchH;
		if (stretchH1 == null) throw sneakyThrow(new MissingFieldException());
		int stretchH = stretchH1;
		Integer smooth1 = smooth;
		if (smooth1 == null) throw sneakyThrow(new MissingFieldException());
		int smooth = smooth1;
		Integer antiAlias1 = antiAlias;
		if (antiAlias1 == null) throw sneakyThrow(new MissingFieldException());
		int antiAlias = antiAlias1;
		Padding padding1 = padding;
		if (padding1 == null) throw sneakyThrow(new MissingFieldException());
		Padding padding = padding1;
		Spacing spacing1 = spacing;
		if (spacing1 == null) throw sneakyThrow(new MissingFieldException());
		Spacing spacing = spacing1;
		Integer lineHeight1 = lineHeight;
		if (lineHeight1 == null) throw sneakyThrow(new MissingFieldException());
		int lineHeight = lineHeight1;
		Integer base1 = base;
		if (base1 == null) throw sneakyThrow(new MissingFieldException());
		int base = base1;
		Integer scaleW1 = scaleW;
		if (scaleW1 == null) throw sneakyThrow(new MissingFieldException());
		int scaleW = scaleW1;
		Integer scaleH1 = scaleH;
		if (scaleH1 == null) throw sneakyThrow(new MissingFieldException());
		int scaleH = scaleH1;
		SparseArray<Glyph> characters = this.characters;
		KerningMap kernings1 = kernings;
		if (kernings1 == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		return new BitmapFont(face1, size, stretchH, smooth, antiAlias, padding, spacing, lineHeight, base, scaleW, scaleH, characters, kernings1);
	}

	public final void parseLine(String line) {
		Intrinsics.checkParameterIsNotNull(line, "line");
		// Prefixes are matched case-sensitively and include the trailing space, and a line
		// matching none is ignored. A repeated line overwrites earlier values. getValue throws
		// NoSuchElementException for an absent key, and parseInt throws NumberFormatException for
		// a non-number.
		if (StringsKt.startsWith(line, "info ", false)) {
			Map attributes = LineParser.parseAttributes(StringsKt.removePrefix(line, "info "));
			face = (String) MapsKt.getValue(attributes, "face");
			size = Integer.parseInt((String) MapsKt.getValue(attributes, "size"));
			stretchH = Integer.parseInt((String) MapsKt.getValue(attributes, "stretchH"));
			smooth = Integer.parseInt((String) MapsKt.getValue(attributes, "smooth"));
			antiAlias = Integer.parseInt((String) MapsKt.getValue(attributes, "aa"));
			padding = LineParser.parseRect((String) MapsKt.getValue(attributes, "padding"));
			spacing = LineParser.parseSize((String) MapsKt.getValue(attributes, "spacing"));
		} else if (StringsKt.startsWith(line, "common ", false)) {
			Map attributes = LineParser.parseAttributes(StringsKt.removePrefix(line, "common "));
			lineHeight = Integer.parseInt((String) MapsKt.getValue(attributes, "lineHeight"));
			base = Integer.parseInt((String) MapsKt.getValue(attributes, "base"));
			scaleW = Integer.parseInt((String) MapsKt.getValue(attributes, "scaleW"));
			scaleH = Integer.parseInt((String) MapsKt.getValue(attributes, "scaleH"));
		} else if (StringsKt.startsWith(line, "char ", false)) {
			Map attributes = LineParser.parseAttributes(StringsKt.removePrefix(line, "char "));
			int id = Integer.parseInt((String) MapsKt.getValue(attributes, "id"));
			int x = Integer.parseInt((String) MapsKt.getValue(attributes, "x"));
			int y = Integer.parseInt((String) MapsKt.getValue(attributes, "y"));
			int width = Integer.parseInt((String) MapsKt.getValue(attributes, "width"));
			int height = Integer.parseInt((String) MapsKt.getValue(attributes, "height"));
			int xOffset = Integer.parseInt((String) MapsKt.getValue(attributes, "xoffset"));
			int yOffset = Integer.parseInt((String) MapsKt.getValue(attributes, "yoffset"));
			int xAdvance = Integer.parseInt((String) MapsKt.getValue(attributes, "xadvance"));
			int page = Integer.parseInt((String) MapsKt.getValue(attributes, "page"));
			int chnl = Integer.parseInt((String) MapsKt.getValue(attributes, "chnl"));
			Integer scaleW1 = scaleW;
			if (scaleW1 == null) throw sneakyThrow(new MissingFieldException());
			// Converting to float first makes the divisions below floating-point; with ints, x /
			// scaleW would truncate to 0 for any x below the atlas width.
			float scaleW = scaleW1;
			Integer scaleH1 = scaleH;
			if (scaleH1 == null) throw sneakyThrow(new MissingFieldException());
			float scaleH = scaleH1;
			Integer lineHeight1 = lineHeight;
			if (lineHeight1 == null) throw sneakyThrow(new MissingFieldException());
			float lineHeight = lineHeight1;
			// Atlas position and size become fractions of the atlas, and offsets and advance
			// become fractions of the line height: x=128 with scaleW=512 gives 0.25, xoffset=4
			// with lineHeight=32 gives 0.125.
			Glyph glyph = new Glyph(x / scaleW, y / scaleH, width / scaleW, height / scaleH, xOffset / lineHeight, yOffset / lineHeight, xAdvance / lineHeight, page, chnl);
			// SparseArray.append is fast when ids arrive in rising order; a repeated id replaces
			// the earlier glyph.
			characters.append(id, glyph);
		} else if (StringsKt.startsWith(line, "kernings ", false)) {
			Map attributes = LineParser.parseAttributes(StringsKt.removePrefix(line, "kernings "));
			int count = Integer.parseInt((String) MapsKt.getValue(attributes, "count"));
			// Sized from the count attribute; a kerning line read before this one throws
			// NullPointerException.
			kernings = new KerningMap(count);
		} else if (StringsKt.startsWith(line, "kerning ", false)) {
			Map attributes = LineParser.parseAttributes(StringsKt.removePrefix(line, "kerning "));
			int first = Integer.parseInt((String) MapsKt.getValue(attributes, "first"));
			int second = Integer.parseInt((String) MapsKt.getValue(attributes, "second"));
			int amount = Integer.parseInt((String) MapsKt.getValue(attributes, "amount"));
			KerningMap kernings1 = kernings;
			if (kernings1 == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			float amount1 = amount;
			Integer lineHeight1 = lineHeight;
			if (lineHeight1 == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			// The amount is scaled like the glyph offsets: amount=-2 with lineHeight=32 stores
			// -0.0625.
			kernings1.setKerning(first, second, amount1 / lineHeight1);
		}
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
