package com.draralio.gravestone.deathpoint;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.protocol.packets.worldmap.MapMarker;
import com.hypixel.hytale.protocol.packets.worldmap.UpdateWorldMap;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerConfigData;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerDeathPositionData;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerWorldData;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import org.joml.Vector3d;

/**
 * Per-player custom death-marker access.
 *
 * <p>Reads, lists and removes the death-position records held on
 * {@link PlayerWorldData}, and pushes the matching removal packets to the client.
 *
 * <p>The persisted list lives on the per-world {@link PlayerWorldData} entry keyed by
 * world name. Every method is null-safe — it returns an empty list / {@code false} /
 * {@code 0} rather than throwing when the player, world or config data can't be
 * resolved, and the removal-packet write is skipped when there is no live packet handler.
 */
public final class DeathMarkers {

    /** The empty addition array handed to {@link UpdateWorldMap} whenever we only remove. */
    private static final MapMarker[] NO_ADDITIONS = new MapMarker[0];

    /** The empty removal-id array. */
    private static final String[] NO_REMOVALS = new String[0];

    /**
     * A plain projection of a custom death marker — just the fields a caller needs to
     * list or remove it, with none of the live {@link PlayerDeathPositionData} surface
     * exposed beyond them.
     */
    public record Marker(String markerId, int day, double x, double y, double z) {

        /** The marker position as a {@link Vector3d}. */
        public Vector3d position() {
            return new Vector3d(x, y, z);
        }
    }

    private DeathMarkers() {
    }

    /**
     * The raw, never-null custom-marker list for this player in their current world.
     * Returns the <b>live</b> backing list so callers can mutate it directly; pair any
     * mutation with {@code PlayerConfigData.markChanged()}. Read-only callers should go
     * through {@link #list} instead.
     *
     * @return the live deaths list, or an empty list when it can't be resolved.
     */
    public static List<PlayerDeathPositionData> raw(@Nullable final Player player) {
        final PlayerWorldData worldData = worldData(player);
        if (worldData == null) {
            // This fallback is immutable, so a caller that mutates the result of raw must first
            // make sure the player data resolved; otherwise adding to it throws
            // UnsupportedOperationException.
            return List.of();
        }
        final List<PlayerDeathPositionData> deaths = worldData.getDeathPositions();
        // Only a non-null stored list is returned live; both fallbacks are immutable empty lists.
        return deaths != null ? deaths : List.of();
    }

    /**
     * A snapshot of this player's custom death markers in the current world. Skips any
     * record that doesn't resolve to a stored position, so every {@link Marker}
     * returned carries real coordinates.
     */
    public static List<Marker> list(@Nullable final Player player) {
        final List<PlayerDeathPositionData> deaths = raw(player);
        if (deaths.isEmpty()) {
            return List.of();
        }
        // The result is a fresh list, so editing it never touches the stored records.
        final List<Marker> markers = new ArrayList<>(deaths.size());
        for (final PlayerDeathPositionData data : deaths) {
            final Marker marker = toMarker(data);
            // Records without a transform or position are dropped, so the snapshot can be shorter
            // than raw: three records, one missing its position, yield two markers.
            if (marker != null) {
                markers.add(marker);
            }
        }
        return markers;
    }

    /**
     * Removes a single custom marker by id — both from the player's persisted tracked
     * list and from the native map via a removal packet.
     *
     * @return {@code true} when the id was found and removed.
     */
    public static boolean remove(@Nullable final Player player, @Nullable final String markerId) {
        if (markerId == null) {
            return false;
        }
        final PlayerWorldData worldData = worldData(player);
        // Only a true result from removeLastDeath counts as found. No packet is sent for an id
        // that was not removed from the tracked list.
        if (worldData == null || !worldData.removeLastDeath(markerId)) {
            return false;
        }
        pushRemovals(player, new String[]{markerId});
        return true;
    }

    /**
     * Removes every custom marker whose id is in {@code markerIds}, pushing a single
     * batched removal packet for the whole set.
     *
     * <p>Ids not present in the player's tracked list are skipped and not counted, so
     * the return value is the number actually removed.
     *
     * @return the count removed.
     */
    public static int removeAll(@Nullable final Player player, final List<String> markerIds) {
        if (markerIds == null || markerIds.isEmpty()) {
            return 0;
        }
        final PlayerWorldData worldData = worldData(player);
        if (worldData == null) {
            return 0;
        }
        // Collect only the ids actually removed, so the packet and the returned count never name
        // an id that stayed tracked. Null ids are skipped.
        final List<String> removed = new ArrayList<>(markerIds.size());
        for (final String markerId : markerIds) {
            if (markerId != null && worldData.removeLastDeath(markerId)) {
                removed.add(markerId);
            }
        }
        // When nothing matched, no packet is sent at all.
        if (removed.isEmpty()) {
            return 0;
        }
        pushRemovals(player, removed.toArray(String[]::new));
        return removed.size();
    }

    /**
     * Removes <b>all</b> of this player's custom death markers in the current world.
     *
     * Companion to {@link #removeAll}.
     */
    public static int clear(@Nullable final Player player) {
        final PlayerWorldData worldData = worldData(player);
        if (worldData == null) {
            return 0;
        }
        final List<PlayerDeathPositionData> deaths = worldData.getDeathPositions();
        if (deaths == null || deaths.isEmpty()) {
            return 0;
        }
        // Ids must be read before the list is cleared below. Records with a null id are still
        // cleared but are neither counted nor sent: three records, one with a null id, returns 2.
        final String[] removed = deaths.stream()
                .map(PlayerDeathPositionData::getMarkerId)
                .filter(Objects::nonNull)
                .toArray(String[]::new);
        deaths.clear();
        // player is non-null here because worldData resolved. markChanged records the clear, as
        // raw's contract asks for any mutation of the live list.
        final PlayerConfigData configData = player.getPlayerConfigData();
        if (configData != null) {
            configData.markChanged();
        }
        pushRemovals(player, removed);
        return removed.length;
    }

    /**
     * Projects a stored death record to a {@link Marker}, or {@code null} if it carries
     * no usable position.
     */
    @Nullable
    public static Marker toMarker(@Nullable final PlayerDeathPositionData data) {
        if (data == null) {
            return null;
        }
        final Transform transform = data.getTransform();
        final Vector3d position = transform != null ? transform.getPosition() : null;
        if (position == null) {
            return null;
        }
        // The marker id may be null; only the position is required.
        return new Marker(data.getMarkerId(), data.getDay(), position.x(), position.y(), position.z());
    }

    /**
     * Resolves the per-world data slot for the player's current world, or {@code null}
     * when anything along the chain isn't available.
     */
    @Nullable
    private static PlayerWorldData worldData(@Nullable final Player player) {
        if (player == null) {
            return null;
        }
        final World world = player.getWorld();
        if (world == null) {
            return null;
        }
        final PlayerConfigData configData = player.getPlayerConfigData();
        // Data is keyed by world name, so the same player has a separate list in each world.
        return configData != null ? configData.getPerWorldData(world.getName()) : null;
    }

    /**
     * Pushes a batched removal packet for the given marker ids to the player's client.
     * Reads the live packet handler off the player ref and skips silently when it
     * can't be resolved.
     */
    private static void pushRemovals(@Nullable final Player player, final String[] markerIds) {
        // An empty batch sends nothing, so callers may pass whatever they collected.
        if (player == null || markerIds.length == 0) {
            return;
        }
        final Ref<EntityStore> ref = player.getReference();
        final Store<EntityStore> store = ref != null ? ref.getStore() : null;
        // Any link in the ref, store and PlayerRef chain may be missing. A gap means there is no
        // client to notify, and the stored change stands without a packet.
        final PlayerRef playerRef = store != null
                ? store.getComponent(ref, PlayerRef.getComponentType())
                : null;
        final PacketHandler packetHandler = playerRef != null ? playerRef.getPacketHandler() : null;
        if (packetHandler == null) {
            return;
        }
        // The packet only removes: the additions are empty and the ids are sent as given.
        packetHandler.writeNoCache(new UpdateWorldMap(null, NO_ADDITIONS, markerIds));
    }

    /**
     * Returns the shared empty removal array.
     */
    public static String[] noRemovals() {
        return NO_REMOVALS;
    }
}
