// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;

import java.util.ArrayList;
import java.util.List;

public class UIEventBuilder {

    public record Binding(CustomUIEventBindingType type, String selector, EventData data) {
    }

    private final List<Binding> bindings = new ArrayList<>();

    public UIEventBuilder addEventBinding(CustomUIEventBindingType type, String selector, EventData data) {
        bindings.add(new Binding(type, selector, data));
        return this;
    }

    public List<Binding> getBindings() {
        return bindings;
    }
}
