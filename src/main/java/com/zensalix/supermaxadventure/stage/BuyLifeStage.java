/*
 * Sells one extra life for 50 coins and sends the player to the coin shop when they cannot pay. A
 * tap on the buy image either opens BuyCoinStage and keeps this dialog up, or settles the purchase
 * and closes. Every other tap just closes the dialog.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.screen.GameScreen;

public class BuyLifeStage extends DialogStage {

    public BuyLifeStage() {
        this(null);
    }

    public BuyLifeStage(Vector2 v) {
        super(v);
        Image bg = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.buyLifeBg));
        bg.setPosition(223,149);
        addActor(bg);

        Image buyLifeBt = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.buycoin50));
        buyLifeBt.setPosition(337,163);
        buyLifeBt.setSize(138, 74);
        buyLifeBt.setName("buyLife");
        addActor(buyLifeBt);

        Image closeBtn = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547, 316);
        closeBtn.setSize(25, 28);
        addActor(closeBtn);
    }


    @Override public boolean touchDown(int x, int y, int pointer, int button) {
        Vector3 vect = new Vector3(x, y,0);
        getViewport().getCamera().unproject(vect);
        Actor actor = hit(vect.x, vect.y, true);
        if (null != actor) {
            String actor_name = actor.getName();
            if ("buyLife".equals(actor_name)) {
                // With fewer than 50 coins the coin shop is installed and the method returns
                // before back(), so this dialog is not closed.
                if (PlayerManager.getInstance().gameData.coins < 50) {
                    ((GameScreen)getScreen()).createStage(BuyCoinStage.class).install();
                    return true;
                }
                PlayerManager playerManager = PlayerManager.getInstance();
                // Lives are capped at 5, and coins are only taken when a life is actually added.
                // With 4 lives and 80 coins the result is 5 lives and 30 coins; at 5 lives nothing
                // changes and the dialog simply closes.
                if (playerManager.playDb.life < 5) {
                    playerManager.playDb.life = Math.min(playerManager.playDb.life + 1, 5);
                    PlayerManager.getInstance().addCoins(-50);
                }
            }
            back();
        } else {
            back();
        }
        return true;
    }
}
