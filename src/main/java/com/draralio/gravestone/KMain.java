/*
 * Loads the plug-in's settings from config.json, or writes the defaults there on the first start,
 * and then registers the permissions, the gravestone block component, both systems, the gravestone
 * interaction and both commands. Later code reaches the running plug-in through the static get().
 * The settings object and the registered component type are read through getters by the commands,
 * the systems and GravestoneOwnerData. setup() must run before any of these are used, because both
 * values are null until it does.
 */
package com.draralio.gravestone;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.draralio.gravestone.command.DeathPointsCommand;
import com.draralio.gravestone.command.GravestoneCommand;
import com.draralio.gravestone.component.GravestoneOwnerData;
import com.draralio.gravestone.config.KConfig;
import com.draralio.gravestone.interaction.GravestoneInteraction;
import com.draralio.gravestone.system.AutoRemoveDeathMarkers;
import com.draralio.gravestone.system.GravestoneDeathSystem;
import com.draralio.gravestone.util.Permissions;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The plug-in: loads the config, registers the permissions, the gravestone component, the
 * systems, the gravestone interaction and the commands.
 */
public class KMain extends JavaPlugin {

    /**
     * HTML escaping is off so the colour tags in the messages are written as plain <red> rather
     * than as escaped characters; KMainTest checks this in the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Set in the constructor, so get() returns null until the host has built the plug-in.
     */
    private static KMain instance;

    private KConfig configuration;
    /**
     * Null until setup() registers the component; GravestoneOwnerData.getComponentType() reads it
     * through get().
     */
    private ComponentType<ChunkStore, GravestoneOwnerData> ownerDataType;

    public KMain(Path dataDirectory) {
        super(dataDirectory);
        instance = this;
    }

    /** The running instance. */
    public static KMain get() {
        return instance;
    }

    @Override
    public void setup() {
        // Must come first: Permissions.registerAll takes the settings, and the commands and
        // systems read them when they run.
        loadConfiguration();
        Permissions.registerAll(configuration);
        // Registered before the death system that attaches this component to each placed
        // gravestone.
        ownerDataType = registerComponent(GravestoneOwnerData.class);
        registerSystem(new AutoRemoveDeathMarkers(this));
        registerSystem(new GravestoneDeathSystem(this));
        registerInteraction(GravestoneInteraction.ID, new GravestoneInteraction());
        registerCommand(new DeathPointsCommand(this));
        registerCommand(new GravestoneCommand(this));
    }

    public KConfig getConfiguration() {
        return configuration;
    }

    public ComponentType<ChunkStore, GravestoneOwnerData> getOwnerDataType() {
        return ownerDataType;
    }

    /** Writes the settings in force to config.json, which the next start reads. */
    public void saveConfiguration() {
        try {
            // Creates the data folder if needed, so saving works before anything else has written
            // there.
            Files.createDirectories(getDataDirectory());
            try (Writer writer = Files.newBufferedWriter(configFile(), StandardCharsets.UTF_8)) {
                GSON.toJson(configuration, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads config.json; on the first start it writes the defaults there. */
    private void loadConfiguration() {
        // On the first start the defaults are written to disk straight away, so the file exists
        // for an admin to edit.
        if (!Files.exists(configFile())) {
            configuration = new KConfig();
            saveConfiguration();
            return;
        }
        try (Reader reader = Files.newBufferedReader(configFile(), StandardCharsets.UTF_8)) {
            // Gson starts from KConfig's no-argument constructor, so keys missing from the file
            // keep their field defaults; an empty file yields null.
            configuration = GSON.fromJson(reader, KConfig.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path configFile() {
        return getDataDirectory().resolve("config.json");
    }
}
