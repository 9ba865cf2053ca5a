/*
 * A menu entry that pairs a replaceable text mesh with a fixed click function, which receives the
 * item itself.
 */
package com.calnezo.kgl.game;

import app.track.parse.TextMesh;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class MenuItem {
    private TextMesh text;
    private Function1<? super MenuItem, Unit> onClick;

    public MenuItem(TextMesh text2, Function1<? super MenuItem, Unit> onClick2) {
        Intrinsics.checkParameterIsNotNull(text2, "text");
        Intrinsics.checkParameterIsNotNull(onClick2, "onClick");
        this.text = text2;
        this.onClick = onClick2;
    }

    /**
     * The unchecked cast narrows the stored wildcard type so callers can invoke the function with
     * a MenuItem.
     */
    public final Function1<MenuItem, Unit> getOnClick() {
        return (Function1) this.onClick;
    }

    public final void setText(TextMesh textMesh) {
        Intrinsics.checkParameterIsNotNull(textMesh, "<set-?>");
        this.text = textMesh;
    }

    public final TextMesh getText() {
        return this.text;
    }
}
