// Stand-in of the game server's API: a connected player: name, connection and granted permissions.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.HashSet;
import java.util.Set;

import org.joml.Vector3d;

public class PlayerRef implements Component {

    private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>("PlayerRef");

    private final Ref<EntityStore> reference;
    private final PacketHandler packetHandler;
    private final Set<String> permissions = new HashSet<>();

    public PlayerRef(Ref<EntityStore> reference, PacketHandler packetHandler) {
        this.reference = reference;
        this.packetHandler = packetHandler;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return TYPE;
    }

    public PacketHandler getPacketHandler() {
        return packetHandler;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void grantPermission(String permission) {
        permissions.add(permission);
    }

    public void sendMessage(Message message) {
        packetHandler.writeNoCache("chat: " + message);
    }

    /** A copy of where the player's entity stands, turned the way its head faces. */
    public Transform getTransform() {
        Store<EntityStore> store = reference.getStore();
        HeadRotation head = store.getComponent(reference, HeadRotation.getComponentType());
        Vector3d position = store.getComponent(reference, TransformComponent.getComponentType()).getPosition();
        return new Transform(new Vector3d(position), head != null ? head.getRotation() : Rotation3f.ZERO);
    }
}
