package com.zensalix.supermaxadventure.level;

import java.util.Random;

public final class Jitter {
    public float jitter = 0f;
    float spread = 0f;

    Random random;

    float base = 0f;
    float limit = 0;
    
}
