// Stand-in of the game server's API: the player component of a player's entity.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerConfigData;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class Player implements Component {

    private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>("Player");

    private final Ref<EntityStore> reference;
    private final World world;
    private final PlayerConfigData playerConfigData = new PlayerConfigData();
    private final PageManager pageManager;

    public Player(Ref<EntityStore> reference, World world, PageManager pageManager) {
        this.reference = reference;
        this.world = world;
        this.pageManager = pageManager;
    }

    public static ComponentType<EntityStore, Player> getComponentType() {
        return TYPE;
    }

    public Ref<EntityStore> getReference() {
        return reference;
    }

    public World getWorld() {
        return world;
    }

    public PlayerConfigData getPlayerConfigData() {
        return playerConfigData;
    }

    public PageManager getPageManager() {
        return pageManager;
    }
}
