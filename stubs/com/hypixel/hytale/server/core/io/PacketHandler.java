// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.io;

import java.io.PrintStream;

public class PacketHandler {

    private final String playerName;
    private final PrintStream out;

    public PacketHandler(String playerName, PrintStream out) {
        this.playerName = playerName;
        this.out = out;
    }

    /**
     * The game server's handler sends each packet over the player's connection; this stub only
     * prints the object's text, tagged with the player name, to the stream it was given.
     */
    public void writeNoCache(Object packet) {
        out.println("[" + playerName + "] " + packet);
    }
}
