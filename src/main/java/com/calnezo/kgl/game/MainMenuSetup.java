/*
 * Deferred setup for a MainMenu with a GlApi. It uploads the skybox vertices into a TrackSegment,
 * creates the background, builds the seven menu items with their click handlers and lays the menu
 * out last.
 */
package com.calnezo.kgl.game;

import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.game.scene.SkyBoxData;
import app.gl.render.TrackSegment;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainMenuSetup extends Lambda implements Function0 {
    final MainMenu menu;
    final GlApi kgl;

    MainMenuSetup(MainMenu menu, GlApi kgl) {
        super(0);
        this.menu = menu;
        this.kgl = kgl;
    }

    @Override
    public Object invoke() {
        setupMainMenu();
        return Unit.INSTANCE;
    }

    public final void setupMainMenu() {
        // The buffer holds four units per float, the same figure later given to TrackSegment; for
        // example, 30 floats give 120.
        FloatArrayBuffer floatArrayBuffer = BufferFactory.allocate(SkyBoxData.getVertices().length * 4);
        floatArrayBuffer.put(SkyBoxData.getVertices());
        MainMenu.setSkyBoxSegment(menu, new TrackSegment(kgl, floatArrayBuffer, 36, SkyBoxData.getVertices().length * 4));
        MainMenu.setBackground(menu, menu.createBackground(kgl));
        // Each item gets its own handler instance, and paired On/Off items use the same handler
        // class; the handler passes the clicked item along to MainMenu.
        MainMenu.setStartItem(menu, MainMenu.createMenuItem(menu, kgl, "Start game", new StartItemClickHandler(menu)));
        MainMenu.setSoundsOnItem(menu, MainMenu.createMenuItem(menu, kgl, "Sounds: On", new SoundItemClickHandler(menu)));
        MainMenu.setSoundsOffItem(menu, MainMenu.createMenuItem(menu, kgl, "Sounds: Off", new SoundItemClickHandler(menu)));
        MainMenu.setControlButtonsItem(menu, MainMenu.createMenuItem(menu, kgl, "Control: Buttons", new ControlItemClickHandler(menu)));
        MainMenu.setControlTiltItem(menu, MainMenu.createMenuItem(menu, kgl, "Control: Tilt", new ControlItemClickHandler(menu)));
        MainMenu.setTutorialOnItem(menu, MainMenu.createMenuItem(menu, kgl, "Tutorial: On", new TutorialItemClickHandler(menu)));
        MainMenu.setTutorialOffItem(menu, MainMenu.createMenuItem(menu, kgl, "Tutorial: Off", new TutorialItemClickHandler(menu)));
        // Runs after every item above has been assigned to the menu.
        MainMenu.layoutMenu(menu);
    }
}
