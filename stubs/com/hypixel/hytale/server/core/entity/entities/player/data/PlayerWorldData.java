// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.entity.entities.player.data;

import java.util.ArrayList;
import java.util.List;

public class PlayerWorldData {

    private final List<PlayerDeathPositionData> deathPositions = new ArrayList<>();

    /** The live list, oldest death first. */
    public List<PlayerDeathPositionData> getDeathPositions() {
        return deathPositions;
    }

    /** Removes the death position with this marker id; false when there is none. */
    public boolean removeLastDeath(String markerId) {
        return deathPositions.removeIf(death -> markerId.equals(death.getMarkerId()));
    }
}
