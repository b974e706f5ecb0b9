/*
 * Boss group that, when asked, places a guided right-facing pipe exit to a chest level on the
 * stage; the pipe is not added to this group's actor list.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.actor.PipeSymbol;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class SpiderKingGroup extends Group {

	public SpiderKingGroup(String groupTag, Stage stage) {
		super(groupTag, stage);
	}
	
	public void addPipeSensor() {
		MapProperties newAttributes = new MapProperties();
		newAttributes.put("Dir", "RIGHT");
		newAttributes.put("PosTag", "p1");
		newAttributes.put("To", "p1");
		newAttributes.put("Type", "PipeSensor");
		newAttributes.put("mapPath", "map/world2/level_boss_chest.tmx");
		newAttributes.put("Guide", "True");
		// The sensor sits at (765, 230) and is 26 wide by 80 tall; its attributes are strings, as
		// a map file would supply them.
		MapObject mapObject = new MapObject(new Vector2(765, 230), new Vector2(26, 80), newAttributes);
		PipeSensor pipeSensor = new PipeSensor(mapObject);
		stage.addActor(pipeSensor);
		
		Array frames = new Array();
		frames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
		// With one frame, the symbol stays a still image whatever the frame time.
		Animation animation = new Animation(0.01f, frames);
		PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, animation);
		stage.addActor(pipeSymbol);
	}
}
