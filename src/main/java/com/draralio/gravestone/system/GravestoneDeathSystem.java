/*
 * Reacts to a player's death by moving every non-empty inventory stack into a gravestone block
 * near the death point. It reads the dead player's components and combined inventory, and asks
 * GravestoneLocator for a free spot. It then places the block, attaches a GravestoneOwnerData that
 * records owner, time, items and capacity, and clears the inventory. When no spot is found, the
 * fallback setting decides between dropping the items through ItemDrops and leaving them where
 * they are.
 */
package com.draralio.gravestone.system;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.ComponentAddedSystem;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.component.GravestoneOwnerData;
import com.draralio.gravestone.config.KConfig;
import com.draralio.gravestone.util.GravestoneLocator;
import com.draralio.gravestone.util.ItemDrops;
import com.draralio.gravestone.util.TinyMsg;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;
import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.joml.Vector3d;
import org.joml.Vector3i;

/**
 * Puts a dead player's items into a gravestone near the death point. Without a free spot the
 * items are dropped there when fallback drops are on, and left to the host when they are off.
 */
public class GravestoneDeathSystem extends ComponentAddedSystem<EntityStore, DeathComponent> {

    /** The id of the gravestone block in the plug-in's block definition. */
    public static final String BLOCK_ID = "Gravestone";

    private final KMain plugin;

    public GravestoneDeathSystem(@Nonnull KMain plugin) {
        this.plugin = plugin;
    }

    /**
     * Makes onComponentAdded run once for each entity that receives a DeathComponent, which marks
     * a death.
     */
    @Override
    public ComponentType<EntityStore, DeathComponent> getComponentType() {
        return DeathComponent.getComponentType();
    }

    @Override
    public void onComponentAdded(
            @Nonnull Ref<EntityStore> ref,
            @Nonnull DeathComponent death,
            @Nonnull Store<EntityStore> store,
            @Nonnull CommandBuffer<EntityStore> commandBuffer
    ) {
        Player player = store.getComponent(ref, Player.getComponentType());
        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        UUIDComponent uuid = store.getComponent(ref, UUIDComponent.getComponentType());
        TransformComponent transform = store.getComponent(ref, TransformComponent.getComponentType());
        CombinedItemContainer inventory = InventoryComponent.getCombined(commandBuffer, ref, InventoryComponent.EVERYTHING);
        // Entities that lack any of these, such as non-players without a Player component, get no
        // grave and keep whatever they carry.
        if (player == null || playerRef == null || uuid == null || transform == null || inventory == null) {
            return;
        }

        // Keys are slot indexes and empty slots are skipped: Rock in slot 0 and Apple in slot 5
        // give {0: Rock, 5: Apple}, so each stack keeps the slot it came from.
        Short2ObjectMap<ItemStack> items = new Short2ObjectOpenHashMap<>();
        for (short slot = 0; slot < inventory.getCapacity(); slot++) {
            ItemStack stack = inventory.getItemStack(slot);
            if (!ItemStack.isEmpty(stack)) {
                items.put(slot, stack);
            }
        }
        // A player who dies with nothing gets no grave and no location message.
        if (items.isEmpty()) {
            return;
        }

        KConfig config = plugin.getConfiguration();
        World world = player.getWorld();
        Vector3d position = transform.getPosition();
        HeadRotation head = store.getComponent(ref, HeadRotation.getComponentType());
        // The yaw turns the grave to face the player and sets the direction of fallback drops;
        // without a HeadRotation the zero rotation is used.
        Rotation3f facing = head != null ? head.getRotation() : Rotation3f.ZERO;
        // Math.floor rather than a plain cast, so -0.5 maps to block -1 and not 0; a position of
        // 5.5 maps to block 5.
        Vector3i spot = GravestoneLocator.findSpot(world,
                (int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z), config);
        if (spot == null) {
            if (config.isGraveFallbackDropItems()) {
                // Drops go to the exact death position rather than the block; GravestoneTest
                // expects 20 Rock at 5.5 64.0 5.5.
                ItemDrops.spawn(world, new ArrayList<>(items.values()), position, facing);
                // Cleared only after the drop so the items are not left in the inventory as well;
                // with fallback off the inventory stays untouched.
                inventory.clear();
            }
            return;
        }

        // Places the gravestone in the chunk that holds the spot, rotated by an index derived from
        // the player's yaw.
        GravestoneLocator.loadedChunk(world, spot.x, spot.z).setBlock(spot.x, spot.y, spot.z,
                BlockType.getById(BLOCK_ID), GravestoneLocator.rotationIndexFromYaw(facing.yaw()));
        Ref<ChunkStore> blockEntity = BlockModule.getBlockEntity(world, spot.x, spot.y, spot.z);
        // The owner is stored as UUID text, the time as the current epoch milliseconds, and the
        // capacity is the size of the whole combined inventory.
        blockEntity.getStore().addComponent(blockEntity, GravestoneOwnerData.getComponentType(),
                new GravestoneOwnerData(uuid.getUuid().toString(), System.currentTimeMillis(), items, inventory.getCapacity()));
        // Cleared only once the grave holds the items, so the items end up in the grave alone and
        // are not also left in the inventory.
        inventory.clear();

        if (config.isSendLocation()) {
            // Placeholders are replaced before parsing, so a spot of 5 64 5 turns the default
            // message into "...at <gold>5 64 5</gold>." before the colours apply.
            playerRef.sendMessage(TinyMsg.parse(config.getMessageGravestoneLocation()
                    .replace("{x}", Integer.toString(spot.x))
                    .replace("{y}", Integer.toString(spot.y))
                    .replace("{z}", Integer.toString(spot.z))));
        }
    }
}
