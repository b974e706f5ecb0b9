/*
 * Prints a heartbeat line once a second, optionally tagged with prefix, whose run of asterisks
 * grows from one to ten and wraps.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.utils.Timer;

public class Heartbeat extends ScheduledTask {
    private int count = -1;
    private String message = "**********";
    public String prefix = null;

    public Heartbeat() {
    }

    @Override
    public void schedule(Timer executor) {
        executor.scheduleTask(this, 0, 1);
    }

    @Override
    public void run() {
        this.count++;
        if (this.prefix != null) {
            System.out.print("[" + this.prefix + "]");
        }
        // count starts at -1, so successive runs print 1, 2, … 10 stars, then count 10 gives 10 %
        // 10 + 1 = 1 again.
        System.out.println("heartbeat " + this.message.substring(0, this.count % 10 + 1));
    }
}
