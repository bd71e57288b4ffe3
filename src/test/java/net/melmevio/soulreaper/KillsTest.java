/*
 * Checks what a death does to kill counts and souls. A player kill adds to the killer's count, can
 * unlock a soul, and plays particles and a sound. A repeat kill of the same victim, or a death the
 * killer did not cause, adds nothing. The victim loses every soul and the scythe, and counts
 * survive a restart.
 */
package net.melmevio.soulreaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class KillsTest extends ServerTest {
    @Test
    void aPlayerKillIsRewardedAndUnlocksASoul() {
        Player killer = join("A", 1);
        Player victim = join("B", 0);
        // Drains the particles from the joins, so the later assertion counts only the 20 SOUL
        // particles of this kill.
        server.getWorld().takeParticles();
        victim.damage(20, killer);
        assertEquals(2, data(killer).getKills());
        assertEquals(SoulType.STRIKE, data(killer).getSelectedSoul());
        // The killer starts at 1 kill, so the kill makes 2, which unlocks and selects STRIKE; the
        // unlock message comes before the reward line.
        assertEquals(List.of("You have unlocked a new soul: STRIKE!", "+1 Soul"), killer.getMessages());
        assertEquals(Map.of("SOUL", 20), server.getWorld().takeParticles());
        assertEquals(Map.of("ENTITY_EXPERIENCE_ORB_PICKUP", 1), server.getWorld().takeSounds());
    }

    @Test
    void farmedAndUncausedDeathsGiveNothing() {
        Player killer = join("A", 0);
        Player victim = join("B", 0);
        Player other = join("C", 0);
        victim.damage(20, killer);
        // Killing the same victim twice in a row counts once, and the refusal is the message after
        // the first kill's.
        victim.damage(20, killer);
        assertEquals(1, data(killer).getKills());
        assertEquals("You already took this player's soul. Kill someone else first!", killer.getMessages().get(1));
        other.damage(20, killer);
        // With another victim in between, the same victim counts again: 1 + 1 + 1 = 3.
        victim.damage(20, killer);
        assertEquals(3, data(killer).getKills());

        other.damage(20, new LivingEntity("zombie", other.getLocation(), 1.95));
        assertEquals(3, data(killer).getKills());
    }

    @Test
    void theVictimLosesSoulsAndScythe() {
        Player killer = join("A", 0);
        Player victim = join("B", 5);
        server.dispatchCommand(victim, "ssy");
        victim.damage(20, killer);
        assertEquals(0, data(victim).getKills());
        assertEquals(SoulType.NONE, data(victim).getCurrentSoul());
        assertEquals(SoulType.NONE, data(victim).getSelectedSoul());
        assertTrue(victim.getMessages().contains("You died and lost all your collected souls!"));
        assertEquals(0, scythes(victim));
        assertTrue(server.getWorld().getEntities().stream().noneMatch(e -> e instanceof Item));
    }

    @Test
    void progressSurvivesARestart() throws Exception {
        Player player = join("A", 3);
        server.quit(player);
        server.stop();

        // The new server reuses the same temporary plugins folder, so the data saved on quit or
        // stop is read back; assigning the field also lets the @AfterEach stop this server.
        server = new Server(pluginsFolder, null);
        plugin = (SoulReaper) server.start();
        // This calls server.join rather than the join helper, which would overwrite the saved
        // kills with setKills.
        Player back = server.join("A");
        assertEquals(3, data(back).getKills());
        assertEquals(SoulType.STRIKE, data(back).getCurrentSoul());
    }
}
