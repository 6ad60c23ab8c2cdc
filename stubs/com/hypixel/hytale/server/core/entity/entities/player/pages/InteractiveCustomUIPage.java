// Stand-in of the game server's API: a custom page that the plug-in builds and whose events it handles.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Map;

public abstract class InteractiveCustomUIPage<T> {

    protected final PlayerRef playerRef;
    private final BuilderCodec<T> codec;
    PageManager pageManager;

    /** Every page here may be dismissed, so the lifetime changes nothing. */
    protected InteractiveCustomUIPage(PlayerRef playerRef, CustomPageLifetime lifetime, BuilderCodec<T> codec) {
        this.playerRef = playerRef;
        this.codec = codec;
    }

    public abstract void build(Ref<EntityStore> ref, UICommandBuilder cmdBuilder, UIEventBuilder eventBuilder,
                               Store<EntityStore> store);

    public abstract void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, T data);

    void handleEvent(Ref<EntityStore> ref, Store<EntityStore> store, Map<String, String> values) {
        handleDataEvent(ref, store, codec.decode(values));
    }

    public void close() {
        if (pageManager != null) {
            pageManager.close(this);
        }
    }

    public void sendUpdate(UICommandBuilder cmdBuilder) {
        if (pageManager != null) {
            pageManager.update(this, cmdBuilder);
        }
    }
}
