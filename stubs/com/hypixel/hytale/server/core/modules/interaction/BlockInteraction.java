// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.modules.interaction;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public abstract class BlockInteraction {

    /** @return whether the interaction took place. */
    public abstract boolean interactWithBlock(World world, CommandBuffer<EntityStore> commandBuffer,
                                              InteractionContext context, Vector3i targetBlock);
}
