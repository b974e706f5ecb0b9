/*
 * Creates Reward objects only for the six type names in a lazily filled set, and reads their
 * fields through getters that tolerate a null reward.
 */
package com.zensalix.supermaxadventure.helpers;

import java.util.HashSet;

public final class RewardUtils {
    private static HashSet<String> validTypes;

    public static Reward create(String type, int amt) {
        if (validTypes == null) {
            validTypes = new HashSet<String>();
        }
        // Filled on first use; an unknown type, such as gems instead of gem, prints an error and
        // create returns null.
        if (validTypes.size() == 0) {
            validTypes.add("gem");
            validTypes.add("ball");
            validTypes.add("coin");
            validTypes.add("burger");
            validTypes.add("cola");
            validTypes.add("speedboots");
        }

        Reward r = null;
        if (RewardUtils.validTypes.contains(type)) {
            r = new Reward();
            r.type = type;
            r.amount = amt;
        } else {
            System.err.print("error rewardType");
        }

        return r;
    }

    /**
     * A null reward yields null here and 0 from getAmount, so callers can pass create's result
     * straight in.
     */
    public static String getType(Reward r) {
        String type = null;
        try {
            if (r != null) {
                type = r.type;
            }
        } catch (Exception err) {
            // ignore
        }
        return type;
    }

    public static int getAmount(Reward r) {
        int amt = 0;
        try {
            if (r != null) {
                amt = r.amount;
            }
        } catch (Exception err) {
            // ignore
        }
        return amt;
    }
}
