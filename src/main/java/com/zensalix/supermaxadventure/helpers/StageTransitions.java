package com.zensalix.supermaxadventure.helpers;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TextLabel;
import com.zensalix.supermaxadventure.resource.TexturePath;

public final class StageTransitions {

	public static void showLevelIntro(com.badlogic.gdx.f.a.h actionStage, String title,
			final com.badlogic.gdx.f.a.a_2 onComplete) {

		com.badlogic.gdx.f.a.h stage = actionStage;

		if (stage == null) {
			System.out.println("updown  null stage");
			return;
		}

		com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(0, 0,
				com.badlogic.gdx.graphics.k.b_2.RGBA8888);
		pixmap.a(com.badlogic.gdx.graphics.b_2.c);
		pixmap.a();

		com.badlogic.gdx.graphics.g2d.n r = new com.badlogic.gdx.graphics.g2d.n(new com.badlogic.gdx.graphics.m(
				pixmap));
		final com.badlogic.gdx.f.a.b.b_2 upMask = new com.badlogic.gdx.f.a.b.b_2(r);
		final com.badlogic.gdx.f.a.b.b_2 downMask = new com.badlogic.gdx.f.a.b.b_2(r);
		upMask.setName("upmask");
		downMask.setName("downmask");
		upMask.setSize(2400.0F, 240.0F);
		downMask.setSize(2400.0F, 240.0F);
		upMask.setPosition(stage.getCamera().a.a - 1200.0F, 480.0F);
		downMask.setPosition(stage.getCamera().a.a - 1200.0F, -240.0F);

		stage.addActor(upMask);
		stage.addActor(downMask);
		
		 final com.badlogic.gdx.f.a.b.b_2 shadow = new com.badlogic.gdx.f.a.b.b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
		 shadow.setPosition(stage.getCamera().a.a - 1200.0F, 0.0F);
		 shadow.setSize(2400.0F, 500.0F);
		
		 stage.addActor(shadow);
		 shadow.setName("back");
		
		com.badlogic.gdx.f.a.a_2 downaction = com.badlogic.gdx.f.a.a.a_2
				.a(com.badlogic.gdx.f.a.a.a_2.a(0.0F, -160.0F, 0.5F), com.badlogic.gdx.f.a.a.a_2.a(0.2F),
						com.badlogic.gdx.f.a.a.a_2.a(0.0F, 160.0F, 0.5F),
						new com.badlogic.gdx.f.a.a_2() {
							@Override
							public boolean act(float delta) {
								
								upMask.remove();

								return true;
							}
						});
		com.badlogic.gdx.f.a.a_2 upaction = com.badlogic.gdx.f.a.a.a_2
				.a(com.badlogic.gdx.f.a.a.a_2.a(0.0F, 160.0F, 0.5F), com.badlogic.gdx.f.a.a.a_2.a(0.2F),
						com.badlogic.gdx.f.a.a.a_2.a(0.0F, -160.0F, 0.5F),
						new com.badlogic.gdx.f.a.a_2() {

							@Override
							public boolean act(float delta) {
								downMask.remove();		
								shadow.remove();

								return true;

							}
						});

		upMask.addAction(downaction);
		downMask.addAction(upaction);

		// middle text
		final TextLabel label = new TextLabel(title);
		stage.addActor(label);
		label.setPosition(stage.getCamera().a.a
				- 400.0F - 50.0F,
				stage.getCamera().a.b + 20.0F);

		com.badlogic.gdx.f.a.a_2 labelaction = com.badlogic.gdx.f.a.a.a_2.a(
				com.badlogic.gdx.f.a.a.a_2.a(400.0F, 0.0F, 0.5F),
				com.badlogic.gdx.f.a.a.a_2.a(0.2F),
				com.badlogic.gdx.f.a.a.a_2.a(400.0F, 0.0F, 0.5F), new com.badlogic.gdx.f.a.a_2() {
					@Override
					public boolean act(float delta) {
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
