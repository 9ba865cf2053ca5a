/*
 * Shared Material constants. Material hands out its arrays without copying, so every caller of one
 * getter sees the same arrays, and editing one changes it for all of them.
 */
package app.game.scene;

import app.math.vec3.Vec3FactoryKt;

public final class Materials {
    private static final Material defaultMaterial = new Material(Vec3FactoryKt.create(0.4f, 0.4f, 0.4f), Vec3FactoryKt.create(1.0f, 1.0f, 1.0f), 50.0f);
    private static final Material shinyMaterial = new Material(Vec3FactoryKt.create(0.5f, 0.5f, 0.5f), Vec3FactoryKt.create(0.2f, 0.2f, 0.2f), 10.0f);
    /**
     * Diffuse colour and shininess are both zero here, and only the ambient value is non-zero.
     */
    private static final Material matteMaterial = new Material(Vec3FactoryKt.create(0.5f, 0.5f, 0.5f), Vec3FactoryKt.create(0.0f, 0.0f, 0.0f), 0.0f);

    public static final Material getDefaultMaterial() {
        return defaultMaterial;
    }

    public static final Material getMatteMaterial() {
        return matteMaterial;
    }

    public static final Material getShinyMaterial() {
        return shinyMaterial;
    }
}
