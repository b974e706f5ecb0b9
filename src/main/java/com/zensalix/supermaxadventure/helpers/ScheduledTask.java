/*
 * Base Timer task whose schedule and run do nothing; subclasses such as Heartbeat override both to
 * choose timing and work.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.utils.Timer;

public class ScheduledTask extends Timer.Task {
    public ScheduledTask() {
    }

    public void schedule(Timer timer) {
    }

    @Override
    public void run() {
    }
}
