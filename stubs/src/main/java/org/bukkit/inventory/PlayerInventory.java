// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** 36 slots; the main hand holds slot 0. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(InventoryType.PLAYER, 36);
    }

    public int getHeldItemSlot() {
        return 0;
    }

    public ItemStack getItemInMainHand() {
        return getItem(getHeldItemSlot());
    }
}
