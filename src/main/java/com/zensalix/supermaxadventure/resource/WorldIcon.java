/*
 * Group that draws one world's icon region at its position and, while the package-visible locked
 * flag is true, a lock region centred over it. Icons start locked; callers clear the flag.
 */
package com.zensalix.supermaxadventure.resource;

public final class WorldIcon extends com.badlogic.gdx.scenes.scene2d.Group {
    boolean locked;
    private com.badlogic.gdx.graphics.g2d.TextureRegion region;
    int index;
    private com.badlogic.gdx.graphics.g2d.TextureRegion lockRegion;

    public WorldIcon(com.badlogic.gdx.graphics.g2d.TextureRegion region, int index) {
        this.region = region;
        this.index = index;
        // Size matches the region, so the group's bounds cover exactly the drawn icon.
        this.setSize(this.region.getRegionWidth(), this.region.getRegionHeight());
        this.setName("worldIcon");
        this.locked = true;
        this.lockRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);
    }

    /**
     * Uses integer division of the region width before adding the float x, so a width of 101 at x
     * 10 gives 60, not 60.5. With no region the left edge is returned.
     */
    public final float getCenterX() {
        if (this.region != null) {
            return this.getX() + this.region.getRegionWidth() / 2;
        }
        return this.getX();
    }

    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        if (this.region != null) {
            batch.draw(this.region, this.getX(), this.getY());
            // The lock is drawn after the icon so it sits on top.
            if (this.locked) {
                // Lock drawn centred on the icon, slightly below its middle
                batch.draw(this.lockRegion, this.getCenterX() - this.lockRegion.getRegionWidth() / 2, (this.region != null ? this.getY() + this.region.getRegionHeight() / 2 : this.getY()) - this.lockRegion.getRegionHeight() / 2 - 7.0f);
            }
        }
    }
}
