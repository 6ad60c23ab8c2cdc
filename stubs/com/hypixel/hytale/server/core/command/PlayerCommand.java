// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class PlayerCommand {

    private final String name;

    protected PlayerCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute(Ref<EntityStore> ref, Store<EntityStore> store, PlayerRef playerRef);
}
