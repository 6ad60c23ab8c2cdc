// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.entity.entities.player.data;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfigData {

    private final Map<String, PlayerWorldData> perWorldData = new HashMap<>();

    public PlayerWorldData getPerWorldData(String worldName) {
        return perWorldData.computeIfAbsent(worldName, name -> new PlayerWorldData());
    }

    /** Marks the data as due to be saved; this stand-in keeps player data in memory only, so nothing is written. */
    public void markChanged() {
    }
}
