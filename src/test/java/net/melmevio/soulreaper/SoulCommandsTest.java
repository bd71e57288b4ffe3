/*
 * Checks the four commands through their names and aliases: handing out the scythe, stats, the
 * list of unlocked powers and the admin kill changes. It also checks the refusals for no soul, no
 * permission, bad arguments and the console.
 */
package net.melmevio.soulreaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SoulCommandsTest extends ServerTest {
    @Test
    void soulscytheGivesOneScytheOnlyToAPlayerWithASoul() {
        Player player = join("A", 0);
        server.dispatchCommand(player, "ssy");
        assertEquals(List.of("You haven't unlocked any souls yet to use the scythe."), player.getMessages());
        assertEquals(0, scythes(player));

        // checkProgression is called here as the join helper does, so the 2 kills unlock STRIKE.
        data(player).setKills(2);
        plugin.getSoulManager().checkProgression(player, data(player));
        server.dispatchCommand(player, "soulscythe");
        // Asking twice, once under each name, still leaves exactly one scythe.
        server.dispatchCommand(player, "ssy");
        assertEquals(1, scythes(player));
        assertTrue(player.getMessages().contains("You have received the Soul Scythe!"));
    }

    @Test
    void soulstatsShowsKillsStageAndSelection() {
        Player player = join("A", 5);
        server.dispatchCommand(player, "st");
        // At 5 kills the stage is 3, and the newest soul, GUARDIAN, is the selected one.
        assertEquals(List.of("=== Soul Stats ===", "Kills: 5", "Current Stage: 3 (GUARDIAN)", "Selected Soul: GUARDIAN"),
                player.getMessages());
    }

    @Test
    void soulpowersListsTheUnlockedSouls() {
        Player none = join("A", 0);
        Player guardian = join("B", 5);
        server.dispatchCommand(none, "soulpowers");
        server.dispatchCommand(guardian, "soulpowers");
        assertEquals("No powers unlocked yet.", none.getMessages().get(1));
        assertEquals(List.of("=== Unlocked Soul Powers ===", "- STRIKE (Stage 1)", "- WIND (Stage 2)", "- GUARDIAN (Stage 3)"),
                guardian.getMessages());
    }

    @Test
    void souladminGivesAndRemovesKills() {
        Player admin = join("A", 0);
        admin.setOp(true);
        Player target = join("B", 2);
        server.dispatchCommand(target, "ssy");

        // B goes from 2 to 5 kills, which unlocks and selects GUARDIAN and rebuilds the scythe
        // already in B's slot 0.
        server.dispatchCommand(admin, "sadm give kills B 3");
        assertEquals(SoulType.GUARDIAN, data(target).getSelectedSoul());
        assertTrue(target.getMessages().contains("You have unlocked a new soul: GUARDIAN!"));
        assertTrue(target.getInventory().getItem(0).getItemMeta().getLore().get(0).endsWith("GUARDIAN"));
        assertEquals("Gave 3 kills to B.", admin.getMessages().get(0));

        // Removing 8 kills from 5 stops at 0 rather than going negative, and B is told.
        server.dispatchCommand(admin, "souladmin remove kills B 8");
        assertEquals(0, data(target).getKills());
        assertEquals("Removed 8 kills from B. (Total: 0)", admin.getMessages().get(1));
        assertEquals("An administrator removed 8 kills from you.", target.getMessages().get(target.getMessages().size() - 1));
    }

    @Test
    void souladminRefusesBadRequests() {
        Player admin = join("A", 0);
        Player other = join("B", 0);
        server.dispatchCommand(other, "souladmin give kills B 5");
        assertEquals(List.of("You do not have permission for this."), other.getMessages());
        assertEquals(0, data(other).getKills());

        admin.setOp(true);
        // An unknown player, a non-numeric amount and an unknown action each give one message, in
        // that order.
        for (String line : new String[] {"sadm give kills Nobody 3", "sadm remove kills B x", "sadm take kills B 1"}) {
            server.dispatchCommand(admin, line);
        }
        assertEquals(List.of("Player not found.", "Invalid amount.",
                "Correct usage: /souladmin <give|remove> kills <player> <amount>"), admin.getMessages());
    }

    @Test
    void theConsoleIsRefused() {
        List<String> told = new ArrayList<>();
        // The sender only records messages and is not a Player, so soulpowers refuses it.
        server.dispatchCommand(told::add, "soulpowers");
        assertEquals(List.of("Only players can use this command."), told);
    }
}
