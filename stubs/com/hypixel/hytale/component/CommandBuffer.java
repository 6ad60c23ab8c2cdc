// Stand-in of the game server's API.
package com.hypixel.hytale.component;

public class CommandBuffer<S> {

    private final Store<S> store;

    public CommandBuffer(Store<S> store) {
        this.store = store;
    }

    public <T extends Component> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        return store.getComponent(ref, type);
    }
}
