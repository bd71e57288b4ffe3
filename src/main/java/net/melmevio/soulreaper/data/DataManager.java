/*
 * Caches each player's progress in memory, keyed by UUID, and mirrors it to the plugin's data
 * configuration under players.<uuid>. Records are loaded lazily on first lookup. savePlayer only
 * writes values into the in-memory configuration, and saveAll then asks the config manager to
 * persist the whole file.
 */
package net.melmevio.soulreaper.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.melmevio.soulreaper.config.ConfigManager;
import net.melmevio.soulreaper.soul.SoulType;

public class DataManager {

    private final Map<UUID, PlayerData> playerDataMap = new HashMap<>();
    private final ConfigManager configManager;

    public DataManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public PlayerData getPlayerData(UUID uuid) {
        // A missing entry is loaded, or created with defaults, before the lookup, so the map
        // always has a record for this UUID afterwards.
        if (!playerDataMap.containsKey(uuid)) {
            loadPlayer(uuid);
        }
        return playerDataMap.get(uuid);
    }

    public void loadPlayer(UUID uuid) {
        PlayerData data = new PlayerData(uuid);
        String path = "players." + uuid.toString();

        // Without a saved section the fresh defaults are kept, and the record is still cached
        // below.
        if (configManager.getData().contains(path)) {
            data.setKills(configManager.getData().getInt(path + ".kills", 0));
            
            String soulStr = configManager.getData().getString(path + ".current_soul", "NONE");
            // valueOf needs the exact constant name; an unknown name falls back to NONE instead of
            // failing the load.
            try {
                data.setCurrentSoul(SoulType.valueOf(soulStr));
            } catch (IllegalArgumentException e) {
                data.setCurrentSoul(SoulType.NONE);
            }

            String selectedStr = configManager.getData().getString(path + ".selected_soul", "NONE");
            try {
                data.setSelectedSoul(SoulType.valueOf(selectedStr));
            } catch (IllegalArgumentException e) {
                data.setSelectedSoul(SoulType.NONE);
            }
        }
        playerDataMap.put(uuid, data);
    }

    public void savePlayer(UUID uuid) {
        PlayerData data = playerDataMap.get(uuid);
        if (data != null) {
            String path = "players." + uuid.toString();
            configManager.getData().set(path + ".kills", data.getKills());
            configManager.getData().set(path + ".current_soul", data.getCurrentSoul().name());
            configManager.getData().set(path + ".selected_soul", data.getSelectedSoul().name());
        }
    }

    public void saveAll() {
        for (UUID uuid : playerDataMap.keySet()) {
            savePlayer(uuid);
        }
        configManager.saveData();
    }

    public void unloadPlayer(UUID uuid) {
        // Saving happens before removal because savePlayer reads the record from the map; this
        // updates the configuration in memory but does not write the file.
        savePlayer(uuid);
        playerDataMap.remove(uuid);
    }
}
