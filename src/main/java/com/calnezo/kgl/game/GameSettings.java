/*
 * Persistent SettingsStore in which each of the four settings is a property delegate over the
 * supplied key-value Settings. Each delegate is keyed by a fixed name and falls back to the
 * matching DefaultSettings value. Getters and setters hand the delegate a KProperty from
 * $$delegatedProperties, boxing or unboxing the value around the call.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import app.storage.kvs.PreferenceDelegates;
import app.storage.kvs.Settings;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

public final class GameSettings implements SettingsStore {
    /**
     * Index order is fixed: 0 is sounds, 1 controlType, 2 record and 3 tutorial. Each accessor
     * must use its own index, since the delegate receives that property.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GameSettings.class), "sounds", "getSounds()Z")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GameSettings.class), "controlType", "getControlType()Lcom/example/kgl/game/ControlType;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GameSettings.class), "record", "getRecord()I")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GameSettings.class), "tutorial", "getTutorial()Z"))};
    private final ReadWriteProperty controlTypeDelegate;
    private final ReadWriteProperty recordDelegate;
    private final ReadWriteProperty soundsDelegate;
    private final ReadWriteProperty tutorialDelegate;

    public GameSettings(Settings kvs) {
        Intrinsics.checkParameterIsNotNull(kvs, "kvs");
        // Defaults are read from DefaultSettings once, here, and passed as values; changing
        // DefaultSettings later does not alter an existing instance's fallbacks.
        this.soundsDelegate = PreferenceDelegates.preference(kvs, "sounds", DefaultSettings.INSTANCE.getSounds());
        // The control type uses its own delegate factory under the key control_type instead of the
        // generic preference helper.
        this.controlTypeDelegate = ControlTypeKt.controlTypePreference(kvs, "control_type", DefaultSettings.INSTANCE.getControlType());
        this.recordDelegate = PreferenceDelegates.preference(kvs, "record", DefaultSettings.INSTANCE.getRecord());
        this.tutorialDelegate = PreferenceDelegates.preference(kvs, "tutorial", DefaultSettings.INSTANCE.getTutorial());
    }

    @Override
    public boolean getSounds() {
        return ((Boolean) this.soundsDelegate.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    @Override
    public void setSounds(boolean value) {
        this.soundsDelegate.setValue(this, $$delegatedProperties[0], Boolean.valueOf(value));
    }

    @Override
    public ControlType getControlType() {
        return (ControlType) this.controlTypeDelegate.getValue(this, $$delegatedProperties[1]);
    }

    @Override
    public void setControlType(ControlType value) {
        // Null is rejected before it reaches storage.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.controlTypeDelegate.setValue(this, $$delegatedProperties[1], value);
    }

    @Override
    public int getRecord() {
        // The delegate yields a boxed Number, converted here to int.
        return ((Number) this.recordDelegate.getValue(this, $$delegatedProperties[2])).intValue();
    }

    @Override
    public void setRecord(int highScore) {
        this.recordDelegate.setValue(this, $$delegatedProperties[2], Integer.valueOf(highScore));
    }

    @Override
    public boolean getTutorial() {
        return ((Boolean) this.tutorialDelegate.getValue(this, $$delegatedProperties[3])).booleanValue();
    }

    @Override
    public void setTutorial(boolean value) {
        this.tutorialDelegate.setValue(this, $$delegatedProperties[3], Boolean.valueOf(value));
    }
}
