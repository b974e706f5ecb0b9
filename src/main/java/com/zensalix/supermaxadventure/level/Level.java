package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.d.b.b_2;
import com.badlogic.gdx.d.b.f;
import com.badlogic.gdx.d.b.i;
import com.badlogic.gdx.d.d;
import com.badlogic.gdx.d.e;
import com.badlogic.gdx.d.g;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.n;
import com.zensalix.supermaxadventure.entity.BrickBody;
import com.zensalix.supermaxadventure.entity.PhysicsWorld;
import com.zensalix.supermaxadventure.entity.PlayerActor;
import com.zensalix.supermaxadventure.entity.SplittingPlatform;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Level
{
    public b_2 map;
    public MapSettings theme;

    public int tileWidth;
    public int tileHeight;

    public n mapSize;
    private int mapWidth;
    private int mapHeight;

    public HashMap<String, n> savePoints;
    public HashMap<String, n> levelPoints;

    private String tmxPath;
    public PhysicsWorld world;
    public int levelId;
    public ArrayList<MapObject> objects;


    private static HashMap<String, List<String>> bonusCache = new HashMap<String, List<String>>();
    private List<String> bonusList;
    
    private com.badlogic.gdx.a.a.e resolver = new com.badlogic.gdx.a.a.e() {
        public com.badlogic.gdx.c.a_2 resolve(final String s) {
            return GameServicesProxy.getInstance().getFile(s);
        }
    };

    private Level(final int levelId, final String path) {
        this.world = new PhysicsWorld();
        this.levelId = levelId;
        this.loadTmx(path);
        this.buildBodies();
        this.loadTheme();
        this.buildStageAnimations();
        this.loadSavePoints();
        this.loadLevelPoints();
    }
    
    private void loadTmx(final String tmxPath) {
        System.out.println("tmxpath is"+tmxPath);
        this.tmxPath = tmxPath;
        final i.a_2 parameters = new i.a_2();
        parameters.d = m.a_2.Nearest;
        parameters.c = m.a_2.Nearest;
        this.map = new i(this.resolver).a(tmxPath, parameters);
        this.objects = new ArrayList<MapObject>();
        final g properties = this.map.b;
        this.mapWidth = (int)properties.b("width");
        this.mapHeight = (int)properties.b("height");
        this.tileWidth = (int)properties.b("tilewidth");
        this.tileHeight = (int)properties.b("tileheight");
        this.mapSize = new n(this.mapWidth * (float)this.tileWidth, this.mapHeight * (float)this.tileHeight);
        this.bonusList = null;
        if (bonusCache.containsKey(tmxPath)) {
            this.bonusList = bonusCache.get(tmxPath);
        }
        else if (this.map.a.a("bonus") != null) {
            final g bonusProperties = this.map.a.a("bonus").e;
            final List<String> bonuses = new ArrayList<String>();
            final Iterator<String> iterator = bonusProperties.a.e();
            while (iterator.hasNext()) {
                final String s = iterator.next();
                if (s.startsWith("Bonus") || s.startsWith("bonus")) {
                    bonuses.add((String) bonusProperties.b(s));
                }
            }
            bonusCache.put(tmxPath, bonuses);
        }
    }
    
    private void loadTheme() {
        for (final e mapObject : this.map.a.a("theme").d) {
            if ("Theme".equals((String)mapObject.c.b("Type"))) {
                this.theme = new MapSettings(mapObject);
            }
        }
        if (this.theme == null) {
            this.theme = new MapSettings();
        }
    }
    
    private void buildStageAnimations() {
        final f layer = (f)this.map.a.a("stage_animation");
        if (layer != null) {
            final n[] c = { new n(0.0f, 0.0f), new n(0.0f, 0.0f), new n(0.0f, 0.0f), new n(0.0f, 0.0f) };
            g properties = null;
            for (int row = 0; row < layer.g; ++row) {
                c[0] = new n(0.0f, row + 1);
                c[1] = new n(0.0f, row);
                c[2] = new n(0.0f, row);
                c[3] = new n(0.0f, row + 1);
                for (int col = 0; col < layer.f; ++col) {
                    final f.a_2 cell = layer.a(col, row);
                    if (cell != null) {
                        c[2].a((float)(col + 1), (float)row);
                        c[3].a((float)(col + 1), (float)(row + 1));
                        properties = cell.a.e();
                        cell.a = null;
                    }
                    else {
                        if (c[0].d < c[3].d) {
                            this.objects.add(new MapObject(new n(c[1].d * this.tileWidth, c[1].e * this.tileHeight), 
                                    new n(this.tileWidth * (c[3].d - c[0].d), this.tileHeight * (c[0].e - c[1].e)), 
                                    properties));
                        }
                        c[0].a((float)(col + 1), (float)(row + 1));
                        c[1].a((float)(col + 1), (float)row);
                        c[2].a((float)(col + 1), (float)row);
                        c[3].a((float)(col + 1), (float)(row + 1));
                    }
                }
                if (c[0].d < c[3].d) {
                    this.objects.add(new MapObject(new n(c[1].d * this.tileWidth, c[1].e * this.tileHeight), 
                            new n(this.tileWidth * (c[3].d - c[0].d), this.tileHeight * (c[0].e - c[1].e)), 
                            properties));
                }
            }
        }
    }
    
    private void buildBodies() {
        final d layers = this.map.a;
        if (layers.a("pipe") != null) {
            for (final e mapObject : this.map.a.a("pipe").d) {
                this.objects.add(new MapObject(mapObject));
            }
        }
        if (layers.a("generator") != null) {
            for (final e mapObject : this.map.a.a("generator").d) {
                this.objects.add(new MapObject(mapObject));
            }
        }
        if (layers.a("stage_body") != null) {
            final f layer = (f)layers.a("stage_body");
            for (int row = 0; row < layer.g; ++row) {
                // corners of the platform being merged along the row, in tile units
                final n[] corners = { new n(0.0f, (float)(row + 1)), new n(0.0f, (float)row), new n(0.0f, (float)row), new n(0.0f, (float)(row + 1)) };
                com.badlogic.gdx.utils.a_2<BrickBody> bricks = new com.badlogic.gdx.utils.a_2<BrickBody>();
                int idle = SplittingPlatform.PlatformState.IDLE;
                for (int col = 0; col < layer.f; ++col) {
                    final f.a_2 cell = layer.a(col, row);
                    if (cell != null) {
                        final com.badlogic.gdx.d.b.e tile = cell.a;
                        final String mapObjectType = (String)tile.e().b("Type");
                        final com.badlogic.gdx.math.m bounds = new com.badlogic.gdx.math.m((float)(col * this.tileWidth), (float)(row * this.tileHeight), (float)this.tileWidth, (float)this.tileHeight);
                        if (this.bonusList != null && this.bonusList.contains(mapObjectType)) {
                            layer.a(col, row, null);
                            if (corners[0].d < corners[3].d) {
                                final SplittingPlatform obj = new SplittingPlatform(this.world, corners);
                                this.world.pendingObjects.a(obj);
                                if (bricks.b > 0) {
                                    obj.mode = SplittingPlatform.PlatformState.ACTIVE;
                                    for (final BrickBody brickBody : bricks) {
                                        obj.addItem(brickBody);
                                    }
                                    bricks.b(0, bricks.b - 1);
                                }
                            }
                            corners[0].a((float)(col + 1), (float)(row + 1));
                            corners[1].a((float)(col + 1), (float)row);
                            corners[2].a((float)(col + 1), (float)row);
                            corners[3].a((float)(col + 1), (float)(row + 1));
                        }
                        else {
                            corners[2].a((float)(col + 1), (float)row);
                            corners[3].a((float)(col + 1), (float)(row + 1));
                            if (!tile.e().a("Static")) {
                                cell.a = null;
                                if (mapObjectType.equals("ItemBrick")) {
                                    idle = SplittingPlatform.PlatformState.ACTIVE;
                                    final BrickBody brick = new BrickBody(this.world, col + 0.5f, row + 0.3f);
                                    this.world.updatables.a(brick);
                                    bricks.a(brick);
                                    final MapObject mapObject = new MapObject(tile, bounds);
                                    this.objects.add(mapObject);
                                    mapObject.item = brick;
                                    final f.a_2 nextCell = layer.a(col + 1, row);
                                    if (nextCell != null && nextCell.a != null) {
                                        final g nextProperties = nextCell.a.e();
                                        final String nextType = (String) nextProperties.b("Type");
                                        if (nextType != null && !nextType.equals("ItemBrick") && !nextProperties.a("Static")
                                                && corners[0].d < corners[3].d) {
                                            final SplittingPlatform obj = new SplittingPlatform(this.world, corners, SplittingPlatform.PlatformState.ACTIVE);
                                            this.world.pendingObjects.a(obj);
                                            if (bricks.b > 0) {
                                                for (BrickBody item : bricks) {
                                                    obj.addItem(item);
                                                }
                                                bricks.b(0, bricks.b - 1);
                                            }
                                        }
                                    }
                                }
                                else if (mapObjectType.equals("SandBrick")) {
                                    idle = SplittingPlatform.PlatformState.MODE_C;
                                    cell.a = null;
                                    final f.a_2 nextCell = layer.a(col + 1, row);
                                    final g tileProperties = tile.e();
                                    if (nextCell != null && nextCell.a != null) {
                                        final String nextType = (String) nextCell.a.e().b("Type");
                                        if (nextType != null && !nextType.equals("SandBrick") && corners[0].d < corners[3].d) {
                                            final MapObject mapObject = new MapObject(tile.b(), new n(corners[1].d * this.tileWidth, corners[1].e * this.tileHeight), new n(this.tileWidth * (corners[3].d - corners[0].d), this.tileHeight * (corners[0].e - corners[1].e)), tileProperties);
                                            this.objects.add(mapObject);
                                            if (bricks.b > 0) {
                                                bricks.b(0, bricks.b - 1);
                                            }
                                            corners[0].a((float)(col + 1), (float)(row + 1));
                                            corners[1].a((float)(col + 1), (float)row);
                                            corners[2].a((float)(col + 1), (float)row);
                                            corners[3].a((float)(col + 1), (float)(row + 1));
                                        }
                                    }
                                }
                                else if (!mapObjectType.equals("IceBrick") && !mapObjectType.equals("WaterBrick")) {
                                    final MapObject mapObject = new MapObject(tile, bounds);
                                    this.objects.add(mapObject);
                                    corners[0].a((float)(col + 1), (float)(row + 1));
                                    corners[1].a((float)(col + 1), (float)row);
                                    corners[2].a((float)(col + 1), (float)row);
                                    corners[3].a((float)(col + 1), (float)(row + 1));
                                }
                            }
                            else {
                                final MapObject mapObject = new MapObject(tile, bounds);
                                this.objects.add(mapObject);
                                if ("InclinedPlane".equals(mapObjectType)) {
                                    if ("LeftBottom".equals((String)tile.e().b("Direction"))) {
                                        corners[3].a((float)col, (float)(row + 1));
                                    }
                                    else if ("LeftTop".equals((String)tile.e().b("Direction"))) {
                                        corners[2].a((float)col, (float)row);
                                    }
                                    else if ("RightBottom".equals((String)tile.e().b("Direction"))) {
                                        corners[0].a((float)(col + 1), (float)(row + 1));
                                    }
                                    else if ("RightTop".equals((String)tile.e().b("Direction"))) {
                                        corners[1].a((float)(col + 1), (float)row);
                                    }
                                    if (Math.max(corners[0].d, corners[1].d) < Math.min(corners[2].d, corners[3].d)) {
                                        if (idle == SplittingPlatform.PlatformState.ACTIVE) {
                                            final SplittingPlatform obj = new SplittingPlatform(this.world, corners, SplittingPlatform.PlatformState.ACTIVE);
                                            this.world.pendingObjects.a(obj);
                                            if (bricks.b > 0) {
                                                for (BrickBody item : bricks) {
                                                    obj.addItem(item);
                                                }
                                                bricks.b(0, bricks.b - 1);
                                            }
                                        }
                                        else {
                                            final SplittingPlatform obj = new SplittingPlatform(this.world, corners);
                                            this.world.pendingObjects.a(obj);
                                            if (bricks.b > 0) {
                                                bricks.b(0, bricks.b - 1);
                                            }
                                        }
                                        corners[0].a((float)(col + 1), (float)(row + 1));
                                        corners[1].a((float)(col + 1), (float)row);
                                        corners[2].a((float)(col + 1), (float)row);
                                        corners[3].a((float)(col + 1), (float)(row + 1));
                                    }
                                }
                                else {
                                    corners[2].a((float)(col + 1), (float)row);
                                    corners[3].a((float)(col + 1), (float)(row + 1));
                                    final f.a_2 nextCell = layer.a(col + 1, row);
                                    if (nextCell != null && nextCell.a != null) {
                                        final g nextProperties = nextCell.a.e();
                                        if (!((String)nextProperties.b("Type")).equals("ItemBrick") && !nextProperties.a("Static")
                                                && corners[0].d < corners[3].d) {
                                            if (idle == SplittingPlatform.PlatformState.ACTIVE) {
                                                final SplittingPlatform obj = new SplittingPlatform(this.world, corners, SplittingPlatform.PlatformState.ACTIVE);
                                                this.world.pendingObjects.a(obj);
                                                if (bricks.b > 0) {
                                                    for (BrickBody item : bricks) {
                                                        obj.addItem(item);
                                                    }
                                                    bricks.b(0, bricks.b - 1);
                                                }
                                            }
                                            else {
                                                final SplittingPlatform obj = new SplittingPlatform(this.world, corners);
                                                this.world.pendingObjects.a(obj);
                                                if (bricks.b > 0) {
                                                    bricks.b(0, bricks.b - 1);
                                                }
                                            }
                                            corners[0].a((float)(col + 1), (float)(row + 1));
                                            corners[1].a((float)(col + 1), (float)row);
                                            corners[2].a((float)(col + 1), (float)row);
                                            corners[3].a((float)(col + 1), (float)(row + 1));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (corners[0].d < corners[3].d) {
                            final SplittingPlatform obj = new SplittingPlatform(this.world, corners);
                            this.world.pendingObjects.a(obj);
                            if (bricks.b > 0) {
                                obj.mode = SplittingPlatform.PlatformState.ACTIVE;
                                for (BrickBody item : bricks) {
                                    obj.addItem(item);
                                }
                                bricks.b(0, bricks.b - 1);
                            }
                        }
                        corners[0].a((float)(col + 1), (float)(row + 1));
                        corners[1].a((float)(col + 1), (float)row);
                        corners[2].a((float)(col + 1), (float)row);
                        corners[3].a((float)(col + 1), (float)(row + 1));
                    }
                }
                if (corners[0].d < corners[3].d) {
                    final SplittingPlatform obj = new SplittingPlatform(this.world, corners);
                    this.world.pendingObjects.a(obj);
                    if (bricks.b > 0) {
                        obj.mode = SplittingPlatform.PlatformState.ACTIVE;
                        for (BrickBody item : bricks) {
                            obj.addItem(item);
                        }
                    }
                }
            }
        }
        if (layers.a("actor") != null) {
            for (final e actorObject : this.map.a.a("actor").d) {
                final MapObject mapObject = new MapObject(actorObject);
                if (this.bonusList != null && this.bonusList.contains(mapObject.getType())) {
                    continue;
                }
                this.objects.add(mapObject);
                if ("NewMax".equals(mapObject.getType())) {
                    // pixel bounds converted to world units (32 pixels per unit)
                    final com.badlogic.gdx.math.m bounds = mapObject.bounds;
                    final float centerXPixels = bounds.c + bounds.e * 0.5f;
                    final float centerX = centerXPixels / 32.0f;
                    final float centerYPixels = bounds.d + bounds.f * 0.5f;
                    final float centerY = centerYPixels / 32.0f;
                    final float width = bounds.e / 32.0f;
                    final float height = bounds.f / 32.0f;
                    this.world.excluded = new PlayerActor(this.world, centerX, centerY, width, height);
                    this.world.updatables.a(this.world.excluded);
                }
            }
        }
        if (layers.a("trigger") != null) {
            for (final e triggerObject : this.map.a.a("trigger").d) {
                final LevelTrigger levelTrigger = new LevelTrigger(triggerObject);
                this.objects.add(levelTrigger);
            }
        }
    }
    
    public static Level create(final int n, final String s) {
        return new Level(n, s);
    }
    
    public static int getLimit() {
        return 180;
    }

    private void loadSavePoints() {
        if (this.map.a.a("savepoints") != null) {
            this.savePoints = new HashMap<String, n>();
            for (final e mapObject : this.map.a.a("savepoints").d) {
                if ("SavePoint".equals((String)mapObject.c.b("Type"))) {
                    final float x = (float)mapObject.c.b("x");
                    final float width = (float) mapObject.c.b("width");
                    final float halfWidth = width * 0.5f;
                    final float centerXPixels = x + halfWidth;
                    final float centerX = centerXPixels / 32.0f;
                    final float y = (float) mapObject.c.b("y");
                    final float height = (float) mapObject.c.b("height");
                    final float halfHeight = height * 0.5f;
                    final float centerYPixels = y + halfHeight;
                    final float centerY = centerYPixels / 32.0f;
                    final n value = new n(centerX, centerY);
                    this.savePoints.put(mapObject.a, value);
                }
            }
        }
    }

    private void loadLevelPoints() {
        if (this.map.a.a("levelpoints") != null) {
            this.levelPoints = new HashMap<String, n>();
            for (final e mapObject : this.map.a.a("levelpoints").d) {
                if ("LevelPoint".equals((String)mapObject.c.b("Type"))) {
                    final float x = (float)mapObject.c.b("x");
                    final float width = (float) mapObject.c.b("width");
                    final float halfWidth = width * 0.5f;
                    final float centerXPixels = x + halfWidth;
                    final float centerX = centerXPixels / 32.0f;
                    final float y = (float) mapObject.c.b("y");
                    final float height = (float) mapObject.c.b("height");
                    final float halfHeight = height * 0.5f;
                    final float centerYPixels = y + halfHeight;
                    final float centerY = centerYPixels / 32.0f;
                    final n value = new n(centerX, centerY);
                    this.levelPoints.put(mapObject.a, value);
                }
            }
        }
    }

}
