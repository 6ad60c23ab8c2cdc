// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.entity.entities.player.data;

import com.hypixel.hytale.math.vector.Transform;

public class PlayerDeathPositionData {

    private final String markerId;
    private final Transform transform;
    private final int day;

    public PlayerDeathPositionData(String markerId, Transform transform, int day) {
        this.markerId = markerId;
        this.transform = transform;
        this.day = day;
    }

    public String getMarkerId() {
        return markerId;
    }

    public Transform getTransform() {
        return transform;
    }

    public int getDay() {
        return day;
    }
}
