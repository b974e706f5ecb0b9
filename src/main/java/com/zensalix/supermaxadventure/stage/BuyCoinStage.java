/*
 * Shows the coin shop dialog: a background, a close image, a free-coin video button and four
 * purchase buttons that share one button texture, all placed at fixed stage coordinates. Taps are
 * routed by the name of the actor under the finger, so the names set in the constructor must match
 * the strings tested in touchDown. Named buttons start a rewarded video or a purchase through
 * GameServicesProxy. A touch on an unnamed actor or on empty space closes the dialog via back().
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.resource.WaitingSpinner;

public class BuyCoinStage extends DialogStage {

    public BuyCoinStage() {
        this(null);
    }

    private Image videoBtn;

    public BuyCoinStage(Vector2 v) {
        super(v);
        Image bg = new Image(NewAssetsManager
                                                .getInstance().getTextureRegion(TexturePath.buyCoinBg));
        bg.setPosition(201,11);
        addActor(bg);

        Image closeBtn = new Image(NewAssetsManager
                                                   .getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(532, 402);
        closeBtn.setSize(25, 28);
        addActor(closeBtn);

        TextureRegion freeCoin = NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.freeCoinVideo);
        videoBtn = new Image(freeCoin);
        // touchDown dispatches on this name; if it is changed here but not there, the button turns
        // into a close area.
        videoBtn.setName("videoBtn");
        videoBtn.setSize(145,81);
        videoBtn.setPosition(335,22);
        addActor(videoBtn);

        TextureRegion buyBtn50 = NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.buyBtn);

        // Each spinner is both the tap target and the busy indicator handed to the purchase call.
        WaitingSpinner buy1 = new WaitingSpinner(buyBtn50);
        buy1.setName("buy500");
        buy1.setSize(97,61);
        buy1.setPosition(458,307);
        addActor(buy1);

        WaitingSpinner buy2 = new WaitingSpinner(buyBtn50);
        buy2.setName("buy1000");
        buy2.setSize(97, 61);
        buy2.setPosition(458, 242);
        addActor(buy2);

        WaitingSpinner buy3 = new WaitingSpinner(buyBtn50);
        buy3.setName("buy2000");
        buy3.setSize(97,61);
        buy3.setPosition(458,176);
        addActor(buy3);

        WaitingSpinner buy4 = new WaitingSpinner(buyBtn50);
        buy4.setName("buy5000");
        buy4.setSize(97,61);
        buy4.setPosition(458,107);
        addActor(buy4);
    }


    @Override public void act(float delta) {
        super.act(delta);
    }

    @Override public boolean touchDown(int x, int y, int pointer, int button) {
        Vector3 vect = new Vector3(x, y,0);
        // Input coordinates start at the top-left of the screen. Unprojecting through the
        // viewport's camera turns them into stage coordinates, so hit() tests the same space the
        // actors were positioned in.
        getViewport().getCamera().unproject(vect);
        Actor actor = hit(vect.x, vect.y, true);
        if (null != actor) {
            String name = actor.getName();
            GameServicesProxy services = GameServicesProxy.getInstance();
            if ("videoBtn".equals(name)) {
                // The checks run in order: without a network only the Wi-Fi hint is shown, and the
                // video's readiness is only checked once the network is up.
                if (!services.isNetworkAvailable()) {
                    services.showWifiHint();
                } else {
                    if (services.isVideoReady()) {
                        services.tryShowVideo(true,"coin", 20);
                    } else {
                        services.showToast("Video is not ready,pls try later");
                    }
                }
            }
            else if ("buy500".equals(name)) {
                ((WaitingSpinner)actor).start();
                // The spinner is started before the request, so it is already running when
                // buyCoins receives it.
                GameServicesProxy.getInstance().buyCoins(500,(WaitingSpinner) actor);
                System.out.print("buy 500");
            }
            else if ("buy1000".equals(name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyCoins(1000,(WaitingSpinner) actor);
                System.out.println("buy1000");
            }
            else if ("buy2000".equals(name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyCoins(2000,(WaitingSpinner) actor);
                System.out.println("buy2000");
            }
            else if ("buy5000".equals(name)) {
                ((WaitingSpinner)actor).start();
                GameServicesProxy.getInstance().buyCoins(5000,(WaitingSpinner) actor);
                System.out.println("buy5000");
            }
            else {
                // Reached by the close image and the background, which carry no name, and by any
                // other unnamed actor.
                back();
            }
        } else {
            back();
        }
        return true;
    }
}
