// Stand-in of the game server's API.
package com.hypixel.hytale.component;

public enum AddReason {
    SPAWN
}
