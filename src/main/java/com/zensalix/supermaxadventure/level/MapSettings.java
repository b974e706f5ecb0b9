/*
 * Holds a level's theme settings, read from the string properties of a map object: music,
 * background, foreground and foreshadow names, a light flag, water name and height, and whether
 * the camera follows the player. The no-argument constructor keeps only the field initializers,
 * while the map constructor overwrites whichever entries are present. getWater turns an empty
 * water name into null, and loadTexture builds a libGDX Texture from a file handle supplied by the
 * game services proxy singleton.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.graphics.Texture;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public final class MapSettings {

    public String music;
    public String background;
    public String foreground;
    public String foreShadow;
    private boolean enableLight;
    private String water;
    /**
     * Default used when a map has no WaterHeight entry; the map constructor sets the same 0.7
     * again in that case.
     */
    public float waterHeight = 0.7f;
    public boolean cameraFollowPlayer = true;

    public MapSettings() {
    }

    // Reads the level settings from the map's properties, keeping defaults for missing entries.
    public MapSettings(MapObject themeObject) {
        MapProperties properties = themeObject.getProperties();
        // Every key is optional, and each present value is cast to String, so a non-string
        // property would throw ClassCastException.
        if (properties.get("Music") != null) {
            this.music = (String) properties.get("Music");
        }
        if (properties.get("BackGround") != null) {
            this.background = (String) properties.get("BackGround");
        }
        if (properties.get("ForeGround") != null) {
            this.foreground = (String) properties.get("ForeGround");
        }
        if (properties.get("ForeShadow") != null) {
            this.foreShadow = (String) properties.get("ForeShadow");
        }
        if (properties.get("EnableLight") != null) {
            // parseBoolean gives true only for "true" in any letter case, so text such as "yes" or
            // "1" gives false.
            this.enableLight = Boolean.parseBoolean((String) properties.get("EnableLight"));
        }
        if (properties.get("Water") != null) {
            this.water = (String) properties.get("Water");
        }
        if (properties.get("WaterHeight") != null) {
            // Text such as "0.5" gives 0.5, while non-numeric text throws NumberFormatException.
            this.waterHeight = Float.parseFloat((String) properties.get("WaterHeight"));
        } else {
            this.waterHeight = 0.7f;
        }
        if (properties.get("IsCameraFollowPlayer") != null) {
            this.cameraFollowPlayer = Boolean.parseBoolean((String) properties.get("IsCameraFollowPlayer"));
        } else {
            this.cameraFollowPlayer = true;
        }
    }

    // Returns the water setting, or null when it is unset or empty.
    public final String getWater() {
        // Treating "" like null lets callers check for null alone.
        if (this.water == null || "".equals(this.water)) {
            return null;
        }
        return this.water;
    }

    public static Texture loadTexture(String fileName) {
        // Each call creates a new Texture that the caller owns and must dispose.
        return new Texture(GameServicesProxy.getInstance().getFile(fileName));
    }
}
