// Stand-in of the game server's API: changes to a custom page, sent to the client in order.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.server.core.Message;

import java.util.ArrayList;
import java.util.List;

public class UICommandBuilder {

    /** op is append, set, clear or remove; selector is null when a document is appended to the page itself. */
    public record Command(String op, String selector, Object value) {
    }

    private final List<Command> commands = new ArrayList<>();

    public UICommandBuilder append(String document) {
        return add("append", null, document);
    }

    public UICommandBuilder append(String selector, String document) {
        return add("append", selector, document);
    }

    public UICommandBuilder set(String selector, boolean value) {
        return add("set", selector, value);
    }

    public UICommandBuilder set(String selector, int value) {
        return add("set", selector, value);
    }

    public UICommandBuilder set(String selector, Message value) {
        return add("set", selector, value);
    }

    public UICommandBuilder clear(String selector) {
        return add("clear", selector, null);
    }

    public UICommandBuilder remove(String selector) {
        return add("remove", selector, null);
    }

    public List<Command> getCommands() {
        return commands;
    }

    private UICommandBuilder add(String op, String selector, Object value) {
        commands.add(new Command(op, selector, value));
        return this;
    }
}
