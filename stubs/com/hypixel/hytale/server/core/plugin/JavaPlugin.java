// Stand-in of the game server's API: the base of a plug-in, with what it registers with the host.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.logger.PluginLogger;
import com.hypixel.hytale.server.core.command.PlayerCommand;
import com.hypixel.hytale.server.core.modules.interaction.BlockInteraction;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JavaPlugin {

    private final Path dataDirectory;
    private final PluginLogger logger;
    private final List<Object> systems = new ArrayList<>();
    private final Map<String, PlayerCommand> commands = new HashMap<>();
    private final Map<String, BlockInteraction> interactions = new HashMap<>();

    protected JavaPlugin(Path dataDirectory) {
        this.dataDirectory = dataDirectory;
        this.logger = new PluginLogger(getClass().getSimpleName());
    }

    /** Called once the plug-in is created, before any world exists. */
    public void setup() {
    }

    /** Called after setup, when the host is about to run. */
    public void start() {
    }

    public Path getDataDirectory() {
        return dataDirectory;
    }

    public PluginLogger getLogger() {
        return logger;
    }

    /** A new component type, kept in the store whose type the caller names. */
    protected <S, T extends Component> ComponentType<S, T> registerComponent(Class<T> type) {
        return new ComponentType<>(type.getSimpleName());
    }

    /** An entity ticking system or a component-added system, run by every world's entity store. */
    protected void registerSystem(Object system) {
        systems.add(system);
    }

    protected void registerCommand(PlayerCommand command) {
        commands.put(command.getName(), command);
    }

    protected void registerInteraction(String id, BlockInteraction interaction) {
        interactions.put(id, interaction);
    }

    public List<Object> getSystems() {
        return systems;
    }

    public PlayerCommand getCommand(String name) {
        return commands.get(name);
    }

    public BlockInteraction getInteraction(String id) {
        return interactions.get(id);
    }
}
