/*
 * Shows a player's death-point markers as a dismissable custom page with remove and teleport
 * buttons per row and a clear-all button. build appends the page layout and reads the markers from
 * DeathMarkers.list. It renders one entry per marker and records each marker id in
 * renderedMarkerIds at the same index as its row. Client events arrive through EventPayload and
 * are routed by their Action string. Removal uses the recorded index to delete a single row with a
 * partial update. Teleport checks the permission again, looks the marker up afresh, adds a
 * Teleport component and closes the page.
 */
package com.draralio.gravestone.ui;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.protocol.packets.interface_.NotificationStyle;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.NotificationUtil;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.config.KConfig;
import com.draralio.gravestone.deathpoint.DeathMarkers;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Custom UI page listing every stored death-point marker. Offers two actions per
 * marker (teleport, remove) plus a bulk "clear all" button. Marker state is owned by
 * {@link DeathMarkers}; this page only presents and routes events.
 */
public class DeathPointsPage extends InteractiveCustomUIPage<DeathPointsPage.EventPayload> {

    /**
     * The page layout is appended once per build, and the entry layout once per marker into
     * #DeathPointList.
     */
    private static final String PAGE_UI = "Gravestone/DeathPointsPage.ui";
    private static final String ENTRY_UI = "Gravestone/DeathPointEntry.ui";

    private final KMain plugin;

    /**
     * Cached snapshot of the rendered marker ids so a remove event can locate the
     * exact row without re-reading the component store in the event handler.
     */
    private final List<String> renderedMarkerIds = new ArrayList<>();

    public DeathPointsPage(@Nonnull PlayerRef playerRef, @Nonnull KMain plugin) {
        // CanDismiss lets the player close the page, and the codec decodes the Action and MarkerId
        // fields of incoming events.
        super(playerRef, CustomPageLifetime.CanDismiss, EventPayload.CODEC);
        this.plugin = plugin;
    }

    @Override
    public void build(
            @Nonnull Ref<EntityStore> ref,
            @Nonnull UICommandBuilder cmdBuilder,
            @Nonnull UIEventBuilder eventBuilder,
            @Nonnull Store<EntityStore> store
    ) {
        // The layout has to be appended before the set calls that target its elements.
        cmdBuilder.append(PAGE_UI);

        Player player = store.getComponent(ref, Player.getComponentType());
        List<DeathMarkers.Marker> markers = DeathMarkers.list(player);

        // Visibility is set before the early return, so an empty page shows only the
        // no-death-point label.
        applyEmptyState(cmdBuilder, markers.isEmpty());

        // The clear binding is registered even when the list is empty; the button is simply hidden
        // then.
        eventBuilder.addEventBinding(
                CustomUIEventBindingType.Activating,
                "#ClearButton",
                EventData.of("Action", Action.CLEAR.name())
        );

        if (markers.isEmpty()) {
            return;
        }

        renderEntries(markers, cmdBuilder, eventBuilder);
    }

    private void applyEmptyState(@Nonnull UICommandBuilder cmdBuilder, boolean empty) {
        // One flag drives three elements: the label appears only when empty, and the list and
        // clear button only when not.
        cmdBuilder.set("#NoDeathPointLabel.Visible", empty);
        cmdBuilder.set("#DeathPointList.Visible", !empty);
        cmdBuilder.set("#ClearButton.Visible", !empty);
    }

    private void renderEntries(
            @Nonnull List<DeathMarkers.Marker> markers,
            @Nonnull UICommandBuilder cmdBuilder,
            @Nonnull UIEventBuilder eventBuilder
    ) {
        // The client list and the id cache are cleared together, so row i on screen always matches
        // renderedMarkerIds index i.
        cmdBuilder.clear("#DeathPointList");
        renderedMarkerIds.clear();

        // Teleport visibility is resolved once per build.
        KConfig config = plugin.getConfiguration();
        // The permission is evaluated once per build, and that one result both hides the button
        // and decides whether its event is bound.
        boolean canTeleport = this.playerRef.hasPermission(config.getDeathPointTeleportPermission());

        for (int i = 0; i < markers.size(); i++) {
            DeathMarkers.Marker marker = markers.get(i);
            renderedMarkerIds.add(marker.markerId());

            cmdBuilder.append("#DeathPointList", ENTRY_UI);
            // Rows are addressed by position, so the third marker gets "#DeathPointList[2]".
            String selector = "#DeathPointList[%d]".formatted(i);

            cmdBuilder.set(selector + " #DeathPointTitle.TextSpans",
                    Message.translation("gravestone.ui.deathpoints.entry.title")
                            .param("day", marker.day()));
            // The casts truncate toward zero, so a coordinate of -12.7 shows as -12.
            cmdBuilder.set(selector + " #CoordX.TextSpans",
                    Message.translation("gravestone.ui.deathpoints.entry.x")
                            .param("x", (int) marker.x()));
            cmdBuilder.set(selector + " #CoordY.TextSpans",
                    Message.translation("gravestone.ui.deathpoints.entry.y")
                            .param("y", (int) marker.y()));
            cmdBuilder.set(selector + " #CoordZ.TextSpans",
                    Message.translation("gravestone.ui.deathpoints.entry.z")
                            .param("z", (int) marker.z()));
            cmdBuilder.set(selector + " #TeleportButton.Visible", canTeleport);

            // The remove event carries the marker id, so the handler can find both the stored
            // marker and its rendered row.
            eventBuilder.addEventBinding(
                    CustomUIEventBindingType.Activating,
                    selector + " #RemoveButton",
                    new EventData()
                            .append("Action", Action.REMOVE.name())
                            .append("MarkerId", marker.markerId())
            );

            // Without permission no teleport event is bound, but handleTeleport still checks the
            // permission itself.
            if (canTeleport) {
                eventBuilder.addEventBinding(
                        CustomUIEventBindingType.Activating,
                        selector + " #TeleportButton",
                        new EventData()
                                .append("Action", Action.TELEPORT.name())
                                .append("MarkerId", marker.markerId())
                );
            }
        }
    }

    @Override
    public void handleDataEvent(
            @Nonnull Ref<EntityStore> ref,
            @Nonnull Store<EntityStore> store,
            @Nonnull EventPayload data
    ) {
        Player player = store.getComponent(ref, Player.getComponentType());
        // The page closes when the entity no longer has a Player component, because none of the
        // actions can run without one.
        if (player == null) {
            this.close();
            return;
        }

        String action = data.action();
        // Comparing against the enum names with the constant on the left also copes with a null
        // action, and an unknown action is ignored.
        if (Action.CLEAR.name().equals(action)) {
            handleClear(player);
            return;
        }
        if (Action.REMOVE.name().equals(action)) {
            handleRemove(player, data.markerId());
            return;
        }
        if (Action.TELEPORT.name().equals(action)) {
            handleTeleport(player, ref, store, data.markerId());
        }
    }

    private void handleClear(@Nonnull Player player) {
        // Every remaining marker is removed at once, so the page has nothing left
        // to render and is closed.
        int removed = DeathMarkers.clear(player);
        this.close();
        // The notice is sent only when clear actually removed something, though the page is closed
        // either way.
        if (removed > 0) {
            notify("gravestone.notification.deathpoints.cleared", NotificationStyle.Success);
        }
    }

    private void handleRemove(@Nonnull Player player, String markerId) {
        // A marker the store no longer holds (auto-removed while the page was open) still has its
        // stale row removed below; only the removed notice is skipped.
        boolean removed = DeathMarkers.remove(player, markerId);

        // Remove the row in place instead of re-rendering the list.
        int index = renderedMarkerIds.indexOf(markerId);
        // An id that matches no rendered row, such as a null one, triggers rebuildList instead of
        // a row removal.
        if (index < 0) {
            rebuildList(player);
            return;
        }
        // Later ids shift down by one. With rows [a, b, c], removing b deletes
        // "#DeathPointList[1]" and leaves [a, c], so c now resolves to index 1.
        renderedMarkerIds.remove(index);

        UICommandBuilder cmdBuilder = new UICommandBuilder();
        cmdBuilder.remove("#DeathPointList[%d]".formatted(index));
        // Empty state comes from the cache, so removing the last row hides the list and clear
        // button and shows the label.
        applyEmptyState(cmdBuilder, renderedMarkerIds.isEmpty());
        sendUpdate(cmdBuilder);
        if (removed) {
            notify("gravestone.notification.deathpoint.removed", NotificationStyle.Success);
        }
    }

    /**
     * Only the empty-state visibility is refreshed here, from the stored list; the rows themselves
     * are not rendered again.
     */
    private void rebuildList(@Nonnull Player player) {
        UICommandBuilder cmdBuilder = new UICommandBuilder();
        applyEmptyState(cmdBuilder, DeathMarkers.raw(player).isEmpty());
        sendUpdate(cmdBuilder);
    }

    private void handleTeleport(
            @Nonnull Player player,
            @Nonnull Ref<EntityStore> ref,
            @Nonnull Store<EntityStore> store,
            String markerId
    ) {
        KConfig config = plugin.getConfiguration();
        // The permission is checked at event time as well as at render time, so an event for a
        // button that was never bound is refused with a danger notice.
        if (!this.playerRef.hasPermission(config.getDeathPointTeleportPermission())) {
            notify("gravestone.notification.no-permission", NotificationStyle.Danger);
            return;
        }

        // The marker is looked up again in the stored list, so one removed since the page was
        // built gives the missing notice rather than a teleport.
        DeathMarkers.Marker marker = findMarker(player, markerId);
        if (marker == null) {
            notify("gravestone.notification.deathpoint.missing", NotificationStyle.Danger);
            return;
        }

        World world = player.getWorld();
        // With no world the handler returns silently and leaves the page open.
        if (world == null) {
            return;
        }

        // Keep the player's own heading so the landing spot has the camera looking
        // the way they were facing before opening the page.
        Rotation3f rotation = this.playerRef.getTransform().getRotation();
        Transform destination = new Transform(marker.position(), rotation);
        // The teleport is requested by adding a Teleport component to the player's entity, after
        // which the page is closed and a success notice is sent.
        store.addComponent(ref, Teleport.getComponentType(), Teleport.createForPlayer(world, destination));

        this.close();
        notify("gravestone.notification.deathpoint.teleported", NotificationStyle.Success);
    }

    /**
     * Linear scan of the current stored list that returns the first marker with an equal id, or
     * null for a null id or no match.
     */
    private static DeathMarkers.Marker findMarker(@Nonnull Player player, String markerId) {
        if (markerId == null) {
            return null;
        }
        for (DeathMarkers.Marker marker : DeathMarkers.list(player)) {
            if (markerId.equals(marker.markerId())) {
                return marker;
            }
        }
        return null;
    }

    private void notify(@Nonnull String translationKey, @Nonnull NotificationStyle style) {
        // Notifications are dropped silently when the player has no packet handler.
        if (this.playerRef.getPacketHandler() == null) {
            return;
        }
        NotificationUtil.sendNotification(
                this.playerRef.getPacketHandler(),
                Message.translation(translationKey),
                style
        );
    }

    /**
     * The constant names are the exact strings sent in the "Action" field of each bound event.
     */
    private enum Action {
        REMOVE,
        TELEPORT,
        CLEAR
    }

    public static class EventPayload {
        /**
         * The keys match those written by the event bindings. A clear event sends only "Action",
         * so markerId stays null for it.
         */
        public static final BuilderCodec<EventPayload> CODEC =
                BuilderCodec.<EventPayload>builder(EventPayload.class, EventPayload::new)
                        .append(new KeyedCodec<>("Action", Codec.STRING),
                                (e, s) -> e.action = s,
                                e -> e.action)
                        .add()
                        .append(new KeyedCodec<>("MarkerId", Codec.STRING),
                                (e, s) -> e.markerId = s,
                                e -> e.markerId)
                        .add()
                        .build();

        private String action;
        private String markerId;

        public String action() {
            return action;
        }

        public String markerId() {
            return markerId;
        }
    }
}
