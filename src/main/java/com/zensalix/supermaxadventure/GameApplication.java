/*
 * Entry point of the libGDX game. The constructor hands the platform services to the
 * GameServicesProxy singleton, and create() prepares everything in a fixed order before showing
 * the LogoScreen. That order is: register the Tween accessors, load the locale paths, create the
 * asset, settings and sound singletons, and start one daemon life-regeneration thread. pause()
 * saves the player, and dispose() stops the music and cleans up assets.
 */
package com.zensalix.supermaxadventure;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.zensalix.supermaxadventure.helpers.GameServices;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.helpers.SettingStore;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.resource.ActorAccessor;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.PathLoader;
import com.zensalix.supermaxadventure.resource.Vector2Accessor;
import com.zensalix.supermaxadventure.screen.LogoScreen;

public class GameApplication extends Game {

    public GameApplication(GameServices services) {
        // The services are stored on the proxy before create() runs, so other code reaches them
        // through GameServicesProxy rather than through this class.
        GameServicesProxy.getInstance().delegate = services;
    }

    @Override
    public void create() {
        Tween.registerAccessor(AnimationActor.class, new ActorAccessor());
        Tween.registerAccessor(OrthographicCamera.class, new Vector2Accessor());

        // The locale-specific texture, animation and string paths are loaded before the first
        // NewAssetsManager.getInstance() call below.
        PathLoader.loadTexturePathByLocale();
        PathLoader.loadAnimationByLocale();
        PathLoader.loadStringResourceByLocale();
        NewAssetsManager.getInstance();

        SettingStore.getInstance();
        SoundManager.getInstance();

        PlayerManager playerManager = PlayerManager.getInstance();
        // The null check keeps a single regeneration thread on the PlayerManager singleton even if
        // create() runs again. setDaemon must be called before start, or Thread throws
        // IllegalThreadStateException, and a daemon thread does not keep the JVM alive.
        if (playerManager.lifeThread == null) {
            playerManager.lifeThread = playerManager.new LifeRegenThread((byte) 0);
            playerManager.lifeThread.setDaemon(true);
            playerManager.lifeThread.start();
        }

        setScreen(new LogoScreen(this));
    }

    @Override
    public void pause() {
        super.pause();
        // Player progress is saved on every pause, after the base Game has paused the current
        // screen.
        PlayerManager.getInstance().save();
    }

    @Override
    public void dispose() {
        super.dispose();
        SoundManager.getInstance().stopMusic();
        NewAssetsManager.getInstance().cleanup();
    }
}
