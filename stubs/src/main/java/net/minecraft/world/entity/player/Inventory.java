// Stand-in for Minecraft's player Inventory, written from the mod's calls: 36 slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int MAX_STACK_SIZE = 64;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getFreeSlot() {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Tops up matching stacks first, then fills free slots; what is left stays in the given stack,
     * and the result says whether all of it fit.
     */
    public boolean add(ItemStack stack) {
        for (ItemStack held : items) {
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), MAX_STACK_SIZE - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = getFreeSlot(); slot >= 0 && !stack.isEmpty(); slot = getFreeSlot()) {
            int moved = Math.min(stack.getCount(), MAX_STACK_SIZE);
            items[slot] = stack.copyWithCount(moved);
            stack.shrink(moved);
        }
        return stack.isEmpty();
    }
}
