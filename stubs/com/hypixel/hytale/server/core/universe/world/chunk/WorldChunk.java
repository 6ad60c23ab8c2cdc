// Stand-in of the game server's API: a loaded 32 by 32 column of blocks; unplaced blocks come from the world's generator.
package com.hypixel.hytale.server.core.universe.world.chunk;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3i;

public class WorldChunk {

    private record Placed(BlockType type, int rotation, Ref<ChunkStore> entity) {
    }

    private final World world;
    private final Map<Vector3i, Placed> placed = new LinkedHashMap<>();

    public WorldChunk(World world) {
        this.world = world;
    }

    public BlockType getBlockType(int x, int y, int z) {
        Placed block = placed.get(new Vector3i(x, y, z));
        return block != null ? block.type() : world.generatedBlock(y);
    }

    public Ref<ChunkStore> getBlockEntity(int x, int y, int z) {
        Placed block = placed.get(new Vector3i(x, y, z));
        return block != null ? block.entity() : null;
    }

    /** Replaces the block, dropping the old block entity and starting a new one where the type carries one. */
    public void setBlock(int x, int y, int z, BlockType type, int rotation) {
        Store<ChunkStore> entities = world.getChunkStore().getStore();
        Placed old = placed.remove(new Vector3i(x, y, z));
        if (old != null && old.entity() != null) {
            entities.removeEntity(old.entity());
        }
        Ref<ChunkStore> entity = type.getBlockEntity() != null ? entities.addEntity(type.getBlockEntity(), AddReason.SPAWN) : null;
        placed.put(new Vector3i(x, y, z), new Placed(type, rotation, entity));
    }

    /** Lines for the blocks that differ from the generated ones. */
    public void describe(List<String> lines) {
        placed.forEach((pos, block) -> {
            if (block.type() != world.generatedBlock(pos.y)) {
                lines.add(block.type().getId() + " at " + pos.x + " " + pos.y + " " + pos.z + " turned " + block.rotation());
            }
        });
    }
}
