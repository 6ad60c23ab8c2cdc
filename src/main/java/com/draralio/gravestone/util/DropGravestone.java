/*
 * Returns the items held in a gravestone owner component to a player's inventory and drops
 * whatever does not fit. dropGravestone snapshots the stored stacks, clears the component and sets
 * its capacity to zero, then offers each stack to the combined container. Any remainders are
 * collected and passed to ItemDrops.spawn one block above the target position, facing along the
 * player's head rotation.
 */
package com.draralio.gravestone.util;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Rotation3fc;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.draralio.gravestone.component.GravestoneOwnerData;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

public class DropGravestone {

    public static void dropGravestone(
            GravestoneOwnerData ownerComponent,
            Vector3d targetBlock,
            Ref<EntityStore> playerRef,
            CombinedItemContainer playerInv,
            Store<EntityStore> store,
            World world) {

        Short2ObjectMap<ItemStack> items = ownerComponent.getItems();
        if (items == null || items.isEmpty()) return;

        // The values are copied first because values() is a view of the map, and clear() on the
        // next line would empty it.
        List<ItemStack> stacks = new ArrayList<>(items.values());
        items.clear();
        ownerComponent.setCapacity((short) 0);

        List<ItemStack> leftovers = new ArrayList<>();

        for (ItemStack item : stacks) {
            if (ItemStack.isEmpty(item)) continue;

            // Get the remainder stack from the transaction
            ItemStack remainder = playerInv.addItemStack(item).getRemainder();

            if (!ItemStack.isEmpty(remainder)) {
                leftovers.add(remainder);
            }
        }

        // If nothing left, return early
        if (leftovers.isEmpty()) {
            return;
        }

        // Any leftover items will be dropped in the world
        HeadRotation rot = store.getComponent(playerRef, HeadRotation.getComponentType());
        Rotation3fc facing = rot != null ? rot.getRotation() : Rotation3f.ZERO;
        // The position is copied because JOML's add modifies its receiver, and targetBlock must
        // stay unchanged.
        ItemDrops.spawn(world, leftovers, new Vector3d(targetBlock).add(0.0, 1.0, 0.0), facing);
    }
}
