// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Inventory clickedInventory;
    private final int slot;

    public InventoryClickEvent(Inventory clickedInventory, int slot) {
        this.clickedInventory = clickedInventory;
        this.slot = slot;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /** The stack in the clicked slot itself, so a change to it changes the slot. */
    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(slot);
    }
}
