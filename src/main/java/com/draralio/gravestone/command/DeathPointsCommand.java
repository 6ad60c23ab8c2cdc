/*
 * Handles /deathpoints by opening the death points page for the player who runs it; it makes no
 * permission check of its own.
 */
package com.draralio.gravestone.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.PlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.ui.DeathPointsPage;

/**
 * /deathpoints: opens the death points page for the player who runs it.
 */
public class DeathPointsCommand extends PlayerCommand {

    private final KMain plugin;

    public DeathPointsCommand(KMain plugin) {
        super("deathpoints");
        this.plugin = plugin;
    }

    @Override
    public void execute(Ref<EntityStore> ref, Store<EntityStore> store, PlayerRef playerRef) {
        // PlayerCommand supplies the running player's entity, so the Player component is looked up
        // on it to reach its page manager.
        Player player = store.getComponent(ref, Player.getComponentType());
        // The page is given the player and the plug-in, from which it can read the settings.
        player.getPageManager().openCustomPage(ref, store, new DeathPointsPage(playerRef, plugin));
    }
}
