/*
 * Plays a level-intro curtain on a scene2d stage: two black bars slide in from above and below
 * over a shadow backdrop, while the title label slides across the middle. Each piece runs a stage
 * action sequence of 0.5 s move, 0.2 s hold and 0.5 s move, then removes its actors. The label's
 * last step runs the caller's onComplete action once, if one is given. Both bars share one 1x1
 * black texture built from a pixmap, and it is disposed when the lower bar's sequence ends.
 */
package com.zensalix.supermaxadventure.helpers;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TextLabel;
import com.zensalix.supermaxadventure.resource.TexturePath;

public final class StageTransitions {

	public static void showLevelIntro(com.badlogic.gdx.scenes.scene2d.Stage stage, String title,
			final com.badlogic.gdx.scenes.scene2d.Action onComplete) {

		// A null stage builds nothing, so onComplete never runs.
		if (stage == null) {
			System.out.println("updown  null stage");
			return;
		}

		com.badlogic.gdx.graphics.Pixmap pixmap = new com.badlogic.gdx.graphics.Pixmap(1, 1,
				com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
		pixmap.setColor(com.badlogic.gdx.graphics.Color.BLACK);
		pixmap.fill();

		final com.badlogic.gdx.graphics.g2d.TextureRegion maskRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(new com.badlogic.gdx.graphics.Texture(
				pixmap));
		// The texture has already been built from the pixmap, so the pixmap is no longer needed.
		pixmap.dispose();
		final com.badlogic.gdx.scenes.scene2d.ui.Image upMask = new com.badlogic.gdx.scenes.scene2d.ui.Image(maskRegion);
		final com.badlogic.gdx.scenes.scene2d.ui.Image downMask = new com.badlogic.gdx.scenes.scene2d.ui.Image(maskRegion);
		upMask.setName("upmask");
		downMask.setName("downmask");
		upMask.setSize(2400.0F, 240.0F);
		downMask.setSize(2400.0F, 240.0F);
		// Both bars are 240 tall and start with the upper one at 480..720 and the lower one at
		// -240..0; after moving 160 they cover 320..560 and -80..160, leaving 160..320 open.
		upMask.setPosition(stage.getCamera().position.x - 1200.0F, 480.0F);
		downMask.setPosition(stage.getCamera().position.x - 1200.0F, -240.0F);

		stage.addActor(upMask);
		stage.addActor(downMask);
		
		 final com.badlogic.gdx.scenes.scene2d.ui.Image shadow = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
		 shadow.setPosition(stage.getCamera().position.x - 1200.0F, 0.0F);
		 shadow.setSize(2400.0F, 500.0F);
		
		 stage.addActor(shadow);
		 // These names let other code find the actors on the stage by name.
		 shadow.setName("back");
		
		com.badlogic.gdx.scenes.scene2d.Action downaction = com.badlogic.gdx.scenes.scene2d.actions.Actions
				.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, -160.0F, 0.5F), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2F),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, 160.0F, 0.5F),
						new com.badlogic.gdx.scenes.scene2d.Action() {
							@Override
							public boolean act(float delta) {
								
								upMask.remove();

								return true;
							}
						});
		com.badlogic.gdx.scenes.scene2d.Action upaction = com.badlogic.gdx.scenes.scene2d.actions.Actions
				.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, 160.0F, 0.5F), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2F),
						com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, -160.0F, 0.5F),
						new com.badlogic.gdx.scenes.scene2d.Action() {

							@Override
							public boolean act(float delta) {
								// This also disposes the texture shared with upMask; both bar
								// sequences last 1.2 s, so upMask's sequence ends at the same
								// time.
								downMask.remove();		
								shadow.remove();
								maskRegion.getTexture().dispose();

								return true;

							}
						});

		upMask.addAction(downaction);
		downMask.addAction(upaction);

		// middle text
		final TextLabel label = new TextLabel(title);
		stage.addActor(label);
		// The label starts 450 left of camera x and 20 above camera y, and two moves of 400 leave
		// it 350 to the right.
		label.setPosition(stage.getCamera().position.x
				- 400.0F - 50.0F,
				stage.getCamera().position.y + 20.0F);

		com.badlogic.gdx.scenes.scene2d.Action labelaction = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(400.0F, 0.0F, 0.5F),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2F),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(400.0F, 0.0F, 0.5F), new com.badlogic.gdx.scenes.scene2d.Action() {
					@Override
					public boolean act(float delta) {
						// onComplete is called directly with this frame's delta instead of being
						// attached to an actor, so it runs once, before the label is removed.
						if (onComplete != null) {
							onComplete.act(delta);
						}

						label.remove();
						return true;
					}
				});
		label.addAction(labelaction);

	}

}
