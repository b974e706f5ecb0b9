/*
 * Base stage for dialogs, drawn in a fixed 800x480 view that is stretched to the window, with a
 * shadow image behind. When an origin is given, the added actors go into a group that grows around
 * that origin as the dialog opens. back() then shrinks that group before it leaves the stack and
 * tells the listener. Without an origin, actors sit on the root and closing is immediate.
 * Subclasses can record a RESULT and an int value for callers to read.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class DialogStage extends StackStage {
	protected OrthographicCamera camera;
	private Group group;
	private RESULT result;
	private DialogListener listener;
	private int value;
	private static final float duration = 0.2f;

	public DialogStage() {
		this(null);
	}

	public DialogStage(Vector2 origin) {
		setAttribute(SS_TRANSPARENT);
		setAttribute(SS_HANDLE_INPUT);
		setupCamera();
		Image shadow = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.hud2Shadow));
		shadow.setName("shadow");
		shadow.setSize(820, 500);
		shadow.setPosition(-10, -10);
		// The group does not exist yet, so the shadow goes onto the root and is not scaled by the
		// open or close animation.
		addActor(shadow);
		if (origin != null) {
			group = new Group();
			group.setOrigin(origin.x, origin.y);
			super.addActor(group);
			// The duration also serves as the starting scale, so the group opens from 20% size to
			// full size over 0.2 seconds.
			group.setScale(duration);
			group.addAction(Actions.scaleTo(1f, 1f, duration));
		}
		// The result stays UNKNOWN until a subclass calls setResult.
		result = RESULT.UNKNOWN;
	}

	protected void setupCamera() {
		camera = new OrthographicCamera(800, 480);
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
		camera.update();
		com.badlogic.gdx.utils.viewport.ScalingViewport viewport = new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480, camera);
		setViewport(viewport);
	}

	@Override
	public void addActor(Actor actor) {
		if (group != null) {
			group.addActor(actor);
		} else {
			super.addActor(actor);
		}
	}

	/**
	 * This routes removal the same way addActor routes additions, to the group when there is one
	 * and to the root otherwise.
	 */
	public void removeActor(Actor actor) {
		if (group != null) {
			group.removeActor(actor);
		} else {
			getRoot().removeActor(actor);
		}
	}

	@Override
	public void back() {
		if (group != null) {
			com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction target = Actions.scaleTo(duration, duration, duration);
			// The group snaps to full size before the shrink, so closing always runs from scale 1
			// to 0.2. The stage is removed only after the sequence finishes.
			group.setScale(1f);
			group.addAction(Actions.sequence(target, new RunnableAction() {

				@Override
				public void run() {
					// The qualified super call reaches StackStage.back from inside the anonymous
					// action.
					DialogStage.super.back();
					if (listener != null) {
						listener.onClose();
					}
				}
			}));
		} else {
			super.back();
			if (listener != null) {
				listener.onClose();
			}
		}
	}

	public interface DialogListener {
		void onClose();
	}

	enum RESULT {
		UNKNOWN, YES, NO
	}

	public RESULT getResult() {
		return result;
	}

	protected void setResult(RESULT result) {
		this.result = result;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	protected DialogListener getDialogListener() {
		return listener;
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}
}
