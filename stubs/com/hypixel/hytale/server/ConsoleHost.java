// Stand-in of the game server: a console host that loads the plug-in from its manifest and lets a person act as players by typed lines.
package com.hypixel.hytale.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.command.PlayerCommand;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerDeathPositionData;
import com.hypixel.hytale.server.core.entity.entities.player.data.PlayerWorldData;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.modules.entity.component.HeadRotation;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.modules.interaction.BlockInteraction;
import com.hypixel.hytale.server.core.permissions.PermissionsModule;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.joml.Vector3d;
import org.joml.Vector3i;

public class ConsoleHost {

    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    private static final Vector3d SPAWN = new Vector3d(0, 64, 0);
    /** Chunks -2..1 on both axes are loaded: blocks -64 to 63 around the spawn. */
    private static final int LOADED_CHUNK_RADIUS = 2;
    private static final String HELP = "lines: player NAME, give ITEM COUNT, perm NODE, tp X Y Z [YAW], block X Y Z TYPE,"
            + " die, use X Y Z, /COMMAND, edit SELECTOR VALUE, click SELECTOR, tick, wait SECONDS, look";

    /** The plug-in's manifest.json: its name, main class and block definitions. */
    private record Manifest(String name, String main, List<String> blocks) {
    }

    private final PrintStream out;
    private final JavaPlugin plugin;
    private final World world;
    private final Store<EntityStore> store;
    private final Map<String, Ref<EntityStore>> players = new HashMap<>();
    private Ref<EntityStore> current;

    /** Loads the plug-in with its data folder under runDirectory, makes the world and lets the first player join. */
    public ConsoleHost(Path runDirectory, PrintStream out) throws ReflectiveOperationException, IOException {
        this.out = out;
        Manifest manifest = GSON.fromJson(resource("manifest.json"), Manifest.class);
        Properties language = new Properties();
        language.load(resource("Languages/en-US.lang"));
        Message.addTranslations(language);
        BlockType ground = BlockType.register(new BlockType("Soil", BlockMaterial.Solid));
        BlockType.register(new BlockType("Grass", BlockMaterial.Empty));
        for (String block : manifest.blocks()) {
            BlockType.register(GSON.fromJson(resource(block), BlockType.class));
        }
        plugin = (JavaPlugin) Class.forName(manifest.main()).getConstructor(Path.class)
                .newInstance(runDirectory.resolve(manifest.name()));
        plugin.setup();
        plugin.start();
        out.println(manifest.name() + " loaded from " + manifest.main());
        world = new World("default", ground, plugin.getSystems());
        for (int x = -LOADED_CHUNK_RADIUS; x < LOADED_CHUNK_RADIUS; x++) {
            for (int z = -LOADED_CHUNK_RADIUS; z < LOADED_CHUNK_RADIUS; z++) {
                world.loadChunk(x, z);
            }
        }
        store = world.getEntityStore().getStore();
        current = join("Alice");
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(Path.of("run"), System.out);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.handle(line);
        }
    }

    /** Acts out one typed line for the current player, then ticks the world once. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "" -> {
                    return;
                }
                case "player" -> current = players.containsKey(words[1]) ? players.get(words[1]) : join(words[1]);
                case "give" -> give(words[1], Integer.parseInt(words[2]));
                case "perm" -> grant(words[1]);
                case "tp" -> {
                    position().set(number(words[1]), number(words[2]), number(words[3]));
                    if (words.length > 4) {
                        component(HeadRotation.getComponentType()).setRotation(new Rotation3f(0f, (float) number(words[4]), 0f));
                    }
                }
                case "block" -> place(block(words), words[4]);
                case "die" -> die();
                case "use" -> use(block(words));
                case "edit" -> pages().edit(rest.substring(0, rest.lastIndexOf(' ')), words[words.length - 1]);
                case "click" -> pages().click(rest);
                case "tick" -> {
                }
                case "wait" -> Thread.sleep((long) (number(words[1]) * 1000));
                case "look" -> look();
                default -> command(words[0]);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            out.println("error: " + e.getMessage());
        }
        world.tick(1f / 30f);
    }

    private Ref<EntityStore> join(String name) {
        Ref<EntityStore> ref = store.addEntity(new Holder<>(), AddReason.SPAWN);
        PacketHandler client = new PacketHandler(name, out);
        store.addComponent(ref, PlayerRef.getComponentType(), new PlayerRef(ref, client));
        store.addComponent(ref, Player.getComponentType(), new Player(ref, world, new PageManager(client)));
        store.addComponent(ref, UUIDComponent.getComponentType(), new UUIDComponent(UUID.randomUUID()));
        store.addComponent(ref, TransformComponent.getComponentType(), new TransformComponent(new Vector3d(SPAWN)));
        store.addComponent(ref, HeadRotation.getComponentType(), new HeadRotation());
        store.addComponent(ref, InventoryComponent.getComponentType(), new InventoryComponent());
        players.put(name, ref);
        out.println(name + " joined at the spawn");
        return ref;
    }

    private void give(String item, int count) {
        ItemStack left = inventory().addItemStack(new ItemStack(item, count)).getRemainder();
        out.println(left == null ? "given" : "no room for " + left);
    }

    private void grant(String permission) {
        if (!PermissionsModule.isRegistered(permission)) {
            throw new IllegalArgumentException("no plug-in registered the permission " + permission);
        }
        component(PlayerRef.getComponentType()).grantPermission(permission);
        out.println("granted " + permission);
    }

    private void place(Vector3i at, String typeId) {
        BlockType type = BlockType.getById(typeId);
        WorldChunk chunk = world.getChunkAtBlock(at.x, at.z);
        if (type == null || chunk == null) {
            throw new IllegalArgumentException("no block " + typeId + " or the chunk is not loaded");
        }
        chunk.setBlock(at.x, at.y, at.z, type, 0);
    }

    /** Records the death point, marks the player dead (the plug-in's death systems run), then respawns them. */
    private void die() {
        Vector3d position = position();
        PlayerWorldData data = component(Player.getComponentType()).getPlayerConfigData().getPerWorldData(world.getName());
        Transform at = new Transform(new Vector3d(position), component(HeadRotation.getComponentType()).getRotation());
        data.getDeathPositions().add(new PlayerDeathPositionData(UUID.randomUUID().toString(), at, world.getDay()));
        out.println("died at " + where(position));
        store.addComponent(current, DeathComponent.getComponentType(), new DeathComponent());
        store.removeComponent(current, DeathComponent.getComponentType());
        position.set(SPAWN);
        out.println("respawned at the spawn");
    }

    private void use(Vector3i at) {
        BlockType type = world.getBlockType(at.x, at.y, at.z);
        String id = type != null ? type.getInteraction("Use") : null;
        BlockInteraction interaction = id != null ? plugin.getInteraction(id) : null;
        if (interaction == null) {
            throw new IllegalArgumentException("nothing to use at " + at.x + " " + at.y + " " + at.z);
        }
        interaction.interactWithBlock(world, new CommandBuffer<>(store), new InteractionContext(current), at);
    }

    private void command(String typed) {
        PlayerCommand command = typed.startsWith("/") ? plugin.getCommand(typed.substring(1)) : null;
        if (command == null) {
            throw new IllegalArgumentException("unknown: " + typed + "; " + HELP);
        }
        command.execute(current, store, component(PlayerRef.getComponentType()));
    }

    private void look() {
        out.println("at " + where(position()) + ", facing " + component(HeadRotation.getComponentType()).getRotation().yaw());
        CombinedItemContainer inventory = inventory();
        List<String> held = new ArrayList<>();
        for (short slot = 0; slot < inventory.getCapacity(); slot++) {
            if (!ItemStack.isEmpty(inventory.getItemStack(slot))) {
                held.add(inventory.getItemStack(slot).toString());
            }
        }
        out.println("inventory: " + (held.isEmpty() ? "empty" : String.join(", ", held)));
        for (PlayerDeathPositionData death : component(Player.getComponentType()).getPlayerConfigData()
                .getPerWorldData(world.getName()).getDeathPositions()) {
            out.println("death point on day " + death.getDay() + " at " + where(death.getTransform().getPosition()));
        }
        List<String> blocks = new ArrayList<>();
        world.getLoadedChunks().forEach(chunk -> chunk.describe(blocks));
        blocks.forEach(block -> out.println("block " + block));
        for (Ref<EntityStore> ref : store.getRefs()) {
            ItemComponent item = store.getComponent(ref, ItemComponent.getComponentType());
            if (item != null) {
                out.println("dropped " + item.getItemStack() + " at "
                        + where(store.getComponent(ref, TransformComponent.getComponentType()).getPosition()));
            }
        }
    }

    private <T extends Component> T component(ComponentType<EntityStore, T> type) {
        return store.getComponent(current, type);
    }

    private Vector3d position() {
        return component(TransformComponent.getComponentType()).getPosition();
    }

    private CombinedItemContainer inventory() {
        return InventoryComponent.getCombined(new CommandBuffer<>(store), current, InventoryComponent.EVERYTHING);
    }

    private PageManager pages() {
        return component(Player.getComponentType()).getPageManager();
    }

    private static Vector3i block(String[] words) {
        return new Vector3i(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private static String where(Vector3d position) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", position.x, position.y, position.z);
    }

    private static Reader resource(String name) {
        InputStream in = ConsoleHost.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing resource " + name);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
