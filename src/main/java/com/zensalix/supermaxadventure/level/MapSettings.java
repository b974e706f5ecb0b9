package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.d.e;
import com.badlogic.gdx.d.g;
import com.badlogic.gdx.graphics.m;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public final class MapSettings {

    public String music;
    public String background;
    public String foreground;
    public String foreShadow;
    private boolean enableLight;
    private String water;
    public float waterHeight = 0.7f;
    public boolean cameraFollowPlayer = true;

    public MapSettings() {
    }

    // Reads the level settings from the map's properties, keeping defaults for missing entries.
    public MapSettings(e tileMap) {
        g properties = tileMap.c;
        if (properties.b("Music") != null) {
            this.music = (String) properties.b("Music");
        }
        if (properties.b("BackGround") != null) {
            this.background = (String) properties.b("BackGround");
        }
        if (properties.b("ForeGround") != null) {
            this.foreground = (String) properties.b("ForeGround");
        }
        if (properties.b("ForeShadow") != null) {
            this.foreShadow = (String) properties.b("ForeShadow");
        }
        if (properties.b("EnableLight") != null) {
            this.enableLight = Boolean.parseBoolean((String) properties.b("EnableLight"));
        }
        if (properties.b("Water") != null) {
            this.water = (String) properties.b("Water");
        }
        if (properties.b("WaterHeight") != null) {
            this.waterHeight = Float.parseFloat((String) properties.b("WaterHeight"));
        } else {
            this.waterHeight = 0.7f;
        }
        if (properties.b("IsCameraFollowPlayer") != null) {
            this.cameraFollowPlayer = Boolean.parseBoolean((String) properties.b("IsCameraFollowPlayer"));
        } else {
            this.cameraFollowPlayer = true;
        }
    }

    // Returns the water setting, or null when it is unset or empty.
    public final String getWater() {
        if (this.water == null || "".equals(this.water)) {
            return null;
        }
        return this.water;
    }

    public static m loadTexture(String fileName) {
        return new m(GameServicesProxy.getInstance().getFile(fileName));
    }
}
