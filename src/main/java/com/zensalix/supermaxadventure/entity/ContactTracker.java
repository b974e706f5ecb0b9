package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

public final class ContactTracker {
    Array<ContactPoint> points;
    Array<ContactPoint> candidates;
    PhysicsWorld world;
    PlayerActor settings;
    ContactPoint current;
    ContactPoint nearest;
    boolean dirtyCurrent = true;
    boolean dirtyNearest = true;
    boolean dirtyCandidates = true;

    public ContactTracker(PhysicsWorld world, PlayerActor settings) {
        this.world = world;
        this.settings = settings;
        points = new Array<>();
    }

    public ContactPoint getCurrent() {
        if (dirtyCurrent) {
            current = null;
            if (points.b != 0) {
                Array<ContactPoint> valids = filterByFlag(1);
                if (valids.b > 0) {
                    current = selectBest(valids);
                }
            }

            dirtyCurrent = false;
        }
        return current;
    }

    public ContactPoint getNearest() {
        nearest = null;
        if (points.b != 0) {
            Array<ContactPoint> free = filterByFlag(4);
            if (free.b > 0) {
                nearest = selectBest(free);
            }
        }

        return nearest;
    }

    public Array<ContactPoint> getCandidates() {
        if (dirtyCandidates) {
            candidates = filterByFlag(4);
            dirtyCandidates = false;
        }
        return candidates;
    }

    public void removeContact(Contact contact) {
        int index = indexOfFixture(isSelfFirst(contact) ? contact.c() : contact.b());
        if (index >= 0) {
            points.b(index);
            dirtyCurrent = true;
            dirtyNearest = true;
            dirtyCandidates = true;
        }
    }

    public void removeCurrentPaddle() {
        if (getCurrent() != null) {
            UserData userData = (UserData) getCurrent().fixture.a.d;
            if (userData != null) {
                if ("paddle".equals(userData.name)) {
                    int index = indexOfFixture(getCurrent().fixture);
                    if (index >= 0) {
                        points.b(index);
                        dirtyCurrent = true;
                        dirtyNearest = true;
                        dirtyCandidates = true;
                    }
                }
            }
        }
    }

    public void clear() {
        if (points.b > 0) {
            points.b(0, points.b - 1);
        }
        dirtyCurrent = true;
        dirtyNearest = true;
        dirtyCandidates = true;
    }

    public void addContact(Contact contact) {
        boolean fixtureA = isSelfFirst(contact);
        // 查找接触点对应的 Fixture 是否已存在于 points 中
        int index = indexOfFixture(fixtureA ? contact.c() : contact.b());
        // 获取与接触点相关的碰撞信息
        WorldManifold manifold = contact.a();
        // 获取碰撞的法线向量
        Vector2 normal = manifold.a();
        if (Math.abs(normal.d) == 1f) {
            return;
        }
        if (!fixtureA) {
            normal.a(-1f);
        }
        ContactPoint contactPoint;
        // 接触点不存在，创建一个新的接触点对象
        if (index == -1) {
            // 创建接触点
            contactPoint = new ContactPoint();
            // 设置接触点的状态
            contactPoint.active = fixtureA;
            // 设置接触点的 Fixture
            contactPoint.fixture = fixtureA ? contact.c() : contact.b();
            // 判断接触点是否为无效碰撞 true 有效碰撞
            boolean validCollision;
            // 接触点的 Fixture 中自定义的数据
            if (contactPoint.fixture.a.d != null) {
                String name = ((UserData) contactPoint.fixture.a.d).name;
                validCollision = "frame".equals(name) || "paddle".equals(name) || "sand".equals(name);
            } else {
                validCollision = false;
            }
            if (!validCollision) {
                return;
            }

            points.a(contactPoint);
        } else {
            contactPoint = points.a(index);
        }

        if (world.gravity.b() == 0) {
            contactPoint.flags = 4;
        } else {
            // 碰撞的法线向量与重力方向的夹角
            float angle = Math.abs(angleDifference(MathUtils.a(normal.e, normal.d),
                    MathUtils.a(world.gravity.e, world.gravity.d)));
            // 碰撞的法线向量与重力反方向的夹角
            float angle2 = Math.abs(angleDifference(MathUtils.a(normal.e, normal.d),
                    MathUtils.a(-world.gravity.e, -world.gravity.d)));
            if (angle <= settings.swingAngleLeft) {
                contactPoint.flags = 1;
            } else if (angle2 <= settings.swingAngleRight) {
                contactPoint.flags = 4;
            } else {
                contactPoint.flags = 2;
            }
        }

        Vector2 pointsVec2[] = manifold.b();
        Vector2 lowerPoint = manifold.b()[0];
        Vector2 upperPoint = manifold.b()[0];
        for (int i = 1; i < manifold.c(); i++) {
            if (pointsVec2[i].d > upperPoint.d) {
                upperPoint = pointsVec2[i];
            }

            if (pointsVec2[i].d < lowerPoint.d) {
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
        return contact.b().a == settings.body;
    }

    private ContactPoint selectBest(Array<ContactPoint> contactPoints) {
        ContactPoint best = contactPoints.a(0);
        boolean invert = settings.body.e().d < 0;
        for (int i = 1; i < contactPoints.b; i++) {
            ContactPoint candidate = contactPoints.a(i);
            if (invert) {
                if (candidate.lowPoint.d < best.lowPoint.d) {
                    best = candidate;
                }
            } else {
                if (candidate.highPoint.d > best.highPoint.d) {
                    best = candidate;
                }
            }
        }

        return best;
    }

    private Array<ContactPoint> filterByFlag(int mask) {
        Array<ContactPoint> result = new Array<>();
        int i = 0;
        while (i < points.b) {
            ContactPoint point = points.a(i);
            if ((point.flags & mask) > 0) {
                result.a(point);
            }
            i++;
        }
        return result;
    }

    private int indexOfFixture(Fixture fixture) {
        int i = 0;
        while (i < points.b) {
            if (points.a(i).fixture == fixture) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private static float angleDifference(float a, float b) {
        return a - b <= 3.1415927f ? a - b : 6.2831855f + b - a;
    }
}
