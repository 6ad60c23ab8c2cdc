// Stand-in of the game server's API.
package com.hypixel.hytale.math.vector;

public interface Rotation3fc {

    float pitch();

    float yaw();

    float roll();
}
