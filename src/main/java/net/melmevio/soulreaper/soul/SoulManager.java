/*
 * Turns a player's kill count into soul unlocks and lets them cycle the selected soul among those
 * unlocked. checkProgression runs after a counted kill and cycleNextSoul on a plain right-click
 * with the scythe; both write to PlayerData and then call the listener's updateScythe so scythes
 * are rebuilt.
 */
package net.melmevio.soulreaper.soul;

import java.util.ArrayList;
import java.util.List;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.data.PlayerData;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SoulManager {
    private final SoulReaper plugin;

    public SoulManager(SoulReaper plugin){
        this.plugin = plugin;
    }

    public void checkProgression(Player player, PlayerData data){
        int kills = data.getKills();
        SoulType highestUnlocked = SoulType.NONE;

        for(SoulType type : SoulType.values()){
            if(type == SoulType.NONE) continue;

            int req = plugin.getConfigManager().getRequiredKills(type);
            // Every non-NONE type whose configured requirement is met competes, and the highest
            // stage wins whatever the declaration order. With requirements equal to the enum
            // defaults, 5 kills meets STRIKE (2), WIND (4) and GUARDIAN (5), so GUARDIAN is
            // picked.
            if(kills >= req && type.getStage() > highestUnlocked.getStage()){
                highestUnlocked = type;
            }
        }

        //did got new soul?
        if(highestUnlocked.getStage() > data.getCurrentSoul().getStage()){
            // Only a rise in stage is applied, so a lower result never demotes the player, and the
            // new soul becomes the selected one too.
            data.setCurrentSoul(highestUnlocked);
            data.setSelectedSoul(highestUnlocked); //auto select new one

            String msg = plugin.getConfigManager().getConfig().getString("messages.soul_unlocked", "&aYou have unlocked a new soul: &f%soul%&a!");
            msg = msg.replace("%soul%", highestUnlocked.name());
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));

            plugin.getListenerManager().updateScythe(player);
        }
    }

    public List<SoulType> getUnlockedSouls(PlayerData data){
        List<SoulType> unlocked = new ArrayList<>();
        int currentStage = data.getCurrentSoul().getStage();

        for(SoulType type : SoulType.values()){
            // Collects stages 1 through the current stage in declaration order: a current GUARDIAN
            // (stage 3) gives STRIKE, WIND, GUARDIAN, and NONE gives an empty list.
            if(type.getStage() > 0 && type.getStage() <= currentStage) unlocked.add(type);
        }

        return unlocked;
    }

    public void cycleNextSoul(Player player, PlayerData data){
        List<SoulType> unlocked = this.getUnlockedSouls(data);
        if(unlocked.isEmpty()) return;

        //find the index of current selected soul and get the next one
        int currentIndex = unlocked.indexOf(data.getSelectedSoul());
        // indexOf gives -1 when the selected soul is not in the list, such as NONE, so the cycle
        // starts at the first unlocked soul. From the last soul it wraps to 0: GUARDIAN at index 2
        // of 3 becomes STRIKE.
        int nextIndex = currentIndex + 1;

        if(nextIndex >= unlocked.size()) nextIndex = 0;

        SoulType nextSoul = unlocked.get(nextIndex);
        data.setSelectedSoul(nextSoul);

        //feedback message
        String msg = plugin.getConfigManager().getConfig().getString("messages.soul_changed", "&aSoul changed to: &f%soul%");
        msg = msg.replace("%soul%", nextSoul.name());
        // Shown on the action bar rather than in chat.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', msg)));

        plugin.getListenerManager().updateScythe(player);
    }
}
