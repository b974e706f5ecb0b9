package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class OasisWater extends WaterActor {
    private float animationDuration;


    public OasisWater(MapObject mapObject) {
        super(mapObject);
    }

    @Override
    public void draw(b_2 batch, float parentAlpha) {

        if (waterdrop) {
            batch.a(NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).a(waterdropStateTime), waterdropPosition, screenRectangle.d, 72, 64);
            if (NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).b(waterdropStateTime)) {
                waterdrop = false;
                waterdropStateTime = 0;
            }
        }
    }
}
