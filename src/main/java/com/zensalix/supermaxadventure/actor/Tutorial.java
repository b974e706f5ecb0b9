/*
 * Shows animated tutorial hints as a scene2d group. The constructor loads arrow, finger and
 * touch-point textures through the game services file lookup, and setMode rebuilds the children
 * for one of six gestures. Each mode places images at fixed coordinates with looping actions, so
 * the hint animates until setMode is called again; any mode outside 1 to 6 leaves the group empty.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public class Tutorial extends Group {

	private Texture arrow;
	private Texture finger;
	private Texture point;
	
	public Tutorial() {
		
		GameServicesProxy services = GameServicesProxy.getInstance();
		arrow = new Texture(services.getFile("tutor/arrow.png"));
		finger = new Texture(services.getFile("tutor/finger.png"));
		point = new Texture(services.getFile("tutor/touch.png"));
	}
	
	public void setMode(int mode) {
		
		// Clearing first removes the previous hint's images and their looping actions, so hints
		// never stack.
		this.clearChildren();
		
		if(mode == 1) {
			
			TextureRegion region = new TextureRegion(arrow);
			Image image = new Image(region);
			image.setPosition(86, 70);
			addActor(image);
			
			Image finger_image = new Image(finger);
			finger_image.setPosition(100, -62);
			// One cycle slides 100 right in 1.2 s, then hides, returns in 0.3 s and reappears, so
			// the finger seems to swipe right repeatedly.
			finger_image.addAction(Actions.forever(
							Actions.sequence(
									Actions.moveBy(100, 0, 1.2f),
									Actions.visible(false),
									Actions.moveBy(-100, 0, 0.3f),
									Actions.visible(true))
							));
			addActor(finger_image);
		}
		else if(mode == 2) {
			
			TextureRegion region = new TextureRegion(arrow);
			region.flip(true, false);
			Image image = new Image(region);
			// Mirrors mode 1's arrow across a 200 unit span: an arrow 40 wide gets x = 200 - 86 -
			// 40 = 74.
			image.setPosition(200 - 86 - region.getRegionWidth(), 70);
			addActor(image);
			
			Image finger_image = new Image(finger);
			finger_image.setPosition(100, -62);
			finger_image.addAction(Actions.forever(
							Actions.sequence(
									Actions.moveBy(-100, 0, 1.2f),
									Actions.visible(false),
									Actions.moveBy(100, 0, 0.3f),
									Actions.visible(true))
							));
			addActor(finger_image);
		}
		else if(mode == 3) {

			Image image = new Image(point);
			image.setScale(0.5f, 0.5f);
			image.setVisible(false);
			image.setPosition(695, 34);
			// The point appears after 0.7 s and fades over 0.7 s, a 1.4 s cycle; alpha is restored
			// instantly while hidden so the next cycle starts opaque.
			image.addAction(Actions.forever(
					Actions.sequence(
							Actions.delay(0.7f),
							Actions.visible(true),
							Actions.alpha(0, 0.7f),
							Actions.visible(false),
							Actions.alpha(1f, 0f))
					));
			addActor(image);

			Image finger_image = new Image(finger);
			finger_image.setPosition(695, -132);
			// Up 50 in 0.7 s and down in 0.7 s also takes 1.4 s, keeping the finger in step with
			// the tap point.
			finger_image.addAction(Actions.forever(
							Actions.sequence(
									Actions.moveBy(0, 50, 0.7f),
									Actions.visible(true),
									Actions.moveBy(0, -50, 0.7f),
									Actions.visible(true),
									Actions.alpha(1f, 0f))
							));
			addActor(finger_image);
		}
		else if(mode == 4) {
			
			TextureRegion region = new TextureRegion(arrow);
			Image image = new Image(region);
			image.rotateBy(-90);
			image.setPosition(79, 110);
			addActor(image);
			
			Image finger_image = new Image(finger);
			finger_image.setPosition(100, -62);
			finger_image.addAction(Actions.forever(
							Actions.sequence(
									Actions.moveBy(0, -100, 1.2f),
									Actions.visible(false),
									Actions.moveBy(0, 100, 0.3f),
									Actions.visible(true))
							));
			addActor(finger_image);
		}
		else if(mode == 5) {

			Image image = new Image(point);
			image.setPosition(558, 26);
			// Fading out over 1.8 s and back over 0.2 s gives a 2 s cycle, matching the finger's 1
			// s down and 1 s up.
			image.addAction(Actions.forever(
					Actions.sequence(
							Actions.alpha(0, 1.8f),
							Actions.alpha(1f, 0.2f)
							)
					));
			addActor(image);

			Image finger_image = new Image(finger);
			finger_image.setPosition(558, -82);
			finger_image.addAction(Actions.forever(
							Actions.sequence(
									Actions.moveBy(0, -50, 1f),
									Actions.moveBy(0, 50, 1f)
									)
							));
			addActor(finger_image);
		}
		else if(mode == 6) {

			Image image = new Image(point);
			image.setPosition(677, 14);
			image.setVisible(false);
			// A centred origin makes the scale pulse grow from the middle of the point instead of
			// its corner.
			image.setOrigin(point.getWidth()/2, point.getHeight()/2);
			// The cycle lasts 0.7 + 0.7 + 0.7 + 0.2 = 2.3 s, the same as the finger's up, hold,
			// down and pause below.
			image.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(0.5f, 0.5f, 0.7f), 
					Actions.visible(true),
					Actions.scaleTo(1, 1f, 0.7f),
					Actions.alpha(0, 0.7f),
					Actions.visible(false),
					Actions.alpha(1f, 0f),
					Actions.delay(0.2f)
					)
					));
			addActor(image);

			Image finger_image = new Image(finger);
			finger_image.setPosition(695, -132);
			finger_image.addAction(Actions.forever(
					Actions.sequence(
							Actions.moveBy(0, 50, 0.7f),
							Actions.visible(true),
							Actions.delay(0.7f),
							Actions.moveBy(0f, -50f, 0.7f),
							Actions.visible(true),
							Actions.alpha(1f, 0f),
							Actions.delay(0.2f)
							)
					));
			addActor(finger_image);
		}
	}

}
