package com.zensalix.supermaxadventure.resource;

public final class WorldIcon extends com.badlogic.gdx.f.a.e {
    boolean locked;
    private com.badlogic.gdx.graphics.g2d.n region;
    int index;
    private com.badlogic.gdx.graphics.g2d.n lockRegion;

    public WorldIcon(com.badlogic.gdx.graphics.g2d.n region, int index) {
        this.region = region;
        this.index = index;
        this.setSize(this.region.u, this.region.v);
        this.setName("worldIcon");
        this.locked = true;
        this.lockRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);
    }

    public final float getCenterX() {
        if (this.region != null) {
            return this.getX() + this.region.u / 2;
        }
        return this.getX();
    }

    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        if (this.region != null) {
            batch.a(this.region, this.getX(), this.getY());
            if (this.locked) {
                // Lock drawn centred on the icon, slightly below its middle
                batch.a(this.lockRegion, this.getCenterX() - this.lockRegion.u / 2, (this.region != null ? this.getY() + this.region.v / 2 : this.getY()) - this.lockRegion.v / 2 - 7.0f);
            }
        }
    }
}
