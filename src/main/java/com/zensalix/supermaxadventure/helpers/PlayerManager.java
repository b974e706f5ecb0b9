/*
 * Keeps the player's progress in two stores: PlayDb (lives, launch count, timing) as JSON in the
 * local file .playdbnew, and GameData (coins, gems, ad removal, reward state, item counts) in the
 * .dame_gata preferences, guarded by an XOR checksum under the key zeta. The singleton loads both
 * on the first getInstance; changes stay in memory until save writes both back. Lives regenerate
 * at one per 30 s up to 5, both on load from the elapsed time and while a LifeRegenThread runs,
 * with lock shared between that thread and consumeLife.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.Gdx;
import com.zensalix.supermaxadventure.promo.GameConfig;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public final class PlayerManager {
    /**
     * Guards singleton creation and the life updates made by consumeLife and LifeRegenThread.
     */
    public static Object lock = new Object();
    private static PlayerManager instance = null;
    public PlayDb playDb;
    public GameData gameData;
    /**
     * The only item names tracked; setItemCount ignores any other name and getItemCount reports it
     * as -1.
     */
    public final String[] itemNames = new String[]{"burger", "ball", "cola", "speedboots"};
    public LifeRegenThread lifeThread;
    private boolean loaded;

    /**
     * load=false leaves playDb and gameData null until getInstance later calls initialize.
     */
    private PlayerManager(boolean load) {
        if (load) {
            this.initialize();
        } else {
            this.loaded = false;
        }
    }

    private PlayerManager() {
        this(true);
        this.loaded = true;
    }

    /**
     * Also completes a singleton first made by getInstanceWithoutLoad: its loaded flag is false,
     * so the first call here runs initialize inside the lock.
     */
    public static PlayerManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PlayerManager();
            }
            if (!PlayerManager.instance.loaded) {
                PlayerManager.instance.initialize();
            }
        }
        return instance;
    }

    /**
     * Returns the shared object without reading any storage; playDb and gameData stay null until
     * getInstance has loaded them.
     */
    public static PlayerManager getInstanceWithoutLoad() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PlayerManager(false);
            }
        }
        return instance;
    }

    /**
     * Rebuilds the map with all four items at zero if it is null; an unknown name gives -1, which
     * addItem and useItem treat as failure.
     */
    public final int getItemCount(String itemName) {
        if (this.gameData.itemCounts == null) {
            this.resetItems();
        }
        return this.gameData.itemCounts.containsKey(itemName) ? this.gameData.itemCounts.get(itemName) : -1;
    }

    private void resetItems() {
        this.gameData.itemCounts = new HashMap<String, Integer>();
        for (int i = 0; i < this.itemNames.length; ++i) {
            this.setItemCount(this.itemNames[i], 0);
        }
    }

    private void setItemCount(String itemName, int count) {
        for (int i = 0; i < this.itemNames.length; ++i) {
            if (itemName.equals(this.itemNames[i])) {
                this.gameData.itemCounts.put(itemName, count);
            }
        }
    }

    /**
     * Returns false only for names outside itemNames; the count has no upper bound here.
     */
    public final boolean addItem(String itemName) {
        boolean successful = false;
        int count = this.getItemCount(itemName);
        if (-1 != count) {
            ++count;
            this.setItemCount(itemName, count);
            successful = true;
        }
        return successful;
    }

    /**
     * Fails without change when the count is 0 or the name is unknown (-1), so counts never go
     * below zero through this method.
     */
    public final boolean useItem(String itemName) {
        boolean successful = false;
        int count = this.getItemCount(itemName);
        if (count > 0) {
            --count;
            this.setItemCount(itemName, count);
            successful = true;
        }
        return successful;
    }

    /**
     * Changes only the in-memory GameData; save must run for the new total to persist.
     */
    public final void addGems(int amount) {
        this.gameData.gems += amount;
    }

    public final void addCoins(int amount) {
        this.gameData.coins += amount;
    }

    public final void setRewardTime(long time) {
        this.gameData.rewardTime = time;
    }

    public final void setRewardProgress(int value) {
        this.gameData.rewardProgress = value;
    }

    /**
     * Requires at least one whole life: 0.97 is refused, 1.2 becomes 0.2.
     */
    public final boolean consumeLife() {
        boolean consumed = false;
        if (!(this.playDb.life < 1.0F)) {
            synchronized (lock) {
                this.playDb.life -= 1.0F;
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Parses saved JSON into PlayDb, falls back to a fresh PlayDb with five lives when data is
     * null or parses to null, and if parsing throws, salvages fields from a flat {key:value}
     * string instead. Every path then counts this launch and credits the lives regenerated while
     * the app was closed.
     */
    public final void loadPlayDb(String data) {
        boolean succeeded = false;
        try {
            if (data != null) {
                com.badlogic.gdx.utils.Json json = new com.badlogic.gdx.utils.Json();
                // Lets saves carrying fields PlayDb lacks still load instead of failing.
                json.setIgnoreUnknownFields(true);
                this.playDb = json.fromJson(PlayerManager.PlayDb.class, data);
                succeeded = this.playDb != null;
            }
            if (!succeeded) {
                System.out.println("PlayDB not found");
                this.playDb = new PlayerManager.PlayDb();
                this.playDb.life = 5.0F;
                this.playDb.coins = 0;
                this.playDb.launchCount = 0L;
                this.playDb.lastLifeUpdate = System.currentTimeMillis();
                this.playDb.sessionStart = System.currentTimeMillis();
                this.playDb.lastOpenTimeNode = this.playDb.sessionStart;
                this.playDb.lastPlayTime = 0L;
                this.playDb.tutorialDone = false;
            }
        } catch (Throwable error) {
            System.out.println("uhm, PlayDB::loadDB should not came here. use remedy playdb");
            // Keeps a PlayDb already set by an earlier load and overlays any salvaged fields onto
            // it.
            if (this.playDb == null) {
                this.playDb = new PlayerManager.PlayDb();
            }
            // parse the flat "{key:value,...}" form field by field
            if (data != null && !"".equals(data) && data.charAt(0) == '{' && data.charAt(data.length() - 1) == '}') {
                data = data.substring(1, data.length() - 1);
                String[] entries = data.split(",");
                Class cls = this.playDb.getClass();
                for (String entry : entries) {
                    String[] kv = entry.split(":");
                    // Each entry needs exactly one colon and text on both sides, so values
                    // containing ':' or ',' are skipped or split apart.
                    if (kv.length == 2 && !kv[0].isEmpty() && !kv[1].isEmpty()) {
                        try {
                            try {
                                Field field = cls.getDeclaredField(kv[0]);
                                // coins is read as int and life as float; every other named field
                                // is parsed as long, and names with no matching field or values
                                // that don't parse are skipped, e.g. life:3.5 sets life to 3.5.
                                if ("coins".equals(kv[0])) {
                                    Integer coins = Integer.parseInt(kv[1]);
                                    field.setInt(this.playDb, coins);
                                } else if ("life".equals(kv[0])) {
                                    Float life = Float.parseFloat(kv[1]);
                                    field.setFloat(this.playDb, life);
                                } else {
                                    Long value = Long.parseLong(kv[1]);
                                    field.setLong(this.playDb, value);
                                }
                            } catch (NoSuchFieldException ignored) {
                            }
                        } catch (IllegalAccessException ignored) {
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            error.printStackTrace(new PrintStream(System.err));
        }
        // launchCount counts loads, and thisplaySecond restarts at 0 for the new session.
        ++this.playDb.launchCount;
        this.playDb.thisplaySecond = 0;
        if (this.playDb.extras == null) {
            this.playDb.extras = new HashMap<String, Object>();
        }
        // At 5 or more lives the clock is just reset, so time spent full never banks extra
        // regeneration.
        if (this.playDb.life >= 5.0F) {
            this.playDb.lastLifeUpdate = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            // One life per 30000 ms of absence, capped at 5: life 3.2 after 60 s away gives 3.2 +
            // 2 = 5.2, so 5.
            this.playDb.life = Math.min(this.playDb.life + (float) (currentTime - this.playDb.lastLifeUpdate) / 30000.0F, 5.0F);
            this.playDb.lastLifeUpdate = currentTime;
        }
    }

    /**
     * Reads PlayDb first, then GameData from preferences, whose values are kept only if their
     * recomputed checksum equals the stored zeta.
     */
    private void initialize() {
        com.badlogic.gdx.files.FileHandle f = Gdx.files.local(".playdbnew");
        String data = null;
        if (f.exists()) {
            data = f.readString();
        }
        this.loadPlayDb(data);
        this.gameData = new PlayerManager.GameData();
        com.badlogic.gdx.Preferences pref = Gdx.app.getPreferences(".dame_gata");
        this.gameData.coins = pref.getInteger("coins");
        this.gameData.gems = pref.getInteger("gems");
        this.gameData.removeAd = pref.getBoolean("removeAd");
        this.gameData.rewardTime = pref.getLong("rewardTime");
        this.gameData.rewardProgress = pref.getInteger("rewardProgress");
        // Seeds all four item keys so setItemCount below accepts each; a missing preference reads
        // as 0.
        this.resetItems();
        for (int i = 0; i < this.itemNames.length; ++i) {
            this.setItemCount(this.itemNames[i], pref.getInteger(this.itemNames[i]));
        }
        int storedChecksum = pref.getInteger("zeta");
        // On a first run no zeta is stored and it reads as 0, while the sum includes the hash of
        // removeAd=false (1237), so this branch runs and zeroes values that are already zero.
        if (computeChecksum(this.gameData) != storedChecksum) {
            System.out.println("zeta mismatch. reset value");
            this.gameData.coins = 0;
            this.gameData.gems = 0;
            this.gameData.removeAd = false;
            this.gameData.rewardProgress = 0;
            this.gameData.rewardTime = 0L;
            this.resetItems();
        }
        this.loaded = true;
        // The debug bonus is added after the check and only in memory; a later save stores it
        // together with a matching checksum.
        if (GameConfig.debugMode) {
            this.addCoins(234);
            this.addGems(450);
        }
    }

    /**
     * Writes GameData and its checksum to preferences, then serializes PlayDb to .playdbnew,
     * replacing the file's contents.
     */
    public final void save() {
        com.badlogic.gdx.Preferences pref = Gdx.app.getPreferences(".dame_gata");
        pref.putInteger("coins", this.gameData.coins);
        pref.putInteger("gems", this.gameData.gems);
        pref.putBoolean("removeAd", this.gameData.removeAd);
        // Stores each item count under its item name, the same keys initialize reads back.
        pref.put(this.gameData.itemCounts);
        pref.putLong("rewardTime", this.gameData.rewardTime);
        pref.putInteger("rewardProgress", this.gameData.rewardProgress);
        pref.putInteger("zeta", computeChecksum(this.gameData));
        pref.flush();
        // Seconds since lastOpenTimeNode, truncated: 90500 ms gives 90.
        this.playDb.thisplaySecond = (long) ((System.currentTimeMillis() - this.playDb.lastOpenTimeNode) / 1000.0F);
        com.badlogic.gdx.utils.Json playdb = new com.badlogic.gdx.utils.Json();
        playdb.toJson(this.playDb);
        com.badlogic.gdx.files.FileHandle fh = Gdx.files.local(".playdbnew");
        String data = playdb.toJson(this.playDb);
        fh.writeString(data, false);
    }

    /**
     * XORs one value per GameData field found by reflection: int fields add their value (Integer's
     * hash is the int itself), removeAd adds Boolean's hash 1231 or 1237, rewardTime adds Long's
     * hash of its value, and itemCounts adds each count. XOR order doesn't matter, so the order
     * reflection returns fields in doesn't change the result.
     */
    private static int computeChecksum(PlayerManager.GameData saver) {
        int sum = 0;
        Field[] fields = saver.getClass().getDeclaredFields();
        for (Field f : fields) {
            try {
                String fname = f.getName();
                if (!"zeta".equals(fname)) {
                    if (!"coins".equals(fname) && !"gems".equals(fname)) {
                        if ("removeAd".equals(fname)) {
                            sum ^= Boolean.valueOf(f.getBoolean(saver)).hashCode();
                        } else if ("life".equals(fname)) {
                            sum ^= Float.valueOf(f.getFloat(saver)).hashCode();
                        } else if ("rewardTime".equals(fname)) {
                            sum ^= Long.valueOf(f.getLong(saver)).hashCode();
                        } else if ("rewardProgress".equals(fname)) {
                            sum ^= Integer.valueOf(f.getInt(saver)).hashCode();
                        } else {
                            // Any field not matched above lands here; in GameData that is
                            // itemCounts, whose counts are XORed directly, so two equal counts
                            // cancel, e.g. 2 ^ 2 = 0.
                            Iterator it = saver.itemCounts.keySet().iterator();
                            try {
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    int value = saver.itemCounts.get(key);
                                    sum ^= value;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    } else {
                        sum ^= Integer.valueOf(f.getInt(saver)).hashCode();
                    }
                }
            } catch (IllegalAccessException ignored) {
            } catch (NumberFormatException ignored) {
            }
        }
        return sum;
    }

    public final void removeAds() {
        this.gameData.removeAd = true;
    }

    /**
     * Serialized whole by libGDX Json; life is a float so partial lives carry over between
     * sessions.
     */
    public static class PlayDb {
        long lastLifeUpdate;
        long sessionStart;
        long lastPlayTime;
        int coins;
        long launchCount;
        public long lastOpenTimeNode;
        public long thisplaySecond;
        public float life;
        public boolean tutorialDone;
        HashMap<String, Object> extras;

        public PlayDb() {
        }
    }

    /**
     * Inner thread that tops up lives once per interval while running; code outside PlayerManager
     * creates it through the byte constructor, since the no-argument one is private.
     */
    public final class LifeRegenThread extends Thread {
        private float interval = 1.0F;
        private boolean stopped = false;

        private LifeRegenThread() {
        }

        public LifeRegenThread(byte b) {
            this();
        }

        @Override
        public final void run() {
            do {
                try {
                    // An interrupt only cuts the sleep short; the loop continues and still adds a
                    // full interval's worth of life.
                    Thread.sleep((long) (1000.0F * this.interval));
                } catch (InterruptedException ignored) {
                }
                // Reading life before the update lets the notice fire once, on the tick that
                // crosses 5.
                float before = PlayerManager.this.playDb.life;
                if (PlayerManager.this.playDb.life < 5.0F) {
                    synchronized (PlayerManager.lock) {
                        // interval/30 per tick: with interval 1 that is 1/30 life per second, the
                        // same one-per-30-s rate loadPlayDb applies to time away; life can end
                        // slightly above 5 on the crossing tick, e.g. 4.99 + 0.033 = 5.023.
                        PlayerManager.this.playDb.life += this.interval / 30.0F;
                        PlayerManager.this.playDb.lastLifeUpdate = System.currentTimeMillis();
                    }
                }
                if (before < 5.0F && PlayerManager.this.playDb.life >= 5.0F) {
                    GameServicesProxy.getInstance().notifyLifeFull();
                }
            } while (!this.stopped);
        }
    }

    /**
     * Preference-backed currency and item state; coins here is a separate field from PlayDb.coins.
     */
    public static final class GameData {
        public int coins;
        public int gems;
        public boolean removeAd;
        public long rewardTime;
        public int rewardProgress;
        HashMap<String, Integer> itemCounts;

        public GameData() {
        }
    }
}
