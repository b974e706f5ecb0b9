package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.f.a.a.a_2;

public final class ShakeActions {

    public static com.badlogic.gdx.f.a.a_2 shake(float power, int duration) {
        com.badlogic.gdx.f.a.a_2 shake = a_2.a(
                a_2.a(power, 0f, 0.02f),
                a_2.a(-power, 0f, 0.02f),
                a_2.a(0f, power, 0.02f),
                a_2.a(0f, -power, 0.02f)
        );
        return a_2.a(duration, shake);
    }

    public static com.badlogic.gdx.f.a.a_2 shakeVertical(float power, int duration, float speed) {
        com.badlogic.gdx.f.a.a_2 shake = a_2.a(
                a_2.a(0f, power, 1f / speed),
                a_2.a(0f, -power, 1f / speed)
        );
        return a_2.a(duration, shake);
    }
}
