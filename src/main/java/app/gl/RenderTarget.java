/*
 * Extends Texture with a depth texture attached to the same framebuffer. The depth texture is made
 * in the constructor and deleted in dispose after the base resources. Instances come only from
 * Companion.create, since the constructor is private.
 */
package app.gl;

/**
 * A Texture whose framebuffer also keeps its depth in a texture, so a later pass can sample it.
 */
public final class RenderTarget extends Texture {
    public static final Companion Companion = new Companion();

    /**
     * DepthOfFieldRenderer.draw reads this id to sample the scene's depth.
     */
    private final int depthTextureId;

    private RenderTarget(GlApi kgl, int width, int height) {
        super(kgl, width, height);
        // GL_DEPTH_COMPONENT, GL_UNSIGNED_INT, GL_NEAREST: depth textures are not filtered
        this.depthTextureId = createTexture(kgl, 6402, 6402, 5125, 9728);
        attach(kgl, 36096, this.depthTextureId); // GL_DEPTH_ATTACHMENT
    }

    public final int getDepthTextureId() {
        return this.depthTextureId;
    }

    @Override
    public void dispose(GlApi kgl) {
        super.dispose(kgl);
        kgl.deleteTexture(this.depthTextureId);
    }

    public static final class Companion {
        private Companion() {
        }

        public final RenderTarget create(GlApi kgl, int width, int height) {
            return new RenderTarget(kgl, width, height);
        }
    }
}
