/*
 * Serializable holder of a reward type name and amount, produced by RewardUtils.create.
 */
package com.zensalix.supermaxadventure.helpers;

import java.io.Serializable;

public final class Reward implements Serializable {
    public String type;
    public int amount;
}
