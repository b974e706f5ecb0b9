package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.helpers.SoundManager;

public final class BrickBody extends BaseBody {

	enum BrickState {
		IDLE,
		BUMPING,
		BUMPED,
		RETURNING,
		DEPLETED
	}
	
	private float originalY;
	
	SplittingPlatform touchedBlock = null;
	SplittingPlatform linkedBlock;
	boolean returnRequested = false;
	public boolean depleteRequested = false;
	boolean bumpRequested = false;
	public boolean destroyRequested = false;
	public ItemBrick item;
	BrickState state = BrickState.IDLE;
	
	
	public BrickBody(PhysicsWorld game, float x, float y) {
		super(game, x, y, 0.3f, 0.3f);
	}

	@Override
	public final void initBody(float x, float y, float width, float height) {
		this.userData = UserData.create("brick", this);
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.a = BodyDef.BodyType.StaticBody;
		bodyDef.b.a(x, y);
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width, height);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.a = shape;
		fixtureDef.d = 1.0f;
		fixtureDef.b = 0.3f;
		
		Body body = physicsWorld.world.createBody(bodyDef);
		body.createFixture(fixtureDef).setUserData(this);
		body.d = this.userData;
		body.a(true);
		
		shape.c();
		
		this.body = body;
		this.originalY = body.b().e;
	}
	
	
	@Override
	public final void beginContact(Contact contact) {
		if (state == BrickState.DEPLETED)
			return;
		
		boolean first = isFixtureA(contact);

		if (touchedBlock == null) {
			Vector2 normal = contact.a().a();

			if (!first)
				normal.a(-1f);

			if (normal.e < 0f) {
				try {
					UserData userData;
					if (first)
						userData = (UserData)contact.c().a.d;
					else
						userData = (UserData)contact.b().a.d;
					
					if (userData != null && userData.owner.getClass() == SplittingPlatform.class) {
						touchedBlock = (SplittingPlatform)userData.owner;
					}
					
				} catch (ClassCastException e) {
					System.out.println(e);
				}
			}
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		if (state == BrickState.DEPLETED)
			return;
		
		WorldManifold manifold = contact.a();
		
		Vector2[] points = manifold.b();
		Vector2 leftContact = points[0];
		Vector2 rightContact = points[0];
		
		for (int i = 1; i < manifold.c(); i++) {
			if (points[i].d > rightContact.d)
				rightContact = points[i];
			if (points[i].d < leftContact.d)
				leftContact = points[i];
		}

		if (rightContact.e < this.getY() && leftContact.e < this.getY()) {
			touchedBlock = null;
		}
	}
	
	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		
		if (state != BrickState.IDLE) {
			
			if (touchedBlock != null && body.e().e == 0) {
				state = BrickState.IDLE;
				
				returnRequested = true;
			}
		}
	}
	
	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {}
	
	@Override
	public final void update() {
		if (state == BrickState.DEPLETED)
			return;
		
		if (bumpRequested && state == BrickState.IDLE) {
			bumpRequested = false;
			state = BrickState.BUMPING;
			body.setType(BodyDef.BodyType.DynamicBody);
			body.h();
			
			if (!item.isEmpty()) {
				touchedBlock = null;
				body.setLinearVelocity(0f, 5f);
				item.setHit(true);
			} else {
				SoundManager.getInstance().playSound("audio/bump.wav", 1f);
			}

		} else if (depleteRequested && state == BrickState.IDLE) {
			depleteRequested = false;
			returnRequested = false;
			body.setType(BodyDef.BodyType.StaticBody);
			body.h();
			state = BrickState.DEPLETED;
			
		} else if (destroyRequested) {
			for (Fixture fixture : body.b) {
				fixture.setSensor(true);
			}

			linkedBlock.split();

			state = BrickState.DEPLETED;
			touchedBlock = null;
			linkedBlock = null;
			returnRequested = false;
			destroyRequested = false;
			
		} else if (returnRequested) {
			body.setTransform(body.b().d, originalY, 0);
			returnRequested = false;
			body.setType(BodyDef.BodyType.StaticBody);
			body.h();
		}
	}
	
	public final void requestBump() {
		if (state == BrickState.IDLE && body.j() == BodyDef.BodyType.StaticBody) {
			bumpRequested = true;
		}
	}
}
