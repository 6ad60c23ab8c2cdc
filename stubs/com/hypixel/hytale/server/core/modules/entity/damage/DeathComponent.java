// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.modules.entity.damage;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class DeathComponent implements Component {

    private static final ComponentType<EntityStore, DeathComponent> TYPE = new ComponentType<>("Death");

    public static ComponentType<EntityStore, DeathComponent> getComponentType() {
        return TYPE;
    }
}
