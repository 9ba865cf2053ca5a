package app.game.scene;

import app.gl.GlApi;
import app.track.parse.FontShader;

import app.util.collections.k;

public final class TextStyleApplierKt {

    /**
     * Field names differ from the uniforms they feed: size goes to width, spacing to edge,
     * lineHeight to border width, baseline to border edge.
     */
    public static final void applyStyle(FontShader $this$applyStyle, GlApi kgl, TextStyle style) {
        k.b($this$applyStyle, "$this$applyStyle");
        k.b(kgl, "kgl");
        k.b(style, "style");
        $this$applyStyle.getTextColorUniform().set(kgl, style.getColor());
        $this$applyStyle.getWidthUniform().set(kgl, style.getSize());
        $this$applyStyle.getEdgeUniform().set(kgl, style.getSpacing());
        $this$applyStyle.getBorderWidthUniform().set(kgl, style.getLineHeight());
        $this$applyStyle.getBorderEdgeUniform().set(kgl, style.getBaseline());
    }
}
