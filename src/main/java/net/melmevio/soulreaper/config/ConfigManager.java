package net.melmevio.soulreaper.config;

import java.io.File;
import java.io.IOException;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads config.yml (written from the jar when missing) and keeps player data in data.yml, both in the
 * plugin's data folder. Soul settings live under "souls.<lowercase name>".
 */
public class ConfigManager {
    private final SoulReaper plugin;
    private final File dataFile;
    private final FileConfiguration data;

    public ConfigManager(SoulReaper plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
        // A missing file loads as an empty configuration.
        this.data = YamlConfiguration.loadConfiguration(dataFile);
    }

    public FileConfiguration getConfig() {
        return plugin.getConfig();
    }

    public FileConfiguration getData() {
        return data;
    }

    public void saveData() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
        }
    }

    public int getRequiredKills(SoulType type) {
        return getConfig().getInt(path(type) + ".kills_required", type.getDefaultKillsRequired());
    }

    public boolean isPowerEnabled(SoulType type) {
        return getConfig().getBoolean(path(type) + ".enabled", true);
    }

    /** In seconds. */
    public int getCooldown(SoulType type) {
        return getConfig().getInt(path(type) + ".cooldown", 10);
    }

    private String path(SoulType type) {
        return "souls." + type.name().toLowerCase();
    }
}
