/*
 * Frees one GL object through the given interface; ResourceLoader adds one for each texture,
 * program and mesh it creates.
 */
package app.gl.base;

import app.gl.GlApi;

/**
 * A GL object kept until the scene's resources are freed.
 */
public interface DeletableHandle {
    void delete(GlApi kgl);
}
