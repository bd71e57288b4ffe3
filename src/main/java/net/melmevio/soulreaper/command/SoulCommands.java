/*
 * Handles the four player commands. Each call first loads the sender's PlayerData, then picks a
 * branch by command name or typed alias. The branches give a fresh scythe, print stats, list
 * unlocked souls, or let an admin change another player's kills, re-run soul progression and
 * refresh that player's scythe. Console senders are refused up front, and every handled branch
 * returns true.
 */
package net.melmevio.soulreaper.command;

import java.util.List;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.data.PlayerData;
import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SoulCommands implements CommandExecutor {

    private final SoulReaper plugin;

    public SoulCommands(SoulReaper plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Everything below reads the sender's inventory and stored data, so non-players are
        // stopped here; returning true keeps the server from printing the usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;
        // The record is loaded on first access, so this also works for a player with no saved
        // entry, who gets zero kills and NONE for both souls.
        PlayerData data = plugin.getDataManager().getPlayerData(player.getUniqueId());

        // Matches by command name or by the typed alias, so the alias ssy leads here as well.
        if (command.getName().equalsIgnoreCase("soulscythe") || label.equalsIgnoreCase("ssy")) {
            // Check if player has any soul unlocked
            if (data.getCurrentSoul() == SoulType.NONE) {
                String msg = plugin.getConfigManager().getConfig().getString("messages.not_enough_souls",
                        "&cYou haven't unlocked any souls yet to use the scythe.");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                return true;
            }

            // Ensure only one scythe by removing existing ones
            plugin.getListenerManager().removeScythe(player.getInventory());

            ItemStack scythe = plugin.getScytheManager().createScythe(data);
            player.getInventory().addItem(scythe);
            player.sendMessage(ChatColor.GREEN + "You have received the Soul Scythe!");
            return true;
        }

        if (command.getName().equalsIgnoreCase("soulstats") || label.equalsIgnoreCase("st")) {
            player.sendMessage(ChatColor.DARK_PURPLE + "=== " + ChatColor.LIGHT_PURPLE + "Soul Stats"
                    + ChatColor.DARK_PURPLE + " ===");
            player.sendMessage(ChatColor.GRAY + "Kills: " + ChatColor.WHITE + data.getKills());
            player.sendMessage(ChatColor.GRAY + "Current Stage: " + ChatColor.WHITE + data.getCurrentSoul().getStage()
                    + " (" + data.getCurrentSoul().name() + ")");
            player.sendMessage(ChatColor.GRAY + "Selected Soul: " + ChatColor.WHITE + data.getSelectedSoul().name());
            return true;
        }

        // Unlike the other branches, this one matches by command name only.
        if (command.getName().equalsIgnoreCase("soulpowers")) {
            player.sendMessage(ChatColor.DARK_PURPLE + "=== " + ChatColor.LIGHT_PURPLE + "Unlocked Soul Powers"
                    + ChatColor.DARK_PURPLE + " ===");
            List<SoulType> unlocked = plugin.getSoulManager()
                    .getUnlockedSouls(data);
            if (unlocked.isEmpty()) {
                player.sendMessage(ChatColor.GRAY + "No powers unlocked yet.");
            } else {
                for (SoulType type : unlocked) {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "- " + ChatColor.WHITE + type.name() + ChatColor.GRAY
                            + " (Stage " + type.getStage() + ")");
                }
            }
            return true;
        }

        // The permission check covers both give and remove before any arguments are parsed.
        if (command.getName().equalsIgnoreCase("souladmin") || label.equalsIgnoreCase("sadm")) {
            if (!player.hasPermission("soulreaper.admin")) {
                player.sendMessage(ChatColor.RED + "You do not have permission for this.");
                return true;
            }

            // Arguments are the action, the word kills, the target name and an amount, as in
            // /souladmin give kills <player> 10; anything after the fourth argument is ignored.
            if (args.length >= 4 && args[0].equalsIgnoreCase("give") && args[1].equalsIgnoreCase("kills")) {
                // This lookup finds only online players, so an offline name gets the not-found
                // message.
                Player target = plugin.getServer().getPlayer(args[2]);
                if (target == null) {
                    player.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }
                int amount;
                try {
                    amount = Integer.parseInt(args[3]);
                } catch (NumberFormatException e) {
                    player.sendMessage(ChatColor.RED + "Invalid amount.");
                    return true;
                }

                PlayerData targetData = plugin.getDataManager().getPlayerData(target.getUniqueId());
                // Kills are changed before progression is checked, so the stage is worked out from
                // the new total.
                targetData.setKills(targetData.getKills() + amount);

                // Update progression
                plugin.getSoulManager().checkProgression(target, targetData);

                player.sendMessage(ChatColor.GREEN + "Gave " + amount + " kills to " + target.getName() + ".");
                target.sendMessage(ChatColor.GREEN + "You received " + amount + " kills from an administrator!");
                // Runs after progression has been rechecked, so the scythe refresh sees the
                // updated data.
                plugin.getListenerManager().updateScythe(target);
                return true;
            } else if (args.length >= 4 && args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("kills")) {
                Player target = plugin.getServer().getPlayer(args[2]);
                if (target == null) {
                    player.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }
                int amount;
                try {
                    amount = Integer.parseInt(args[3]);
                } catch (NumberFormatException e) {
                    player.sendMessage(ChatColor.RED + "Invalid amount.");
                    return true;
                }

                PlayerData targetData = plugin.getDataManager().getPlayerData(target.getUniqueId());
                // Clamped at zero: a player with 3 kills who loses 5 ends at 0, though both
                // messages still report 5 removed.
                int newKills = Math.max(0, targetData.getKills() - amount);
                targetData.setKills(newKills);

                // Update progression
                plugin.getSoulManager().checkProgression(target, targetData);

                player.sendMessage(ChatColor.GREEN + "Removed " + amount + " kills from " + target.getName()
                        + ". (Total: " + newKills + ")");
                target.sendMessage(ChatColor.RED + "An administrator removed " + amount + " kills from you.");
                plugin.getListenerManager().updateScythe(target);
                return true;
            } else {
                // Any other argument shape, including fewer than four arguments, ends here.
                player.sendMessage(ChatColor.RED + "Correct usage: /souladmin <give|remove> kills <player> <amount>");
                return true;
            }
        }

        // Returning false makes the server show the command's usage text; this is reached only
        // when none of the names or labels above match.
        return false;
    }
}
