/*
 * Plain data holder with no behaviour: remaining and elapsed time, a Random, an amplitude and a
 * limit.
 */
package com.zensalix.supermaxadventure.level;

import java.util.Random;

public final class Jitter {
    public float timeLeft = 0f;
    float elapsed = 0f;

    Random random;

    float amplitude = 0f;
    float limit = 0;
    
}
