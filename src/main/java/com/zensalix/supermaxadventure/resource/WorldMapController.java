/*
 * Singleton that loads a world's Tiled map and builds the map graph, scenery actors, level icons,
 * Max, the light and the play button. It gathers these actors in a set and sets a dirty flag
 * whenever the set changes. loadWorld resets that state, then checkLevelMaps has to run before
 * buildMapObjects, because the icon textures depend on isLevelUnlocked, which reads the table
 * checkLevelMaps fills. moveToNode walks Max along a path from nearestNeighbor, with one tween per
 * segment in a timeline. Each segment's callback updates currentNode and the saved stand position.
 * The last callback calls moveNext, which either starts a queued move or shows the light and play
 * button again.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.GlobalState;
import com.zensalix.supermaxadventure.helpers.LinkBuilder;
import com.zensalix.supermaxadventure.helpers.SettingStore;
import com.zensalix.supermaxadventure.helpers.ShakeActions;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.helpers.WorldProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public final class WorldMapController {
    static WorldMapController instance;
    private static String startLevelName = "level1";
    com.badlogic.gdx.maps.tiled.TiledMap tiledMap;
    AnimationActor maxActor;
    AnimationActor lightActor;
    public MapNode currentNode;
    CenterHitActor playButton;
    /**
     * Set to true by every addActorToStage call; cleared only by loadWorld.
     */
    boolean dirty;
    /**
     * A HashSet, so the light and play button, which are re-added on each update, appear only
     * once.
     */
    Set<com.badlogic.gdx.scenes.scene2d.Actor> actors;
    public HashMap<Integer, Boolean> levelMapExists;
    com.badlogic.gdx.audio.Sound stepSound;
    /**
     * Stays -1 until the constructor's loadWorld call stores the saved world order.
     */
    public int currentWorld = -1;
    ArrayList<LevelIcon> levelIcons;
    private LevelMap graph;
    private aurelienribon.tweenengine.Timeline timeline;
    /**
     * Map units per second. A 150-unit segment takes 0.5 s.
     */
    private final float moveSpeed = 300.0f;
    /**
     * Resolves map files through GameServicesProxy.getFile, the same lookup mapFileExists uses.
     */
    private com.badlogic.gdx.assets.loaders.FileHandleResolver resolver;
    /**
     * moveNext uses only the last entry and discards the rest.
     */
    LinkedList<MapNode> pendingNodes;
    /**
     * True from moveToNode until moveNext finds no pending node.
     */
    boolean moving;

    private WorldMapController() {
        this.resolver = new com.badlogic.gdx.assets.loaders.FileHandleResolver(){

            @Override
            public final com.badlogic.gdx.files.FileHandle resolve(String fileName) {
                return GameServicesProxy.getInstance().getFile(fileName);
            }
        };
        this.pendingNodes = new LinkedList<MapNode>();
        this.moving = false;
        // Loads the saved world without resetting position, so Max reappears at the saved stand
        // position.
        this.loadWorld(WorldProgress.getInstance().getPlaymapOrderIndex(), false);
    }

    public static WorldMapController getInstance() {
        if (instance == null) {
            instance = new WorldMapController();
        }
        return instance;
    }

    public final void loadWorld(int worldOrder, boolean resetPosition) {
        this.currentWorld = worldOrder;
        this.levelIcons = new ArrayList<LevelIcon>();
        this.levelMapExists = new HashMap<Integer, Boolean>();
        this.actors = new HashSet<com.badlogic.gdx.scenes.scene2d.Actor>();
        this.dirty = false;
        this.maxActor = null;
        // The world order is stored as a string in the progress data; this line does not save it.
        WorldProgress.getInstance().data.playmapOrder = String.valueOf(worldOrder);
        // The map path is the TmxConfigLines line for this world order.
        String mapPath = TmxConfigLines.getInstance().getLine(worldOrder);
        com.badlogic.gdx.maps.tiled.TmxMapLoader mapLoader = new com.badlogic.gdx.maps.tiled.TmxMapLoader(this.resolver);
        this.tiledMap = mapLoader.load(mapPath);
        this.graph = new LevelMap(this.tiledMap);
        this.checkLevelMaps();
        this.buildMapObjects(resetPosition);
    }

    /**
     * Fills levelMapExists with one entry per level order in the graph.
     */
    private void checkLevelMaps() {
        for (LevelNode levelNode : this.graph.levelsByOrder.values()) {
            boolean exists = WorldMapController.mapFileExists(levelNode.mapFilePath);
            this.levelMapExists.put(levelNode.levelOrder, exists);
        }
    }

    /**
     * A null name, or any Throwable from the lookup or from exists(), gives false.
     */
    private static boolean mapFileExists(String fileName) {
        boolean exists = false;
        try {
            if (fileName != null) {
                exists = GameServicesProxy.getInstance().getFile(fileName).exists();
            }
        }
        catch (Throwable throwable) {
            return false;
        }
        return exists;
    }

    /**
     * Each object in the "MapObject" layer becomes an animated actor at the centre of its
     * rectangle. For example, x 100, y 40, width 60 and height 20 give the centre (130, 50). x, y,
     * width and height must be present as Float, or the cast or unboxing throws.
     */
    private void buildMapObjects(boolean resetPosition) {
        for (com.badlogic.gdx.maps.MapObject mapObject : this.tiledMap.getLayers().get("MapObject").getObjects()) {
            com.badlogic.gdx.maps.MapProperties properties = mapObject.getProperties();
            String animationPath = (String)properties.get("animationPath");
            String name = (String)properties.get("Name");
            String hitBig = (String)properties.get("hitbig");
            com.badlogic.gdx.maps.MapProperties boundsProperties = mapObject.getProperties();
            float x = (Float)boundsProperties.get("x");
            float y = (Float)boundsProperties.get("y");
            float width = (Float)boundsProperties.get("width");
            float height = (Float)boundsProperties.get("height");
            com.badlogic.gdx.math.Vector2 center = new com.badlogic.gdx.math.Vector2(x + width / 2.0f, y + height / 2.0f);
            AnimationActor mapActor = new AnimationActor(NewAssetsManager.getInstance().getAnimation(animationPath));
            mapActor.setName(name);
            mapActor.setPosition(center.x, center.y);
            mapActor.setPlay(true);
            // The bounds are the object's own rectangle placed around the centre. With the example
            // above they become (100, 40, 60, 20), the full tile object area.
            if ("true".equals(hitBig)) {
                float hitWidth = (Float)properties.get("width");
                float hitHeight = (Float)properties.get("height");
                mapActor.setOriginType(AnimationActor.NORMAL);
                mapActor.setBounds(center.x - hitWidth / 2.0f, center.y - hitHeight / 2.0f, hitWidth, hitHeight);
            }
            com.badlogic.gdx.maps.MapProperties motionProperties = mapObject.getProperties();
            if (motionProperties.containsKey("upDown")) {
                // "upDown" holds three comma-separated values for the bobbing action
                String[] upDown = ((String)motionProperties.get("upDown")).split(",");
                // Any other count of values adds no motion. Non-numeric parts throw from parseInt.
                if (upDown.length == 3)
                    mapActor.addAction(ShakeActions.shakeVertical(Integer.parseInt(upDown[0]), Integer.parseInt(upDown[1]), Integer.parseInt(upDown[2])));
            }
            this.addActorToStage(mapActor);
        }
        // Each level node gets one icon, textured by its unlock state. This relies on
        // checkLevelMaps having already run.
        for (LevelNode levelNode : this.graph.levelsByOrder.values()) {
            com.badlogic.gdx.graphics.g2d.TextureRegion region;
            if (this.isLevelUnlocked(levelNode.levelOrder)) {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock);
            } else {
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelLock);
            }
            LevelIcon levelIcon = new LevelIcon(region, levelNode, levelNode.levelName);
            this.levelIcons.add(levelIcon);
            this.addActorToStage(levelIcon);
        }
        // Max starts facing right.
        this.maxActor = new AnimationActor(WorldMapController.getMaxAnimation("Right"));
        this.maxActor.setName("max");
        this.maxActor.setOriginType(AnimationActor.CENTER_BOTTOM);
        // A reset puts Max on the node named "level1". Otherwise he goes to the first icon's node,
        // or to the saved stand node if the graph has it. A map with no level nodes makes get(0)
        // throw.
        if (resetPosition) {
            this.currentNode = this.graph.getNode(startLevelName);
        } else {
            this.currentNode = this.levelIcons.get(0).node;
            String maxStandPosName = WorldProgress.getInstance().data.maxStandPosName;
            if (maxStandPosName != null && this.graph.getNode(maxStandPosName) != null) {
                this.currentNode = this.graph.getNode(maxStandPosName);
            }
        }
        // updateLight then places the light, and through it the play button, at the same node.
        this.maxActor.setPosition(this.currentNode.x, this.currentNode.y);
        this.addActorToStage(this.maxActor);
        this.updateLight();
    }

    /**
     * Only swaps the drawable of matching icons. It does not touch WorldProgress or the play
     * button.
     */
    public final void unlockLevel(int levelOrder) {
        for (LevelIcon levelIcon : this.levelIcons) {
            if (levelIcon.node.levelOrder != levelOrder) continue;
            com.badlogic.gdx.graphics.g2d.TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock);
            levelIcon.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(region));
        }
    }

    /**
     * Null actors are printed and skipped. The set ignores an actor that is already present, but
     * dirty is still set.
     */
    private void addActorToStage(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        if (actor == null) {
            System.out.println("error  add null");
            return;
        }
        this.actors.add(actor);
        this.dirty = true;
    }

    /**
     * The light actor is created once. Each call moves it to the current node, restarts its
     * animation and then refreshes the play button.
     */
    public final void updateLight() {
        if (this.lightActor == null) {
            this.lightActor = new AnimationActor();
            this.lightActor.setOriginType(AnimationActor.CENTER);
            this.lightActor.setName("light");
        }
        this.lightActor.setVisible(true);
        this.lightActor.setPosition(this.currentNode.x, this.currentNode.y);
        this.lightActor.setPlay(true);
        this.lightActor.setAnimation(NewAssetsManager.getInstance().getAnimation(AnimationPath.lightOnButtonEffect));
        this.addActorToStage(this.lightActor);
        this.updatePlayButton();
    }

    /**
     * The button is placed 55 units above the node. Its animation shows whether the level can be
     * played.
     */
    public final void updatePlayButton() {
        if (this.currentNode instanceof LevelNode) {
            if (this.playButton == null) {
                this.playButton = new CenterHitActor();
                this.playButton.setName("play button");
                this.playButton.setOriginType(AnimationActor.CENTER_BOTTOM);
                // Created once together with the button, so the bobbing action is never stacked.
                com.badlogic.gdx.scenes.scene2d.Action shake = ShakeActions.shakeVertical(5.0f, -1, 2.0f);
                this.playButton.addAction(shake);
            }
            int levelOrder = ((LevelNode)this.currentNode).levelOrder;
            this.playButton.setVisible(true);
            this.playButton.setPosition(this.currentNode.x, this.currentNode.y + 55.0f);
            this.playButton.levelOrder = levelOrder;
            this.playButton.setPlay(true);
            CenterHitActor button = this.playButton;
            if (this.isLevelUnlocked(levelOrder)) {
                button.setAnimation(NewAssetsManager.getInstance().getAnimation(AnimationPath.playButtonOut));
            } else {
                button.setAnimation(NewAssetsManager.getInstance().getAnimation(AnimationPath.cannotPlayButtonOut));
            }
        }
        // This runs even when the current node is not a level. If no button was ever made, null
        // reaches addActorToStage and is skipped.
        this.addActorToStage(this.playButton);
    }

    /**
     * Takes the most recently queued destination and drops the others. With none queued, the walk
     * ends: Max's animation stops, the light and button return, and the step loop stops.
     */
    private void moveNext() {
        if (this.pendingNodes.size() > 0) {
            MapNode mapNode = this.pendingNodes.removeLast();
            this.pendingNodes.clear();
            this.moveToNode(mapNode);
            return;
        }
        this.moving = false;
        this.maxActor.setPlay(false);
        this.updateLight();
        if (this.stepSound != null) {
            this.stepSound.stop();
        }
    }

    /**
     * Unknown level orders are ignored.
     */
    public final void selectLevel(int levelOrder) {
        LevelNode levelNode = this.graph.getLevel(levelOrder);
        if (levelNode != null) {
            this.moveToNode(levelNode);
        }
    }

    /**
     * Maps a level to a zero-based world in blocks of ten: 7 gives 0, 25 gives 2, 41 gives 4, and
     * 51 or more gives 0. If LinkBuilder.isNotEmpty accepts StringResource.maxLevel and the level
     * exceeds its parsed value, the result is also 0.
     */
    public static int getWorldIndex(int level) {
        int worldIndex = 0;
        String maxLevel = StringResource.maxLevel;
        if ((!LinkBuilder.isNotEmpty(maxLevel) || level <= Integer.parseInt(maxLevel)) && (level <= 0 || level > 10)) {
            if (level > 10 && level <= 20) {
                worldIndex = 1;
                return worldIndex;
            }
            if (level > 20 && level <= 30) {
                worldIndex = 2;
                return worldIndex;
            }
            if (level > 30 && level <= 40) {
                worldIndex = 3;
                return worldIndex;
            }
            if (level > 40 && level <= 50) {
                worldIndex = 4;
                return worldIndex;
            }
        }
        return worldIndex;
    }

    /**
     * Hides the light and play button. A move to the current node finishes at once through
     * moveNext. Otherwise nearestNeighbor is asked for the next step until the destination is
     * reached. The loop ends only once it returns the destination.
     */
    final void moveToNode(MapNode destination) {
        this.moving = true;
        if (this.lightActor != null && this.lightActor.isVisible()) {
            this.lightActor.setVisible(false);
        }
        if (this.playButton != null) {
            this.playButton.setVisible(false);
        }
        if (destination == this.currentNode) {
            this.moveNext();
            return;
        }
        LevelMap levelMap = this.graph;
        MapNode node = this.currentNode;
        ArrayList<MapNode> path = new ArrayList<MapNode>(levelMap.nodes.size());
        path.add(node);
        while (node != destination) {
            node = levelMap.nearestNeighbor(node, destination);
            path.add(node);
        }
        ArrayList<PathSegment> segments = this.buildSegments(path);
        // The first step's neighbor direction sets Max's initial facing. An unmatched direction
        // gives a null animation.
        String direction = WorldMapController.findNeighborDirection(path.get(0), path.get(1));
        this.maxActor.setAnimation(WorldMapController.getMaxAnimation(direction));
        // Removes Max's running tweens, so a new walk replaces an ongoing one.
        GlobalState.tweenManager.killTarget(this.maxActor);
        this.timeline = aurelienribon.tweenengine.Timeline.createSequence();
        for (PathSegment pathSegment : segments) {
            AnimationActor actor = this.maxActor;
            com.badlogic.gdx.math.Vector2 target = new com.badlogic.gdx.math.Vector2(pathSegment.to.x, pathSegment.to.y);
            // Constant walking speed: duration grows with segment length
            float duration = pathSegment.length / moveSpeed;
            MoveCompleteListener listener = new MoveCompleteListener(this.maxActor, pathSegment);
            actor.setPlay(true);
            aurelienribon.tweenengine.Tween tween = aurelienribon.tweenengine.Tween.to(actor, 3, duration);
            float targetX = target.x;
            float targetY = target.y;
            tween.target(targetX, targetY);
            tween.setCallback(listener);
            // Linear easing keeps the speed constant within each segment.
            tween.ease(aurelienribon.tweenengine.TweenEquations.easeNone);
            aurelienribon.tweenengine.Timeline sequence = this.timeline;
            // The timeline is created fresh above, so this holds until start() is called below.
            if (sequence.isStarted()) {
                throw new RuntimeException("You can't push anything to a timeline once it is started");
            }
            sequence.push(tween);
        }
        aurelienribon.tweenengine.Timeline startedTimeline = this.timeline;
        aurelienribon.tweenengine.TweenManager tweenManager = GlobalState.tweenManager;
        // The timeline is added to the shared manager once and started, and then the manager is
        // resumed in case it was paused.
        if (!tweenManager.getObjects().contains(startedTimeline)) {
            tweenManager.add(startedTimeline);
        }
        if (!startedTimeline.isStarted()) {
            startedTimeline.start();
        }
        GlobalState.tweenManager.resume();
        // The sound is stopped before looping so only one loop plays. moveNext stops it when the
        // walk ends.
        if (SettingStore.getInstance().sound) {
            this.stepSound = SoundManager.getInstance().getSound("audio/step1.wav");
            this.stepSound.stop();
            this.stepSound.loop();
        }
    }

    /**
     * Each segment carries the direction of the segment after it, used to turn Max when he
     * arrives. nextDirection is not reset, so the final segment keeps the previous one's value:
     * for path A, B, C both segments hold the B-to-C direction. The path needs at least two nodes,
     * or get(-1) throws. moveToNode guarantees this.
     */
    private ArrayList<PathSegment> buildSegments(ArrayList<MapNode> path) {
        int i = 0;
        ArrayList<PathSegment> segments = new ArrayList<PathSegment>();
        String nextDirection = null;
        while (i < path.size() - 1) {
            MapNode from = path.get(i);
            MapNode to = path.get(i + 1);
            if (i != path.size() - 2) {
                nextDirection = WorldMapController.findNeighborDirection(to, path.get(i + 2));
            }
            segments.add(new PathSegment(from, to, nextDirection));
            ++i;
        }
        segments.get(segments.size() - 1).last = true;
        return segments;
    }

    /**
     * "Right", "Left", "Up" and "Down" map to the four walk animations. Anything else, including
     * null, gives null.
     */
    private static com.badlogic.gdx.graphics.g2d.Animation getMaxAnimation(String direction) {
        com.badlogic.gdx.graphics.g2d.Animation animation = null;
        if (direction != null) {
            if (direction.equals("Right")) {
                animation = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxRight);
            } else if (direction.equals("Left")) {
                animation = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxLeft);
            } else if (direction.equals("Up")) {
                animation = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxUp);
            } else if (direction.equals("Down")) {
                animation = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxDown);
            }
        }
        return animation;
    }

    /**
     * Returns the first key whose neighbor is the same object as `to`, or null if the nodes are
     * not adjacent.
     */
    private static String findNeighborDirection(MapNode from, MapNode to) {
        Iterator<String> iterator = from.neighbors.keySet().iterator();
        while (iterator.hasNext()) {
            String direction = iterator.next();
            if (to != from.neighbors.get(direction)) continue;
            return direction;
        }
        return null;
    }

    /**
     * A level counts as unlocked when its order, as a string, is in unlockLevels and
     * levelMapExists has an entry for it.
     */
    public final boolean isLevelUnlocked(int levelOrder) {
        return WorldProgress.getInstance().data.unlockLevels.contains(String.valueOf(levelOrder)) && this.levelMapExists.get(levelOrder) != null;
    }

    public final LevelNode getLevel(int levelOrder) {
        return this.graph.getLevel(levelOrder);
    }

    /**
     * Returns -1 while Max stands on a node that is not a level.
     */
    public final int getCurrentLevel() {
        if (this.currentNode instanceof LevelNode) {
            return ((LevelNode)this.currentNode).levelOrder;
        }
        return -1;
    }

    /**
     * One straight leg of a walk between adjacent nodes, plus the facing to use after it.
     */
    private final class PathSegment {
        public MapNode from;
        public MapNode to;
        public String direction;
        public boolean last;
        public int length;

        public PathSegment(MapNode from, MapNode to, String direction) {
            this.from = from;
            this.to = to;
            this.direction = direction;
            this.last = false;
            // Euclidean distance truncated to int: (0,0) to (30,40) gives 50, which takes 1/6 s at
            // 300.
            this.length = (int)Math.sqrt((from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y));
        }
    }

    /**
     * Runs as each segment's tween completes. It moves currentNode to the segment's end and
     * records its name as the stand position. Progress is saved only on nodes whose name starts
     * with "level". The last segment hands control to moveNext; earlier ones turn Max to the next
     * direction.
     */
    private final class MoveCompleteListener
    implements aurelienribon.tweenengine.TweenCallback {
        AnimationActor actor;
        PathSegment segment;

        public MoveCompleteListener(AnimationActor animationActor, PathSegment pathSegment) {
            this.actor = animationActor;
            this.segment = pathSegment;
        }

        @Override
        public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
            WorldMapController.this.currentNode = this.segment.to;
            WorldProgress worldProgress = WorldProgress.getInstance();
            MapNode node = WorldMapController.this.currentNode;
            if (node == null) {
                worldProgress.data.maxStandPosName = null;
            } else {
                worldProgress.data.maxStandPosName = node.posName;
            }
            if (node.posName.startsWith("level")) {
                worldProgress.save();
            }
            if (this.segment.last) {
                WorldMapController.this.moveNext();
            } else {
                this.actor.setAnimation(WorldMapController.getMaxAnimation(this.segment.direction));
            }
        }
    }

}
