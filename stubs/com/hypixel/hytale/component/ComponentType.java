// Stand-in of the game server's API.
package com.hypixel.hytale.component;

public final class ComponentType<S, T extends Component> {

    private final String name;

    public ComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
