/*
 * Builds scene2d actions that jiggle an actor around its start point and return it there.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ShakeActions {

    /**
     * duration is a repeat count, not seconds: each cycle moves right, left, up, down at 0.02 s
     * per step, so duration 5 lasts 5 × 0.08 = 0.4 s and ends with zero net offset.
     */
    public static com.badlogic.gdx.scenes.scene2d.Action shake(float power, int duration) {
        com.badlogic.gdx.scenes.scene2d.Action shake = Actions.sequence(
                Actions.moveBy(power, 0f, 0.02f),
                Actions.moveBy(-power, 0f, 0.02f),
                Actions.moveBy(0f, power, 0.02f),
                Actions.moveBy(0f, -power, 0.02f)
        );
        return Actions.repeat(duration, shake);
    }

    /**
     * Each cycle moves up then back at 1/speed s per step; speed 10 and duration 3 last 3 × 0.2 =
     * 0.6 s.
     */
    public static com.badlogic.gdx.scenes.scene2d.Action shakeVertical(float power, int duration, float speed) {
        com.badlogic.gdx.scenes.scene2d.Action shake = Actions.sequence(
                Actions.moveBy(0f, power, 1f / speed),
                Actions.moveBy(0f, -power, 1f / speed)
        );
        return Actions.repeat(duration, shake);
    }
}
