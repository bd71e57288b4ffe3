// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click in a view whose top is the opened inventory and whose bottom is the player's own. */
public class InventoryClickEvent extends Event {
    private final Inventory topInventory;
    private final Inventory clickedInventory;
    private final int slot;
    private final boolean shiftClick;
    private final ItemStack cursor;

    public InventoryClickEvent(Inventory topInventory, Inventory clickedInventory, int slot, boolean shiftClick,
            ItemStack cursor) {
        this.topInventory = topInventory;
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.shiftClick = shiftClick;
        this.cursor = cursor;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return topInventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /** The stack in the clicked slot itself, so a change to it changes the slot. */
    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(slot);
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public ItemStack getCursor() {
        return cursor;
    }
}
