package com.draralio.gravestone.interaction;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.modules.interaction.BlockInteraction;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

/**
 * The gravestone block's Use interaction: opens the gravestone through {@link GravestoneAccess}.
 */
public class GravestoneInteraction extends BlockInteraction {

    /** The id that the gravestone block's definition names for its Use interaction. */
    public static final String ID = "Gravestone_Open";

    @Override
    public boolean interactWithBlock(World world, CommandBuffer<EntityStore> commandBuffer,
                                     InteractionContext context, Vector3i targetBlock) {
        return GravestoneAccess.handle(world, commandBuffer, context, targetBlock);
    }
}
