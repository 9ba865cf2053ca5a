/*
 * Immutable pairing of a track object type with its Transform. The constructor rejects null for
 * either argument, and the fields are final, so both getters return non-null values.
 */
package app.game.scene;

import app.geometry.Transform;
import com.calnezo.kgl.game.track.ObjectType;
import kotlin.jvm.internal.Intrinsics;

public final class TypedTransform {
    private final ObjectType type;
    private final Transform transformation;

    public TypedTransform(ObjectType type, Transform transformation) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(transformation, "transformation");

        this.type = type;
        this.transformation = transformation;
    }

    public final Transform getTransformation() {
        return this.transformation;
    }

    public final ObjectType getType() {
        return this.type;
    }
}
