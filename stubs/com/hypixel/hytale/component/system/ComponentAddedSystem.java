// Stand-in of the game server's API.
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;

public abstract class ComponentAddedSystem<S, T extends Component> {

    public abstract ComponentType<S, T> getComponentType();

    public abstract void onComponentAdded(Ref<S> ref, T component, Store<S> store, CommandBuffer<S> commandBuffer);
}
