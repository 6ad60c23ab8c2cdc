// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.modules.entity.teleport;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Teleport implements Component {

    private static final ComponentType<EntityStore, Teleport> TYPE = new ComponentType<>("Teleport");

    private final Transform destination;

    private Teleport(Transform destination) {
        this.destination = destination;
    }

    public static ComponentType<EntityStore, Teleport> getComponentType() {
        return TYPE;
    }

    /** This stand-in has one world, so the destination is always in the player's own. */
    public static Teleport createForPlayer(World world, Transform destination) {
        return new Teleport(destination);
    }

    public Transform getDestination() {
        return destination;
    }
}
