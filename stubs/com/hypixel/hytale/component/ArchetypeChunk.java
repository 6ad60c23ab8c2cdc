// Stand-in of the game server's API.
package com.hypixel.hytale.component;

import java.util.List;

public class ArchetypeChunk<S> {

    private final Store<S> store;
    private final List<Ref<S>> refs;

    public ArchetypeChunk(Store<S> store, List<Ref<S>> refs) {
        this.store = store;
        this.refs = refs;
    }

    public int size() {
        return refs.size();
    }

    public <T extends Component> T getComponent(int index, ComponentType<S, T> type) {
        return store.getComponent(refs.get(index), type);
    }
}
