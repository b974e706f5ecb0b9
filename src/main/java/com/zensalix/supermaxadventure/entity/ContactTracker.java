/*
 * Keeps one ContactPoint per fixture for the player's contacts with bodies named "frame", "paddle"
 * or "sand". addContact and removeContact are fed from contact callbacks, and each change marks
 * the cached queries dirty. getCurrent picks the best flag-1 point; getNearest and getCandidates
 * use flag-4 points. selectBest chooses between points by the player's horizontal direction.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

public final class ContactTracker {
    Array<ContactPoint> points;
    /**
     * Stays null until the first getCandidates call.
     */
    Array<ContactPoint> candidates;
    PhysicsWorld world;
    PlayerActor player;
    ContactPoint current;
    ContactPoint nearest;
    boolean dirtyCurrent = true;
    boolean dirtyNearest = true;
    boolean dirtyCandidates = true;

    public ContactTracker(PhysicsWorld world, PlayerActor player) {
        this.world = world;
        this.player = player;
        points = new Array<>();
    }

    public ContactPoint getCurrent() {
        if (dirtyCurrent) {
            current = null;
            if (points.size != 0) {
                // Flag 1 marks a normal within gravityAngleLimit of the gravity direction.
                Array<ContactPoint> valids = filterByFlag(1);
                if (valids.size > 0) {
                    current = selectBest(valids);
                }
            }

            dirtyCurrent = false;
        }
        return current;
    }

    public ContactPoint getNearest() {
        // Recomputed on every call; unlike getCurrent, it does not consult its dirty flag.
        nearest = null;
        if (points.size != 0) {
            Array<ContactPoint> free = filterByFlag(4);
            if (free.size > 0) {
                nearest = selectBest(free);
            }
        }

        return nearest;
    }

    public Array<ContactPoint> getCandidates() {
        if (dirtyCandidates) {
            // Builds a new array each time the cache is dirty, so callers holding the old one keep
            // a stale snapshot.
            candidates = filterByFlag(4);
            dirtyCandidates = false;
        }
        return candidates;
    }

    public void removeContact(Contact contact) {
        // The tracked fixture is whichever side isn't the player; an unknown fixture leaves
        // everything unchanged.
        int index = indexOfFixture(isSelfFirst(contact) ? contact.getFixtureB() : contact.getFixtureA());
        if (index >= 0) {
            points.removeIndex(index);
            dirtyCurrent = true;
            dirtyNearest = true;
            dirtyCandidates = true;
        }
    }

    public void removeCurrentPaddle() {
        if (getCurrent() != null) {
            UserData userData = (UserData) getCurrent().fixture.getBody().getUserData();
            if (userData != null) {
                if ("paddle".equals(userData.name)) {
                    int index = indexOfFixture(getCurrent().fixture);
                    if (index >= 0) {
                        points.removeIndex(index);
                        dirtyCurrent = true;
                        dirtyNearest = true;
                        dirtyCandidates = true;
                    }
                }
            }
        }
    }

    public void clear() {
        if (points.size > 0) {
            // libGDX removeRange treats the end index as inclusive, so this empties the array.
            points.removeRange(0, points.size - 1);
        }
        dirtyCurrent = true;
        dirtyNearest = true;
        dirtyCandidates = true;
    }

    public void addContact(Contact contact) {
        boolean selfFirst = isSelfFirst(contact);
        // 查找接触点对应的 Fixture 是否已存在于 points 中
        int index = indexOfFixture(selfFirst ? contact.getFixtureB() : contact.getFixtureA());
        // 获取与接触点相关的碰撞信息
        WorldManifold manifold = contact.getWorldManifold();
        // 获取碰撞的法线向量
        Vector2 normal = manifold.getNormal();
        // A normal exactly ±1 on x is purely horizontal; such contacts are ignored, neither added
        // nor updated.
        if (Math.abs(normal.x) == 1f) {
            return;
        }
        // Box2D's world normal points from fixture A to B, so flipping it when the player is B
        // makes it always point from the player toward the surface.
        if (!selfFirst) {
            normal.scl(-1f);
        }
        ContactPoint contactPoint;
        // 接触点不存在，创建一个新的接触点对象
        if (index == -1) {
            // 创建接触点
            contactPoint = new ContactPoint();
            // 设置接触点的状态
            contactPoint.active = selfFirst;
            // 设置接触点的 Fixture
            contactPoint.fixture = selfFirst ? contact.getFixtureB() : contact.getFixtureA();
            // 判断接触点是否为无效碰撞 true 有效碰撞
            boolean validCollision;
            // 接触点的 Fixture 中自定义的数据
            if (contactPoint.fixture.getBody().getUserData() != null) {
                String name = ((UserData) contactPoint.fixture.getBody().getUserData()).name;
                validCollision = "frame".equals(name) || "paddle".equals(name) || "sand".equals(name);
            } else {
                validCollision = false;
            }
            if (!validCollision) {
                return;
            }

            points.add(contactPoint);
        } else {
            contactPoint = points.get(index);
        }

        // With zero gravity there is no "down", so every point is treated as flag 4.
        if (world.gravity.len() == 0) {
            contactPoint.flags = 4;
        } else {
            // 碰撞的法线向量与重力方向的夹角
            float gravityAngle = Math.abs(angleDifference(MathUtils.atan2(normal.y, normal.x),
                    MathUtils.atan2(world.gravity.y, world.gravity.x)));
            // 碰撞的法线向量与重力反方向的夹角
            float upAngle = Math.abs(angleDifference(MathUtils.atan2(normal.y, normal.x),
                    MathUtils.atan2(-world.gravity.y, -world.gravity.x)));
            // The first match wins. Example with gravity (0,-10): a normal (0,-1) into the floor
            // has gravityAngle 0 → flag 1; a normal (0,1) into a ceiling has upAngle 0 → flag 4; a
            // steep slope outside both limits → flag 2.
            if (gravityAngle <= player.gravityAngleLimit) {
                contactPoint.flags = 1;
            } else if (upAngle <= player.upAngleLimit) {
                contactPoint.flags = 4;
            } else {
                contactPoint.flags = 2;
            }
        }

        // Finds the leftmost and rightmost of the actual contact points by x.
        Vector2 pointsVec2[] = manifold.getPoints();
        Vector2 lowerPoint = manifold.getPoints()[0];
        Vector2 upperPoint = manifold.getPoints()[0];
        for (int i = 1; i < manifold.getNumberOfContactPoints(); i++) {
            if (pointsVec2[i].x > upperPoint.x) {
                upperPoint = pointsVec2[i];
            }

            if (pointsVec2[i].x < lowerPoint.x) {
                lowerPoint = pointsVec2[i];
            }
        }

        contactPoint.normal = normal;
        contactPoint.lowPoint = lowerPoint;
        contactPoint.highPoint = upperPoint;
        dirtyCurrent = true;
        dirtyNearest = true;
        dirtyCandidates = true;
    }

    private boolean isSelfFirst(Contact contact) {
        return contact.getFixtureA().getBody() == player.body;
    }

    private ContactPoint selectBest(Array<ContactPoint> contactPoints) {
        ContactPoint best = contactPoints.get(0);
        // Moving left prefers the smallest lowPoint.x, otherwise the largest highPoint.x. Example:
        // points spanning x 1–3 and 4–6 give the first when vx < 0, the second otherwise.
        boolean invert = player.body.getLinearVelocity().x < 0;
        for (int i = 1; i < contactPoints.size; i++) {
            ContactPoint candidate = contactPoints.get(i);
            if (invert) {
                if (candidate.lowPoint.x < best.lowPoint.x) {
                    best = candidate;
                }
            } else {
                if (candidate.highPoint.x > best.highPoint.x) {
                    best = candidate;
                }
            }
        }

        return best;
    }

    /**
     * A bitmask test, so a mask matches any flag sharing one of its bits.
     */
    private Array<ContactPoint> filterByFlag(int mask) {
        Array<ContactPoint> result = new Array<>();
        int i = 0;
        while (i < points.size) {
            ContactPoint point = points.get(i);
            if ((point.flags & mask) > 0) {
                result.add(point);
            }
            i++;
        }
        return result;
    }

    /**
     * Compares fixtures by identity.
     */
    private int indexOfFixture(Fixture fixture) {
        int i = 0;
        while (i < points.size) {
            if (points.get(i).fixture == fixture) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private static float angleDifference(float a, float b) {
        // When a-b ≤ π it returns a-b, possibly negative, and callers take abs; otherwise it
        // returns 2π+b-a. Example: a=π, b=-π/2 → a-b=3π/2 > π → π/2.
        return a - b <= MathUtils.PI ? a - b : MathUtils.PI2 + b - a;
    }
}
