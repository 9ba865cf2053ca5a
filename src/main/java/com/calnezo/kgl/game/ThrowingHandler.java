/*
 * Failure callback of the loading chain: a stateless singleton that rethrows the received
 * Throwable unchanged, whether checked or not.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ThrowingHandler extends Lambda implements Function1 {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    ThrowingHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        throwError((Throwable) o);
        // Unreachable, since throwError always throws; it stands where Java would otherwise
        // require a return value.
        throw null;
    }

    public final void throwError(Throwable it) {
        try {
            Intrinsics.checkParameterIsNotNull(it, "it");
            throw it;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Throws any throwable without declaring it as checked.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
