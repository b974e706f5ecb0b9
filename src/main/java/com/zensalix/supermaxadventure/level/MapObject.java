package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.d.g;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.m;
import com.zensalix.supermaxadventure.entity.BrickBody;

public class MapObject
{
    protected String type;
    public BrickBody item;
    public g properties;
    public m bounds;
    public com.badlogic.gdx.graphics.g2d.n origin;
    
    public final String getType() {
        return this.type;
    }

    public MapObject(final n origin, final com.badlogic.gdx.math.n position, final com.badlogic.gdx.math.n size, final g properties) {
        this(position, size, properties);
        this.origin = origin;
    }
    
    public MapObject(final com.badlogic.gdx.math.n location, final com.badlogic.gdx.math.n size, final String type) {
        this.bounds = new m(location.d, location.e, size.d, size.e);
        this.type = type;
    }
    
    public MapObject(final com.badlogic.gdx.math.n location, final com.badlogic.gdx.math.n size, final g properties) {
        this.bounds = new m(location.d, location.e, size.d, size.e);
        this.properties = properties;
        this.type = (String)properties.b("Type");
    }

    public final String getProperty(final String name) {
        if (this.properties != null) {
            return (String) this.properties.b(name);
        }
        return null;
    }
    
    public MapObject(final com.badlogic.gdx.d.e mapObject) {
        final g properties = mapObject.c;
        this.bounds = new m(((Float)properties.b("x")).floatValue(), ((Float)properties.b("y")).floatValue(), ((Float)properties.b("width")).floatValue(), ((Float)properties.b("height")).floatValue());
        this.type = (String)properties.b("Type");
        this.properties = properties;
    }
    
    public MapObject(final com.badlogic.gdx.d.b.e mapTile, final m bounds) {
        final g properties = mapTile.e();
        this.type = (String)properties.b("Type");
        this.bounds = bounds;
        this.properties = properties;
        this.origin = mapTile.b();
    }
}
