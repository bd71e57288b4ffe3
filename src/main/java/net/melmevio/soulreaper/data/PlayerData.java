/*
 * Holds one player's mutable progress: kill count, reached soul and chosen soul, plus the last
 * player they killed.
 */
package net.melmevio.soulreaper.data;

import java.util.UUID;

import net.melmevio.soulreaper.soul.SoulType;

public class PlayerData {
    private final UUID uuid;
    private int kills;
    private SoulType currentSoul;
    private SoulType selectedSoul;
    /**
     * Null until set; DataManager neither saves nor loads it, so it lasts only while the record
     * stays cached.
     */
    private UUID lastKilledPlayer;

    public PlayerData(UUID uuid) {
        this.uuid = uuid;
        // These defaults match the fallbacks DataManager uses when stored values are missing or
        // invalid.
        this.kills = 0;
        this.currentSoul = SoulType.NONE;
        this.selectedSoul = SoulType.NONE;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getKills() {
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public void addKill() {
        this.kills++;
    }

    public SoulType getCurrentSoul() {
        return currentSoul;
    }

    public void setCurrentSoul(SoulType currentSoul) {
        this.currentSoul = currentSoul;
    }

    public SoulType getSelectedSoul() {
        return selectedSoul;
    }

    public void setSelectedSoul(SoulType selectedSoul) {
        this.selectedSoul = selectedSoul;
    }

    public UUID getLastKilledPlayer() {
        return lastKilledPlayer;
    }

    public void setLastKilledPlayer(UUID lastKilledPlayer) {
        this.lastKilledPlayer = lastKilledPlayer;
    }
}
