// Stand-in of the game server's API.
package com.hypixel.hytale.server.core.inventory;

public record ItemStack(String itemId, int quantity) {

    public static final int MAX_STACK = 100;

    public static boolean isEmpty(ItemStack stack) {
        return stack == null || stack.quantity <= 0;
    }

    @Override
    public String toString() {
        return quantity + " " + itemId;
    }
}
