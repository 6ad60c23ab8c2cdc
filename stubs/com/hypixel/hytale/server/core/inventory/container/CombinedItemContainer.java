// Stand-in of the game server's API: a player's inventory slots, with stacks of up to MAX_STACK items.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;

public class CombinedItemContainer {

    public record Transaction(ItemStack getRemainder) {
    }

    private final ItemStack[] slots;

    public CombinedItemContainer(int capacity) {
        slots = new ItemStack[capacity];
    }

    public short getCapacity() {
        return (short) slots.length;
    }

    public ItemStack getItemStack(short slot) {
        return slots[slot];
    }

    /** Tops up stacks of the same item first, then fills empty slots; what does not fit is the remainder. */
    public Transaction addItemStack(ItemStack stack) {
        int left = stack.quantity();
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int i = 0; i < slots.length && left > 0; i++) {
                ItemStack held = slots[i];
                boolean fits = pass == 0 ? !ItemStack.isEmpty(held) && held.itemId().equals(stack.itemId()) : ItemStack.isEmpty(held);
                if (fits) {
                    int had = held == null ? 0 : held.quantity();
                    int moved = Math.min(left, ItemStack.MAX_STACK - had);
                    slots[i] = new ItemStack(stack.itemId(), had + moved);
                    left -= moved;
                }
            }
        }
        return new Transaction(left > 0 ? new ItemStack(stack.itemId(), left) : null);
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
