/*
 * Handles /gravestone: a player with the admin permission node from the settings gets the settings
 * page, and anyone else gets a red notification.
 */
package com.draralio.gravestone.command;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.NotificationStyle;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.PlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.NotificationUtil;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.ui.GravestoneSettingsPage;

/**
 * /gravestone: opens the settings page for a player with the admin permission, and refuses others.
 */
public class GravestoneCommand extends PlayerCommand {

    private final KMain plugin;

    public GravestoneCommand(KMain plugin) {
        super("gravestone");
        this.plugin = plugin;
    }

    @Override
    public void execute(Ref<EntityStore> ref, Store<EntityStore> store, PlayerRef playerRef) {
        // The node is read from the settings at each run; it has no setter, so only config.json
        // can change it.
        if (!playerRef.hasPermission(plugin.getConfiguration().getAdminPermission())) {
            // The text is looked up by its translation key; SettingsTest expects it to read "You
            // don't have permission to do that.".
            NotificationUtil.sendNotification(playerRef.getPacketHandler(),
                    Message.translation("gravestone.notification.no-permission"), NotificationStyle.Danger);
            // Returns before any page opens, so a refused player sees only the notice.
            return;
        }
        Player player = store.getComponent(ref, Player.getComponentType());
        player.getPageManager().openCustomPage(ref, store, new GravestoneSettingsPage(playerRef, plugin));
    }
}
