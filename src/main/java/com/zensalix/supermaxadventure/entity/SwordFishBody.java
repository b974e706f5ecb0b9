package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SwordFish;
import com.zensalix.supermaxadventure.helpers.SoundManager;
import com.zensalix.supermaxadventure.level.PlayerController;

public final class SwordFishBody
extends BaseBody {
    public SwordFish swordFish;
    private boolean defeated = false;
    private float surfaceY;
    private boolean kickPending = false;
    private long nextStrikeTime;
    private int diveState = DiveState.SUBMERGED;

    public SwordFishBody(PhysicsWorld physicsWorld, float f, float f2, float f3, float f4) {
        super(physicsWorld, f, f2, f3, f4);
    }

    @Override
    protected final void initBody(float f, float f2, float f3, float f4) {
        UserData userData = new UserData();
        userData.type = UserData.UserDataType.SWORD_FISH;
        userData.name = "sword_fish";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.a(f, f2);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.a(f3 * 0.5f, 0.5f * f4);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.e = true;
        fixtureDef.a = polygonShape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.3f;
        this.body = this.physicsWorld.world.a(bodyDef);
        this.body.a(fixtureDef);
        this.body.d = this.userData;
        this.body.a(true);
        polygonShape.c();
        this.surfaceY = f2;
    }

    @Override
    public final void update() {
        if (this.active) {
            if (this.body.b().e < this.surfaceY) {
                if (this.defeated) {
                    this.body.a(BodyDef.BodyType.StaticBody);
                    this.body.h();
                    this.active = false;
                } else if (this.diveState == DiveState.DIVING) {
                    this.nextStrikeTime = System.currentTimeMillis() + (long)MathUtils.a(500, 1000);
                    this.diveState = DiveState.SURFACING;
                    this.body.a(BodyDef.BodyType.StaticBody);
                } else if (this.diveState == DiveState.SURFACING && System.currentTimeMillis() >= this.nextStrikeTime) {
                    this.swordFish.turnUp();
                    float f = MathUtils.b(14.0f, 16.0f);
                    this.body.a(BodyDef.BodyType.DynamicBody);
                    this.body.h();
                    this.body.a(0.0f, f);
                    this.diveState = DiveState.SUBMERGED;
                }
            } else if (this.body.e().e < 0.0f && this.diveState == DiveState.SUBMERGED) {
                this.swordFish.diveDown();
                this.diveState = DiveState.DIVING;
            }
            if (this.kickPending) {
                this.body.a(BodyDef.BodyType.DynamicBody);
                this.body.b(3.0f);
                this.kickPending = false;
                this.defeated = true;
            }
            if (this.isOutOfRange()) {
                this.active = false;
                this.body.a(BodyDef.BodyType.StaticBody);
                this.body.h();
                this.swordFish.requestActive(false);
            }
        } else if (!this.defeated && this.isNearPlayer()) {
            this.active = true;
            this.body.a(BodyDef.BodyType.DynamicBody);
            this.body.h();
            float f = MathUtils.b(14.0f, 16.0f);
            this.body.a(0.0f, f);
            this.swordFish.requestActive(true);
        }
    }

    @Override
    public final void beginContact(Contact contact) {
        super.beginContact(contact);
        UserData userData = (UserData)this.fixtureA.a.d;
        if (userData != null) {
            String string = userData.name;
            if (!this.defeated && "weapon".equals(string)) {
                this.body.a(0.0f, 0.0f);
                this.swordFish.turnDown();
                this.swordFish.defeated();
                this.defeated = true;
                this.kickPending = true;
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
            } else if (!this.defeated && "max".equals(string)) {
                PlayerController.getInstance();
            }
        }
    }

    @Override
    public final void endContact(Contact contact) {
        super.endContact(contact);
    }

    @Override
    public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.j manifold) {
        super.preSolve(contact, manifold);
    }

    @Override
    public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.d impulse) {
        super.postSolve(contact, impulse);
    }

    public final void defeat() {
        if (!this.defeated) {
            this.body.a(0.0f, 0.0f);
            this.swordFish.turnDown();
            this.swordFish.defeated();
            this.defeated = true;
            this.kickPending = true;
            SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
        }
    }

    private static final class DiveState {
        public static final int SUBMERGED = 1;
        public static final int SURFACING = 2;
        public static final int DIVING = 3;
    }

}
