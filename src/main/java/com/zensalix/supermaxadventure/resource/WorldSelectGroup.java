/*
 * Group showing three world icons in a row and a bobbing indicator image over one of them. Lock
 * flags come from WorldProgress.isWorldUnlocked in the constructor and are refreshed on every act,
 * so unlocks show without rebuilding the group. The indicator's icon is chosen from the saved
 * world index clamped to 0..2 and from the first configured world map.
 */
package com.zensalix.supermaxadventure.resource;

import com.zensalix.supermaxadventure.helpers.ShakeActions;
import com.zensalix.supermaxadventure.helpers.WorldProgress;

public final class WorldSelectGroup
extends com.badlogic.gdx.scenes.scene2d.Group {
    private WorldIcon[] worldIcons;
    private com.badlogic.gdx.scenes.scene2d.Actor worldIndicator;

    public WorldSelectGroup() {
        // Read during construction, so the offsets below are relative to the group's initial
        // position of (0, 0).
        float x = this.getX();
        float y = this.getY();
        // The atlas array must hold at least three regions.
        com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> iconRegions = NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.worldIcons);
        this.worldIcons = new WorldIcon[3];
        int i = 0;
        while (i < 3) {
            this.worldIcons[i] = new WorldIcon(iconRegions.get(i), i);
            if (WorldProgress.getInstance().isWorldUnlocked(i)) {
                this.worldIcons[i].locked = false;
            } else {
                this.worldIcons[i].locked = true;
            }
            this.addActor(this.worldIcons[i]);
            ++i;
        }
        this.worldIcons[0].setPosition(x + 111.0f, y + 11.0f);
        this.worldIcons[1].setPosition(x + 220.0f, y + 11.0f);
        this.worldIcons[2].setPosition(x + 326.0f, y + 11.0f);
        this.worldIndicator = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldind));
        this.worldIndicator.addAction(ShakeActions.shakeVertical(5.0f, -1, 2.0f));
        // Clamped into the icon range: 5 becomes 2 and -1 becomes 0.
        int currentWorld = WorldProgress.getInstance().getPlaymapOrderIndex();
        if (currentWorld >= this.worldIcons.length) {
            currentWorld = this.worldIcons.length - 1;
        }
        if (currentWorld < 0) {
            currentWorld = 0;
        }
        float currentCenterX = this.worldIcons[currentWorld].getCenterX();
        TmxConfigLines tmxConfigLines = TmxConfigLines.getInstance();
        // Level offset of the first configured world map
        int firstLevel = tmxConfigLines.lines != null && tmxConfigLines.lines.size() != 0 ? (!tmxConfigLines.lines.get(0).equals("map/world_map1.tmx") ? (!tmxConfigLines.lines.get(0).equals("map/world_map2.tmx") ? (!tmxConfigLines.lines.get(0).equals("map/world_map3.tmx") ? (!tmxConfigLines.lines.get(0).equals("map/world_map4.tmx") ? (!tmxConfigLines.lines.get(0).equals("map/world_map5.tmx") ? 50 : 40) : 30) : 20) : 10) : 0) : 0;
        // Converts the level offset to an icon index capped at 2: world_map2 gives 20 and index 2,
        // and an empty config gives 0.
        int firstWorld = Math.min(firstLevel / 10, this.worldIcons.length - 1);
        // The indicator centres over whichever of the two icons has the higher index. For current
        // world 0 and first world 1 it sits over icon 1. Its height is fixed at 96.
        this.worldIndicator.setPosition((firstWorld > currentWorld ? this.worldIcons[firstWorld].getCenterX() : currentCenterX) - this.worldIndicator.getWidth() / 2.0f, 96.0f);
        this.addActor(this.worldIndicator);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        int i = 0;
        while (this.worldIcons != null && i < this.worldIcons.length) {
            if (WorldProgress.getInstance().isWorldUnlocked(i)) {
                this.worldIcons[i].locked = false;
            } else {
                this.worldIcons[i].locked = true;
            }
            ++i;
        }
    }
}
