// Stand-in of the game server's API.
package com.hypixel.hytale.protocol;

public enum BlockMaterial {
    Empty,
    Solid
}
