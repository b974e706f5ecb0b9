/*
 * Lazily reads a key=value text file, obtained through GameServicesProxy.getFile, into a map on
 * the first get and serves every later lookup from that map.
 */
package com.zensalix.supermaxadventure.helpers;

import java.util.HashMap;

public final class ConfigMap {
    HashMap<String, String> values;
    private String configName = "KeyConfig";

    public final String get(String key) {
        // The map is created before load runs, so loading happens at most once, even if load
        // throws and leaves the map empty.
        if (this.values == null) {
            this.values = new HashMap<String, String>();
            this.load();
        }
        return this.values.get(key);
    }

    private void load() {
        String config = GameServicesProxy.getInstance().getFile(this.configName).readString();
        String[] lines = config.split("\n");
        for (String line : lines) {
            line = line.trim();
            if (!line.startsWith("#") && !line.trim().equals("")) {
                String[] segs = line.split("=");
                // a=b=c splits into three parts and key= into one (split drops trailing empties),
                // so both are dropped; a = b is kept with key 'a ' and value ' b' because the
                // segments are not trimmed.
                if (segs.length == 2) {
                    String key = segs[0];
                    String value = segs[1];
                    this.values.put(key, value);
                }
            }
        }
    }
}
