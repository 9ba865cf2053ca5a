package app.track.parse;

import android.util.SparseArray;

import app.assets.collections.SparseArrays;

import b.a.z;

import java.util.Map;

/**
 * Parses a text font descriptor one line at a time. Call parseLine for each line, then build.
 * Lines not starting with "info ", "common ", "char ", "kernings " or "kerning " are ignored.
 */
public final class FontParser {

	private final SparseArray<Glyph> characters;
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
	 * Each info and common field must have been parsed. The first one still null raises
	 * MissingFieldException, thrown without being declared. A missing kernings line is rejected on
	 * a different path.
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
		// The glyph array is handed over, not copied. Lines parsed after build still add glyphs to
		// the built font.
		SparseArray<Glyph> characters = this.characters;
		KerningMap kernings1 = kernings;
		if (kernings1 == null) {
			b.c.b.k.a();
			throw null;
		}
		return new BitmapFont(face1, size, stretchH, smooth, antiAlias, padding, spacing, lineHeight, base, scaleW, scaleH, characters, kernings1);
	}

	/**
	 * Each prefix includes its trailing space, so "kerning " never matches a "kernings" line.
	 */
	public final void parseLine(String line) {
		b.c.b.k.b(line, "line");
		if (b.i.f.b(line, "info ", false, 2, null)) {
			Map attributes = LineParser.parseAttributes(b.i.f.a(line, "info "));
			face = (String) z.b(attributes, "face");
			size = Integer.parseInt((String) z.b(attributes, "size"));
			stretchH = Integer.parseInt((String) z.b(attributes, "stretchH"));
			smooth = Integer.parseInt((String) z.b(attributes, "smooth"));
			antiAlias = Integer.parseInt((String) z.b(attributes, "aa"));
			padding = LineParser.parseRect((String) z.b(attributes, "padding"));
			spacing = LineParser.parseSize((String) z.b(attributes, "spacing"));
		} else if (b.i.f.b(line, "common ", false, 2, null)) {
			Map attributes = LineParser.parseAttributes(b.i.f.a(line, "common "));
			lineHeight = Integer.parseInt((String) z.b(attributes, "lineHeight"));
			base = Integer.parseInt((String) z.b(attributes, "base"));
			scaleW = Integer.parseInt((String) z.b(attributes, "scaleW"));
			scaleH = Integer.parseInt((String) z.b(attributes, "scaleH"));
		} else if (b.i.f.b(line, "char ", false, 2, null)) {
			Map attributes = LineParser.parseAttributes(b.i.f.a(line, "char "));
			int id = Integer.parseInt((String) z.b(attributes, "id"));
			int x = Integer.parseInt((String) z.b(attributes, "x"));
			int y = Integer.parseInt((String) z.b(attributes, "y"));
			int width = Integer.parseInt((String) z.b(attributes, "width"));
			int height = Integer.parseInt((String) z.b(attributes, "height"));
			int xOffset = Integer.parseInt((String) z.b(attributes, "xoffset"));
			int yOffset = Integer.parseInt((String) z.b(attributes, "yoffset"));
			int xAdvance = Integer.parseInt((String) z.b(attributes, "xadvance"));
			int page = Integer.parseInt((String) z.b(attributes, "page"));
			int chnl = Integer.parseInt((String) z.b(attributes, "chnl"));
			// A char line must follow the common line, because its pixel values are normalised by
			// scaleW, scaleH and lineHeight.
			Integer scaleW1 = scaleW;
			if (scaleW1 == null) throw sneakyThrow(new MissingFieldException());
			// Widened to float so the divisions below are not integer divisions.
			float scaleW = scaleW1;
			Integer scaleH1 = scaleH;
			if (scaleH1 == null) throw sneakyThrow(new MissingFieldException());
			float scaleH = scaleH1;
			Integer lineHeight1 = lineHeight;
			if (lineHeight1 == null) throw sneakyThrow(new MissingFieldException());
			float lineHeight = lineHeight1;
			// Positions become texture fractions and offsets become line-height units. For
			// example, x=128 with scaleW=512 gives 0.25, and xadvance=24 with lineHeight=48 gives
			// 0.5.
			Glyph glyph = new Glyph(x / scaleW, y / scaleH, width / scaleW, height / scaleH, xOffset / lineHeight, yOffset / lineHeight, xAdvance / lineHeight, page, chnl);
			// SparseArray.append is cheapest when ids arrive in increasing order. Out-of-order ids
			// still end up sorted.
			characters.append(id, glyph);
		} else if (b.i.f.b(line, "kernings ", false, 2, null)) {
			Map attributes = LineParser.parseAttributes(b.i.f.a(line, "kernings "));
			int count = Integer.parseInt((String) z.b(attributes, "count"));
			// A second kernings line replaces the map and drops all earlier kerning pairs.
			kernings = new KerningMap(count);
		} else if (b.i.f.b(line, "kerning ", false, 2, null)) {
			Map attributes = LineParser.parseAttributes(b.i.f.a(line, "kerning "));
			int first = Integer.parseInt((String) z.b(attributes, "first"));
			int second = Integer.parseInt((String) z.b(attributes, "second"));
			int amount = Integer.parseInt((String) z.b(attributes, "amount"));
			// Kerning lines need an earlier kernings line and an earlier common line.
			KerningMap kernings1 = kernings;
			if (kernings1 == null) {
				b.c.b.k.a();
				throw null;
			}
			float amount1 = amount;
			Integer lineHeight1 = lineHeight;
			if (lineHeight1 == null) {
				b.c.b.k.a();
				throw null;
			}
			// Normalised like xadvance. For example, amount=-3 with lineHeight=48 gives -0.0625.
			kernings1.setKerning(first, second, amount1 / lineHeight1);
		}
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
