/*
 * Spawns stacks as item entities in a world. spawn drops null, empty and all-empty lists, copies
 * the position, substitutes zero rotation for a null facing, and schedules entity creation through
 * world.execute. The drops therefore appear after spawn returns, not during the call.
 */
package com.draralio.gravestone.util;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Rotation3fc;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joml.Vector3d;

public final class ItemDrops {

  private ItemDrops() {}

  public static void spawn(
      @Nonnull World world,
      @Nullable List<ItemStack> items,
      @Nonnull Vector3d position,
      @Nullable Rotation3fc facing) {
    if (items == null || items.isEmpty()) {
      return;
    }

    // The filtered stacks go into a new list, so the caller's list is never modified.
    List<ItemStack> payload = new ArrayList<>(items.size());
    for (ItemStack stack : items) {
      if (!ItemStack.isEmpty(stack)) {
        payload.add(stack);
      }
    }
    if (payload.isEmpty()) {
      return;
    }

    // The position is copied because the task runs later, and later changes to the caller's vector
    // must not move the drop.
    Vector3d dropPosition = new Vector3d(position);
    Rotation3fc rotation = facing != null ? facing : Rotation3f.ZERO;

    // Entity generation and insertion run inside the world's task, using the entity store obtained
    // at that time.
    world.execute(() -> {
      Store<EntityStore> store = world.getEntityStore().getStore();
      Holder<EntityStore>[] drops =
          ItemComponent.generateItemDrops(store, payload, dropPosition, rotation);
      for (Holder<EntityStore> drop : drops) {
        store.addEntity(drop, AddReason.SPAWN);
      }
    });
  }
}
