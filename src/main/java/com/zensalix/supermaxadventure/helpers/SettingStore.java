/*
 * Holds the sound, music and vibration switches as a lazily created singleton, loaded once from
 * the local JSON file .setting and written back in full by each setter. A missing or unreadable
 * file leaves all three switches on.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

public final class SettingStore {
    private static SettingStore instance = null;
    public boolean sound = true;
    public boolean music = true;
    public boolean vibrate = true;
    private String profileName;

    private SettingStore() {
        com.badlogic.gdx.files.FileHandle f = null;
        try {
            f = Gdx.files.local(".setting");
            System.out.println("read ok:" + f.readString());
            Json json = new Json();
            // SettingData's booleans default to false, so a saved file that omits a switch loads
            // it as off, unlike the true defaults of this class.
            SettingData saved = json.fromJson(SettingStore.SettingData.class, f.readString());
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

    /**
     * profileName is only ever loaded from the file, so it is written back unchanged; the file's
     * contents are replaced, not appended to.
     */
    private void save() {
        Json json = new Json();
        SettingStore.SettingData toSave = new SettingStore.SettingData();
        toSave.name = this.profileName;
        toSave.music = this.music;
        toSave.sound = this.sound;
        toSave.vibrate = this.vibrate;
        json.toJson(toSave);
        String jsonString = json.toJson(toSave);
        Gdx.files.local(".setting").writeString(jsonString, false);
    }

    private static class SettingData {
        String name;
        boolean music;
        boolean sound;
        boolean vibrate;
    }
}
