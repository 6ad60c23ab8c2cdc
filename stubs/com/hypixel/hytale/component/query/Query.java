// Stand-in of the game server's API.
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;

import java.util.List;

public final class Query<S> {

    private final List<ComponentType<S, ?>> required;

    private Query(List<ComponentType<S, ?>> required) {
        this.required = required;
    }

    @SafeVarargs
    public static <S> Query<S> and(ComponentType<S, ?>... types) {
        return new Query<>(List.of(types));
    }

    /** True when the entity holds every required component. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean test(Store<S> store, Ref<S> ref) {
        for (ComponentType type : required) {
            if (store.getComponent(ref, type) == null) {
                return false;
            }
        }
        return true;
    }
}
