/*
 * Decides what a Use on a gravestone block does and acts on it. handle first resolves the player's
 * ref, store, PlayerRef, Player and UUID components, then reads GravestoneOwnerData from the block
 * entity at the target position. Missing owner data removes the block, an expired grave without a
 * bypass is emptied and removed, and a non-owner without permission gets a message and no access.
 * Otherwise the data is passed to DropGravestone.dropGravestone with the player's combined
 * inventory, and the block is removed. Each removal goes through breakGravestone, which queues the
 * block break on the world thread.
 */
package com.draralio.gravestone.interaction;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.component.GravestoneOwnerData;
import com.draralio.gravestone.config.KConfig;
import com.draralio.gravestone.util.DropGravestone;
import com.draralio.gravestone.util.TinyMsg;

import org.joml.Vector3d;
import org.joml.Vector3i;

/**
 * Shared "open this gravestone" flow used by the gravestone interaction.
 */
final class GravestoneAccess {

	private GravestoneAccess() {
	}

	/**
	 * Handles a Use interaction aimed at the gravestone block at {@code targetBlock}.
	 *
	 * @return {@code true} when the gravestone was opened or removed; {@code false} when
	 * the interacting entity couldn't be resolved, the player isn't allowed to open it,
	 * or opening failed.
	 */
	static boolean handle(final World world,
	                      final CommandBuffer<EntityStore> commandBuffer,
	                      final InteractionContext context,
	                      final Vector3i targetBlock) {
		final KMain plugin = KMain.get();
		final Ref<EntityStore> ref = context.getEntity();
		if (ref == null) {
			plugin.getLogger().atWarning().log("Gravestone interaction without an entity reference");
			return false;
		}
		final Store<EntityStore> store = ref.getStore();
		if (store == null) {
			plugin.getLogger().atWarning().log("Gravestone interaction without an entity store");
			return false;
		}
		final PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
		final Player player = commandBuffer.getComponent(ref, Player.getComponentType());
		final UUIDComponent uuidComp = commandBuffer.getComponent(ref, UUIDComponent.getComponentType());
		// All three components must resolve; Player and UUIDComponent come from the command buffer
		// while PlayerRef comes from the store.
		if (playerRef == null || player == null || uuidComp == null) {
			plugin.getLogger().atWarning().log("Gravestone interaction from an entity without player components");
			return false;
		}
		try {
			final Ref<ChunkStore> blockEntity = BlockModule.getBlockEntity(world, targetBlock.x, targetBlock.y, targetBlock.z);
			final Store<ChunkStore> blockStore = blockEntity != null ? blockEntity.getStore() : null;
			final GravestoneOwnerData ownerComponent = blockStore != null
					? blockStore.getComponent(blockEntity, GravestoneOwnerData.getComponentType())
					: null;
			// A gravestone with no owner or placement time cannot be checked, so it is removed and
			// the call still reports success.
			if (ownerComponent == null || ownerComponent.getOwner() == null || ownerComponent.getTimeOfPlacement() == null) {
				plugin.getLogger().atWarning().log("Gravestone without owner data at " + describe(targetBlock) + ", removing it");
				breakGravestone(world, targetBlock);
				return true;
			}
			final KConfig config = plugin.getConfiguration();
			// Age is in whole seconds and clamped at zero, so a placement time ahead of the clock
			// cannot give a negative age; placed 90,500 ms ago gives 90, which is expired when
			// timeToCollect is 60.
			final long ageSeconds = Math.max(0L,
					(System.currentTimeMillis() - ownerComponent.getTimeOfPlacement()) / 1000L);
			final int timeToCollect = config.getTimeToCollectGrave();
			final boolean expired = ageSeconds > timeToCollect;
			// Expiry only takes effect when ignoreTime is off and the player lacks the ignore-time
			// permission; the stored items and capacity are cleared before the block is broken.
			if (expired && !config.isIgnoreTime() && !playerRef.hasPermission(config.getIgnoreTimePermission())) {
				playerRef.sendMessage(TinyMsg.parse(config.getMessageGravestoneItemsExpired()));
				if (ownerComponent.getItems() != null) {
					ownerComponent.getItems().clear();
				}
				ownerComponent.setCapacity((short) 0);
				breakGravestone(world, targetBlock);
				return true;
			}
			final String playerUUID = uuidComp.getUuid().toString();
			// Ownership is an exact match against the player's UUID string, and the break-others
			// permission bypasses it. The remaining time is clamped at zero: with timeToCollect 60
			// and age 45 the message shows 15, and with age 70 it shows 0.
			if (!ownerComponent.getOwner().equals(playerUUID) && !playerRef.hasPermission(config.getBreakOthersPermission())) {
				final long remaining = Math.max(0L, timeToCollect - ageSeconds);
				playerRef.sendMessage(TinyMsg.parse(config.getMessageNotOwner().replace("{time}", Long.toString(remaining))));
				return false;
			}
			final CombinedItemContainer playerInv = InventoryComponent.getCombined(commandBuffer, ref, InventoryComponent.EVERYTHING);
			final Vector3d gravePosition = new Vector3d(targetBlock.x, targetBlock.y, targetBlock.z);
			// The grave's block coordinates become the drop position, with the player's full
			// combined inventory as the target.
			DropGravestone.dropGravestone(ownerComponent, gravePosition, ref, playerInv, store, world);
			breakGravestone(world, targetBlock);
			return true;
		} catch (final Exception e) {
			plugin.getLogger().atSevere().withCause(e).log("Failed to open gravestone at " + describe(targetBlock));
			return false;
		}
	}

	/** Removes the gravestone block itself, on the world thread. */
	static void breakGravestone(final World world, final Vector3i targetBlock) {
		// The break is queued with world.execute rather than done inline, so it runs later on the
		// world thread.
		world.execute(() -> world.breakBlock(targetBlock.x, targetBlock.y, targetBlock.z, 0));
	}

	private static String describe(final Vector3i pos) {
		return pos.x + ", " + pos.y + ", " + pos.z;
	}
}
