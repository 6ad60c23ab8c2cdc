// Stand-in of the game server's API.
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class Holder<S> {

    final transient Map<ComponentType<S, ?>, Component> components = new LinkedHashMap<>();

    public <T extends Component> void addComponent(ComponentType<S, T> type, T component) {
        components.put(type, component);
    }
}
