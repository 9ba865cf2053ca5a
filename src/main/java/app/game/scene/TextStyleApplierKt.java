/*
 * Uploads a TextStyle into a FontShader by setting five uniforms through the given GlApi, one set
 * call per style field.
 */
package app.game.scene;

import app.gl.GlApi;
import app.track.parse.FontShader;

import kotlin.jvm.internal.Intrinsics;

public final class TextStyleApplierKt {

    public static final void applyStyle(FontShader $this$applyStyle, GlApi kgl, TextStyle style) {
        Intrinsics.checkParameterIsNotNull($this$applyStyle, "$this$applyStyle");
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        Intrinsics.checkParameterIsNotNull(style, "style");
        // Color goes in as the style's own array, while the other four values are single floats;
        // no program is bound here, only uniform values are set.
        $this$applyStyle.getTextColorUniform().set(kgl, style.getColor());
        $this$applyStyle.getWidthUniform().set(kgl, style.getSize());
        $this$applyStyle.getEdgeUniform().set(kgl, style.getSpacing());
        $this$applyStyle.getBorderWidthUniform().set(kgl, style.getLineHeight());
        $this$applyStyle.getBorderEdgeUniform().set(kgl, style.getBaseline());
    }
}
