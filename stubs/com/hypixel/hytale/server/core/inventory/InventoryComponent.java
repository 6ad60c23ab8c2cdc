// Stand-in of the game server's API: an entity's inventory; this stand-in has one section of fixed slots.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class InventoryComponent implements Component {

    /** Section flags: every section there is. */
    public static final int EVERYTHING = -1;
    public static final int SLOTS = 9;

    private static final ComponentType<EntityStore, InventoryComponent> TYPE = new ComponentType<>("Inventory");

    private final CombinedItemContainer items = new CombinedItemContainer(SLOTS);

    public static ComponentType<EntityStore, InventoryComponent> getComponentType() {
        return TYPE;
    }

    public static CombinedItemContainer getCombined(CommandBuffer<EntityStore> commandBuffer, Ref<EntityStore> ref,
                                                    int sections) {
        InventoryComponent inventory = commandBuffer.getComponent(ref, TYPE);
        return inventory != null ? inventory.items : null;
    }
}
