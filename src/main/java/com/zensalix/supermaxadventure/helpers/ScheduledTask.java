package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.utils.aj;

public class ScheduledTask extends aj.a_2 {
    public ScheduledTask() {
    }

    public void schedule(aj timer) {
    }

    @Override
    public void run() {
    }
}
