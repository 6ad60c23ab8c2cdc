// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class InteractionContext {

    private final Ref<EntityStore> entity;

    public InteractionContext(Ref<EntityStore> entity) {
        this.entity = entity;
    }

    public Ref<EntityStore> getEntity() {
        return entity;
    }
}
