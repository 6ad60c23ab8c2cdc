// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.permissions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PermissionsModule {

    private static final Set<String> REGISTERED = ConcurrentHashMap.newKeySet();

    private PermissionsModule() {
    }

    public static void registerPermission(String permission) {
        REGISTERED.add(permission);
    }

    public static boolean isRegistered(String permission) {
        return REGISTERED.contains(permission);
    }
}
