/*
 * Finds a free block for a gravestone near a position, or returns null. findSpot first scans
 * straight up from y through the vertical range, then tries one block below. It then walks square
 * rings of growing radius up to the horizontal range, checking each column from y-1 to y+range.
 * canPlace accepts an in-range block in a loaded chunk that is empty, or, when soft replacement is
 * enabled, non-solid and without a block entity.
 */
package com.draralio.gravestone.util;

import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk;
import com.draralio.gravestone.config.KConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joml.Vector3i;

public final class GravestoneLocator {

  private static final int MIN_Y = 0;
  /**
   * Both Y limits are inclusive.
   */
  private static final int MAX_Y = 319;

  private GravestoneLocator() {}

  @Nullable
  public static Vector3i findSpot(
      @Nonnull World world,
      int x,
      int y,
      int z,
      @Nonnull KConfig config) {
    // Negative configured ranges are treated as 0, so with both at 0 only y and y-1 are tried.
    int up = Math.max(0, config.getGraveSearchVerticalRange());
    int out = Math.max(0, config.getGraveSearchHorizontalRange());
    boolean soft = config.isGraveReplaceSoftBlocks();

    for (int dy = 0; dy <= up; dy++) {
      if (canPlace(world, x, y + dy, z, soft)) {
        return new Vector3i(x, y + dy, z);
      }
    }

    if (canPlace(world, x, y - 1, z, soft)) {
      return new Vector3i(x, y - 1, z);
    }

    for (int r = 1; r <= out; r++) {
      for (int dx = -r; dx <= r; dx++) {
        for (int dz = -r; dz <= r; dz++) {
          // Only the ring's border is kept, with interior cells skipped; radius 1 visits 8 columns
          // and radius 2 visits 16.
          if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
            continue;
          }
          for (int dy = -1; dy <= up; dy++) {
            if (canPlace(world, x + dx, y + dy, z + dz, soft)) {
              return new Vector3i(x + dx, y + dy, z + dz);
            }
          }
        }
      }
    }

    return null;
  }

  public static boolean canPlace(
      @Nonnull World world, int x, int y, int z, boolean allowSoft) {
    if (y < MIN_Y || y > MAX_Y) {
      return false;
    }
    // A position in an unloaded chunk is rejected rather than causing the chunk to load.
    if (loadedChunk(world, x, z) == null) {
      return false;
    }
    BlockType current = world.getBlockType(x, y, z);
    if (current == null) {
      return false;
    }
    if (current == BlockType.EMPTY) {
      return true;
    }
    if (!allowSoft) {
      return false;
    }
    if (current.getBlockEntity() != null) {
      return false;
    }
    return current.getMaterial() != BlockMaterial.Solid;
  }

  @Nullable
  public static WorldChunk loadedChunk(@Nonnull World world, int blockX, int blockZ) {
    return world.getChunkIfLoaded(ChunkUtil.indexChunkFromBlock(blockX, blockZ));
  }

  /**
   * Converts yaw to a quarter-turn index 0..3 by dividing by 90, rounding, and wrapping with
   * floorMod. For example, 100 gives 1, -90 wraps to 3, and 225 rounds 2.5 up to 3.
   */
  public static int rotationIndexFromYaw(float yaw) {
    return Math.floorMod(Math.round(yaw / 90f), 4);
  }
}
