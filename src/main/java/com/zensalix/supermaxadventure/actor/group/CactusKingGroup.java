/*
 * Drives the actors in a boss-fight group. shakeFloor fires the skull and brick generators among
 * the members. generateExit builds a guided right-facing pipe exit and a vertical lift directly on
 * the stage. Those actors are not added to this group's list, so removeAllActors leaves them in
 * place.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.BrickGenerator;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.Lift;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.actor.SkullGenerator;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class CactusKingGroup extends Group {

	public CactusKingGroup(String groupTag, Stage stage) {
		super(groupTag, stage);
	}
	
	public void shakeFloor() {
		// Skull generators fire only when canGenerateSkull allows it, brick generators fire on
		// every call, and other members are ignored.
		for(GameActor actor : actors) {
			if(actor instanceof SkullGenerator) {
				SkullGenerator skullGenerator = (SkullGenerator) actor;
				if(skullGenerator.canGenerateSkull()) {
					skullGenerator.generateSkull();
				}
			} else if(actor instanceof BrickGenerator) {
				BrickGenerator brickGenerator = (BrickGenerator) actor;
				brickGenerator.generateBrick();
			}
		}
	}
	
	public void generateExit() {
		MapProperties newAttributes = new MapProperties();
		newAttributes.put("Dir", "RIGHT");
		newAttributes.put("PosTag", "p1");
		newAttributes.put("To", "p1");
		newAttributes.put("Type", "PipeSensor");
		newAttributes.put("mapPath", "map/world3/level_chest.tmx");
		newAttributes.put("Guide", "True");
		// The attributes are strings, as a map file would supply them; the sensor sits at (765,
		// 410) and is 16 wide by 80 tall.
		MapObject mapObject = new MapObject(new Vector2(765, 410), new Vector2(16, 80), newAttributes);
		PipeSensor pipeSensor = new PipeSensor(mapObject);
		stage.addActor(pipeSensor);
		
		Array frames = new Array();
		frames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
		// With one frame, the 0.01 s frame time has no visible effect and the symbol shows a still
		// image.
		Animation animation = new Animation(0.01f, frames);
		PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, animation);
		stage.addActor(pipeSymbol);
		
		// A fresh MapProperties keeps the lift from inheriting the pipe's Dir, To or mapPath
		// entries.
		newAttributes = new MapProperties();
		newAttributes.put("Type", "Lift");
		newAttributes.put("Range", "7");
		newAttributes.put("Dir", "U_D");
		newAttributes.put("Speed", "3");
		mapObject = new MapObject(new Vector2(576, 480), new Vector2(64, 16), newAttributes);
		Lift lift = new Lift(mapObject);
		stage.addActor(lift);
	}
}
