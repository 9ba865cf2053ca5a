/*
 * Wraps an action as a pass-through function: it runs the action on the value and then returns
 * that same value.
 */
package app.assets.task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TapAction extends Lambda implements Function1 {

    TapAction(Function1 action) {
        super(1);
        this.action = action;
    }

    @Override
    public final Object invoke(Object it) {
        this.action.invoke(it);
        return it;
    }

    final Function1 action;
}
