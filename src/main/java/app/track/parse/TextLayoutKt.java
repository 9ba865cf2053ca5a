/*
 * Turns a string into a triangle mesh for FontShader: each character becomes two triangles whose
 * corners carry a position and an atlas UV, written into a float buffer that is wrapped in a
 * TrackSegment and returned with the width of the widest line. Positions are in line-height units;
 * the cursor moves right along a line and down by lineHeight at each newline. A character absent
 * from the font throws FontException without a declared throws clause.
 */
package app.track.parse;

import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.geometry.Bounds;
import app.gl.render.TrackSegment;

import kotlin.jvm.internal.Intrinsics;

public final class TextLayoutKt {

	public static final TextMesh layoutText(BitmapFont font, float letterSpacing, String text, GlApi kgl, float lineHeight) {
		Intrinsics.checkParameterIsNotNull(font, "font");
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(kgl, "kgl");
		// Six vertices per character and 16 bytes per vertex: "ab" needs 12 vertices and 192
		// bytes.
		int vertexCount = text.length() * 6;
		int byteCount = vertexCount * 4 * 4;
		FloatArrayBuffer buffer = BufferFactory.allocate(byteCount);
		// Glyph sizes are fractions of the atlas, so multiplying by scaleH / lineHeight turns them
		// into line-height units: with scaleH=512 and lineHeight=32, scale is 16, and a glyph 20
		// px tall (0.0390625) becomes 0.625.
		float scale = (float) font.getScaleH() / font.getLineHeight();
		float paddingLeft = (float) font.getPadding().getLeft() / font.getScaleW() * scale;
		float paddingRight = (float) font.getPadding().getRight() / font.getScaleW() * scale;
		float paddingBottom = (float) font.getPadding().getBottom() / font.getScaleH() * scale;
		float paddingTop = (float) font.getPadding().getTop() / font.getScaleH() * scale;
		float cursorX = 0f;
		float cursorY = 0f;
		float maxCursorX = 0f;
		int lastCharacter = -1;
		// for every character do:
		int index = 0;
		int count = text.length();
		while (index < count) {
			char character = text.charAt(index);
			if (character == '\n') {
				// A newline moves down one lineHeight and returns x to 0, but writes no vertices.
				cursorY -= lineHeight;
				cursorX = 0f;
			} else {
				Glyph glyph = font.getCharacters().get(character);
				if (glyph == null) {
					throw sneakyThrow(new FontException("Character " + ((int) character) + " not fount in " +
							"font \"" + font.getName() + "\""));
				}
				// tex coordinates
				float textureLeft = glyph.getX();
				float textureRight = glyph.getX() + glyph.getWidth();
				float textureTop = glyph.getY();
				float textureBottom = glyph.getY() + glyph.getHeight();
				Bounds textureBounds = new Bounds(textureLeft, textureRight, 1f - textureBottom, 1f -
						textureTop);
				// lastCharacter is -1 before the first glyph; getKerning yields 0 for any pair
				// never stored.
				float kerning = font.getKernings().getKerning(lastCharacter, character);
				float height = glyph.getHeight() * scale;
				float width = glyph.getWidth() * scale;
				float left = cursorX + kerning + glyph.getXOffset() - paddingLeft;
				// cursorY + 1 is the top of the line and yOffset is measured down from it:
				// cursorY=0, yOffset=0.125, height=0.625 and paddingTop=0 give a bottom of 0.25.
				float bottom = cursorY + 1f - glyph.getYOffset() - height - paddingTop;
				// left bottom
				buffer.put(left);
				buffer.put(bottom);
				buffer.put(textureBounds.getMinX());
				buffer.put(textureBounds.getMinY());
				// right bottom
				buffer.put(left + width);
				buffer.put(bottom);
				buffer.put(textureBounds.getMaxX());
				buffer.put(textureBounds.getMinY());
				// left top
				buffer.put(left);
				buffer.put(bottom + height);
				buffer.put(textureBounds.getMinX());
				buffer.put(textureBounds.getMaxY());
				// right bottom
				buffer.put(left + width);
				buffer.put(bottom);
				buffer.put(textureBounds.getMaxX());
				buffer.put(textureBounds.getMinY());
				// right top
				buffer.put(left + width);
				buffer.put(bottom + height);
				buffer.put(textureBounds.getMaxX());
				buffer.put(textureBounds.getMaxY());
				// left top
				buffer.put(left);
				buffer.put(bottom + height);
				buffer.put(textureBounds.getMinX());
				buffer.put(textureBounds.getMaxY());
				// increment cursor
				cursorX += glyph.getXAdvance() + kerning + letterSpacing - paddingRight - paddingLeft;
				if (cursorX > maxCursorX) {
					maxCursorX = cursorX;
				}
				lastCharacter = character;
			}
			index += 1;
		}
		return new TextMesh(maxCursorX, new TrackSegment(kgl, buffer, vertexCount, byteCount));
	}

	// Uses the default line height of 1.1 when bit 0x10 of the mask is set
	public static  TextMesh layoutText(BitmapFont font, float letterSpacing, String text,	GlApi kgl,
									   float lineHeight, int mask, Object ignored) {
		if ((mask & 0x10) != 0) lineHeight = 1.1f;
		return layoutText(font, letterSpacing, text, kgl, lineHeight);
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
