/*
 * Main menu on a stretched 800x480 viewport. It holds a background, play, settings and exit
 * images, and a leaf animation. Play asks the GameScreen for a GameStage, marks it input-handling
 * and installs it. Settings installs a SettingStage, and both exit and the back key quit the
 * application. The buttons react on touch down, not on a completed click.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.zensalix.supermaxadventure.actor.LeafGenerator;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.screen.GameScreen;

public class MenuStage extends StackStage {
	float leftOffset = 100;
	float bannerWidth = 500;
	float bottomOffset = 60;

	public MenuStage() {
		// Stage coordinates are always 800x480, stretched to the window, so the fixed positions
		// below hold at any screen size.
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));
		
		setAttribute(SS_HANDLE_INPUT);
		// Actors added later draw on top, so the background comes first and the leaf animation is
		// drawn over the buttons.
		initBackGround();
		initPlayButton();
		initSettingButton();
		initExitButton();
		initLeafAnimation();
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw() {
		super.draw();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void restore() {

	}

	public void initBackGround() {
		Image banner = new Image(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.homeMenuBackGround));
		banner.setPosition(0, 0);
		banner.setSize(800, 480);
		addActor(banner);

	}

	public void initPlayButton() {
		Image playBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.playButton));
		// The buttons are stacked: exit covers y 42 to 113, settings 112 to 190 and play 183 to
		// 295. Where settings and play overlap, from 183 to 190, settings was added later and gets
		// the touch first.
		playBtn.setPosition(421, 183);
		playBtn.setSize(232, 112);
		playBtn.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				System.out.println("PlayButton is down");
				((GameScreen) getScreen()).createStage(GameStage.class)
						.setAttribute(SS_HANDLE_INPUT).install();
				return true;
			}
		});

		addActor(playBtn);
	}

	public void initExitButton() {
		Image exitBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.exitButton));
		exitBtn.setPosition(421, 42);
		exitBtn.setSize(232, 71);
		exitBtn.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				Gdx.app.exit();
				return true;
			}
		});

		addActor(exitBtn);
	}

	public void initSettingButton() {

		Image settingBtn = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.settingButton));
		settingBtn.setPosition(421, 112);
		settingBtn.setSize(232, 78);
		settingBtn.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				System.out.println("click setting");
				((GameScreen) getScreen()).createStage(SettingStage.class)
						.install();
				return true;
			}
		});
		addActor(settingBtn);
	}

	/**
	 * insert the leaf animation in menu main game
	 */
	private void initLeafAnimation() {
		Actor leaf = new LeafGenerator();
		leaf.setName("leaf");
		addActor(leaf);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Only the back key is handled. All other keys return false and are not passed to the
		// parent stage.
		if (keycode == Input.Keys.BACK) {
			Gdx.app.exit();
			return true;
		}

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}
}
