/*
 * Static four-sided platform that splits when struck from below at a brick it holds. It is its own
 * contact listener: while mode is ACTIVE, beginContact finds the struck brick or zone. reset then
 * cuts a one-unit gap at that brick, builds left and right pieces from the remaining width, hands
 * the bricks over and destroys the old body. next and previous return those pieces.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class SplittingPlatform extends Motion implements ContactListener {
	
	/**
	 * Integer codes stored in mode; only IDLE and ACTIVE are read here.
	 */
	public static final class PlatformState {
		public static final int IDLE = 1;
		public static final int ACTIVE = 2;
        public static final int MODE_C = 3;
        public static final int MODE_D = 4;
        public static final int MODE_E = 5;
	}
	
	PhysicsWorld level;
	UserData userData;
	Body body;
	Array<BrickBody> items;
	Array<Zone> zones;
	/**
	 * Copies of the outline in the order drawn in reset, kept so the split can rebuild both
	 * pieces.
	 */
	Vector2[] corners;
	
	/**
	 * Last brick found under a hit; reset splits at its x, so it must be set before reset runs.
	 */
	BrickBody hitItem;
	
	SplittingPlatform left;
	SplittingPlatform right;
    public int mode;

	public SplittingPlatform(PhysicsWorld level, Vector2[] corners, int mode) {
		this(level, corners);
        this.mode = mode;
	}

	public SplittingPlatform(PhysicsWorld level, Vector2[] corners) {
		this.level = level;

		// userdata
		UserData userData = new UserData();
		userData.type = UserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;

		this.userData = userData;
		
		// body
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// The body sits at corners[0] and the chain loop is built relative to it, so corners are
		// world coordinates.
		bodyDef.position.set(corners[0].x, corners[0].y);
		Body body = level.world.createBody(bodyDef);
		body.setFixedRotation(true);
		body.setUserData(this.userData);

		// chain vertices relative to the first corner
		Vector2[] vertices = {new Vector2(0.0f, 0.0f),
				new Vector2(corners[1].x - corners[0].x, corners[1].y - corners[0].y),
				new Vector2(corners[2].x - corners[0].x, corners[2].y - corners[0].y),
				new Vector2(corners[3].x - corners[0].x, corners[3].y - corners[0].y)};
		ChainShape shape = new ChainShape();
		shape.createLoop(vertices);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.3f;
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef);
		shape.dispose();
		this.body = body;

		this.items = new Array<BrickBody>();
		this.zones = new Array<Zone>();

		this.corners = new Vector2[4];
		this.corners[0] = new Vector2(corners[0]);
		this.corners[1] = new Vector2(corners[1]);
		this.corners[2] = new Vector2(corners[2]);
		this.corners[3] = new Vector2(corners[3]);
		
		// properties
		this.hitItem = null;

		this.left = null;
		this.right = null;
		
		this.mode = PlatformState.IDLE;
	}
	
	public final void addItem(BrickBody item) {
		this.items.add(item);
		item.linkedBlock = this;
		item.touchedBlock = this;
	}

	/**
	 * Handles hits from below while the platform is {@link PlatformState#ACTIVE}:
	 * an item within 1.5 of its widths of the hit point becomes the hit item,
	 * otherwise the zone under the hit point is notified.
	 *
	 * @param contact contact data
	 */
	@Override
	public final void beginContact(Contact contact) {
		WorldManifold manifold = contact.getWorldManifold();
		// Box2D's world normal points from fixture A to B. Flipping it when this platform is B
		// makes it point from the platform to the other body, so y < 0 means the other body is
		// below.
		int selfIsA = (contact.getFixtureA().getBody() == body ? 1 : 0);
		Vector2 normal =  manifold.getNormal();
		if (selfIsA == 0) {
			normal.scl(-1);
		}
		float x;

		// Hits are handled only while mode is ACTIVE; the separate active flag set by activate and
		// cleared by reset is not read here.
		if (mode == PlatformState.ACTIVE) {
			BrickBody item = null;
			Body otherBody = null;

			if (selfIsA == 0) {
				item = (BrickBody) contact.getFixtureA().getUserData();
				otherBody = contact.getFixtureA().getBody();
			} else {
				item = (BrickBody) contact.getFixtureB().getUserData();
				otherBody = contact.getFixtureB().getBody();
			}

			// 排除校验
			if (item != null) {
				boolean isItemFromThisPlatform = false;
				for (BrickBody platformItem : this.items) {
					if (platformItem == item) {
						isItemFromThisPlatform = true;
						break;
					}
				}

				if (!isItemFromThisPlatform) {
					return;
				}
			}
			
			if (normal.y < 0) { // hit bottom
				// 确定有效分割点
				Vector2[] points = manifold.getPoints();
				// Spread of the contact points along x; a contact whose ends share one x gives
				// equal ends and no hit.
				Vector2 minPoint = points[0];
				Vector2 maxPoint = points[0];
				for (int i=1; i<manifold.getNumberOfContactPoints(); i++) {
					if (points[i].x > maxPoint.x) {
						maxPoint = points[i];
					}
					if (points[i].x < minPoint.x) {
						minPoint = points[i];
					}
				}
				
				// 判断分割点是否在item范围内
				if (minPoint.x != maxPoint.x) { // hit only if the manifold spans two distinct points
					x = (minPoint.x + maxPoint.x)*0.5f;
					item = null;
					// There is no break, so every brick whose x lies within 1.5 widths matches,
					// and the last match stays as hitItem. Example: a brick at x = 5 with width 1
					// covers 3.5 to 6.5.
					for (int i=0, size=this.items.size; i<size; i++) {
						BrickBody candidate = this.items.get(i);
						if (!(x > candidate.getX() + candidate.getWidth() * 1.5f
							|| x < candidate.getX() - candidate.getWidth() * 1.5f)) {
							item = candidate;
							hitItem = item;

							// Each match is bumped only when the striking body is the level's
							// excluded body.
							if (otherBody == level.excluded.getBody()) {
								item.requestBump();
							}
						}
					}
					if (item == null) {
						Zone zone = null;
						// Zone spans are half-open, from x inclusive to y exclusive; the first
						// containing zone wins.
						for (int j=0, s=zones.size; j<s; j++) {
							if (x >= zones.get(j).getSpan().x &&
								x < zones.get(j).getSpan().y) {
								zone = zones.get(j);
								break;
							}
						}
						
						if (zone != null) {
							zone.onBump();
						}
					}
				}
			}
		}
		
	}

	@Override
	public final void endContact(Contact contact) {
		// does nothing.
	}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {
		// does nothing.
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
		// does nothing.
	}

	@Override
	public final boolean isActive() {
		return active;
	}

	@Override
	public final void reset() {
		active = false;
		
		// Cut point; each piece stops 0.5 short of it. Example: corners spanning x 0 to 10 with a
		// hit at 4 give a left piece from 0 to 3.5 and a right piece from 4.5 to 10.
		float x = hitItem.getX();

		// Libgdx Polygon sequence
		//  0<--------3
		//  |         ^
		//  |         |
		//  v         |
		//  1-------->2
		Vector2[] leftCorners = new Vector2[4];
		Vector2[] rightCorners = new Vector2[4];

		// left polygon
		leftCorners[0] = new Vector2(corners[0]);
		leftCorners[1] = new Vector2(corners[1]);
		leftCorners[2] = new Vector2(x - 0.5f, corners[2].y);
		leftCorners[3] = new Vector2(x - 0.5f, corners[3].y);

		// A piece is built only if it keeps positive width, so a hit near an edge yields one
		// piece.
		if (leftCorners[0].x < leftCorners[3].x) {
			left = new SplittingPlatform(level, leftCorners);
			left.mode = this.mode;
		}

		// right polygon
		rightCorners[0] = new Vector2(x + 0.5f, corners[0].y);
		rightCorners[1] = new Vector2(x + 0.5f, corners[1].y);
		rightCorners[2] = new Vector2(corners[2]);
		rightCorners[3] = new Vector2(corners[3]);

		if (rightCorners[0].x < rightCorners[3].x) {
			right = new SplittingPlatform(level, rightCorners);
			right.mode = this.mode;
		}

		// move items to left and right
		Iterator<BrickBody> iter = items.iterator();
		while (iter.hasNext()) {
			BrickBody item = iter.next();

			// Bricks strictly inside a piece move to it; bricks in the cut gap, such as the hit
			// brick itself, go to neither.
			if (item.getX() > leftCorners[0].x &&
				item.getX() < leftCorners[2].x) {
				left.addItem(item);
			} else if (item.getX() > rightCorners[0].x &&
				item.getX() < rightCorners[2].x) {
				right.addItem(item);
			}
		}
		// libGDX removeRange has an inclusive end, so this clears the list.
		items.removeRange(0, items.size - 1);
		
		// remove body
		level.destroyBody(body);
	}

	@Override
	public final Motion next() {
		// The left piece, or null if none was built; previous returns the right piece the same
		// way.
		return left;
	}

	@Override
	public final Motion previous() {
		return right;
	}

	public final void activate() {
		active = true;
	}
	
	public final void addZone(Zone zone) {
		// Adds a zone only if that same instance is not yet listed.
		int i = 0, size = this.zones.size;

		for (; i<size; i++) {
			if (zone == this.zones.get(i)) {
				break;
			}
		}

		if (i == size) {
			this.zones.add(zone);
		}
	}
}
