/*
 * Function reference, bound to a GameEngine, that joins loaded scene data and the tilt-enabled
 * flag into a Pair for the next loading step.
 */
package com.calnezo.kgl.game;

import app.game.scene.SceneData;

import kotlin.Pair;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class PairFactory extends FunctionReference implements Function2 {
    PairFactory(GameEngine $receiver) {
        super(2, $receiver);
    }

    /**
     * The receiver is never read; the result depends only on the arguments.
     */
    public final Pair<SceneData, Boolean> createPair(SceneData sceneData, boolean tiltEnabled) {
        Intrinsics.checkParameterIsNotNull(sceneData, "p1");
        return new Pair<>(sceneData, tiltEnabled);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // A null second argument fails with NullPointerException on unboxing, and a null first one
        // fails the p1 check.
        return createPair((SceneData) o, ((Boolean) o1).booleanValue());
    }

    /**
     * Owner, name and signature describe the referenced function to Kotlin reflection.
     */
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
        return "createPair(Ljava/lang/Object;Ljava/lang/Object;)Lkotlin/Pair;";
    }
}
