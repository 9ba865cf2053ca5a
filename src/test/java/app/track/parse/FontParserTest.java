/*
 * Checks FontParser on a small two-glyph font in text form, and the mesh TextLayoutKt builds from
 * it. It covers parse order and required fields, kerning for each ordered pair, newline handling
 * and the error for a missing glyph. Vertex data is read back from the buffer the layout uploads.
 */
package app.track.parse;

import static org.junit.Assert.*;

import app.gl.BufferHolder;
import app.gl.GlApi;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontParserTest {
    private static final String INFO = "info face=\"Tiny Sans\" size=32 bold=0 stretchH=100 smooth=1 aa=1 padding=5,5,5,5 spacing=1,1";
    private static final String COMMON = "common lineHeight=50 base=40 scaleW=100 scaleH=100 pages=1";
    // In line-height units (padding 0.1): A is 1.0 high, offset (0.1, 0.2), advance 0.6; V advance 0.4; A then V kerns -0.1.
    private static final String FONT = INFO + "\n" + COMMON + "\npage id=0 file=\"tiny.png\"\nchars count=2\n"
            + "char id=65 x=10 y=20 width=25 height=50 xoffset=5 yoffset=10 xadvance=30 page=0 chnl=15\n"
            + "char id=86 x=50 y=0 width=20 height=25 xoffset=0 yoffset=0 xadvance=20 page=0 chnl=15\n"
            + "kernings count=1\nkerning first=65 second=86 amount=-5";

    private FloatBuffer uploaded;
    /**
     * The GL proxy gives every buffer the id 1 and keeps the FloatBuffer passed to bufferData in
     * uploaded, which the tests read after each layout.
     */
    private final GlApi gl = (GlApi) Proxy.newProxyInstance(GlApi.class.getClassLoader(), new Class<?>[]{GlApi.class},
            (proxy, method, args) -> {
                if (method.getName().equals("genBuffers")) return new Integer[]{1};
                if (method.getName().equals("bufferData")) uploaded = (FloatBuffer) ((BufferHolder) args[1]).buffer;
                return null;
            });

    private static FontParser parse(String text) {
        FontParser parser = new FontParser();
        // Lines reach parseLine one at a time, so errors within a line throw here, before build
        // runs.
        for (String line : text.split("\n")) parser.parseLine(line);
        return parser;
    }

    private TextMesh layout(String text) {
        return TextLayoutKt.layoutText(parse(FONT).build(), 0f, text, gl, 1.1f);
    }

    @Test
    public void missingFieldsAndOutOfOrderLinesFail() {
        // With no lines, or with no common line, build lacks fields. A line missing one of its
        // keys throws NoSuchElementException while it is parsed.
        assertThrows(MissingFieldException.class, () -> new FontParser().build());
        assertThrows(MissingFieldException.class, () -> parse(INFO).build());
        assertThrows(NoSuchElementException.class, () -> parse(INFO.replace(" aa=1", "")));
        assertThrows(NoSuchElementException.class, () -> parse(COMMON.replace(" base=40", "")));
        // A char line before common fails for want of its fields. A kerning line before any chars
        // line throws NullPointerException, and so does building without chars.
        assertThrows(MissingFieldException.class, () -> parse(INFO + "\nchar id=1 x=0 y=0 width=1 height=1 xoffset=0 yoffset=0 xadvance=1 page=0 chnl=0"));
        assertThrows(NullPointerException.class, () -> parse(INFO + "\n" + COMMON + "\nkerning first=1 second=2 amount=1"));
        assertThrows(NullPointerException.class, () -> parse(INFO + "\n" + COMMON).build());
    }

    @Test
    public void kerningAppliesOnlyToTheKernedPairInOrder() {
        assertEquals(0.5f, layout("AV").getWidth(), 1e-5f);
        // V's quad (floats 24..): left = 0.4 advance - 0.1 kerning - 0.1 padding, bottom = 1 - 0.5 high - 0.1 padding.
        float[] v = new float[4];
        // Each glyph takes 24 floats, so position 24 starts the quad of V, the second glyph.
        uploaded.position(24);
        uploaded.get(v);
        assertArrayEquals(new float[]{0.2f, 0.4f, 0.5f, 0.75f}, v, 1e-5f);
        // Reversed, the pair is not kerned, so VA comes out wider than AV, 0.6 against 0.5.
        assertEquals(0.6f, layout("VA").getWidth(), 1e-5f);
    }

    @Test
    public void newLineMovesDownByLineHeightAndBackToTheStart() {
        TextMesh mesh = layout("A\nA");
        assertEquals(0.4f, mesh.getWidth(), 1e-5f);
        // Bottom-left (x, y) of each A: the newline writes no vertices.
        assertArrayEquals(new float[]{0f, -0.3f}, new float[]{uploaded.get(0), uploaded.get(1)}, 1e-5f);
        // The second A starts again at x 0 and sits 1.1 lower, the same value as the last argument
        // given to layoutText.
        assertArrayEquals(new float[]{0f, -1.4f}, new float[]{uploaded.get(24), uploaded.get(25)}, 1e-5f);
    }

    @Test
    public void aCharacterTheFontLacksFailsWithItsCode() {
        FontException e = assertThrows(FontException.class, () -> layout("A?"));
        // '?' is character 63, and the message carries that code together with the font's face
        // name.
        assertTrue(e.getMessage(), e.getMessage().contains("Character 63 ") && e.getMessage().contains("font \"Tiny Sans\""));
    }
}
