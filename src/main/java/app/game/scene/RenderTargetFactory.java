/*
 * Each call to invoke creates a new Texture through the stored GlApi at the stored size.
 */
package app.game.scene;

import app.gl.GlApi;
import app.gl.Texture;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RenderTargetFactory extends Lambda<Texture> implements Function0<Texture> {
    @Override
    public final Texture invoke() {
        // The casts truncate toward zero, e.g. a width of 799.9 becomes 799.
        return Texture.Companion.create(this.kgl, (int) this.width, (int) this.height);
    }

    RenderTargetFactory(GlApi kgl, double width, double height) {
        super(0);
        this.kgl = kgl;
        this.width = width;
        this.height = height;
    }

    final GlApi kgl;
    final double width;
    final double height;
}
