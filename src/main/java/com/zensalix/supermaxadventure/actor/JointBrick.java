/*
 * A chain of bricks that turns around a central joint brick, backed by a physics body from
 * WorldUtils.createJointBrick. The constructor reads arm lengths from the Left, Down, Right and Up
 * properties and motion settings from RotationAngle, RotationStyle, AngularVelocity and WaitTicks,
 * then builds one screen rectangle per brick. While active, each act centres rectangle i on the
 * body's brick position i and copies the body angle as the actor rotation. draw paints each
 * rectangle rotated about its own centre, with its own texture for the joint.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.entity.JointBrickBody;
import com.zensalix.supermaxadventure.level.MapObject;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class JointBrick extends GameActor {
private JointBrickBody body;
private Array<Rectangle> bodyRectangles;  //positions of the bricks
private int totalBrickNum;

	public JointBrick(MapObject mapObject) {
		super();
		int numLeft=0, numDown=0,numRight=0,numUp=0;
		if (mapObject.properties.containsKey("Left")){
			numLeft = Integer.parseInt((String) mapObject.properties.get("Left"));
		}
		if (mapObject.properties.containsKey("Down")){
			numDown = Integer.parseInt((String) mapObject.properties.get("Down"));
		}
		if (mapObject.properties.containsKey("Right")){
			numRight = Integer.parseInt((String) mapObject.properties.get("Right"));
		}
		if (mapObject.properties.containsKey("Up")){
			numUp = Integer.parseInt((String) mapObject.properties.get("Up"));
		}
		body = WorldUtils.createJointBrick(mapObject.bounds.x, mapObject.bounds.y, 
				mapObject.bounds.width, mapObject.bounds.height, numLeft,  numDown,  numRight,  numUp);
		body.actor = this;
		
		if (mapObject.properties.containsKey("RotationAngle")){
			body.rotationAngle = Float.parseFloat((String) mapObject.properties.get("RotationAngle"));
		}else{
			// Missing motion properties fall back to Float.MAX_VALUE for the angle and the wait
			// ticks, the Loop style and zero angular velocity.
			body.rotationAngle = Float.MAX_VALUE;
		}
		if (mapObject.properties.containsKey("RotationStyle")){
			body.setRotationStyle((String) mapObject.properties.get("RotationStyle"));
		}else{
			body.setRotationStyle("Loop");
		}
		if (mapObject.properties.containsKey("AngularVelocity")){
			body.setAngularVelocity(Float.parseFloat((String) mapObject.properties.get("AngularVelocity")));
		}else{
			body.setAngularVelocity(0);
		}
		if (mapObject.properties.containsKey("WaitTicks")){
			body.waitTicks = Float.parseFloat((String) mapObject.properties.get("WaitTicks"));
		}else{
			body.waitTicks = Float.MAX_VALUE;
		}
		
		
		this.screenRectangle.width = mapObject.bounds.width;
		this.screenRectangle.height = mapObject.bounds.height;
		// The size comes from the map bounds, but the position comes from the body's first brick,
		// converted to screen units and shifted back by half the size because act treats body
		// positions as centres.
		this.screenRectangle.x = transformToScreen(body.getBrickPosition(0).x)-this.screenRectangle.width*0.5f;
		this.screenRectangle.y = transformToScreen(body.getBrickPosition(0).y)-this.screenRectangle.height*0.5f;		
		
		bodyRectangles = new Array<Rectangle>();
		// Index 0 is screenRectangle itself, so act moves it too; the left, down, right and up
		// arms follow in that order, which act pairs with body.getBrickPosition(i). With Left 2
		// and Up 1, the list holds the centre, bricks one and two widths to the left, and one
		// brick a height above.
		bodyRectangles.add(screenRectangle);
		for (int i = 0; i<numLeft; i++){
			bodyRectangles.add(new Rectangle(mapObject.bounds.x-mapObject.bounds.width*(i+1),
					mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height));
		}
		for (int i = 0; i<numDown; i++){
			bodyRectangles.add(new Rectangle(mapObject.bounds.x,
					mapObject.bounds.y-mapObject.bounds.height*(i+1), mapObject.bounds.width, mapObject.bounds.height));
		}
		for (int i = 0; i<numRight; i++){
			bodyRectangles.add(new Rectangle(mapObject.bounds.x+mapObject.bounds.width*(i+1),
					mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height));
		}
		for (int i = 0; i<numUp; i++){
			bodyRectangles.add(new Rectangle(mapObject.bounds.x,
					mapObject.bounds.y+mapObject.bounds.height*(i+1), mapObject.bounds.width, mapObject.bounds.height));
		}
		// Equals bodyRectangles.size: the centre plus every arm brick. The arms' map-space
		// positions are overwritten by the first act.
		totalBrickNum = numLeft+1+numDown+numRight+numUp;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Nothing is drawn or updated while the actor is inactive.
		if (active){
		batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jointBrick)
				, bodyRectangles.get(0).x, bodyRectangles.get(0).y, 
				bodyRectangles.get(0).width*0.5f, bodyRectangles.get(0).height*0.5f, 
				bodyRectangles.get(0).width, bodyRectangles.get(0).height, 1, 1, getRotation());
		for (int i=1; i<bodyRectangles.size; i++){
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.brick)
					, bodyRectangles.get(i).x, bodyRectangles.get(i).y, 
					bodyRectangles.get(i).width*0.5f, bodyRectangles.get(i).height*0.5f, 
					bodyRectangles.get(i).width, bodyRectangles.get(i).height, 1, 1, getRotation());
		}
		super.draw(batch, parentAlpha);
		}
		
		
	}
	@Override
	public void act(float delta) {
		if (active){
		for (int i = 0; i<totalBrickNum; i++){
			bodyRectangles.get(i).x = transformToScreen(body.getBrickPosition(i).x)-bodyRectangles.get(i).width*0.5f;
			bodyRectangles.get(i).y = transformToScreen(body.getBrickPosition(i).y)-bodyRectangles.get(i).height*0.5f;
		}
		// body angle is in radians
		setRotation(body.getAngle()*MathUtils.radiansToDegrees);
		}
	}
}
