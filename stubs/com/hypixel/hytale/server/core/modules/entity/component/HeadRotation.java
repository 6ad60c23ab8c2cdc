// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class HeadRotation implements Component {

    private static final ComponentType<EntityStore, HeadRotation> TYPE = new ComponentType<>("HeadRotation");

    private Rotation3f rotation = Rotation3f.ZERO;

    public static ComponentType<EntityStore, HeadRotation> getComponentType() {
        return TYPE;
    }

    public Rotation3f getRotation() {
        return rotation;
    }

    public void setRotation(Rotation3f rotation) {
        this.rotation = rotation;
    }
}
