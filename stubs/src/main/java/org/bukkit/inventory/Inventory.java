// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] contents;

    public Inventory(InventoryType type, int size) {
        this.type = type;
        this.contents = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return contents.length;
    }

    /** Null for an empty slot; a stack whose amount is 0 counts as empty. */
    public ItemStack getItem(int index) {
        ItemStack item = contents[index];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    /** Each stack goes into the first empty slot; what finds none is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (getItem(i) == null) {
                    contents[i] = item;
                    break;
                }
            }
        }
    }

    public void remove(Material material) {
        for (int i = 0; i < contents.length; i++) {
            if (getItem(i) != null && contents[i].getType() == material) {
                contents[i] = null;
            }
        }
    }

    public void clear() {
        java.util.Arrays.fill(contents, null);
    }
}
