/*
 * Replaces the inherited draw with one that renders only the oasis water-drop animation, and only
 * while the inherited waterdrop flag is set. The animation is drawn at waterdropPosition and
 * screenRectangle.y, sized 72 by 64.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class OasisWater extends WaterActor {
    private float animationDuration;


    public OasisWater(MapObject mapObject) {
        super(mapObject);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (waterdrop) {
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).getKeyFrame(waterdropStateTime), waterdropPosition, screenRectangle.y, 72, 64);
            // Once the animation has played through, the flag and the state time are cleared, so
            // the next drop starts from its first frame.
            if (NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).isAnimationFinished(waterdropStateTime)) {
                waterdrop = false;
                waterdropStateTime = 0;
            }
        }
    }
}
