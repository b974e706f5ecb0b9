package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.RubberScorpion;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class ScorpionBody extends BaseBody {
	private Array<Vector2> trail;
	private Array<Integer> trailIndex;
	private Array<Body> legs;
	private float turnTimer;
	private boolean turnRightPending = false;
	private boolean turnLeftPending = false;
	public boolean jumpLeftPending = false;
	public boolean jumpRightPending = false;
	private boolean kicked = false;
	private boolean collapsed = false;
	
	private int trailPos = 0;
	
	public RubberScorpion scorpion;
	
	public ScorpionBody(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}
	
	@Override
	public final void initBody(float x, float y, float width, float height) {
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.SCORPION;
		userData.name = "scorpion";
		userData.owner = this;
		this.userData = userData;
		
		// create body definition
	    final BodyDef def = new BodyDef();
	    def.type = BodyDef.BodyType.StaticBody;
	    def.b.a(x, y);
	    def.c = 0f;
	    
	    // create shape and fixture definition
	    final CircleShape shape = new CircleShape();
	    shape.setRadius(width);
	    final FixtureDef fixDef = new FixtureDef();
	    fixDef.isSensor = false;
	    fixDef.shape = shape;
	    fixDef.d = 1f;   
	    fixDef.b = 0.3f;
	    fixDef.c = 1f;
	    
	    // create the rigid body
	    body = physics.world.a(def);
	    body.createFixture(fixDef);
	    body.d = userData;
	    
	    trail = new Array<Vector2>();
	    trailIndex = new Array<Integer>();
	    
	    legs = new Array<Body>();
	    
	    def.type = BodyDef.BodyType.KinematicBody;  
	    fixDef.isSensor = true;
	    for (int i=0; i<4; i++) {
	    	def.b.a(x, y);
	    	Body tmp = physics.world.a(def);
	    	tmp.createFixture(fixDef);
	    	tmp.d = userData;
	    	legs.a(tmp);
	    	trailIndex.a(Integer.valueOf(0));
	    }
	    
	    body.a(true);
	}
	
	@Override
	public final void update() {
		if (active) {
			if (!collapsed) {
				if (turnRightPending) {
					turnRightPending = false;
					body.setLinearVelocity(2f, 0 + body.e().y);
					scorpion.turnRight();
				} else if (turnLeftPending) {
					turnLeftPending = false;
					body.setLinearVelocity(-2f, 0 + body.e().y);
					scorpion.turnLeft();
				} else if (jumpLeftPending) {
					turnTimer -= physics.timeStep;
					if (turnTimer <= 0) {
						if (PlayerController.getInstance().playerBody.getY() > body.b().y + 2f) {
							body.setLinearVelocity(-2f, 8f);
						} else {
							body.setLinearVelocity(-2f, 5f);
						}
						jumpLeftPending = false;
					} else {
						body.setLinearVelocity(0, 0);
					}
				} else if (jumpRightPending) {
					turnTimer -= physics.timeStep;
					if (turnTimer <= 0) {
						if (PlayerController.getInstance().playerBody.getY() > body.b().y + 2f) {
							body.setLinearVelocity(2f, 10f);
						} else {
							body.setLinearVelocity(2f, 5f);
						}
						jumpRightPending = false;
					} else {
						body.setLinearVelocity(0, 0);
					}
				} else {
					body.setLinearVelocity(body.e().x, 0 + body.e().y);
				}
				
				if (kicked) {
					body.setLinearVelocity(0, 0);
					activate();
					for (Body leg : legs) {
						leg.setType(BodyDef.BodyType.DynamicBody);
						leg.h();
						leg.setLinearVelocity(0, 0);
					}
					collapsed = true;
				}
				
				// ring buffer of the last 65 head positions, followed by the legs
				if (trail.size < 65) {
					trail.a(new Vector2(body.b()));
				} else {
					trail.a(trailPos).a(body.b());
				}
				trailPos += 1;
				if (trailPos == 65) {
					trailPos = 0;
				}
				
				for (int i=0; i<4; i++) {
					if (trail.size > (i+1)*13) {
						legs.a(i).setTransform(trail.a(trailIndex.a(i).intValue()), 0);
						if (trailIndex.a(i).intValue() + 1 >= 65) {
							trailIndex.a(i, Integer.valueOf(0));
						} else {
							trailIndex.a(i, Integer.valueOf(trailIndex.a(i).intValue() + 1));
						}
					}
				}
				
				if (isOutOfRange()) {
					active = false;
					body.setType(BodyDef.BodyType.StaticBody);
					body.h();
					for (Body leg : legs) {
						leg.setLinearVelocity(0, 0);
						leg.setTransform(body.b(), 0);
					}
					scorpion.requestActive(false);
				}
			}
			
		} else {
			if (isNearPlayer()) {
				active = true;
				body.setType(BodyDef.BodyType.DynamicBody);
				body.h();
				body.setLinearVelocity(-2.0f, -2.0f);
				scorpion.turnLeft();
				scorpion.requestActive(true);
			}
		}
	}
	
	public final Vector2 getLegPosition(int i) {
		if (i == -1) return body.b();
		return legs.a(i).b();
	}
	
	public final void kick() {
		kicked = true;
		body.b(3);
		body.h();
		SoundManager.getInstance().playSound("audio/kick.wav", 1);
	}
	
	@Override
	public final void beginContact(Contact contact) {
		super.beginContact(contact);
		UserData f1Data;
		
		f1Data = (UserData)fixtureA.a.d;
		if (f1Data == null) return;
		if ("frame".equals(f1Data.name)|| "brick".equals(f1Data.name) || "sand".equals(f1Data.name)) {
			// calculate the normal applying to fixture 1
			Vector2 normal = contact.a().a();
			if (!swapped) {
				normal.a(-1.0f);
			}
			if (normal.x == 0 && normal.y < -0.99f) {
				if (body.e().x > 0) {
					jumpRightPending = true;
				} else {
					jumpLeftPending = true;
				}
				turnTimer = MathUtils.b(0.1f, 0.3f);
			} else if (normal.x > 0.99f && normal.y == 0) {
				turnLeftPending = true;
			} else if (normal.x < -0.99f && normal.y == 0) {
				turnRightPending = true;
			}
		} else if ("weapon".equals(f1Data.name)) {
			kicked = true;
		} else if ("snake".equals(f1Data.name)) {
			contact.setEnabled(false);
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		
	}
	
	@Override
	public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.j oldManifold) {
		super.preSolve(contact, oldManifold);
		UserData f1Data = (UserData)fixtureA.a.d;
		
		if (f1Data != null) {
			if ("max".equals(f1Data.name)) {
				contact.setEnabled(false);
			} else if ("snake".equals(f1Data.name)) {
				contact.setEnabled(false);
			}
		}
	}
	
	@Override
	public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.d impulse) {
		super.postSolve(contact, impulse);
		UserData f1Data = (UserData)fixtureA.a.d;
		
		if (f1Data != null) {
			if ("max".equals(f1Data.name)) {
				contact.setEnabled(false);
			} else if ("snake".equals(f1Data.name)) {
				contact.setEnabled(false);
			}
		}
	}
}
