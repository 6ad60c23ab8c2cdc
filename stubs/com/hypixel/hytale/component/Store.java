// Stand-in of the game server's API: the entities of one world and the components kept per entity.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.system.ComponentAddedSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store<S> {

    private final Map<Ref<S>, Map<ComponentType<S, ?>, Component>> entities = new LinkedHashMap<>();
    private final List<Object> systems;

    public Store(List<Object> systems) {
        this.systems = systems;
    }

    public List<Object> getSystems() {
        return systems;
    }

    public Ref<S> addEntity(Holder<S> holder, AddReason reason) {
        Ref<S> ref = new Ref<>(this);
        entities.put(ref, new HashMap<>(holder.components));
        return ref;
    }

    public void removeEntity(Ref<S> ref) {
        entities.remove(ref);
    }

    /** A snapshot of the live entities, in the order they were added. */
    public List<Ref<S>> getRefs() {
        return new ArrayList<>(entities.keySet());
    }

    @SuppressWarnings("unchecked")
    public <T extends Component> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        Map<ComponentType<S, ?>, Component> components = entities.get(ref);
        return components != null ? (T) components.get(type) : null;
    }

    /** Adds or replaces a component, then runs the systems that react to that type being added. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addComponent(Ref<S> ref, ComponentType<S, ?> type, Component component) {
        Map<ComponentType<S, ?>, Component> components = entities.get(ref);
        if (components == null) {
            throw new IllegalStateException("no such entity");
        }
        components.put(type, component);
        for (Object system : systems) {
            if (system instanceof ComponentAddedSystem added && added.getComponentType() == type) {
                added.onComponentAdded(ref, component, this, new CommandBuffer<>(this));
            }
        }
    }

    public void removeComponent(Ref<S> ref, ComponentType<S, ?> type) {
        Map<ComponentType<S, ?>, Component> components = entities.get(ref);
        if (components != null) {
            components.remove(type);
        }
    }
}
