// Stand-in of the game server's API.
package com.hypixel.hytale.math.vector;

public record Rotation3f(float pitch, float yaw, float roll) implements Rotation3fc {

    public static final Rotation3f ZERO = new Rotation3f(0f, 0f, 0f);
}
