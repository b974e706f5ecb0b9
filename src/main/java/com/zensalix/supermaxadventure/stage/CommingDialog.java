/*
 * Shows a fixed notice panel with a close image and dismisses itself on the first touch anywhere.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class CommingDialog extends DialogStage {
    public CommingDialog() {
        this(null);
    }

    public CommingDialog(Vector2 origin) {
        super(origin);
        Image bg = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.commingBg));
        bg.setPosition(223, 149);
        addActor(bg);

        Image closeBtn = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547, 316);
        closeBtn.setSize(25, 28);
        addActor(closeBtn);
    }


    /**
     * No hit-testing is done here: the close image is only decoration, because any touch, inside
     * or outside the panel, calls back() and consumes the event.
     */
    @Override public boolean touchDown(int x, int y, int pointer, int button) {
        back();
        return true;
    }
}
