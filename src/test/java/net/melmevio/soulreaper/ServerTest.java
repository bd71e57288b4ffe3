package net.melmevio.soulreaper;

import java.io.File;

import net.melmevio.soulreaper.data.PlayerData;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in on the stand-in server, with its data folder in a temporary folder. */
abstract class ServerTest {
    @TempDir
    File pluginsFolder;
    Server server;
    SoulReaper plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(pluginsFolder, null);
        plugin = (SoulReaper) server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    PlayerData data(Player player) {
        return plugin.getDataManager().getPlayerData(player.getUniqueId());
    }

    /** A player who joined with that many kills and the souls they unlock. */
    Player join(String name, int kills) {
        Player player = server.join(name);
        data(player).setKills(kills);
        plugin.getSoulManager().checkProgression(player, data(player));
        player.getMessages().clear();
        return player;
    }

    /** How many scythes the player's inventory holds. */
    int scythes(Player player) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            if (plugin.getScytheManager().isScythe(player.getInventory().getItem(slot))) {
                count++;
            }
        }
        return count;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }
}
