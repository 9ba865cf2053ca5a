/*
 * Renders off-screen into a texture. The constructor creates a framebuffer, allocates an RGBA
 * texture of the given size through createTexture, and attaches it as the framebuffer's colour
 * target with attach. attach rebinds the default framebuffer, so building a Texture never
 * redirects drawing; only bind does that, and samplers then read the id that getId returns.
 * Companion.create only calls the protected constructor. dispose deletes both GL objects, and
 * neither id may be used after it.
 */
package app.gl;

/**
 * An off-screen framebuffer of a fixed size that draws into a colour texture.
 */
public class Texture {
    public static final Companion Companion = new Companion();

    private final int framebufferId;
    private final int textureId;
    private final int width;
    private final int height;

    protected Texture(GlApi kgl, int width, int height) {
        this.width = width;
        this.height = height;
        this.framebufferId = kgl.genFramebuffer();
        // GL_RGBA, GL_UNSIGNED_BYTE, GL_LINEAR
        this.textureId = createTexture(kgl, 6408, 6408, 5121, 9729);
        attach(kgl, 36064, this.textureId); // GL_COLOR_ATTACHMENT0
    }

    /**
     * Allocates an empty texture of this size, clamped at the edges.
     */
    protected final int createTexture(GlApi kgl, int internalFormat, int format, int type, int filter) {
        int id = kgl.genTexture();
        kgl.bindTexture(3553, id); // GL_TEXTURE_2D
        // Only level 0 is allocated, so a *_MIPMAP_* filter would leave the texture incomplete;
        // the constructor passes GL_LINEAR.
        kgl.texImage2D(3553, 0, internalFormat, this.width, this.height, 0, format, type);
        kgl.texParameteri(3553, 10241, filter); // GL_TEXTURE_MIN_FILTER
        kgl.texParameteri(3553, 10240, filter); // GL_TEXTURE_MAG_FILTER
        kgl.texParameteri(3553, 10242, 33071); // GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE
        kgl.texParameteri(3553, 10243, 33071); // GL_TEXTURE_WRAP_T
        return id;
    }

    /**
     * Attaches the texture to this framebuffer, then binds the default framebuffer again.
     */
    protected final void attach(GlApi kgl, int attachment, int texture) {
        kgl.bindFramebuffer(36160, this.framebufferId); // GL_FRAMEBUFFER
        kgl.framebufferTexture2D(36160, attachment, 3553, texture, 0);
        kgl.bindFramebuffer(36160, null);
    }

    /**
     * Draws go to this texture from now on, over its whole size.
     */
    public final void bind(GlApi kgl) {
        kgl.bindFramebuffer(36160, this.framebufferId); // GL_FRAMEBUFFER
        // The viewport is global GL state, not part of the framebuffer, so whoever later binds
        // another target must set its own viewport.
        kgl.viewport(0, 0, this.width, this.height);
    }

    public final int getId() {
        return this.textureId;
    }

    public void dispose(GlApi kgl) {
        kgl.deleteFramebuffer(this.framebufferId);
        kgl.deleteTexture(this.textureId);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Texture create(GlApi kgl, int width, int height) {
            return new Texture(kgl, width, height);
        }
    }
}
