/*
 * Shows an admin settings page that mirrors the plugin configuration into checkboxes and number
 * inputs, and writes edited values back. build appends the page layout, fills each widget from the
 * current KConfig, and binds the save button so that a click sends an action name plus every
 * widget value. EventPayload.CODEC decodes that event into a payload object. handleDataEvent
 * checks the admin permission on every event. handleSave then copies the flags, bounds the
 * numbers, persists the configuration, closes the page and notifies the player. The "@" key
 * strings in the binding and in the codec must match exactly, or the field arrives missing.
 */
package com.draralio.gravestone.ui;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.protocol.packets.interface_.NotificationStyle;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.NotificationUtil;
import com.draralio.gravestone.KMain;
import com.draralio.gravestone.config.KConfig;

import javax.annotation.Nonnull;

public class GravestoneSettingsPage extends InteractiveCustomUIPage<GravestoneSettingsPage.EventPayload> {

  private static final String PAGE_UI = "Gravestone/SettingsPage.ui";
  /**
   * Inclusive bounds that clamp applies to the numeric fields on save. A value outside a pair is
   * pulled to the nearer end, so a submitted time of 100000 is saved as 86400, and a radius of 0
   * is saved as 1.
   */
  private static final int TIME_MIN = 0;
  private static final int TIME_MAX = 86_400;
  private static final int RANGE_MIN = 0;
  private static final int RANGE_MAX = 16;
  private static final int RADIUS_MIN = 1;
  private static final int RADIUS_MAX = 64;

  private final KMain plugin;

  public GravestoneSettingsPage(@Nonnull PlayerRef playerRef, @Nonnull KMain plugin) {
    // The page can be dismissed by the player, and incoming events are decoded with
    // EventPayload.CODEC before handleDataEvent sees them.
    super(playerRef, CustomPageLifetime.CanDismiss, EventPayload.CODEC);
    this.plugin = plugin;
  }

  @Override
  public void build(
      @Nonnull Ref<EntityStore> ref,
      @Nonnull UICommandBuilder cmdBuilder,
      @Nonnull UIEventBuilder eventBuilder,
      @Nonnull Store<EntityStore> store) {

    // The selectors set below address elements inside this layout, so it is appended before any
    // value is set.
    cmdBuilder.append(PAGE_UI);

    // Widgets show the configuration as it was when the page was built; changes made elsewhere
    // afterwards are not reflected until it is rebuilt.
    KConfig config = plugin.getConfiguration();
    cmdBuilder.set("#SendLocationSetting #CheckBox.Value", config.isSendLocation());
    cmdBuilder.set("#IgnoreTimeSetting #CheckBox.Value", config.isIgnoreTime());
    cmdBuilder.set(
        "#ReplaceSoftBlocksSetting #CheckBox.Value", config.isGraveReplaceSoftBlocks());
    cmdBuilder.set("#FallbackDropsSetting #CheckBox.Value", config.isGraveFallbackDropItems());
    cmdBuilder.set(
        "#AutoRemoveMarkersSetting #CheckBox.Value", config.isAutoRemoveDeathMarkers());
    cmdBuilder.set("#TimeToCollectSetting #Input.Value", config.getTimeToCollectGrave());
    cmdBuilder.set("#VerticalRangeSetting #Input.Value", config.getGraveSearchVerticalRange());
    cmdBuilder.set(
        "#HorizontalRangeSetting #Input.Value", config.getGraveSearchHorizontalRange());
    cmdBuilder.set(
        "#MarkerRadiusSetting #Input.Value", config.getAutoRemoveDeathMarkerRadius());

    // Each "@" entry pairs a payload key with a widget value selector, so the event carries the
    // values as edited on the page rather than the ones set above.
    eventBuilder.addEventBinding(
        CustomUIEventBindingType.Activating,
        "#SaveButton",
        new EventData()
            .append("Action", Action.SAVE.name())
            .append("@SendLocation", "#SendLocationSetting #CheckBox.Value")
            .append("@IgnoreTime", "#IgnoreTimeSetting #CheckBox.Value")
            .append("@ReplaceSoftBlocks", "#ReplaceSoftBlocksSetting #CheckBox.Value")
            .append("@FallbackDrops", "#FallbackDropsSetting #CheckBox.Value")
            .append("@AutoRemoveMarkers", "#AutoRemoveMarkersSetting #CheckBox.Value")
            .append("@TimeToCollect", "#TimeToCollectSetting #Input.Value")
            .append("@VerticalRange", "#VerticalRangeSetting #Input.Value")
            .append("@HorizontalRange", "#HorizontalRangeSetting #Input.Value")
            .append("@MarkerRadius", "#MarkerRadiusSetting #Input.Value"));
  }

  @Override
  public void handleDataEvent(
      @Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store, @Nonnull EventPayload data) {
    // The permission is checked on every event, not only when the page opens. A player without it
    // gets a danger notification, and the page closes without anything being written.
    if (!this.playerRef.hasPermission(plugin.getConfiguration().getAdminPermission())) {
      notify("gravestone.notification.no-permission", NotificationStyle.Danger);
      this.close();
      return;
    }

    // Only the SAVE action does anything; any other or absent action is ignored, and calling
    // equals on the constant keeps a null action from throwing.
    if (Action.SAVE.name().equals(data.action())) {
      handleSave(data);
    }
  }

  private void handleSave(@Nonnull EventPayload data) {
    KConfig config = plugin.getConfiguration();
    // Flags are copied without checks; a flag absent from the event keeps the field default false.
    config.setSendLocation(data.sendLocation());
    config.setIgnoreTime(data.ignoreTime());
    config.setGraveReplaceSoftBlocks(data.replaceSoftBlocks());
    config.setGraveFallbackDropItems(data.fallbackDrops());
    config.setAutoRemoveDeathMarkers(data.autoRemoveMarkers());
    // Each number passes through clamp with the current setting as fallback, so a missing or
    // non-finite input leaves that setting unchanged.
    config.setTimeToCollectGrave(
        clamp(data.timeToCollect(), TIME_MIN, TIME_MAX, config.getTimeToCollectGrave()));
    config.setGraveSearchVerticalRange(
        clamp(
            data.verticalRange(),
            RANGE_MIN,
            RANGE_MAX,
            config.getGraveSearchVerticalRange()));
    config.setGraveSearchHorizontalRange(
        clamp(
            data.horizontalRange(),
            RANGE_MIN,
            RANGE_MAX,
            config.getGraveSearchHorizontalRange()));
    config.setAutoRemoveDeathMarkerRadius(
        clamp(
            data.markerRadius(),
            RADIUS_MIN,
            RADIUS_MAX,
            config.getAutoRemoveDeathMarkerRadius()));

    // The success notification is sent only after saveConfiguration returns; if saving throws, the
    // page stays open and no notification is sent.
    plugin.saveConfiguration();
    this.close();
    notify("gravestone.notification.settings.saved", NotificationStyle.Success);
  }

  /**
   * Returns fallback for NaN or infinity, which covers keys absent from the event. Otherwise it
   * rounds half up and limits the result to min..max while still a long, so huge inputs cannot
   * overflow the int cast. Examples: 12.5 with 0..16 gives 13, -3 gives 0, and 1e12 gives 16.
   */
  private static int clamp(double value, int min, int max, int fallback) {
    if (!Double.isFinite(value)) {
      return fallback;
    }
    long rounded = Math.round(value);
    return (int) Math.max(min, Math.min(max, rounded));
  }

  private void notify(@Nonnull String translationKey, @Nonnull NotificationStyle style) {
    // With no packet handler on the player ref, the notification is silently dropped.
    if (this.playerRef.getPacketHandler() == null) {
      return;
    }
    NotificationUtil.sendNotification(
        this.playerRef.getPacketHandler(),
        Message.translation(translationKey),
        style);
  }

  private enum Action {
    SAVE
  }

  /**
   * Decoded form of the save event, with one field per key sent by the binding in build.
   */
  public static class EventPayload {

    public static final BuilderCodec<EventPayload> CODEC =
        BuilderCodec.<EventPayload>builder(EventPayload.class, EventPayload::new)
            .append(
                new KeyedCodec<>("Action", Codec.STRING),
                (d, v) -> d.action = v,
                d -> d.action)
            .add()
            .append(
                new KeyedCodec<>("@SendLocation", Codec.BOOLEAN),
                (d, v) -> d.sendLocation = v,
                d -> d.sendLocation)
            .add()
            .append(
                new KeyedCodec<>("@IgnoreTime", Codec.BOOLEAN),
                (d, v) -> d.ignoreTime = v,
                d -> d.ignoreTime)
            .add()
            .append(
                new KeyedCodec<>("@ReplaceSoftBlocks", Codec.BOOLEAN),
                (d, v) -> d.replaceSoftBlocks = v,
                d -> d.replaceSoftBlocks)
            .add()
            .append(
                new KeyedCodec<>("@FallbackDrops", Codec.BOOLEAN),
                (d, v) -> d.fallbackDrops = v,
                d -> d.fallbackDrops)
            .add()
            .append(
                new KeyedCodec<>("@AutoRemoveMarkers", Codec.BOOLEAN),
                (d, v) -> d.autoRemoveMarkers = v,
                d -> d.autoRemoveMarkers)
            .add()
            .append(
                new KeyedCodec<>("@TimeToCollect", Codec.DOUBLE),
                (d, v) -> d.timeToCollect = v,
                d -> d.timeToCollect)
            .add()
            .append(
                new KeyedCodec<>("@VerticalRange", Codec.DOUBLE),
                (d, v) -> d.verticalRange = v,
                d -> d.verticalRange)
            .add()
            .append(
                new KeyedCodec<>("@HorizontalRange", Codec.DOUBLE),
                (d, v) -> d.horizontalRange = v,
                d -> d.horizontalRange)
            .add()
            .append(
                new KeyedCodec<>("@MarkerRadius", Codec.DOUBLE),
                (d, v) -> d.markerRadius = v,
                d -> d.markerRadius)
            .add()
            .build();

    private String action;
    private boolean sendLocation;
    private boolean ignoreTime;
    private boolean replaceSoftBlocks;
    private boolean fallbackDrops;
    private boolean autoRemoveMarkers;
    /**
     * NaN marks a number that the event did not supply, which clamp turns into keeping the current
     * setting.
     */
    private double timeToCollect = Double.NaN;
    private double verticalRange = Double.NaN;
    private double horizontalRange = Double.NaN;
    private double markerRadius = Double.NaN;

    public String action() {
      return action;
    }

    public boolean sendLocation() {
      return sendLocation;
    }

    public boolean ignoreTime() {
      return ignoreTime;
    }

    public boolean replaceSoftBlocks() {
      return replaceSoftBlocks;
    }

    public boolean fallbackDrops() {
      return fallbackDrops;
    }

    public boolean autoRemoveMarkers() {
      return autoRemoveMarkers;
    }

    public double timeToCollect() {
      return timeToCollect;
    }

    public double verticalRange() {
      return verticalRange;
    }

    public double horizontalRange() {
      return horizontalRange;
    }

    public double markerRadius() {
      return markerRadius;
    }
  }
}
