// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

public class TransformComponent implements Component {

    private static final ComponentType<EntityStore, TransformComponent> TYPE = new ComponentType<>("Transform");

    private final Vector3d position;

    public TransformComponent(Vector3d position) {
        this.position = position;
    }

    public static ComponentType<EntityStore, TransformComponent> getComponentType() {
        return TYPE;
    }

    /** The live position. */
    public Vector3d getPosition() {
        return position;
    }
}
