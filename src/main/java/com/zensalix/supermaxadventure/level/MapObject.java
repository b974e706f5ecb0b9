/*
 * A rectangle in map pixels with an optional Type name, Tiled properties, texture region and
 * linked brick, built from tiles, Tiled objects or merged runs. Every constructor sets bounds and
 * type, but only some set properties or origin, so either may be null.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.entity.BrickBody;

public class MapObject
{
    /**
     * Copied from the Type property in most constructors; null when that property is absent.
     */
    protected String type;
    public BrickBody item;
    public MapProperties properties;
    public Rectangle bounds;
    public com.badlogic.gdx.graphics.g2d.TextureRegion origin;
    
    public final String getType() {
        return this.type;
    }

    /**
     * Delegates to the properties constructor, so properties must not be null, then attaches the
     * texture.
     */
    public MapObject(final TextureRegion origin, final com.badlogic.gdx.math.Vector2 position, final com.badlogic.gdx.math.Vector2 size, final MapProperties properties) {
        this(position, size, properties);
        this.origin = origin;
    }
    
    /**
     * The only constructor that takes the type directly; properties stay null, so getProperty
     * returns null for every name.
     */
    public MapObject(final com.badlogic.gdx.math.Vector2 location, final com.badlogic.gdx.math.Vector2 size, final String type) {
        this.bounds = new Rectangle(location.x, location.y, size.x, size.y);
        this.type = type;
    }
    
    public MapObject(final com.badlogic.gdx.math.Vector2 location, final com.badlogic.gdx.math.Vector2 size, final MapProperties properties) {
        this.bounds = new Rectangle(location.x, location.y, size.x, size.y);
        this.properties = properties;
        // properties must not be null here.
        this.type = (String)properties.get("Type");
    }

    /**
     * Returns null when there are no properties or the name is missing; the cast requires a String
     * value.
     */
    public final String getProperty(final String name) {
        if (this.properties != null) {
            return (String) this.properties.get(name);
        }
        return null;
    }
    
    public MapObject(final com.badlogic.gdx.maps.MapObject mapObject) {
        final MapProperties properties = mapObject.getProperties();
        // Position and size come from the Tiled object's x, y, width and height properties, each
        // of which must be a Float.
        this.bounds = new Rectangle(((Float)properties.get("x")).floatValue(), ((Float)properties.get("y")).floatValue(), ((Float)properties.get("width")).floatValue(), ((Float)properties.get("height")).floatValue());
        this.type = (String)properties.get("Type");
        this.properties = properties;
    }
    
    public MapObject(final com.badlogic.gdx.maps.tiled.TiledMapTile mapTile, final Rectangle bounds) {
        final MapProperties properties = mapTile.getProperties();
        this.type = (String)properties.get("Type");
        // Keeps the caller's Rectangle rather than a copy, so later changes to it show here.
        this.bounds = bounds;
        this.properties = properties;
        this.origin = mapTile.getTextureRegion();
    }
}
