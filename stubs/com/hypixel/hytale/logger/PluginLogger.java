// Stand-in of the game server's API.
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PluginLogger {

    private final Logger logger;

    public PluginLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public Entry atWarning() {
        return new Entry(Level.WARNING);
    }

    public Entry atSevere() {
        return new Entry(Level.SEVERE);
    }

    /** One log line being put together. */
    public final class Entry {

        private final Level level;
        private Throwable cause;

        private Entry(Level level) {
            this.level = level;
        }

        public Entry withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public void log(String message) {
            logger.log(level, message, cause);
        }
    }
}
