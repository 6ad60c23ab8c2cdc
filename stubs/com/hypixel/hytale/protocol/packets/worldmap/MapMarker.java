// Stand-in of the game server's API.
package com.hypixel.hytale.protocol.packets.worldmap;

public record MapMarker(String id) {
}
