// Stand-in for Umeng's game analytics UMGameAgent: records levels, player level and payments in memory
// (through MobclickAgent's event list); no network.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    public static void init(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * Empty here, so no session is recorded, whereas Umeng's agent starts and ends a session in
     * onResume and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void startLevel(String level) {
        onEvent(null, "level_start " + level);
    }

    public static void failLevel(String level) {
        onEvent(null, "level_fail " + level);
    }

    public static void finishLevel(String level) {
        onEvent(null, "level_finish " + level);
    }

    public static void setPlayerLevel(int level) {
        onEvent(null, "player_level " + level);
    }

    public static void pay(double money, double coin, int source) {
        onEvent(null, "pay " + money + " coin " + coin + " source " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        onEvent(null, "pay " + money + " item " + item + " x" + number + " price " + price + " source " + source);
    }
}
