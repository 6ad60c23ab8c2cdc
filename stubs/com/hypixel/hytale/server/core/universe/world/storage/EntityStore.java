// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Store;

import java.util.List;

public class EntityStore {

    private final Store<EntityStore> store;

    public EntityStore(List<Object> systems) {
        store = new Store<>(systems);
    }

    public Store<EntityStore> getStore() {
        return store;
    }
}
