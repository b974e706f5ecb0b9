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
    bodyDef.a = BodyDef.BodyType.KinematicBody;
    bodyDef.b.a(x, y);
    bodyDef.c = 0;
    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(0.25f);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.e = true;
    fixtureDef.a = circleShape;
    fixtureDef.d = 1;
    fixtureDef.b = 0.3f;
    this.body = this.physicsWorld.world.a(bodyDef);
    this.body.createFixture(fixtureDef);
    this.body.d = this.userData;

    Vector2[] offsets = {new Vector2(0, 0), new Vector2(0, 0),
        new Vector2(0, 0), new Vector2(0, 0)};
    BodyDef bodyDef0 = new BodyDef();
    bodyDef0.a = BodyDef.BodyType.KinematicBody;
    bodyDef0.b.a(x, y);
    bodyDef0.c = 0;
    if (width0 + width1 > 0) {
      offsets[0].a((-0.5f - width0) * width, -0.5f * height);
      offsets[1].a((-0.5f - width0) * width, 0.5f * height);
      offsets[2].a((0.5f + width1) * width, 0.5f * height);
      offsets[3].a((0.5f + width1) * width, -0.5f * height);
    } else {
      offsets[0].a(-0.25f * width, -0.25f * height);
      offsets[1].a(-0.25f * width, 0.25f * height);
      offsets[2].a(0.25f * width, 0.25f * height);
      offsets[3].a(0.25f * width, -0.25f * height);
    }
    PolygonShape vertexShape0 = new PolygonShape();
    vertexShape0.set(offsets);
    FixtureDef fixtureDef0 = new FixtureDef();
    fixtureDef0.a = vertexShape0;
    fixtureDef0.d = 1;
    fixtureDef0.b = 0.3f;
    this.topBody = this.physicsWorld.world.a(bodyDef0);
    this.topBody.createFixture(fixtureDef0);
    this.topBody.d = this.userData;

    if (height1 + height0 > 0) {
      offsets[0].a(-0.5f * width, (-0.5f - height0) * height);
      offsets[1].a(-0.5f * width, (0.5f + height1) * height);
      offsets[2].a(0.5f * width, (0.5f + height1) * height);
      offsets[3].a(0.5f * width, (-0.5f - height0) * height);

      if (height1 == 0) {
        offsets[1].a(-0.5f * width, 0.25f * height);
        offsets[2].a(0.5f * width, 0.25f * height);
      } else if (height0 == 0) {
        offsets[0].a(-0.5f * width, -0.25f * height);
        offsets[3].a(0.5f * width, -0.25f * height);
      }
    } else {
      offsets[0].a(-0.25f * width, -0.25f * height);
      offsets[1].a(-0.25f * width, 0.25f * height);
      offsets[2].a(0.25f * width, 0.25f * height);
      offsets[3].a(0.25f * width, -0.25f * height);
    }

    PolygonShape vertexShape1 = new PolygonShape();
    vertexShape1.set(offsets);
    fixtureDef0.a = vertexShape1;
    fixtureDef0.d = 1;
    fixtureDef0.b = 0.3f;
    this.bottomBody = this.physicsWorld.world.a(bodyDef0);
    this.bottomBody.createFixture(fixtureDef0);
    this.bottomBody.d = this.userData;

    circleShape.c();
    vertexShape0.c();
    vertexShape1.c();

    this.tmpPoint = new Vector2(0, 0);
    this.offsets = new Array<Vector2>();
    this.offsets.add(new Vector2(0, 0));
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
    this.size.a(halfSize, halfSize);

    this.state = OscillationState.ACTIVE;
    this.timer = 0;
    this.lastAngle = 0;
  }

  @Override
  public void initBody(float x, float y, float width, float height) {}

  @Override
  public void update() {
    bottomBody.setTransform(bottomBody.b(), this.body.c());
    topBody.setTransform(topBody.b(), this.body.c());

    if (this.state == OscillationState.PAUSED) {
      if ((this.minAngle != 0 && this.body.c() < 0.001f
               && this.body.c() > -0.001f && lastAngle != 0)
          || this.body.c() > maxAngle || this.body.c() < minAngle) {
        if (this.body.c() > this.maxAngle) {
          this.body.setTransform(this.body.b(), this.maxAngle);
        } else if (this.body.c() < this.minAngle) {
          this.body.setTransform(this.body.b(), this.minAngle);
        }
        this.state = OscillationState.ACTIVE;
        this.timer = 0;
        this.body.a(0f);
      }
    } else {
      timer++;
      if (timer > pauseFrames) {
        if (this.body.c() == this.maxAngle || this.body.c() == this.minAngle) {
          this.angularVelocity *= -1;
        }
        body.a(this.angularVelocity);
        this.state = OscillationState.PAUSED;
        this.lastAngle = this.body.c();
      }
    }

    if (isOutOfRange()) {
      brick.requestActive(false);
    } else if (isNearPlayer()) {
      brick.requestActive(true);
    }
  }

  public float getAngle() {
    return this.body.c();
  }

  public Vector2 getPoint(int index) {
    tmpPoint.a(offsets.a(index));
    tmpPoint.b(this.body.c());
    tmpPoint.d += this.body.b().d;
    tmpPoint.e += this.body.b().e;
    return tmpPoint;
  }

  public void setAngularVelocity(float angularVelocity) {
    this.angularVelocity = angularVelocity * MathUtils.degreesToRadians;
  }

  public void applyMotionType(String motionType) {
    if ("Oscillation".equals(motionType)) {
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
      this.maxAngle = Float.MAX_VALUE;
      this.minAngle = 0;
    }
  }
  
  @Override
  public void dispose() {
    super.dispose();
    this.body.a(angularVelocity);
  }
  
  private final static class OscillationState {
    public final static int ACTIVE = 1;
    public final static int PAUSED = 2;
    protected OscillationState() {}
  }
}
