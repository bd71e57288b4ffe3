/*
 * Checks the scythe's guards. A dropped scythe is destroyed, and only a player with an unlocked
 * soul may pick one up or use it. Anyone else gets a message and wither and loses the scythe. A
 * scythe cannot enter a chest, and its particle spheres depend on where it sits and on the
 * unlocked souls.
 */
package net.melmevio.soulreaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ScytheProtectionTest extends ServerTest {
    /**
     * Puts a scythe straight into slot 0, skipping the command's soul check, so even a player with
     * 0 kills holds one.
     */
    Player withScythe(String name, int kills) {
        Player player = join(name, kills);
        player.getInventory().setItem(0, plugin.getScytheManager().createScythe(data(player)));
        return player;
    }

    void assertPunished(Player player) {
        assertEquals("You are not worthy to wield the Soul Scythe!", player.getMessages().get(0));
        assertEquals(PotionEffectType.WITHER, player.getActivePotionEffects().iterator().next().getType());
        assertEquals(0, scythes(player));
    }

    @Test
    void aDroppedScytheIsDestroyed() {
        Player player = withScythe("A", 2);
        assertFalse(player.dropHeldItem().isValid());
        assertTrue(server.getWorld().getEntities().stream().noneMatch(e -> e instanceof Item));
    }

    @Test
    void onlyAPlayerWithASoulPicksUpAScythe() {
        Player owner = withScythe("A", 2);
        Player unworthy = join("B", 0);
        // A plain diamond hoe carries no tag, so scythes() does not count it.
        unworthy.getInventory().addItem(new ItemStack(Material.DIAMOND_HOE));
        Item dropped = new Item(unworthy.getLocation(), plugin.getScytheManager().createScythe(data(owner)));
        unworthy.pickUp(dropped);
        assertFalse(dropped.isValid());
        assertPunished(unworthy);
        assertNull(unworthy.getInventory().getItem(0));

        Player worthy = join("C", 2);
        Item another = new Item(worthy.getLocation(), plugin.getScytheManager().createScythe(data(owner)));
        // A player with 2 kills has a soul and keeps the picked-up scythe, even though it was
        // built from another player's data.
        worthy.pickUp(another);
        assertEquals(1, scythes(worthy));
    }

    @Test
    void aScytheIsKeptOutOfAChestAndEmptiedWhenClickedInOne() {
        Player player = withScythe("A", 2);
        Inventory chest = new Inventory(InventoryType.CHEST, 27);
        // A shift-click into the chest and placing the held scythe in it are both cancelled.
        assertTrue(player.shiftClick(player.getInventory(), 0, chest).isCancelled());
        assertTrue(player.putHeldItem(chest, 0).isCancelled());
        assertNull(chest.getItem(0));
        // The scythe is then forced into the chest; shift-clicking it out is cancelled, the chest
        // slot is emptied and the player gets nothing.
        chest.setItem(0, player.getInventory().getItem(0));
        player.getInventory().setItem(0, null);
        assertTrue(player.shiftClick(chest, 0, player.getInventory()).isCancelled());
        assertNull(chest.getItem(0));
        assertEquals(0, scythes(player));
    }

    @Test
    void aPlayerWithoutASoulIsPunishedForUsingAScythe() {
        Player player = withScythe("A", 0);
        assertTrue(player.interact(Action.LEFT_CLICK_AIR).isCancelled());
        assertPunished(player);
    }

    @Test
    void soulSpheresFollowTheScytheAndTheUnlockedSouls() {
        Player holder = withScythe("A", 4);
        join("B", 0);
        server.getWorld().takeParticles();
        tick(1);
        assertEquals(Map.of("DUST #B4FFDC", 16), server.getWorld().takeParticles());

        // Moving the scythe from slot 0 to slot 5, and setting souls.wind.color at runtime, change
        // both the count and the colours of the next tick's dust.
        holder.getInventory().setItem(5, holder.getInventory().getItem(0));
        holder.getInventory().setItem(0, null);
        plugin.getConfigManager().getConfig().set("souls.wind.color", "green");
        tick(1);
        assertEquals(Map.of("DUST #33CCFF", 2, "DUST #FFFFFF", 2), server.getWorld().takeParticles());
    }
}
