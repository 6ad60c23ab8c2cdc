/*
 * Holds every setting that GravestoneDeathSystem, the commands and the pages read at run time.
 * KMain fills it from config.json through Gson, and the settings page can save it back. A field
 * missing from the file keeps the default set here. The message strings go through TinyMsg after
 * their placeholders are replaced.
 */
package com.draralio.gravestone.config;

/**
 * The plug-in's settings, kept in config.json in the plug-in's data folder. Messages take the
 * TinyMsg colour tags.
 */
public class KConfig {

    /**
     * Block ranges that GravestoneLocator.findSpot searches around the death point; GravestoneTest
     * shows it tries above, then below, then rings around it.
     */
    private int graveSearchVerticalRange = 3;
    /**
     * With this and the vertical range both 0, a death on an occupied block finds no spot at all.
     */
    private int graveSearchHorizontalRange = 3;
    /**
     * When false, a soft block such as Grass at the death point is not replaced and the grave goes
     * one higher; Soil is never replaced in the tests.
     */
    private boolean graveReplaceSoftBlocks = false;
    /**
     * Used only when no spot is found: true drops the items at the death point; false leaves them
     * in the inventory.
     */
    private boolean graveFallbackDropItems = true;
    /**
     * Controls whether the owner gets a chat line with the grave's coordinates after it is placed.
     */
    private boolean sendLocation = true;
    /**
     * When true, GravestoneTest shows that an expired grave still opens normally.
     */
    private boolean ignoreTime = false;
    /** Seconds after placement until a grave expires. */
    private int timeToCollectGrave = 300;
    private boolean autoRemoveDeathMarkers = true;
    /**
     * A death point is removed when the player comes within this many blocks; at 5, standing 3
     * blocks away removes it and 7 blocks does not. The settings page saves at least 1.
     */
    private int autoRemoveDeathMarkerRadius = 5;
    /**
     * The four permission nodes have getters but no setters, so they are changed only by editing
     * config.json.
     */
    private String adminPermission = "gravestone.admin";
    private String deathPointTeleportPermission = "gravestone.deathpoints.teleport";
    private String breakOthersPermission = "gravestone.break.others";
    private String ignoreTimePermission = "gravestone.ignoretime";
    private String messageGravestoneItemsExpired = "<red>This gravestone has expired and its items are gone.</red>";
    /** {time} is the seconds left until the grave expires. */
    private String messageNotOwner = "<red>This gravestone is not yours.</red> Its items expire in <gold>{time}</gold> seconds.";
    /** {x}, {y} and {z} are the grave's block coordinates. */
    private String messageGravestoneLocation = "Your items are in a gravestone at <gold>{x} {y} {z}</gold>.";

    public int getGraveSearchVerticalRange() {
        return graveSearchVerticalRange;
    }

    public void setGraveSearchVerticalRange(int graveSearchVerticalRange) {
        this.graveSearchVerticalRange = graveSearchVerticalRange;
    }

    public int getGraveSearchHorizontalRange() {
        return graveSearchHorizontalRange;
    }

    public void setGraveSearchHorizontalRange(int graveSearchHorizontalRange) {
        this.graveSearchHorizontalRange = graveSearchHorizontalRange;
    }

    public boolean isGraveReplaceSoftBlocks() {
        return graveReplaceSoftBlocks;
    }

    public void setGraveReplaceSoftBlocks(boolean graveReplaceSoftBlocks) {
        this.graveReplaceSoftBlocks = graveReplaceSoftBlocks;
    }

    public boolean isGraveFallbackDropItems() {
        return graveFallbackDropItems;
    }

    public void setGraveFallbackDropItems(boolean graveFallbackDropItems) {
        this.graveFallbackDropItems = graveFallbackDropItems;
    }

    public boolean isSendLocation() {
        return sendLocation;
    }

    public void setSendLocation(boolean sendLocation) {
        this.sendLocation = sendLocation;
    }

    public boolean isIgnoreTime() {
        return ignoreTime;
    }

    public void setIgnoreTime(boolean ignoreTime) {
        this.ignoreTime = ignoreTime;
    }

    public int getTimeToCollectGrave() {
        return timeToCollectGrave;
    }

    public void setTimeToCollectGrave(int timeToCollectGrave) {
        this.timeToCollectGrave = timeToCollectGrave;
    }

    public boolean isAutoRemoveDeathMarkers() {
        return autoRemoveDeathMarkers;
    }

    public void setAutoRemoveDeathMarkers(boolean autoRemoveDeathMarkers) {
        this.autoRemoveDeathMarkers = autoRemoveDeathMarkers;
    }

    public int getAutoRemoveDeathMarkerRadius() {
        return autoRemoveDeathMarkerRadius;
    }

    public void setAutoRemoveDeathMarkerRadius(int autoRemoveDeathMarkerRadius) {
        this.autoRemoveDeathMarkerRadius = autoRemoveDeathMarkerRadius;
    }

    public String getAdminPermission() {
        return adminPermission;
    }

    public String getDeathPointTeleportPermission() {
        return deathPointTeleportPermission;
    }

    public String getBreakOthersPermission() {
        return breakOthersPermission;
    }

    public String getIgnoreTimePermission() {
        return ignoreTimePermission;
    }

    public String getMessageGravestoneItemsExpired() {
        return messageGravestoneItemsExpired;
    }

    public String getMessageNotOwner() {
        return messageNotOwner;
    }

    public String getMessageGravestoneLocation() {
        return messageGravestoneLocation;
    }
}
