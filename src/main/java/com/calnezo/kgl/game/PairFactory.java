package com.calnezo.kgl.game;

import app.game.scene.SceneData;

import kotlin.Pair;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

/**
 * Bound two-argument function that pairs the loaded scene data with the input enabled flag.
 */
final class PairFactory extends FunctionReference implements Function2 {
    PairFactory(GameEngine $receiver) {
        super(2, $receiver);
    }

    /**
     * The receiver is cast but never read; the result depends only on p1 and p2.
     */
    public final Pair<SceneData, Boolean> createPair(SceneData p1, boolean p2) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        GameEngine engine = (GameEngine) this.receiver;
        // The flag is boxed here, because Pair holds objects.
        Boolean second = p2;
        return new Pair<>(p1, second);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return createPair((SceneData) o, ((Boolean) o1).booleanValue());
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(GameEngine.class);
    }

    @Override
    public final String getName() {
        return "createPair";
    }

    @Override
    public final String getSignature() {
        // Descriptor reported to Kotlin reflection for the referenced member.
        return "createPair(Ljava/lang/Object;Ljava/lang/Object;)Lkotlin/Pair;";
    }
}
