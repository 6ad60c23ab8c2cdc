// Stand-in of the game server's API: a flat world: its loaded chunks, entities, queued tasks and tick.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.teleport.Teleport;
import com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class World {

    /** Blocks at and below this height are ground. */
    public static final int GROUND_LEVEL = 63;
    private static final long DAY_MILLIS = 20 * 60 * 1000L;

    private final String name;
    private final BlockType ground;
    private final Map<Long, WorldChunk> chunks = new HashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final EntityStore entityStore;
    private final ChunkStore chunkStore = new ChunkStore();
    private final long createdAt = System.currentTimeMillis();

    public World(String name, BlockType ground, List<Object> systems) {
        this.name = name;
        this.ground = ground;
        this.entityStore = new EntityStore(systems);
    }

    public String getName() {
        return name;
    }

    public EntityStore getEntityStore() {
        return entityStore;
    }

    public ChunkStore getChunkStore() {
        return chunkStore;
    }

    /** The world's day, counted from 1, twenty real minutes each. */
    public int getDay() {
        return 1 + (int) ((System.currentTimeMillis() - createdAt) / DAY_MILLIS);
    }

    public BlockType generatedBlock(int y) {
        return y <= GROUND_LEVEL ? ground : BlockType.EMPTY;
    }

    public void loadChunk(int chunkX, int chunkZ) {
        chunks.putIfAbsent(ChunkUtil.indexChunk(chunkX, chunkZ), new WorldChunk(this));
    }

    public WorldChunk getChunkIfLoaded(long index) {
        return chunks.get(index);
    }

    /** The loaded chunk holding this block column, or null. */
    public WorldChunk getChunkAtBlock(int x, int z) {
        return getChunkIfLoaded(ChunkUtil.indexChunkFromBlock(x, z));
    }

    public List<WorldChunk> getLoadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    /** Null where the chunk is not loaded. */
    public BlockType getBlockType(int x, int y, int z) {
        WorldChunk chunk = getChunkAtBlock(x, z);
        return chunk != null ? chunk.getBlockType(x, y, z) : null;
    }

    public void breakBlock(int x, int y, int z, int settings) {
        WorldChunk chunk = getChunkAtBlock(x, z);
        if (chunk != null) {
            chunk.setBlock(x, y, z, BlockType.EMPTY, 0);
        }
    }

    /** Queues the task for the world's next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued before this tick, moves teleported entities, then runs the ticking systems. */
    @SuppressWarnings("unchecked")
    public void tick(float dt) {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        Store<EntityStore> store = entityStore.getStore();
        for (Ref<EntityStore> ref : store.getRefs()) {
            Teleport teleport = store.getComponent(ref, Teleport.getComponentType());
            if (teleport != null) {
                store.removeComponent(ref, Teleport.getComponentType());
                store.getComponent(ref, TransformComponent.getComponentType()).getPosition().set(teleport.getDestination().getPosition());
                HeadRotation head = store.getComponent(ref, HeadRotation.getComponentType());
                if (head != null) {
                    head.setRotation(teleport.getDestination().getRotation());
                }
            }
        }
        for (Object system : store.getSystems()) {
            if (system instanceof EntityTickingSystem<?> ticking) {
                EntityTickingSystem<EntityStore> entitySystem = (EntityTickingSystem<EntityStore>) ticking;
                List<Ref<EntityStore>> matched = new ArrayList<>();
                for (Ref<EntityStore> ref : store.getRefs()) {
                    if (entitySystem.getQuery().test(store, ref)) {
                        matched.add(ref);
                    }
                }
                ArchetypeChunk<EntityStore> chunk = new ArchetypeChunk<>(store, matched);
                for (int i = 0; i < chunk.size(); i++) {
                    entitySystem.tick(dt, i, chunk, store, new CommandBuffer<>(store));
                }
            }
        }
    }
}
