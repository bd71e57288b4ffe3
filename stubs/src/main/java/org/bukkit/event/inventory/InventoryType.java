// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CHEST, CRAFTING, CREATIVE
}
