/*
 * Shows the gem shop dialog and turns taps on it into gem purchases or a route to the daily reward
 * screen. The constructor lays out a background, a close image, four purchase spinners and a
 * free-gem spinner at fixed stage coordinates. touchDown hit-tests the tap and branches on the
 * actor's name. The background is named "background", which no branch matches, so tapping it
 * closes the dialog just like the unnamed close image or empty space.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.helpers.DateUtils;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.resource.WaitingSpinner;

public class BuyGemsStage extends DialogStage {

    public BuyGemsStage() {
        this(null);
    }

    public BuyGemsStage(Vector2 v) {
        super(v);
        Image bg = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.buyGemsBg));
        bg.setName("background");
        bg.setPosition(201, 11);
        addActor(bg);

        Image closeBtn = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(532, 402);
        closeBtn.setSize(25, 28);
        addActor(closeBtn);

        TextureRegion buyGemBtn = NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.buyBtn);

        WaitingSpinner buy1 = new WaitingSpinner(buyGemBtn);
        buy1.setName("gem_10");
        buy1.setSize(97,61);
        buy1.setPosition(458,307);
        addActor(buy1);

        WaitingSpinner buy2 = new WaitingSpinner(buyGemBtn);
        buy2.setName("gem_20");
        buy2.setSize(97, 61);
        buy2.setPosition(458, 242);
        addActor(buy2);

        WaitingSpinner buy3 = new WaitingSpinner(buyGemBtn);
        buy3.setName("gem_50");
        buy3.setSize(97,61);
        buy3.setPosition(458,176);
        addActor(buy3);

        WaitingSpinner buy4 = new WaitingSpinner(buyGemBtn);
        buy4.setName("gem_100");
        buy4.setSize(97,61);
        buy4.setPosition(458,107);
        addActor(buy4);


        TextureRegion freeGemBtn = NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.freeGemsWall);
        WaitingSpinner freeGems = new WaitingSpinner(freeGemBtn);
        freeGems.setName("freeGem");
        freeGems.setSize(145, 81);
        freeGems.setPosition(335,22);

        addActor(freeGems);
    }


    @Override public boolean touchDown(int x, int y, int pointer, int button) {
        Vector3 vect = new Vector3(x, y,0);
        // Converts the screen-space touch into stage coordinates before hit-testing; hit() with
        // touchable true skips actors that are not touchable.
        getViewport().getCamera().unproject(vect);
        Actor actor = hit(vect.x, vect.y, true);
        if (null != actor) {
            String actor_name = actor.getName();
            if ("gem_10".equals(actor_name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyGems(10,(WaitingSpinner) actor);
                System.out.print("gem_10");
            } else if ("gem_20".equals(actor_name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyGems(20,(WaitingSpinner) actor);
                System.out.println("gem_20");
            } else if ("gem_50".equals(actor_name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyGems(50,(WaitingSpinner) actor);
                System.out.println("gem_50");
            } else if ("gem_100".equals(actor_name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyGems(100,(WaitingSpinner) actor);
                System.out.println("gem_100");
            } else if ("freeGem".equals(actor_name)) {
                GameServicesProxy services = GameServicesProxy.getInstance();
                if (!services.isNetworkAvailable()) {
                    services.showWifiHint();
                } else {
                    // A saved time of -1 is treated as a failure to get network time.
                    // DailyAwardStage builds its day states from this same saved time, so it is
                    // only opened when a value is present.
                    long time = DateUtils.getSavedTime();

                    if (time == -1) {
                        services.showToast("get NetWork Time ERROR,  try later");
                    } else {
                        // screen is inherited from DialogStage. The new dialog gets its origin at
                        // (20, 230) and is installed, and this branch does not call back() on the
                        // gem dialog.
                        screen.createDialog(DailyAwardStage.class, new Vector2(20, 230)).install();
                    }
                }
            } else {
                back();
            }
        } else {
            back();
        }
        return true;
    }
}
