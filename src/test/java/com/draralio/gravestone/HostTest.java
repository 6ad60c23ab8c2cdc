package com.draralio.gravestone;

import com.draralio.gravestone.config.KConfig;
import com.hypixel.hytale.server.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in in the console host, as the start command does, and types lines into it. */
abstract class HostTest {

    @TempDir
    Path runDirectory;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        printed.reset();
        host = new ConsoleHost(runDirectory, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    static KConfig config() {
        return KMain.get().getConfiguration();
    }

    /** What the lines printed, without terminal colours. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            host.handle(line);
        }
        return printed.toString(StandardCharsets.UTF_8).replaceAll("\u001b\\[[\\d;]*m", "");
    }
}
