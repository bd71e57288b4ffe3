/*
 * Exercises each soul power through a caster who holds the scythe and has 20 kills, enough to
 * unlock every soul. A cast sets the selected soul and left-clicks the air. Bolts, beams and the
 * comet land only as tick runs the scheduled tasks.
 */
package net.melmevio.soulreaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PowersTest extends ServerTest {
    Player caster;

    /**
     * Messages are cleared after the scythe is handed out, so each test reads its own messages
     * from index 0.
     */
    @BeforeEach
    void casterWithEverySoulAndTheScythe() {
        caster = join("A", 20);
        server.dispatchCommand(caster, "ssy");
        caster.getMessages().clear();
    }

    Location at(double x, double z) {
        return new Location(server.getWorld(), x, 64, z);
    }

    PlayerInteractEvent cast(SoulType soul) {
        data(caster).setSelectedSoul(soul);
        return caster.interact(Action.LEFT_CLICK_AIR);
    }

    /**
     * Maps "TYPE amplifier" to the remaining duration in ticks, for example "SLOWNESS 255" to 80.
     */
    Map<String, Integer> effects(LivingEntity entity) {
        return entity.getActivePotionEffects().stream().collect(Collectors.toMap(e -> e.getType() + " " + e.getAmplifier(),
                PotionEffect::getDuration));
    }

    @Test
    void rightClickCyclesTheSelectedSoul() {
        // With 5 kills the selection starts on GUARDIAN, the newest soul, so the first right-click
        // wraps round to STRIKE and the next one moves on to WIND.
        Player player = join("B", 5);
        server.dispatchCommand(player, "ssy");
        PlayerInteractEvent click = player.interact(Action.RIGHT_CLICK_AIR);
        assertTrue(click.isCancelled());
        assertEquals(SoulType.STRIKE, data(player).getSelectedSoul());
        assertEquals("Soul changed to: STRIKE", player.getMessages().get(player.getMessages().size() - 1));
        assertTrue(player.getInventory().getItem(0).getItemMeta().getLore().get(0).endsWith("STRIKE"));
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals(SoulType.WIND, data(player).getSelectedSoul());

        // A sneaking right-click is still cancelled but leaves the selection alone.
        player.setSneaking(true);
        assertTrue(player.interact(Action.RIGHT_CLICK_AIR).isCancelled());
        assertEquals(SoulType.WIND, data(player).getSelectedSoul());
    }

    @Test
    void strikeBoltDamagesTheTargetInSightUnlessItBlocks() {
        LivingEntity zombie = new LivingEntity("zombie", at(0.5, 5.5), 1.95);
        cast(SoulType.STRIKE);
        tick(5);
        // Within 5 ticks the bolt has hit and taken 20 - 14 = 6 health.
        assertEquals(14, zombie.getHealth());

        Player blocker = join("B", 0);
        blocker.teleport(at(10.5, 5.5));
        blocker.setBlocking(true);
        // C has 2 kills and so only STRIKE, which a plain left-click casts at B, who blocks 5
        // blocks along +z.
        Player other = join("C", 2);
        server.dispatchCommand(other, "ssy");
        other.teleport(at(10.5, 0.5));
        other.interact(Action.LEFT_CLICK_AIR);
        server.getWorld().takeSounds();
        tick(5);
        assertEquals(20, blocker.getHealth());
        assertTrue(server.getWorld().takeSounds().containsKey("ITEM_SHIELD_BLOCK"));
    }

    @Test
    void windPushesAllButBosses() {
        LivingEntity zombie = new LivingEntity("zombie", at(0.5, 3.5), 1.95);
        Wither wither = new Wither(at(2.5, 0.5));
        cast(SoulType.WIND);
        // The zombie 3 blocks along +z is lifted 0.8 and pushed 1.5 along +z, while the wither
        // stays still.
        assertEquals("0.00,0.80,1.50", zombie.getVelocity().toString());
        assertEquals("0.00,0.00,0.00", wither.getVelocity().toString());
    }

    @Test
    void guardianCancelsDamageForItsDuration() {
        Player attacker = join("B", 0);
        cast(SoulType.GUARDIAN);
        server.getWorld().takeSounds();
        caster.damage(5, attacker);
        assertEquals(20, caster.getHealth());
        assertEquals(Map.of("ITEM_SHIELD_BLOCK", 1), server.getWorld().takeSounds());
        // Once the guard has run out, which the test expects within 101 ticks, the same 5 damage
        // lands: 20 - 5 = 15.
        tick(101);
        caster.damage(5, attacker);
        assertEquals(15, caster.getHealth());
    }

    @Test
    void omniscientTeleportsOnTopOfTheBlockInSightWithRoomToStand() {
        for (int y = 64; y <= 66; y++) {
            server.getWorld().placeBlock(0, y, 4);
        }
        caster.teleport(new Location(server.getWorld(), 0.5, 64, 0.5, 0, 0));
        cast(SoulType.OMNISCIENT);
        // Facing the three-block column with a level gaze, the cast is refused and the caster
        // stays where it was.
        assertEquals("No valid block in sight.", caster.getMessages().get(0));
        assertEquals(0.5, caster.getLocation().getZ());

        caster.teleport(new Location(server.getWorld(), 0.5, 64, 0.5, 0, 45));
        cast(SoulType.OMNISCIENT);
        Location now = caster.getLocation();
        // Pitched 45 degrees down, the caster lands at z 2.5 and keeps yaw 0 and pitch 45.
        assertEquals(List.of(0.5, 64.0, 2.5, 0.0, 45.0), List.of(now.getX(), now.getY(), now.getZ(),
                (double) now.getYaw(), (double) now.getPitch()));
    }

    @Test
    void apocalypseCometDamagesAllButTheCasterOnImpact() {
        caster.teleport(new Location(server.getWorld(), 0.5, 64, 0.5, 0, 45));
        LivingEntity zombie = new LivingEntity("zombie", at(0.5, 4.5), 1.95);
        cast(SoulType.APOCALYPSE);
        tick(36);
        // The comet hits on tick 37 and not before, dealing 20 - 5 = 15 to the zombie while the
        // caster keeps full health.
        assertEquals(20, zombie.getHealth());
        tick(1);
        assertEquals(5, zombie.getHealth());
        assertEquals(20, caster.getHealth());
    }

    @Test
    void timelordFreezesAllButBosses() {
        Player frozen = join("B", 0);
        frozen.teleport(at(3.5, 0.5));
        Wither wither = new Wither(at(0.5, 3.5));
        cast(SoulType.TIMELORD);
        assertEquals(Map.of("SLOWNESS 255", 80, "GLOWING 0", 80), effects(frozen));
        assertTrue(wither.getActivePotionEffects().isEmpty());
        frozen.move(at(5.5, 0.5));
        // While B is frozen the move is undone and x stays 3.5; after 81 ticks the same move
        // succeeds.
        assertEquals(3.5, frozen.getLocation().getX());
        tick(81);
        frozen.move(at(5.5, 0.5));
        assertEquals(5.5, frozen.getLocation().getX());
    }

    @Test
    void darknessWithersAndBlindsAllAround() {
        LivingEntity zombie = new LivingEntity("zombie", at(0.5, 5.5), 1.95);
        cast(SoulType.DARKNESS);
        assertEquals(Map.of("WITHER 1", 200, "BLINDNESS 0", 200), effects(zombie));
        assertTrue(caster.getActivePotionEffects().isEmpty());
    }

    @Test
    void deathBeamKillsTheTargetInSight() {
        LivingEntity zombie = new LivingEntity("zombie", at(0.5, 5.5), 1.95);
        cast(SoulType.DEATH);
        tick(5);
        assertTrue(zombie.isDead());
    }

    @Test
    void castsThatCannotStartCostNoCooldown() {
        // Nothing is in sight, so both casts fail; had the first started a cooldown, the second
        // would show the cooldown text instead.
        cast(SoulType.STRIKE);
        cast(SoulType.STRIKE);
        Wither wither = new Wither(at(0.5, 5.5));
        cast(SoulType.DEATH);
        cast(SoulType.DEATH);
        assertEquals(List.of("No target found.", "No target found.", "This soul does not affect such powerful entities.",
                "This soul does not affect such powerful entities."), caster.getMessages());
        assertEquals(300, wither.getHealth());

        caster.getMessages().clear();
        // Changing the loaded config at runtime is enough, because ConfigManager reads it on each
        // call.
        plugin.getConfigManager().getConfig().set("souls.guardian.enabled", false);
        cast(SoulType.GUARDIAN);
        assertFalse(plugin.getPowerManager().isGuardianActive(caster.getUniqueId()));
        cast(SoulType.WIND);
        cast(SoulType.WIND);
        // Only one message arrives in total: the disabled GUARDIAN and the first WIND say nothing,
        // and the second WIND meets the cooldown, whose remaining seconds vary.
        assertEquals(1, caster.getMessages().size());
        assertTrue(caster.getMessages().get(0).matches("Você deve esperar \\d+s para usar isso novamente."));
    }
}
