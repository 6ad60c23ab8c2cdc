// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.protocol.packets.interface_.NotificationStyle;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.io.PacketHandler;

public final class NotificationUtil {

    private NotificationUtil() {
    }

    public static void sendNotification(PacketHandler handler, Message message, NotificationStyle style) {
        handler.writeNoCache("notification (" + style + "): " + message);
    }
}
