package com.draralio.gravestone.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.draralio.gravestone.KMain;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;

/**
 * The gravestone block's component: whose items it holds, since when, and the items by the
 * inventory slot they came from.
 */
public class GravestoneOwnerData implements Component {

    /** The owner's UUID as text. */
    private final String owner;
    /** Epoch milliseconds; may be null. */
    private final Long timeOfPlacement;
    private final Short2ObjectMap<ItemStack> items;
    private short capacity;

    public GravestoneOwnerData(String owner, Long timeOfPlacement, Short2ObjectMap<ItemStack> items, short capacity) {
        this.owner = owner;
        this.timeOfPlacement = timeOfPlacement;
        this.items = items;
        this.capacity = capacity;
    }

    /** The type this component was registered under by {@link KMain}. */
    public static ComponentType<ChunkStore, GravestoneOwnerData> getComponentType() {
        return KMain.get().getOwnerDataType();
    }

    public String getOwner() {
        return owner;
    }

    public Long getTimeOfPlacement() {
        return timeOfPlacement;
    }

    public Short2ObjectMap<ItemStack> getItems() {
        return items;
    }

    public void setCapacity(short capacity) {
        this.capacity = capacity;
    }
}
