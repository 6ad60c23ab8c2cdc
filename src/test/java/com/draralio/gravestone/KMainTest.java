/*
 * Checks that the first start writes the default config.json and that a saved value is read back
 * when the plug-in starts again.
 */
package com.draralio.gravestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class KMainTest extends HostTest {

    @Test
    void writesDefaultsAndReadsSavedValuesAtNextStart() throws Exception {
        // The host keeps the plug-in's data folder, Gravestone, under the run directory.
        String written = Files.readString(runDirectory.resolve("Gravestone/config.json"));
        assertTrue(written.contains("\"timeToCollectGrave\": 300"), written);
        assertTrue(written.contains("<red>"), written);

        config().setTimeToCollectGrave(42);
        KMain.get().saveConfiguration();
        // Starting again builds a new host, which reads the saved file.
        start();
        assertEquals(42, config().getTimeToCollectGrave());
    }
}
