/*
 * Holds one material as an ambient colour array, a diffuse colour array and a shininess value. The
 * arrays are stored and returned as given, so a write through a getter changes the material
 * itself.
 */
package app.game.scene;

public final class Material {
    private final float[] ambient;
    private final float[] diffuse;
    private final float shininess;

    public Material(float[] ambient, float[] diffuse, float shininess) {

        this.ambient = ambient;
        this.diffuse = diffuse;
        this.shininess = shininess;
    }

    public final float[] getAmbient() {
        return this.ambient;
    }

    public final float[] getDiffuse() {
        return this.diffuse;
    }

    public final float getShininess() {
        return this.shininess;
    }
}
