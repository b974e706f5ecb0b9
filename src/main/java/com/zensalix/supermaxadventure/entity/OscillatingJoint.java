/*
 * Rotating Box2D arm built from three kinematic bodies at one position: a small sensor circle that
 * holds the angle, plus a horizontal bar and a vertical bar that copy that angle on each update.
 * The constructor sizes the bars from tile counts on each side of the centre. update alternates
 * between waiting pauseFrames updates and turning at angularVelocity until it reaches a limit set
 * by applyMotionType. setAngularVelocity, applyMotionType and brick must be set before updates
 * begin.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.JointBrick;

public final class OscillatingJoint extends BaseBody {
  private float minAngle;
  private float maxAngle;
  private float angularVelocity;
  /**
   * Holds the pivot at index 0, then width0 tiles left, height0 down, width1 right and height1 up,
   * all in whole-tile units.
   */
  private Array<Vector2> offsets;
  private Vector2 tmpPoint;
  public float angle;
  public float pauseFrames;
  private int state;
  private float timer;
  private Body topBody;
  private Body bottomBody;
  public JointBrick brick;
  private float lastAngle;

  public OscillatingJoint(PhysicsWorld physicsWorld, float x, float y,
      float width, float height, int width0, int height0, int width1,
      int height1) {
    super(physicsWorld, x, y, width, height);

    UserData userData = new UserData();
    userData.type = UserData.UserDataType.BODY;
    userData.name = "frame";
    userData.owner = this;
    this.userData = userData;
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.KinematicBody;
    bodyDef.position.set(x, y);
    bodyDef.angle = 0;
    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(0.25f);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.isSensor = true;
    fixtureDef.shape = circleShape;
    fixtureDef.density = 1;
    fixtureDef.friction = 0.3f;
    this.body = this.physicsWorld.world.createBody(bodyDef);
    this.body.createFixture(fixtureDef);
    this.body.setUserData(this.userData);

    Vector2[] offsets = {new Vector2(0, 0), new Vector2(0, 0),
        new Vector2(0, 0), new Vector2(0, 0)};
    BodyDef bodyDef0 = new BodyDef();
    bodyDef0.type = BodyDef.BodyType.KinematicBody;
    bodyDef0.position.set(x, y);
    bodyDef0.angle = 0;
    // The horizontal bar spans width0 tiles left and width1 tiles right of the centre tile, e.g.
    // width 1 with width0 2 and width1 1 gives x from -2.5 to 1.5; with no side tiles it becomes a
    // half-size square.
    if (width0 + width1 > 0) {
      offsets[0].set((-0.5f - width0) * width, -0.5f * height);
      offsets[1].set((-0.5f - width0) * width, 0.5f * height);
      offsets[2].set((0.5f + width1) * width, 0.5f * height);
      offsets[3].set((0.5f + width1) * width, -0.5f * height);
    } else {
      offsets[0].set(-0.25f * width, -0.25f * height);
      offsets[1].set(-0.25f * width, 0.25f * height);
      offsets[2].set(0.25f * width, 0.25f * height);
      offsets[3].set(0.25f * width, -0.25f * height);
    }
    PolygonShape vertexShape0 = new PolygonShape();
    vertexShape0.set(offsets);
    FixtureDef fixtureDef0 = new FixtureDef();
    fixtureDef0.shape = vertexShape0;
    fixtureDef0.density = 1;
    fixtureDef0.friction = 0.3f;
    this.topBody = this.physicsWorld.world.createBody(bodyDef0);
    this.topBody.createFixture(fixtureDef0);
    this.topBody.setUserData(this.userData);

    if (height1 + height0 > 0) {
      offsets[0].set(-0.5f * width, (-0.5f - height0) * height);
      offsets[1].set(-0.5f * width, (0.5f + height1) * height);
      offsets[2].set(0.5f * width, (0.5f + height1) * height);
      offsets[3].set(0.5f * width, (-0.5f - height0) * height);

      // A side with no tiles is cut back to a quarter height, e.g. height 1 with height0 0 and
      // height1 2 gives y from -0.25 to 2.5.
      if (height1 == 0) {
        offsets[1].set(-0.5f * width, 0.25f * height);
        offsets[2].set(0.5f * width, 0.25f * height);
      } else if (height0 == 0) {
        offsets[0].set(-0.5f * width, -0.25f * height);
        offsets[3].set(0.5f * width, -0.25f * height);
      }
    } else {
      offsets[0].set(-0.25f * width, -0.25f * height);
      offsets[1].set(-0.25f * width, 0.25f * height);
      offsets[2].set(0.25f * width, 0.25f * height);
      offsets[3].set(0.25f * width, -0.25f * height);
    }

    PolygonShape vertexShape1 = new PolygonShape();
    vertexShape1.set(offsets);
    fixtureDef0.shape = vertexShape1;
    fixtureDef0.density = 1;
    fixtureDef0.friction = 0.3f;
    this.bottomBody = this.physicsWorld.world.createBody(bodyDef0);
    this.bottomBody.createFixture(fixtureDef0);
    this.bottomBody.setUserData(this.userData);

    circleShape.dispose();
    vertexShape0.dispose();
    vertexShape1.dispose();

    this.tmpPoint = new Vector2(0, 0);
    this.offsets = new Array<Vector2>();
    this.offsets.add(new Vector2(0, 0));
    // getPoint indexes depend on this order, e.g. width0 2 with height0 1 puts the lower tile at
    // index 3.
    for (int i = 0; i < width0; i++) {
      this.offsets.add(new Vector2((i + 1) * -1, 0));
    }
    for (int i = 0; i < height0; i++) {
      this.offsets.add(new Vector2(0, (i + 1) * -1));
    }
    for (int i = 0; i < width1; i++) {
      this.offsets.add(new Vector2((i + 1) * 1, 0));
    }
    for (int i = 0; i < height1; i++) {
      this.offsets.add(new Vector2(0, (i + 1) * 1));
    }

    int halfSize = Math.max(Math.max(width0, width1),
        Math.max(height1, height0));
    this.size.set(halfSize, halfSize);

    this.state = OscillationState.ACTIVE;
    this.timer = 0;
    this.lastAngle = 0;
  }

  /**
   * Does nothing; the constructor builds all three bodies once the tile counts are known.
   */
  @Override
  public void initBody(float x, float y, float width, float height) {}

  @Override
  public void update() {
    // The bars keep their own positions and take only the pivot's angle, so they rotate about the
    // shared centre.
    bottomBody.setTransform(bottomBody.getPosition(), this.body.getAngle());
    topBody.setTransform(topBody.getPosition(), this.body.getAngle());

    // PAUSED is the turning phase; it stops when the angle passes a limit, clamping back onto it,
    // or when the angle crosses zero while minAngle is nonzero and the turn did not start at
    // exactly zero.
    if (this.state == OscillationState.PAUSED) {
      if ((this.minAngle != 0 && this.body.getAngle() < 0.001f
               && this.body.getAngle() > -0.001f && lastAngle != 0)
          || this.body.getAngle() > maxAngle || this.body.getAngle() < minAngle) {
        if (this.body.getAngle() > this.maxAngle) {
          this.body.setTransform(this.body.getPosition(), this.maxAngle);
        } else if (this.body.getAngle() < this.minAngle) {
          this.body.setTransform(this.body.getPosition(), this.minAngle);
        }
        this.state = OscillationState.ACTIVE;
        this.timer = 0;
        this.body.setAngularVelocity(0f);
      }
    } else {
      timer++;
      if (timer > pauseFrames) {
        // A stop at a limit sets the angle exactly to that limit, and this exact comparison
        // detects that case to reverse the direction.
        if (this.body.getAngle() == this.maxAngle || this.body.getAngle() == this.minAngle) {
          this.angularVelocity *= -1;
        }
        body.setAngularVelocity(this.angularVelocity);
        this.state = OscillationState.PAUSED;
        // Recording the starting angle stops a turn that begins at zero from ending at once
        // through the zero-crossing test.
        this.lastAngle = this.body.getAngle();
      }
    }

    if (isOutOfRange()) {
      brick.requestActive(false);
    } else if (isNearPlayer()) {
      brick.requestActive(true);
    }
  }

  public float getAngle() {
    return this.body.getAngle();
  }

  /**
   * Rotates the tile offset by the current angle and adds the body position, e.g. (-1, 0) at angle
   * pi/2 becomes (0, -1) plus the position; the same vector is reused, so copy it before calling
   * again.
   */
  public Vector2 getPoint(int index) {
    tmpPoint.set(offsets.get(index));
    tmpPoint.rotateRad(this.body.getAngle());
    tmpPoint.x += this.body.getPosition().x;
    tmpPoint.y += this.body.getPosition().y;
    return tmpPoint;
  }

  public void setAngularVelocity(float angularVelocity) {
    // Input is in degrees per second and Box2D uses radians, e.g. 90 becomes about 1.571.
    this.angularVelocity = angularVelocity * MathUtils.degreesToRadians;
  }

  public void applyMotionType(String motionType) {
    if ("Oscillation".equals(motionType)) {
      // An angle of 180 swings between 0 and pi, -180 swings between -pi and 0, and any other
      // value swings symmetrically, e.g. 45 gives about ±0.785.
      if (angle == 180) {
        this.minAngle = 0;
        this.maxAngle = MathUtils.PI;
      } else if (angle == -180) {
        this.minAngle = -MathUtils.PI;
        this.maxAngle = 0;
      } else {
        this.minAngle = -1 * Math.abs(angle)
            * MathUtils.degreesToRadians;
        this.maxAngle = Math.abs(angle)
            * MathUtils.degreesToRadians;
      }
    } else if ("Loop".equals(motionType)) {
      // Loop never reaches its upper limit, so once it turns in the positive direction it keeps
      // turning.
      this.maxAngle = Float.MAX_VALUE;
      this.minAngle = 0;
    }
  }
  
  @Override
  public void unfreeze() {
    super.unfreeze();
    this.body.setAngularVelocity(angularVelocity);
  }
  
  private final static class OscillationState {
    public final static int ACTIVE = 1;
    public final static int PAUSED = 2;
    protected OscillationState() {}
  }
}
