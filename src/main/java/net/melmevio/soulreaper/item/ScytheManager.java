package net.melmevio.soulreaper.item;

import java.util.List;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.data.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds the Soul Scythe and recognises it by a tag in its persistent data, so a renamed diamond hoe is
 * never taken for one.
 */
public class ScytheManager {
    private final NamespacedKey scytheKey;

    public ScytheManager(SoulReaper plugin) {
        this.scytheKey = new NamespacedKey(plugin, "soul_scythe");
    }

    /** The lore shows the selected soul and the current stage, so the item is rebuilt when either changes. */
    public ItemStack createScythe(PlayerData data) {
        ItemStack scythe = new ItemStack(Material.DIAMOND_HOE);
        ItemMeta meta = scythe.getItemMeta();
        meta.setDisplayName(ChatColor.DARK_PURPLE + "Soul Scythe");
        meta.setLore(List.of(
                ChatColor.GRAY + "Selected Soul: " + ChatColor.WHITE + data.getSelectedSoul().name(),
                ChatColor.GRAY + "Stage: " + ChatColor.WHITE + data.getCurrentSoul().getStage()
                        + " (" + data.getCurrentSoul().name() + ")"));
        meta.getPersistentDataContainer().set(scytheKey, PersistentDataType.BYTE, (byte) 1);
        scythe.setItemMeta(meta);
        return scythe;
    }

    public boolean isScythe(ItemStack item) {
        return item != null && item.hasItemMeta()
                && item.getItemMeta().getPersistentDataContainer().has(scytheKey, PersistentDataType.BYTE);
    }
}
