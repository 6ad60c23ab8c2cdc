/*
 * Removes a player's stored death-point markers once they come back within a configured radius,
 * and tells them how many were removed. Each tick first checks the configuration. It then skips
 * dead players and players without a position, and works from the marker list that
 * DeathMarkers.raw returns. The ids of markers in range are gathered first, and
 * DeathMarkers.removeAll receives them in a single call. The returned count decides whether a
 * translated success notification goes to the player's packet handler.
 */
package com.draralio.gravestone.system;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.protocol.packets.interface_.NotificationStyle;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerDeathPositionData;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.NotificationUtil;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.config.KConfig;
import com.draralio.gravestone.deathpoint.DeathMarkers;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.joml.Vector3d;

/**
 * Drops death-point markers the player walks back to. Ticks every player, reads the
 * marker list as raw data, measures squared distance against the configured radius,
 * and removes matches in one pass.
 */
public class AutoRemoveDeathMarkers extends EntityTickingSystem<EntityStore> {

    /**
     * Only entities that carry both a Player and a TransformComponent match, so tick is never
     * called for entities without a position.
     */
    private static final Query<EntityStore> QUERY = Query.and(
            Player.getComponentType(),
            TransformComponent.getComponentType()
    );

    private final KMain plugin;

    public AutoRemoveDeathMarkers(@Nonnull KMain plugin) {
        this.plugin = plugin;
    }

    @Override
    public Query<EntityStore> getQuery() {
        return QUERY;
    }

    @Override
    public void tick(
            float dt,
            int index,
            @Nonnull ArchetypeChunk<EntityStore> archetypeChunk,
            @Nonnull Store<EntityStore> store,
            @Nonnull CommandBuffer<EntityStore> commandBuffer
    ) {
        // The feature switch and the radius are read on every tick, before any per-player lookup,
        // so a missing configuration or a disabled feature costs almost nothing.
        KConfig config = plugin.getConfiguration();
        if (config == null || !config.isAutoRemoveDeathMarkers()) {
            return;
        }
        // A radius of zero or below disables removal even when the feature is switched on.
        int radius = config.getAutoRemoveDeathMarkerRadius();
        if (radius <= 0) {
            return;
        }

        // Dead players are skipped.
        if (archetypeChunk.getComponent(index, DeathComponent.getComponentType()) != null) {
            return;
        }

        Player player = archetypeChunk.getComponent(index, Player.getComponentType());
        TransformComponent transform = archetypeChunk.getComponent(index, TransformComponent.getComponentType());
        if (player == null || transform == null) {
            return;
        }

        List<PlayerDeathPositionData> positions = DeathMarkers.raw(player);
        if (positions.isEmpty()) {
            return;
        }

        Vector3d playerPosition = transform.getPosition();
        if (playerPosition == null) {
            return;
        }

        // Squared distances are compared so no square root is needed. The cast to double comes
        // before the multiply, so a large int radius cannot overflow. For a radius of 5 the limit
        // is 25.0, and a marker offset by 3 and 4 gives 9 + 16 = 25, which is removed because the
        // test is inclusive.
        double maxDistanceSquared = (double) radius * radius;
        // Left null until the first marker is in range, so ticks where nothing is reached allocate
        // no list.
        List<String> reached = null;

        for (int i = 0; i < positions.size(); i++) {
            PlayerDeathPositionData data = positions.get(i);
            // Null entries and markers with no transform or position are skipped rather than
            // stopping the scan.
            if (data == null) {
                continue;
            }
            Transform markerTransform = data.getTransform();
            Vector3d markerPosition = markerTransform != null ? markerTransform.getPosition() : null;
            if (markerPosition == null) {
                continue;
            }
            if (markerPosition.distanceSquared(playerPosition) <= maxDistanceSquared) {
                if (reached == null) {
                    reached = new ArrayList<>(2);
                }
                reached.add(data.getMarkerId());
            }
        }

        if (reached == null) {
            return;
        }

        // Removal is deferred to one call after the loop, and its returned count, not the number
        // of ids gathered, decides whether the player is notified.
        int removed = DeathMarkers.removeAll(player, reached);
        if (removed > 0) {
            notifyPlayer(store, player, removed);
        }
    }

    /**
     * Resolves the PlayerRef through the player's entity reference and returns silently if the
     * reference, the PlayerRef or its packet handler is missing. The removed count fills the
     * "count" parameter of the message.
     */
    private void notifyPlayer(@Nonnull Store<EntityStore> store, @Nonnull Player player, int removed) {
        Ref<EntityStore> ref = player.getReference();
        PlayerRef playerRef = ref != null ? store.getComponent(ref, PlayerRef.getComponentType()) : null;
        if (playerRef == null || playerRef.getPacketHandler() == null) {
            return;
        }
        NotificationUtil.sendNotification(
                playerRef.getPacketHandler(),
                Message.translation("gravestone.notification.deathpoint.autoremoved")
                        .param("count", removed),
                NotificationStyle.Success
        );
    }
}
