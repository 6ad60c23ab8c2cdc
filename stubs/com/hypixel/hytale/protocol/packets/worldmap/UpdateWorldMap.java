// Stand-in of the game server's API.
package com.hypixel.hytale.protocol.packets.worldmap;

import java.util.Arrays;

public record UpdateWorldMap(Object[] chunks, MapMarker[] addedMarkers, String[] removedMarkers) {

    @Override
    public String toString() {
        return "map: added " + Arrays.toString(addedMarkers) + ", removed " + Arrays.toString(removedMarkers);
    }
}
