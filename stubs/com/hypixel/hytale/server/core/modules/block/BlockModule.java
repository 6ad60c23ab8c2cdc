// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.modules.block;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class BlockModule {

    private BlockModule() {
    }

    /** The block entity of the block at this position; null where there is none or the chunk is not loaded. */
    public static Ref<ChunkStore> getBlockEntity(World world, int x, int y, int z) {
        WorldChunk chunk = world.getChunkAtBlock(x, z);
        return chunk != null ? chunk.getBlockEntity(x, y, z) : null;
    }
}
