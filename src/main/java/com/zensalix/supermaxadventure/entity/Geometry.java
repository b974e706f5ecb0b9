package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class Geometry {
    public static float perpendicularOffset(Vector2 vector, Vector2 axis) {
        float result = 0.0f;
        if (axis.b() != 0.0f) {
            Vector2 rotated = new Vector2(vector);
            rotated.b(MathUtils.a(- axis.e, axis.d));
            result = rotated.d;
        }
        return result;
    }

    public static float reverseOffset(Vector2 vector, Vector2 axis) {
        float result = 0.0f;
        if (axis.b() != 0.0f) {
            Vector2 rotated = new Vector2(vector);
            rotated.b(MathUtils.a(- axis.d, - axis.e));
            result = rotated.d;
        }
        return result;
    }

    public static Vector2 rotateBy(Vector2 vector, Vector2 axis) {
        Vector2 result = vector;
        if (axis.b() != 0.0f) {
            result = new Vector2(vector);
            MathUtils.a(axis.d, -axis.e);
            result.b(MathUtils.a(axis.d, -axis.e));
        }
        return result;
    }
}
