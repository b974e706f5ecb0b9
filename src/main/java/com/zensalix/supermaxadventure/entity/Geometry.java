/*
 * Measures or turns a vector relative to an axis by rotating a copy through an atan2 angle; a
 * zero-length axis gives 0, or the input object itself.
 */
package com.zensalix.supermaxadventure.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class Geometry {
    public static float perpendicularOffset(Vector2 vector, Vector2 axis) {
        float result = 0.0f;
        if (axis.len() != 0.0f) {
            Vector2 rotated = new Vector2(vector);
            // Undoes the axis angle so x holds the along-axis part: axis (0,1) with vector (2,3)
            // gives 3.
            rotated.rotateRad(MathUtils.atan2(- axis.y, axis.x));
            result = rotated.x;
        }
        return result;
    }

    public static float reverseOffset(Vector2 vector, Vector2 axis) {
        float result = 0.0f;
        if (axis.len() != 0.0f) {
            Vector2 rotated = new Vector2(vector);
            // The angle is minus the axis angle minus 90°, so x is the signed perpendicular part:
            // axis (0,1) with vector (2,3) gives -2.
            rotated.rotateRad(MathUtils.atan2(- axis.x, - axis.y));
            result = rotated.x;
        }
        return result;
    }

    public static Vector2 rotateBy(Vector2 vector, Vector2 axis) {
        Vector2 result = vector;
        if (axis.len() != 0.0f) {
            result = new Vector2(vector);
            // The angle is the axis angle plus 90°, which carries local (0,-1) onto the axis
            // direction.
            result.rotateRad(MathUtils.atan2(axis.x, -axis.y));
        }
        return result;
    }
}
