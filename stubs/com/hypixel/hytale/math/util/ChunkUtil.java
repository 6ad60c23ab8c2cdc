// Stand-in of the game server's API.
package com.hypixel.hytale.math.util;

public final class ChunkUtil {

    /** Chunks are 32 by 32 block columns. */
    public static final int SIZE_BITS = 5;

    private ChunkUtil() {
    }

    public static long indexChunk(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    public static long indexChunkFromBlock(int blockX, int blockZ) {
        return indexChunk(blockX >> SIZE_BITS, blockZ >> SIZE_BITS);
    }
}
