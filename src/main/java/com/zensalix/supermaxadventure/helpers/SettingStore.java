package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.utils.m;

public final class SettingStore {
    private static SettingStore instance = null;
    public boolean sound = true;
    public boolean music = true;
    public boolean vibrate = true;
    private String profileName;

    private SettingStore() {
        com.badlogic.gdx.c.a_2 f = null;
        try {
            f = f_2.e.c(".setting");
            System.out.println("read ok:" + f.i());
            m json = new m();
            SettingData saved = json.a(SettingStore.SettingData.class, f.i());
            this.profileName = saved.name;
            this.music = saved.music;
            this.sound = saved.sound;
            this.vibrate = saved.vibrate;
        } catch (Throwable e) {
            // keep the defaults when no readable settings are stored
        }
    }

    public final void setMusic(boolean on) {
        this.music = on;
        this.save();
    }

    public final void setSound(boolean on) {
        this.sound = on;
        this.save();
    }

    public final void setVibrate(boolean on) {
        this.vibrate = on;
        this.save();
    }

    public static SettingStore getInstance() {
        if (instance == null) {
            instance = new SettingStore();
        }
        return instance;
    }

    private void save() {
        m json = new m();
        SettingStore.SettingData toSave = new SettingStore.SettingData();
        toSave.name = this.profileName;
        toSave.music = this.music;
        toSave.sound = this.sound;
        toSave.vibrate = this.vibrate;
        json.a(toSave);
        String jsonString = json.a(toSave);
        f_2.e.c(".setting").d(jsonString);
    }

    private static class SettingData {
        String name;
        boolean music;
        boolean sound;
        boolean vibrate;
    }
}
