/*
 * Loads a Tiled map for one level and turns its layers into game data. Construction runs in a
 * fixed order: loadTmx reads the map, its sizes and the bonus type list. buildBodies then creates
 * platforms, bricks and the player in the level's PhysicsWorld and collects MapObjects, after
 * which the theme, the stage animation runs and the two named point tables are loaded. Cells that
 * become objects are removed from their tile layer, while Static stage_body tiles stay on it. Type
 * names from the bonus layer are dropped from both tiles and actors, and that list is cached per
 * map path across levels.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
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
    public TiledMap map;
    public MapSettings theme;

    /**
     * Tile size in pixels, read from the map's tilewidth and tileheight properties.
     */
    public int tileWidth;
    public int tileHeight;

    /**
     * Whole map size in pixels: tile counts times tile size.
     */
    public Vector2 mapSize;
    private int mapWidth;
    private int mapHeight;

    /**
     * Respawn centres in world units, keyed by object name; this stays null when the map has no
     * savepoints layer.
     */
    public HashMap<String, Vector2> respawnPoints;
    /**
     * Level point centres in world units, keyed by object name; this stays null when the map has
     * no levelpoints layer.
     */
    public HashMap<String, Vector2> checkpoints;

    private String tmxPath;
    public PhysicsWorld world;
    public int levelId;
    /**
     * Everything extracted from the layers, in build order: pipe and generator objects, stage_body
     * tiles, actors, triggers, then stage animation runs.
     */
    public ArrayList<MapObject> objects;


    /**
     * Shared by every Level, this maps a tmx path to its bonus type names, so a path's bonus layer
     * is parsed only the first time it loads; a map without a bonus layer is never cached.
     */
    private static HashMap<String, List<String>> bonusCache = new HashMap<String, List<String>>();
    /**
     * Type names to suppress; null when the map has no bonus layer, in which case no tile or actor
     * is skipped.
     */
    private List<String> bonusList;
    
    /**
     * Lets TmxMapLoader fetch the map and every file it references through GameServicesProxy.
     */
    private com.badlogic.gdx.assets.loaders.FileHandleResolver resolver = new com.badlogic.gdx.assets.loaders.FileHandleResolver() {
        public com.badlogic.gdx.files.FileHandle resolve(final String fileName) {
            return GameServicesProxy.getInstance().getFile(fileName);
        }
    };

    /**
     * The order of steps matters. loadTmx creates map, objects and bonusList, which every later
     * step uses, and buildBodies runs before buildStageAnimations, so animation runs follow the
     * body objects in objects.
     */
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
    
    /**
     * Runs first; besides parsing the map, it allocates objects and resolves bonusList from the
     * cache or the bonus layer.
     */
    private void loadTmx(final String tmxPath) {
        System.out.println("tmxpath is"+tmxPath);
        this.tmxPath = tmxPath;
        final TmxMapLoader.Parameters parameters = new TmxMapLoader.Parameters();
        // Nearest filtering keeps tile pixels sharp instead of blending neighbours when scaled.
        parameters.textureMinFilter = Texture.TextureFilter.Nearest;
        parameters.textureMagFilter = Texture.TextureFilter.Nearest;
        this.map = new TmxMapLoader(this.resolver).load(tmxPath, parameters);
        this.objects = new ArrayList<MapObject>();
        final MapProperties properties = this.map.getProperties();
        // These casts require the properties to hold Integer values; width and height count tiles,
        // not pixels.
        this.mapWidth = (int)properties.get("width");
        this.mapHeight = (int)properties.get("height");
        this.tileWidth = (int)properties.get("tilewidth");
        this.tileHeight = (int)properties.get("tileheight");
        // Example: a 200 by 15 map of 32-pixel tiles gives a mapSize of 6400 by 480.
        this.mapSize = new Vector2(this.mapWidth * (float)this.tileWidth, this.mapHeight * (float)this.tileHeight);
        // Reset before the lookup so that a map without a bonus layer ends with null.
        this.bonusList = null;
        // A cached path reuses the stored list without reading this map's bonus layer.
        if (bonusCache.containsKey(tmxPath)) {
            this.bonusList = bonusCache.get(tmxPath);
        }
        else if (this.map.getLayers().get("bonus") != null) {
            final MapProperties bonusProperties = this.map.getLayers().get("bonus").getProperties();
            final List<String> bonuses = new ArrayList<String>();
            final Iterator<String> iterator = bonusProperties.getKeys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                // Only keys starting with Bonus or bonus count, and their values, not the keys,
                // are the type names; the cast requires String values.
                if (key.startsWith("Bonus") || key.startsWith("bonus")) {
                    bonuses.add((String) bonusProperties.get(key));
                }
            }
            bonusCache.put(tmxPath, bonuses);
            this.bonusList = bonuses;
        }
    }
    
    /**
     * Uses the last object of type Theme in the theme layer and falls back to default settings.
     * The map must have a layer named theme, or the lookup returns null and the loop throws.
     */
    private void loadTheme() {
        for (final com.badlogic.gdx.maps.MapObject mapObject : this.map.getLayers().get("theme").getObjects()) {
            if ("Theme".equals(mapObject.getProperties().get("Type"))) {
                this.theme = new MapSettings(mapObject);
            }
        }
        if (this.theme == null) {
            this.theme = new MapSettings();
        }
    }
    
    /**
     * Merges each row of the stage_animation layer into horizontal runs of occupied cells and adds
     * one MapObject per run, clearing those cells from the layer. The corners are in tile units: 0
     * and 3 lie at row+1, 1 and 2 at row, with 0 and 1 on the left. Example: with 32-pixel tiles,
     * cells 3 to 5 filled in row 2 and cell 6 empty give one object at (96, 64) of size 96 by 32.
     */
    private void buildStageAnimations() {
        final TiledMapTileLayer layer = (TiledMapTileLayer)this.map.getLayers().get("stage_animation");
        if (layer != null) {
            final Vector2[] corners = { new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f) };
            MapProperties properties = null;
            // Each row starts an empty run at x 0; a run is non-empty only while corners[0].x <
            // corners[3].x.
            for (int row = 0; row < layer.getHeight(); ++row) {
                corners[0] = new Vector2(0.0f, row + 1);
                corners[1] = new Vector2(0.0f, row);
                corners[2] = new Vector2(0.0f, row);
                corners[3] = new Vector2(0.0f, row + 1);
                for (int col = 0; col < layer.getWidth(); ++col) {
                    final TiledMapTileLayer.Cell cell = layer.getCell(col, row);
                    if (cell != null) {
                        // An occupied cell extends the run's right edge to col+1, and its
                        // properties replace earlier ones, so a run carries the properties of its
                        // last cell.
                        corners[2].set(col + 1, row);
                        corners[3].set(col + 1, row + 1);
                        properties = cell.getTile().getProperties();
                        cell.setTile(null);
                    }
                    else {
                        // An empty cell ends the run: it is emitted if non-empty, then restarted
                        // just past this cell.
                        if (corners[0].x < corners[3].x) {
                            this.objects.add(new MapObject(new Vector2(corners[1].x * this.tileWidth, corners[1].y * this.tileHeight), 
                                    new Vector2(this.tileWidth * (corners[3].x - corners[0].x), this.tileHeight * (corners[0].y - corners[1].y)), 
                                    properties));
                        }
                        corners[0].set(col + 1, row + 1);
                        corners[1].set(col + 1, row);
                        corners[2].set(col + 1, row);
                        corners[3].set(col + 1, row + 1);
                    }
                }
                // Flushes a run that reaches the row's last column.
                if (corners[0].x < corners[3].x) {
                    this.objects.add(new MapObject(new Vector2(corners[1].x * this.tileWidth, corners[1].y * this.tileHeight), 
                            new Vector2(this.tileWidth * (corners[3].x - corners[0].x), this.tileHeight * (corners[0].y - corners[1].y)), 
                            properties));
                }
            }
        }
    }
    
    /**
     * Fills objects and the physics world from the pipe, generator, stage_body, actor and trigger
     * layers, skipping any layer that is absent. stage_body is scanned row by row, and consecutive
     * cells merge into one SplittingPlatform queued on world.pendingObjects. A run closes at an
     * empty cell, a bonus cell, certain next-cell types, a fitting slope or the row end. BrickBody
     * items met in a run are collected and handed to the platform that closes it.
     */
    private void buildBodies() {
        final MapLayers layers = this.map.getLayers();
        if (layers.get("pipe") != null) {
            for (final com.badlogic.gdx.maps.MapObject mapObject : this.map.getLayers().get("pipe").getObjects()) {
                this.objects.add(new MapObject(mapObject));
            }
        }
        if (layers.get("generator") != null) {
            for (final com.badlogic.gdx.maps.MapObject mapObject : this.map.getLayers().get("generator").getObjects()) {
                this.objects.add(new MapObject(mapObject));
            }
        }
        if (layers.get("stage_body") != null) {
            final TiledMapTileLayer layer = (TiledMapTileLayer)layers.get("stage_body");
            for (int row = 0; row < layer.getHeight(); ++row) {
                // corners of the platform being merged along the row, in tile units
                final Vector2[] corners = { new Vector2(0.0f, row + 1), new Vector2(0.0f, row), new Vector2(0.0f, row), new Vector2(0.0f, row + 1) };
                // Bricks of the current run waiting for the platform that closes it; each row gets
                // a new list.
                com.badlogic.gdx.utils.Array<BrickBody> bricks = new com.badlogic.gdx.utils.Array<BrickBody>();
                // Set to ACTIVE by an ItemBrick and MODE_C by a SandBrick, never back to IDLE
                // within a row; it only decides how slope and static closes build their platform.
                int platformMode = SplittingPlatform.PlatformState.IDLE;
                for (int col = 0; col < layer.getWidth(); ++col) {
                    final TiledMapTileLayer.Cell cell = layer.getCell(col, row);
                    if (cell != null) {
                        final TiledMapTile tile = cell.getTile();
                        final String mapObjectType = (String)tile.getProperties().get("Type");
                        // Pixel rectangle of this single cell, used for per-tile MapObjects.
                        final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle(col * this.tileWidth, row * this.tileHeight, this.tileWidth, this.tileHeight);
                        // Bonus cells vanish: the cell is cleared, no object is made, and the run
                        // before it closes as a platform.
                        if (this.bonusList != null && this.bonusList.contains(mapObjectType)) {
                            layer.setCell(col, row, null);
                            if (corners[0].x < corners[3].x) {
                                final SplittingPlatform platform = new SplittingPlatform(this.world, corners);
                                this.world.pendingObjects.add(platform);
                                if (bricks.size > 0) {
                                    platform.mode = SplittingPlatform.PlatformState.ACTIVE;
                                    for (final BrickBody brickBody : bricks) {
                                        platform.addItem(brickBody);
                                    }
                                    // The end index of removeRange is inclusive, so this empties
                                    // bricks; the size check matters because removeRange(0, -1) on
                                    // an empty array throws.
                                    bricks.removeRange(0, bricks.size - 1);
                                }
                            }
                            // Restarts the run after this cell, leaving the cell out of every
                            // platform.
                            corners[0].set(col + 1, row + 1);
                            corners[1].set(col + 1, row);
                            corners[2].set(col + 1, row);
                            corners[3].set(col + 1, row + 1);
                        }
                        else {
                            // Any other tile joins the run before its type is examined.
                            corners[2].set(col + 1, row);
                            corners[3].set(col + 1, row + 1);
                            // Tiles without a Static property are cleared from the layer, so they
                            // are not drawn as map tiles; Static tiles stay.
                            if (!tile.getProperties().containsKey("Static")) {
                                cell.setTile(null);
                                if ("ItemBrick".equals(mapObjectType)) {
                                    platformMode = SplittingPlatform.PlatformState.ACTIVE;
                                    // The brick sits at the cell's horizontal centre and row+0.3,
                                    // in tile units.
                                    final BrickBody brick = new BrickBody(this.world, col + 0.5f, row + 0.3f);
                                    this.world.updatables.add(brick);
                                    bricks.add(brick);
                                    final MapObject mapObject = new MapObject(tile, bounds);
                                    this.objects.add(mapObject);
                                    // The tile's object links to its brick through item.
                                    mapObject.item = brick;
                                    // Looks one cell ahead: if the next tile is typed and neither
                                    // ItemBrick nor Static, the run closes here, including this
                                    // brick, as an ACTIVE platform that owns the collected bricks.
                                    final TiledMapTileLayer.Cell nextCell = layer.getCell(col + 1, row);
                                    if (nextCell != null && nextCell.getTile() != null) {
                                        final MapProperties nextProperties = nextCell.getTile().getProperties();
                                        final String nextType = (String) nextProperties.get("Type");
                                        if (nextType != null && !nextType.equals("ItemBrick") && !nextProperties.containsKey("Static")
                                                && corners[0].x < corners[3].x) {
                                            final SplittingPlatform platform = new SplittingPlatform(this.world, corners, SplittingPlatform.PlatformState.ACTIVE);
                                            this.world.pendingObjects.add(platform);
                                            if (bricks.size > 0) {
                                                for (BrickBody item : bricks) {
                                                    platform.addItem(item);
                                                }
                                                bricks.removeRange(0, bricks.size - 1);
                                            }
                                            corners[0].set(col + 1, row + 1);
                                            corners[1].set(col + 1, row);
                                            corners[2].set(col + 1, row);
                                            corners[3].set(col + 1, row + 1);
                                        }
                                    }
                                }
                                else if ("SandBrick".equals(mapObjectType)) {
                                    // A sand run becomes a drawn MapObject instead of a platform
                                    // when the next cell holds a typed tile that is not sand;
                                    // otherwise the run stays open for a later cell to close.
                                    platformMode = SplittingPlatform.PlatformState.MODE_C;
                                    cell.setTile(null);
                                    final TiledMapTileLayer.Cell nextCell = layer.getCell(col + 1, row);
                                    final MapProperties tileProperties = tile.getProperties();
                                    if (nextCell != null && nextCell.getTile() != null) {
                                        final String nextType = (String) nextCell.getTile().getProperties().get("Type");
                                        if (nextType != null && !nextType.equals("SandBrick") && corners[0].x < corners[3].x) {
                                            // One object spans the whole run in pixels, textured
                                            // with this tile's region; collected bricks are
                                            // dropped, not attached.
                                            final MapObject mapObject = new MapObject(tile.getTextureRegion(), new Vector2(corners[1].x * this.tileWidth, corners[1].y * this.tileHeight), new Vector2(this.tileWidth * (corners[3].x - corners[0].x), this.tileHeight * (corners[0].y - corners[1].y)), tileProperties);
                                            this.objects.add(mapObject);
                                            if (bricks.size > 0) {
                                                bricks.removeRange(0, bricks.size - 1);
                                            }
                                            corners[0].set(col + 1, row + 1);
                                            corners[1].set(col + 1, row);
                                            corners[2].set(col + 1, row);
                                            corners[3].set(col + 1, row + 1);
                                        }
                                    }
                                }
                                else if (!"IceBrick".equals(mapObjectType) && !"WaterBrick".equals(mapObjectType)) {
                                    final MapObject mapObject = new MapObject(tile, bounds);
                                    this.objects.add(mapObject);
                                    corners[0].set(col + 1, row + 1);
                                    corners[1].set(col + 1, row);
                                    corners[2].set(col + 1, row);
                                    corners[3].set(col + 1, row + 1);
                                }
                            }
                            else {
                                // Static tiles also get a per-tile object, but they remain on the
                                // layer.
                                final MapObject mapObject = new MapObject(tile, bounds);
                                this.objects.add(mapObject);
                                // A slope pulls one run corner back, so the quad's edge over this
                                // cell is slanted.
                                if ("InclinedPlane".equals(mapObjectType)) {
                                    if ("LeftBottom".equals(tile.getProperties().get("Direction"))) {
                                        corners[3].set(col, row + 1);
                                    }
                                    else if ("LeftTop".equals(tile.getProperties().get("Direction"))) {
                                        corners[2].set(col, row);
                                    }
                                    else if ("RightBottom".equals(tile.getProperties().get("Direction"))) {
                                        corners[0].set(col + 1, row + 1);
                                    }
                                    else if ("RightTop".equals(tile.getProperties().get("Direction"))) {
                                        corners[1].set(col + 1, row);
                                    }
                                    // The run closes only if both left corners lie left of both
                                    // right corners. Example: flat cells 2 and 3 followed by a
                                    // LeftBottom slope at 4 give left x 2 and right x 5 and 4, so
                                    // a trapezoid closes. A LeftBottom slope that starts a run
                                    // gives left x 4 and right x 5 and 4, so nothing closes and
                                    // the run continues.
                                    if (Math.max(corners[0].x, corners[1].x) < Math.min(corners[2].x, corners[3].x)) {
                                        // A brick seen earlier in the row makes this an ACTIVE
                                        // platform that takes the bricks; otherwise the bricks are
                                        // discarded.
                                        if (platformMode == SplittingPlatform.PlatformState.ACTIVE) {
                                            final SplittingPlatform platform = new SplittingPlatform(this.world, corners, SplittingPlatform.PlatformState.ACTIVE);
                                            this.world.pendingObjects.add(platform);
                                            if (bricks.size > 0) {
                                                for (BrickBody item : bricks) {
                                                    platform.addItem(item);
                                                }
                                                bricks.removeRange(0, bricks.size - 1);
                                            }
                                        }
                                        else {
                                            final SplittingPlatform platform = new SplittingPlatform(this.world, corners);
                                            this.world.pendingObjects.add(platform);
                                            if (bricks.size > 0) {
                                                bricks.removeRange(0, bricks.size - 1);
                                            }
                                        }
                                        corners[0].set(col + 1, row + 1);
                                        corners[1].set(col + 1, row);
                                        corners[2].set(col + 1, row);
                                        corners[3].set(col + 1, row + 1);
                                    }
                                }
                                else {
                                    // Static non-slope tile. A next tile that is neither ItemBrick
                                    // nor Static (an untyped one included) closes the run here, so
                                    // static and non-static stretches become separate platforms,
                                    // while static neighbours keep merging.
                                    corners[2].set(col + 1, row);
                                    corners[3].set(col + 1, row + 1);
                                    final TiledMapTileLayer.Cell nextCell = layer.getCell(col + 1, row);
                                    if (nextCell != null && nextCell.getTile() != null) {
                                        final MapProperties nextProperties = nextCell.getTile().getProperties();
                                        if (!"ItemBrick".equals(nextProperties.get("Type")) && !nextProperties.containsKey("Static")
                                                && corners[0].x < corners[3].x) {
                                            if (platformMode == SplittingPlatform.PlatformState.ACTIVE) {
                                                final SplittingPlatform platform = new SplittingPlatform(this.world, corners, SplittingPlatform.PlatformState.ACTIVE);
                                                this.world.pendingObjects.add(platform);
                                                if (bricks.size > 0) {
                                                    for (BrickBody item : bricks) {
                                                        platform.addItem(item);
                                                    }
                                                    bricks.removeRange(0, bricks.size - 1);
                                                }
                                            }
                                            else {
                                                final SplittingPlatform platform = new SplittingPlatform(this.world, corners);
                                                this.world.pendingObjects.add(platform);
                                                if (bricks.size > 0) {
                                                    bricks.removeRange(0, bricks.size - 1);
                                                }
                                            }
                                            corners[0].set(col + 1, row + 1);
                                            corners[1].set(col + 1, row);
                                            corners[2].set(col + 1, row);
                                            corners[3].set(col + 1, row + 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // An empty cell closes any open run, and any collected bricks make that
                        // platform ACTIVE.
                        if (corners[0].x < corners[3].x) {
                            final SplittingPlatform platform = new SplittingPlatform(this.world, corners);
                            this.world.pendingObjects.add(platform);
                            if (bricks.size > 0) {
                                platform.mode = SplittingPlatform.PlatformState.ACTIVE;
                                for (BrickBody item : bricks) {
                                    platform.addItem(item);
                                }
                                bricks.removeRange(0, bricks.size - 1);
                            }
                        }
                        corners[0].set(col + 1, row + 1);
                        corners[1].set(col + 1, row);
                        corners[2].set(col + 1, row);
                        corners[3].set(col + 1, row + 1);
                    }
                }
                // At the row end, the open run is flushed with any remaining bricks; bricks is not
                // cleared, since the next row makes a new list.
                if (corners[0].x < corners[3].x) {
                    final SplittingPlatform platform = new SplittingPlatform(this.world, corners);
                    this.world.pendingObjects.add(platform);
                    if (bricks.size > 0) {
                        platform.mode = SplittingPlatform.PlatformState.ACTIVE;
                        for (BrickBody item : bricks) {
                            platform.addItem(item);
                        }
                    }
                }
            }
        }
        // Actors whose Type is a bonus name are skipped entirely, getting neither an object nor a
        // body.
        if (layers.get("actor") != null) {
            for (final com.badlogic.gdx.maps.MapObject actorObject : this.map.getLayers().get("actor").getObjects()) {
                final MapObject mapObject = new MapObject(actorObject);
                if (this.bonusList != null && this.bonusList.contains(mapObject.getType())) {
                    continue;
                }
                this.objects.add(mapObject);
                // Example: bounds at x 64, y 96, width 32 and height 64 put the player's centre at
                // (2.5, 4) with size 1 by 2.
                if ("NewMax".equals(mapObject.getType())) {
                    // pixel bounds converted to world units (32 pixels per unit)
                    final com.badlogic.gdx.math.Rectangle bounds = mapObject.bounds;
                    final float centerXPixels = bounds.x + bounds.width * 0.5f;
                    final float centerX = centerXPixels / 32.0f;
                    final float centerYPixels = bounds.y + bounds.height * 0.5f;
                    final float centerY = centerYPixels / 32.0f;
                    final float width = bounds.width / 32.0f;
                    final float height = bounds.height / 32.0f;
                    // A second NewMax object would replace the actor held in excluded, but both
                    // would stay in updatables.
                    this.world.excluded = new PlayerActor(this.world, centerX, centerY, width, height);
                    this.world.updatables.add(this.world.excluded);
                }
            }
        }
        // Each trigger object becomes a LevelTrigger stored with the other objects.
        if (layers.get("trigger") != null) {
            for (final com.badlogic.gdx.maps.MapObject triggerObject : this.map.getLayers().get("trigger").getObjects()) {
                final LevelTrigger levelTrigger = new LevelTrigger(triggerObject);
                this.objects.add(levelTrigger);
            }
        }
    }
    
    /**
     * Every call reloads the map and rebuilds all bodies, though the bonus list may come from the
     * cache.
     */
    public static Level create(final int levelId, final String path) {
        return new Level(levelId, path);
    }
    
    /**
     * Returns the same value for every level; levelId is not consulted.
     */
    public static int getTimeLimit() {
        return 180;
    }

    /**
     * Stores the centres of SavePoint objects in world units, keyed by name, and ignores objects
     * of other types. A later object with the same name replaces an earlier one. Example: x 320
     * and width 32 give a centre x of 10.5.
     */
    private void loadSavePoints() {
        if (this.map.getLayers().get("savepoints") != null) {
            this.respawnPoints = new HashMap<String, Vector2>();
            for (final com.badlogic.gdx.maps.MapObject mapObject : this.map.getLayers().get("savepoints").getObjects()) {
                if ("SavePoint".equals(mapObject.getProperties().get("Type"))) {
                    // These casts require the position and size properties to hold Float values.
                    final float x = (float)mapObject.getProperties().get("x");
                    final float width = (float) mapObject.getProperties().get("width");
                    final float halfWidth = width * 0.5f;
                    final float centerXPixels = x + halfWidth;
                    final float centerX = centerXPixels / 32.0f;
                    final float y = (float) mapObject.getProperties().get("y");
                    final float height = (float) mapObject.getProperties().get("height");
                    final float halfHeight = height * 0.5f;
                    final float centerYPixels = y + halfHeight;
                    final float centerY = centerYPixels / 32.0f;
                    final Vector2 value = new Vector2(centerX, centerY);
                    this.respawnPoints.put(mapObject.getName(), value);
                }
            }
        }
    }

    /**
     * Applies the same centre conversion as loadSavePoints to LevelPoint objects in the
     * levelpoints layer, filling checkpoints.
     */
    private void loadLevelPoints() {
        if (this.map.getLayers().get("levelpoints") != null) {
            this.checkpoints = new HashMap<String, Vector2>();
            for (final com.badlogic.gdx.maps.MapObject mapObject : this.map.getLayers().get("levelpoints").getObjects()) {
                if ("LevelPoint".equals(mapObject.getProperties().get("Type"))) {
                    final float x = (float)mapObject.getProperties().get("x");
                    final float width = (float) mapObject.getProperties().get("width");
                    final float halfWidth = width * 0.5f;
                    final float centerXPixels = x + halfWidth;
                    final float centerX = centerXPixels / 32.0f;
                    final float y = (float) mapObject.getProperties().get("y");
                    final float height = (float) mapObject.getProperties().get("height");
                    final float halfHeight = height * 0.5f;
                    final float centerYPixels = y + halfHeight;
                    final float centerY = centerYPixels / 32.0f;
                    final Vector2 value = new Vector2(centerX, centerY);
                    this.checkpoints.put(mapObject.getName(), value);
                }
            }
        }
    }

}
