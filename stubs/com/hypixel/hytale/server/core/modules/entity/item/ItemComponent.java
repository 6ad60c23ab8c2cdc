// Stand-in of the game server's API: an item lying in the world as an entity.
package com.hypixel.hytale.server.core.modules.entity.item;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3fc;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.joml.Vector3d;

public class ItemComponent implements Component {

    private static final ComponentType<EntityStore, ItemComponent> TYPE = new ComponentType<>("Item");

    private final ItemStack itemStack;

    public ItemComponent(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public static ComponentType<EntityStore, ItemComponent> getComponentType() {
        return TYPE;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** One entity per stack, each at its own copy of the position; items here lie still, so rotation is unused. */
    @SuppressWarnings("unchecked")
    public static Holder<EntityStore>[] generateItemDrops(Store<EntityStore> store, List<ItemStack> stacks,
                                                          Vector3d position, Rotation3fc rotation) {
        Holder<EntityStore>[] drops = new Holder[stacks.size()];
        for (int i = 0; i < drops.length; i++) {
            drops[i] = new Holder<>();
            drops[i].addComponent(TYPE, new ItemComponent(stacks.get(i)));
            drops[i].addComponent(TransformComponent.getComponentType(), new TransformComponent(new Vector3d(position)));
        }
        return drops;
    }
}
