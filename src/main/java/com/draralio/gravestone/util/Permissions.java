/*
 * Registers the four permission nodes named in the configuration with PermissionsModule, skipping
 * any name that is null or blank.
 */
package com.draralio.gravestone.util;

import com.hypixel.hytale.server.core.permissions.PermissionsModule;
import com.draralio.gravestone.config.KConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class Permissions {

  private Permissions() {}

  public static void registerAll(@Nonnull KConfig config) {
    register(config.getAdminPermission());
    register(config.getDeathPointTeleportPermission());
    register(config.getBreakOthersPermission());
    register(config.getIgnoreTimePermission());
  }

  private static void register(@Nullable String permission) {
    // Null or blank names count as unset and are not registered.
    if (permission == null || permission.isBlank()) {
      return;
    }
    PermissionsModule.registerPermission(permission);
  }
}
