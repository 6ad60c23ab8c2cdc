// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Store;

import java.util.List;

public class ChunkStore {

    private final Store<ChunkStore> store = new Store<>(List.of());

    public Store<ChunkStore> getStore() {
        return store;
    }
}
