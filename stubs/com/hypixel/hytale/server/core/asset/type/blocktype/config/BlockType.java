// Stand-in of the game server's API: a kind of block, built in or read from a plug-in's block definition.
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.HashMap;
import java.util.Map;

public class BlockType {

    private static final Map<String, BlockType> TYPES = new HashMap<>();

    public static final BlockType EMPTY = register(new BlockType("Empty", BlockMaterial.Empty));

    private String id;
    private BlockMaterial material;
    /** The components that a placed block of this kind starts its block entity with; null for plain blocks. */
    private Holder<ChunkStore> blockEntity;
    /** Interaction ids by kind, e.g. "Use". */
    private Map<String, String> interactions;

    public BlockType(String id, BlockMaterial material) {
        this.id = id;
        this.material = material;
    }

    public static BlockType register(BlockType type) {
        TYPES.put(type.id, type);
        return type;
    }

    public static BlockType getById(String id) {
        return TYPES.get(id);
    }

    public String getId() {
        return id;
    }

    public BlockMaterial getMaterial() {
        return material;
    }

    public Holder<ChunkStore> getBlockEntity() {
        return blockEntity;
    }

    public String getInteraction(String kind) {
        return interactions != null ? interactions.get(kind) : null;
    }
}
