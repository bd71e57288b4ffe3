/*
 * Bukkit event handlers that tie player lifecycle, kills and scythe use to the plugin's managers.
 * Joins and quits load and unload per-player data, which the other handlers then read through the
 * data manager. A player kill resets the victim's souls and strips scythes from their inventory
 * and drops. Unless the anti-farm check stops it, the kill then credits the killer and asks the
 * soul manager to look for an unlock. Clicks with a scythe go to soul cycling or powers, and the
 * drop, pickup and inventory handlers keep scythes out of the world, out of containers and away
 * from players with no soul; updateScythe is called back by the soul manager to rebuild scythes
 * after a soul change.
 */
package net.melmevio.soulreaper.listener;

import java.util.UUID;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.data.PlayerData;
import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ListenerManager implements Listener {
    private final SoulReaper plugin;

    public ListenerManager(SoulReaper plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        // Per-player data is loaded here, and the other handlers look it up with getPlayerData and
        // use the result without a null check, so they rely on this having run for the player.
        plugin.getDataManager().loadPlayer(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        plugin.getDataManager().unloadPlayer(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e){
        Player victim = e.getEntity();
        // getKiller is null for deaths not caused by a player; the check below skips the reward in
        // that case and for self-kills.
        Player killer = victim.getKiller();

        //player data
        PlayerData victimData = plugin.getDataManager().getPlayerData(victim.getUniqueId());

        //reseting stats
        victimData.setKills(0);
        // Both current and selected soul drop to NONE, which has stage 0, so the interact and
        // pickup handlers treat the victim as soulless until new kills come in.
        victimData.setCurrentSoul(SoulType.NONE);
        victimData.setSelectedSoul(SoulType.NONE);

        //send message
        victim.sendMessage(ChatColor.RED + "You died and lost all your collected souls!");

        //remove scythe, from the drops too, as they were collected before this event
        this.removeScythe(victim.getInventory());
        // isScythe is passed as a predicate, so every matching stack in the drop list is removed,
        // not just the first.
        e.getDrops().removeIf(plugin.getScytheManager()::isScythe);

        //only another player gets rewarded for the kill
        if(killer != null && !killer.equals(victim)){
            PlayerData killerData = plugin.getDataManager().getPlayerData(killer.getUniqueId());

            // A missing config key counts as enabled.
            boolean antiFarmEnabled = plugin.getConfigManager().getConfig().getBoolean("anti_killfarm.enabled", true);

            if(antiFarmEnabled){
                UUID lastKilled = killerData.getLastKilledPlayer();
                // Only an immediate repeat kill is refused: A kills B (counted, last = B), A kills
                // B again (refused), A kills C (counted, last = C), then A kills B (counted). The
                // victim's reset above has already happened by the time this returns.
                if (lastKilled != null && lastKilled.equals(victim.getUniqueId())) {
                    //anti killfarm
                    String msg = plugin.getConfigManager().getConfig().getString("anti_killfarm.message");
                    // A null or empty message only silences the notice; the kill is still refused.
                    if(msg != null && !msg.isEmpty()){
                        killer.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                    }
                    return;
                }
            }

            //reward
            killerData.addKill();
            // Recorded only for counted kills, because a refused repeat returns before here and
            // leaves the stored victim unchanged.
            killerData.setLastKilledPlayer(victim.getUniqueId());

            //check for souls
            plugin.getSoulManager().checkProgression(killer, killerData);

            //visual feedback (subtitle)
            killer.sendTitle("", ChatColor.AQUA + "+1 Soul", 10, 40, 10);

            //particles and sounds
            killer.getWorld().spawnParticle(Particle.SOUL, killer.getLocation().add(0,1,0), 20, 0.5, 0.5, 0.5, 0.1);
            killer.getWorld().playSound(killer.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e){
        Player player = e.getPlayer();
        ItemStack item = e.getItem();

        if(item != null && plugin.getScytheManager().isScythe(item)){
            PlayerData data = plugin.getDataManager().getPlayerData(player.getUniqueId());

            //security, if doesnt have souls
            if(data.getCurrentSoul().getStage() == 0){
                // A scythe used by a player with no soul is blocked and taken away by punishPlayer
                // before any power can run.
                e.setCancelled(true);
                punishPlayer(player);
                return;
            }

            //power activators
            Action action = e.getAction();

            // A right-click cycles to the next unlocked soul, or triggers the secondary power
            // while sneaking, and a left-click triggers the primary power. Any other action, such
            // as a physical one, is left uncancelled.
            if(action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK){
                if(player.isSneaking()){
                    plugin.getPowerManager().executeSecondary(player, data);
                } else {
                    plugin.getSoulManager().cycleNextSoul(player, data);
                }
                // Cancelling keeps the item's normal use from also happening on the same click.
                e.setCancelled(true);
            } else if(action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK){
                plugin.getPowerManager().executePrimary(player, data);
                e.setCancelled(true);
            }
        }
    }

    private void punishPlayer(Player player){
        String msg = plugin.getConfigManager().getConfig().getString("scythe.punish_message", "&cYou are not worthy to wield the Soul Scythe!");
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));

        // Wither for 100 ticks (five seconds at the standard 20 ticks per second) at amplifier 1,
        // which is level II.
        player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 1));
        // Every DIAMOND_HOE stack in the inventory is removed by material, with no isScythe check.
        player.getInventory().remove(Material.DIAMOND_HOE);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        if(plugin.getScytheManager().isScythe(e.getItemDrop().getItemStack())){
            // Removing the dropped item entity makes a thrown scythe vanish instead of lying on
            // the ground.
            e.getItemDrop().remove();
        }
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent e) {
        if(e.getEntity() instanceof Player) {
            Player player = (Player) e.getEntity();
            if(plugin.getScytheManager().isScythe(e.getItem().getItemStack())){
                PlayerData data = plugin.getDataManager().getPlayerData(player.getUniqueId());
                // Only soulless players are stopped. The item entity is removed as well as the
                // pickup cancelled, so the scythe does not stay on the ground for another try.
                if(data.getCurrentSoul().getStage() == 0){
                    e.setCancelled(true);
                    e.getItem().remove();
                    punishPlayer(player);
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getCurrentItem() != null && plugin.getScytheManager().isScythe(e.getCurrentItem())) {
            // A scythe clicked inside any non-player inventory, such as a chest, is destroyed in
            // place by setting its amount to 0, and the click is cancelled.
            if (e.getClickedInventory() != null && e.getClickedInventory().getType() != InventoryType.PLAYER) {
                e.setCancelled(true);
                e.getCurrentItem().setAmount(0);
            }
        }
        // Nor is a scythe put into one from the cursor, or shift-clicked into one opened over the
        // player's own inventory (whose view has CRAFTING or CREATIVE on top).
        InventoryType top = e.getInventory().getType();
        // When the clicked inventory is not the player's, the cursor item is what would be placed,
        // so that is what gets checked. When it is the player's own, only a shift-click that would
        // move a scythe into an open container on top is refused.
        if (e.getClickedInventory() != null && (e.getClickedInventory().getType() != InventoryType.PLAYER
                ? plugin.getScytheManager().isScythe(e.getCursor())
                : e.isShiftClick() && plugin.getScytheManager().isScythe(e.getCurrentItem())
                        && top != InventoryType.PLAYER && top != InventoryType.CRAFTING && top != InventoryType.CREATIVE)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        if(e.getEntity() instanceof Player) {
            Player player = (Player) e.getEntity();

            //god mode
            if(plugin.getPowerManager().isGuardianActive(player.getUniqueId())){
                // Every kind of damage is cancelled while the guardian power is active, and the
                // shield sound plays for each blocked hit.
                e.setCancelled(true);
                player.getWorld().playSound(player.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1f, 1f);
            }
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        if(plugin.getPowerManager().isFrozen(e.getPlayer().getUniqueId())){
            // Only position is compared, so a frozen player can still turn their head; any x, y or
            // z change is undone by setting the destination back to the starting location.
            if(e.getFrom().getX() != e.getTo().getX() || e.getFrom().getZ() != e.getTo().getZ() || e.getFrom().getY() != e.getTo().getY()){
                e.setTo(e.getFrom());
            }
        }
    }

    //removes every scythe found in the inventory
    public void removeScythe(Inventory inventory){
        //removing the scythe, using a loop because there's a possibility of duped scythes
        for(int i = 0; i < inventory.getSize(); i++){
            ItemStack item = inventory.getItem(i);
            if(plugin.getScytheManager().isScythe(item)){
                inventory.setItem(i, null);
            }
        }
    }

    public void updateScythe(Player player){
        Inventory inv = player.getInventory();

        for(int i = 0; i < inv.getSize(); i++){
            ItemStack item = inv.getItem(i);
            if(plugin.getScytheManager().isScythe(item)){
                PlayerData data = plugin.getDataManager().getPlayerData(player.getUniqueId());
                // Each scythe slot gets a freshly built scythe from the player's current data,
                // keeping the same slot, so the item reflects a current or selected soul just
                // changed by SoulManager.
                inv.setItem(i, plugin.getScytheManager().createScythe(data));
            }
        }
    }
}
