package net.melmevio.soulreaper.power;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.data.PlayerData;
import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Boss;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * Holds per-player power state in memory only, keyed by UUID, so all cooldowns, shields and
 * freezes reset when the plugin reloads. Every task here is a synchronous BukkitRunnable, so these
 * plain HashMaps and HashSets are only touched from the main server thread.
 */
public class PowerManager {

    private final SoulReaper plugin;
    private final Map<UUID, Map<SoulType, Long>> cooldowns = new HashMap<>();
    // cooldowns secundários separados (sem interferir no primário)
    private final Map<UUID, Map<SoulType, Long>> secondaryCooldowns = new HashMap<>();
    private final Set<UUID> guardianActive = new HashSet<>();
    // UUIDs de entidades que devem ficar paradas (Timelord), com quantos casts ainda as seguram
    private final Map<UUID, Integer> frozenEntities = new HashMap<>();

    public PowerManager(SoulReaper plugin) {
        this.plugin = plugin;
    }

    // ─── Helper: encontra um alvo na direção do olhar ────────
    // Prioridade: raytrace direto; fallback: primeira entidade viva dentro do cone de visão
    private Entity findTarget(Player player, double range, double dotThreshold) {
        // Tenta raytrace primeiro (mais preciso)
        RayTraceResult rtr = player.getWorld().rayTraceEntities(
                player.getEyeLocation(),
                player.getLocation().getDirection(),
                range,
                e -> e != player && e instanceof LivingEntity);
        // rayTraceEntities checks entities only, not blocks, so a hit here can be behind a wall.
        // Only the fallback below checks line of sight.
        if (rtr != null && rtr.getHitEntity() != null)
            return rtr.getHitEntity();

        // Fallback: primeira entidade encontrada no cone de visão
        for (Entity e : player.getNearbyEntities(range, range, range)) {
            if (!(e instanceof LivingEntity) || !player.hasLineOfSight(e))
                continue;
            // Measured from the feet, not the eyes. An entity at exactly the player's position
            // gives a zero vector; normalize then yields NaN, the comparison is false, and the
            // entity is skipped.
            Vector toEntity = e.getLocation().toVector()
                    .subtract(player.getLocation().toVector()).normalize();
            double dot = toEntity.dot(player.getLocation().getDirection());
            // Both vectors are unit length, so dot is the cosine of the angle between them. 0.95
            // accepts about 18° off-axis and 0.98 about 11.5°.
            if (dot > dotThreshold)
                return e;
        }
        return null;
    }

    // ─── Helper: anel de partículas ──
    private void spawnRing(World world, Location center, double radius, int points, Color color, float size) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the circle, so 24 points are 15° apart. A points
            // value of 0 draws nothing.
            double angle = 2 * Math.PI * i / points;
            Location p = center.clone().add(Math.cos(angle) * radius, 0, Math.sin(angle) * radius);
            world.spawnParticle(Particle.DUST, p, 1, 0, 0, 0,
                    new Particle.DustOptions(color, size));
        }
    }

    // ─── Roteador principal de executePrimary ────────────────────────────
    public void executePrimary(Player player, PlayerData data) {
        SoulType soul = data.getSelectedSoul();
        if (soul == SoulType.NONE)
            return;

        // Checked before the cooldown so a disabled power stays silent instead of reporting time
        // left.
        if (!plugin.getConfigManager().isPowerEnabled(soul))
            return;

        if (isOnCooldown(player, soul)) {
            sendCooldownMessage(player, soul);
            return;
        }

        boolean success = false;
        // There is no default branch. NONE returned above, and any constant not listed keeps
        // success false, so no cooldown is set.
        switch (soul) {
            case STRIKE -> success = executeStrikePrimary(player);
            case WIND -> success = executeWindPrimary(player);
            case GUARDIAN -> success = executeGuardianPrimary(player);
            case OMNISCIENT -> success = executeOmniscientPrimary(player);
            case APOCALYPSE -> success = executeApocalypsePrimary(player);
            case TIMELORD -> success = executeTimelordPrimary(player);
            case DARKNESS -> success = executeDarknessPrimary(player);
            case DEATH -> success = executeDeathPrimary(player);
        }

        // Cooldown starts only when the power reports success. A missing target or block returns
        // false and leaves the power ready. Success means launched, not landed, so a bolt or beam
        // that never arrives still costs the cooldown.
        if (success) {
            setCooldown(player, soul, plugin.getConfigManager().getCooldown(soul));
        }
    }

    // ─── executeSecondary — sem efeito ──
    public void executeSecondary(Player player, PlayerData data) {
    }

    private boolean isBoss(Entity entity) {
        return entity instanceof Boss ||
                entity instanceof EnderDragon ||
                entity instanceof Wither;
    }

    /** Lê a cor de cada alma a partir do config.yml. */
    private Color getSoulColor(SoulType type) {
        // The path is built from the lowercased enum name, so TIMELORD reads souls.timelord.color.
        String hex = plugin.getConfigManager().getConfig()
                .getString("souls." + type.name().toLowerCase() + ".color", "#FFFFFF");
        try {
            // Integer.decode accepts "#RRGGBB", "0x" hex or decimal, so "#33CCFF" becomes
            // 0x33CCFF. A malformed string or a value outside 0..0xFFFFFF lands in the catch and
            // gives white.
            return Color.fromRGB(Integer.decode(hex));
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /**
     * Retorna true se o jogador com o UUID informado está sob o efeito ativo do
     * escudo Guardião.
     */
    public boolean isGuardianActive(UUID uuid) {
        return guardianActive.contains(uuid);
    }

    /**
     * Retorna true se a entidade com o UUID informado está paralisada pelo Timelord.
     */
    public boolean isFrozen(UUID uuid) {
        return frozenEntities.containsKey(uuid);
    }

    // ─── STRIKE: Electric Zigzag Bolt ────────────────────────────────────
    // Projétil em zigue-zague, raio 40, dano 6 HP base
    private boolean executeStrikePrimary(Player player) {
        double maxRange = plugin.getConfigManager().getConfig().getDouble("souls.strike.range", 40.0);
        double damage = plugin.getConfigManager().getConfig().getDouble("souls.strike.damage", 6.0);
        final Color color = getSoulColor(SoulType.STRIKE);
        final World world = player.getWorld();

        // findTarget: cone de 0.95 (~18°) para ser mais preciso ao mirar
        final Entity target = findTarget(player, maxRange, 0.95);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "No target found.");
            return false;
        }
        // This cast always holds, because both search paths in findTarget only return LivingEntity
        // instances.
        final LivingEntity finalTarget = (LivingEntity) target;

        world.playSound(player.getLocation(), Sound.ENTITY_ILLUSIONER_CAST_SPELL, 1f, 1.8f);
        new BukkitRunnable() {
            @Override
            public void run() {
                world.playSound(player.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 0.35f, 2.0f);
            }
        }.runTaskLater(plugin, 3L);

        Vector forward = player.getLocation().getDirection().normalize();
        Vector perp = forward.clone().crossProduct(new Vector(0, 1, 0)).normalize();
        if (perp.lengthSquared() < 0.001)
            perp = new Vector(1, 0, 0);
        final Vector finalPerp = perp;

        // velocidade: 1.2 blocos/tick → 24 blocos/s
        // alcance: 40 blocos (configurável); 2 partículas por tick para rastro denso
        new BukkitRunnable() {
            Location current = player.getEyeLocation().clone();
            int ticks = 0;

            @Override
            public void run() {
                // Allows up to 81 moves, about 97 blocks at 1.2 per tick, which is beyond the
                // default 40 range so a fleeing target can still be reached. When it runs out, or
                // the target dies or unloads, the bolt vanishes with no damage.
                if (ticks++ > 80 || finalTarget.isDead() || !finalTarget.isValid()) {
                    cancel();
                    return;
                }

                Location mid = finalTarget.getLocation().add(0, finalTarget.getHeight() / 2, 0);
                Vector dir = mid.toVector().subtract(current.toVector()).normalize();
                // The direction is recomputed every tick, so the bolt homes on the target's
                // mid-height even if it moves.
                current.add(dir.multiply(1.2));

                // zigzag ±0.13 blocos perpendicular à direção do olhar
                double zigzag = Math.sin(ticks * 1.3) * 0.13;
                // The zigzag offset is added only to the drawn point. Hit detection keeps
                // following the straight homing path in current.
                Location display = current.clone().add(finalPerp.clone().multiply(zigzag));

                world.spawnParticle(Particle.DUST, display, 2, 0.02, 0.02, 0.02,
                        new Particle.DustOptions(color, 0.9f));
                world.spawnParticle(Particle.CRIT, display, 1, 0.04, 0.04, 0.04, 0);

                // The hit sphere has a radius of √1.5 ≈ 1.22 blocks, just over the 1.2 step. A
                // bolt homing on a still target therefore always lands inside it instead of
                // stepping past.
                if (current.distanceSquared(mid) < 1.5) {
                    // A blocking player takes no damage and only hears the shield. The power has
                    // already returned true, so the cooldown still applies.
                    if (finalTarget instanceof Player p && p.isBlocking()) {
                        world.playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 1f, 1f);
                    } else {
                        finalTarget.damage(damage, player);

                        // PARTÍCULAS DE IMPACTO NA COR DA ALMA
                        Location hit = finalTarget.getLocation().add(0, 1, 0);
                        world.spawnParticle(Particle.CRIT, hit, 30, 0.2, 0.4, 0.2, 0.35); // dano crítico
                        world.spawnParticle(Particle.DUST, hit, 20, 0.25, 0.45, 0.25,
                                new Particle.DustOptions(color, 1.2f)); // burst oval na cor da alma
                        spawnRing(world, hit.clone(), 0.6, 16, color, 1.0f); // anel de eletricidade

                        world.playSound(finalTarget.getLocation(), Sound.ENTITY_ZOMBIE_ATTACK_IRON_DOOR, 0.7f, 2.0f);
                        world.playSound(finalTarget.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 0.5f, 1.6f);
                    }
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        return true;
    }

    // ─── WIND Primary: Vento Explosivo ───────────────────────────────────
    // Empurra mobs no raio de 5 com velocidade lateral; anel de partículas
    // expande visualmente do jogador até o raio completo.
    private boolean executeWindPrimary(Player player) {
        double radius = plugin.getConfigManager().getConfig().getDouble("souls.wind.radius", 5.0);
        final Color color = getSoulColor(SoulType.WIND);
        final World world = player.getWorld();

        // Som imediato: rajada de vento
        world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1f, 0.7f);
        world.playSound(player.getLocation(), Sound.ENTITY_HOSTILE_BIG_FALL, 0.8f, 1.5f);

        // Aplicar knockback imediato a todas as entidades ao redor
        for (Entity e : player.getNearbyEntities(radius, radius, radius)) {
            if (!(e instanceof LivingEntity) || isBoss(e))
                continue;
            Vector push = e.getLocation().toVector()
                    .subtract(player.getLocation().toVector())
                    .normalize()
                    .multiply(1.5)
                    .setY(0.8);
            e.setVelocity(push);

            // Partículas de impacto na entidade atingida
            Location eLoc = e.getLocation().add(0, 0.8, 0);
            world.spawnParticle(Particle.CLOUD, eLoc, 10, 0.15, 0.25, 0.15, 0.08);
            world.spawnParticle(Particle.DUST, eLoc, 6, 0.1, 0.2, 0.1,
                    new Particle.DustOptions(color, 0.7f));
        }

        // Anel de expansão: 3 anéis em alturas diferentes (pés, cintura, cabeça)
        new BukkitRunnable() {
            double r = 0.3;

            @Override
            public void run() {
                if (r > radius + 0.5) { // um pouco além do raio para dar sensação de dissipação
                    cancel();
                    return;
                }

                // Anel nos pés
                spawnRing(world, player.getLocation().clone().add(0, 0.1, 0), r, 28, color, 0.9f);
                // Anel na cintura
                spawnRing(world, player.getLocation().clone().add(0, 0.9, 0), r, 28, color, 0.65f);
                // Anel na altura da cabeça (mais sutil; só enquanto o raio for menor que 2)
                if (r < 2.0) {
                    spawnRing(world, player.getLocation().clone().add(0, 1.7, 0), r * 0.8, 20, color, 0.45f);
                }

                r += 0.65;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        return true;
    }

    // ─── GUARDIAN Primary: Escudo Pleno ─────────────────────────────────
    private boolean executeGuardianPrimary(Player player) {
        int duration = plugin.getConfigManager().getConfig().getInt("souls.guardian.duration", 5);
        final Color color = getSoulColor(SoulType.GUARDIAN);
        final World world = player.getWorld();

        // The UUID stays in the set until this task ends after the duration or the player goes
        // offline.
        guardianActive.add(player.getUniqueId());

        // Som de ativação
        world.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 0.6f, 1.5f);
        world.spawnParticle(Particle.DUST, player.getLocation().add(0, 1, 0),
                30, 0.6, 0.8, 0.6, new Particle.DustOptions(color, 0.8f));

        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                // The duration is configured in seconds and converted to ticks, so the default 5
                // gives 100 ticks. The end check runs before drawing so the last run shows the
                // collapse.
                if (ticks >= duration * 20 || !player.isOnline()) {
                    guardianActive.remove(player.getUniqueId());
                    // Fim: colapso ondulante + som de fechamento
                    world.spawnParticle(Particle.DUST, player.getLocation().add(0, 1, 0),
                            25, 0.7, 0.9, 0.7, new Particle.DustOptions(color, 0.5f));
                    world.playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 0.5f, 1.2f);
                    cancel();
                    return;
                }

                // The three rings turn at 0.09, −0.0675 and 0.1125 rad per tick, so they never
                // line up.
                double t = ticks * 0.09; // rotação dos anéis

                Location center = player.getLocation().add(0, 1, 0);

                // Anel horizontal (nivel da cintura — rotação em Y)
                for (int i = 0; i < 8; i++) {
                    double a = t + i * Math.PI / 4;
                    world.spawnParticle(Particle.DUST,
                            center.clone().add(Math.cos(a) * 1.3, 0, Math.sin(a) * 1.3),
                            1, new Particle.DustOptions(color, 0.75f));
                }

                // Anel vertical (eixo X)
                for (int i = 0; i < 8; i++) {
                    double a = -t * 0.75 + i * Math.PI / 4;
                    world.spawnParticle(Particle.DUST,
                            center.clone().add(0, Math.cos(a) * 1.3, Math.sin(a) * 1.3),
                            1, new Particle.DustOptions(color, 0.6f));
                }

                // Anel vertical (eixo Z)
                for (int i = 0; i < 8; i++) {
                    double a = t * 1.25 + i * Math.PI / 4;
                    world.spawnParticle(Particle.DUST,
                            center.clone().add(Math.cos(a) * 1.3, Math.sin(a) * 1.3, 0),
                            1, new Particle.DustOptions(color, 0.6f));
                }

                // Som pulsante a cada 15 ticks (minimiza spam de som)
                if (ticks % 15 == 0) {
                    world.playSound(player.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_HIT, 0.25f, 1.8f);
                    world.spawnParticle(Particle.DUST, center, 6, 0.5, 0.7, 0.5,
                            new Particle.DustOptions(color, 0.4f));
                }

                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        return true;
    }

    // ─── OMNISCIENT Primary: Teleport Preciso ───────────────────────────
    private boolean executeOmniscientPrimary(Player player) {
        double maxDist = plugin.getConfigManager().getConfig().getDouble("souls.omniscient.max_distance", 50.0);
        final Color color = getSoulColor(SoulType.OMNISCIENT);
        final World world = player.getWorld();

        // The cast truncates the distance, so 50.0 means 50 blocks. The result is null when only
        // air lies within reach.
        var targetBlock = player.getTargetBlockExact((int) maxDist);
        // The two blocks above it must be free for the player to stand there.
        if (targetBlock == null || !targetBlock.getRelative(0, 1, 0).isPassable()
                || !targetBlock.getRelative(0, 2, 0).isPassable()) {
            player.sendMessage(ChatColor.RED + "No valid block in sight.");
            return false;
        }

        // +0.5 centers the player on the block, and +1 stands them on top of it.
        Location dest = targetBlock.getLocation().add(0.5, 1, 0.5);
        // Copies the current facing; a block location carries zero yaw and pitch and would
        // otherwise turn the player.
        dest.setYaw(player.getLocation().getYaw());
        dest.setPitch(player.getLocation().getPitch());
        // Captured before the teleport so the fading trail stays at the departure point.
        final Location origin = player.getLocation().clone();

        // Saída: flash de partículas no local de origem + som de teleporte de origem
        world.playSound(origin, Sound.ENTITY_ENDERMAN_TELEPORT, 0.9f, 1.6f);
        spawnRing(world, origin.clone().add(0, 0.1, 0), 1.2, 24, color, 0.9f);
        world.spawnParticle(Particle.DUST, origin.clone().add(0, 1, 0),
                20, 0.25, 0.6, 0.25, new Particle.DustOptions(color, 0.9f));

        player.teleport(dest);

        // Chegada: burst + anel cristalino + som com tom diferente
        world.spawnParticle(Particle.DUST, dest.clone().add(0, 1, 0),
                40, 0.35, 0.75, 0.35, new Particle.DustOptions(color, 1.0f));
        spawnRing(world, dest.clone().add(0, 0.1, 0), 1.0, 24, color, 1.0f);
        world.playSound(dest, Sound.ENTITY_ENDERMAN_TELEPORT, 0.8f, 0.75f);

        // Rastro desvanecendo na origem
        new BukkitRunnable() {
            int t = 0;

            @Override
            public void run() {
                // t is incremented before use, so 7 puffs draw with size 1 − 0.14·t: 0.86 at
                // first, and 0.02 clamped to 0.1 at the last.
                if (t++ > 6) {
                    cancel();
                    return;
                }
                float size = Math.max(0.1f, 1.0f - t * 0.14f);
                world.spawnParticle(Particle.DUST, origin.clone().add(0, 1, 0),
                        4, 0.2, 0.5, 0.2, new Particle.DustOptions(color, size));
            }
        }.runTaskTimer(plugin, 1L, 2L);

        return true;
    }

    // ─── APOCALYPSE Primary: Cometa ─────────────────────────────────────
    private boolean executeApocalypsePrimary(Player player) {
        double radius = plugin.getConfigManager().getConfig().getDouble("souls.apocalypse.radius", 6.0);
        double damage = plugin.getConfigManager().getConfig().getDouble("souls.apocalypse.damage", 15.0);
        final Color color = getSoulColor(SoulType.APOCALYPSE);
        final World world = player.getWorld();

        // Reach here is fixed at 50 blocks regardless of config.
        Block targetBlock = player.getTargetBlockExact(50);
        if (targetBlock == null) {
            player.sendMessage(ChatColor.RED + "Você precisa mirar em um bloco.");
            return false;
        }

        // Uses the block's bottom face Y, not its top.
        final Location targetLoc = targetBlock.getLocation().add(0.5, 0, 0.5);
        final Location spawnLoc = targetLoc.clone().add(0, 25, 0);

        // SOM DE CARREGAMENTO (antes do meteoro aparecer)
        world.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.4f, 0.3f); // explosão baixa chegando
        // Pulses fire at ticks 0, 8 and 16 with radii 1.5, 2.3 and 3.1, all before the comet
        // appears at tick 20.
        new BukkitRunnable() {
            int pulses = 0;

            @Override
            public void run() {
                if (pulses >= 3) {
                    cancel();
                    return;
                }
                // Indicador de impacto: anéis expandindo no chão antes do meteoro cair
                spawnRing(world, targetLoc.clone(), 1.5 + pulses * 0.8, 24, color, 1.1f);
                world.playSound(targetLoc, Sound.BLOCK_NOTE_BLOCK_BASS, 0.7f, 0.4f + pulses * 0.15f);
                pulses++;
            }
        }.runTaskTimer(plugin, 0L, 8L);

        // QUEDA DO COMETA com cauda de partículas
        new BukkitRunnable() {
            Location current = spawnLoc.clone();

            @Override
            public void run() {
                // Falling 1.5 per tick from 25 above takes 17 steps to reach 0.5 below the target.
                // Impact is detected on the next run, about tick 37 after casting.
                if (current.getY() <= targetLoc.getY()) {
                    // IMPACTO EXPLOSIVO
                    world.spawnParticle(Particle.EXPLOSION_EMITTER, current, 2);
                    world.spawnParticle(Particle.FLAME, current, 50, radius / 2, 0.5, radius / 2, 0.18);
                    world.spawnParticle(Particle.SMOKE, current, 35, radius / 3, 0.3, radius / 3, 0.08);

                    world.playSound(current, Sound.ENTITY_GENERIC_EXPLODE, 2.5f, 0.6f);
                    world.playSound(current, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1.0f, 0.5f);

                    // Onda de choque: anéis expandindo a partir do ponto de impacto
                    new BukkitRunnable() {
                        double r = 0.4;

                        @Override
                        public void run() {
                            // With the default radius 6 the wave grows to 7.8, which is 10 rings
                            // from 0.4 in steps of 0.75.
                            if (r > radius * 1.3) {
                                cancel();
                                return;
                            }
                            // Shares current with the fallen comet, which the cancelled outer task
                            // no longer moves, so the rings stay at the impact point.
                            spawnRing(world, current.clone(), r, 28, color, 1.1f);
                            r += 0.75;
                        }
                    }.runTaskTimer(plugin, 0L, 1L);

                    // Dano fixo a todas as entidades na área
                    for (Entity e : world.getNearbyEntities(current, radius, radius, radius)) {
                        // Hits every living entity in the cube except the caster, including
                        // players and bosses, with full damage regardless of distance.
                        if (e instanceof LivingEntity && e != player) {
                            ((LivingEntity) e).damage(damage, player);
                        }
                    }
                    cancel();
                    return;
                }

                current.subtract(0, 1.5, 0);

                // Cauda de fogo: lascas de flame + dust em cor da alma atrás do meteoro
                world.spawnParticle(Particle.FLAME, current, 10, 0.18, 0.18, 0.18, 0.05);
                world.spawnParticle(Particle.DUST, current, 7, 0.12, 0.12, 0.12,
                        new Particle.DustOptions(color, 1.3f));
                world.spawnParticle(Particle.SMOKE, current, 4, 0.1, 0.2, 0.1, 0.02);
            }
        }.runTaskTimer(plugin, 20L, 1L);

        return true;
    }

    // ─── TIMELORD Primary: Prisão Temporal ──────────────────────────────
    // Todas as entidades na área são paralisadas (slowness 255 = congelado) por N s.
    // Boss-imune. Partículas de gelo e anéis de tempo enrijecido.
    private boolean executeTimelordPrimary(Player player) {
        int duration = plugin.getConfigManager().getConfig().getInt("souls.timelord.duration", 4);
        double radius = plugin.getConfigManager().getConfig().getDouble("souls.timelord.radius", 8.0);
        final Color color = getSoulColor(SoulType.TIMELORD);
        final World world = player.getWorld();

        // Som de ativação: sino grave + ambiência temporal
        world.playSound(player.getLocation(), Sound.BLOCK_BELL_USE, 1f, 0.4f);
        new BukkitRunnable() {
            @Override
            public void run() {
                world.playSound(player.getLocation(), Sound.ENTITY_WITHER_SPAWN, 0.2f, 0.7f);
            }
        }.runTaskLater(plugin, 5L);

        // Animação de expansão: 3 anéis em alturas diferentes
        new BukkitRunnable() {
            double r = 0.3;

            @Override
            public void run() {
                // With the default radius 8 this draws 13 rings, from 0.3 in steps of 0.7, until r
                // passes 9.
                if (r > radius + 1.0) {
                    cancel();
                    return;
                }
                spawnRing(world, player.getLocation().clone().add(0, 0.1, 0), r, 30, color, 0.85f);
                spawnRing(world, player.getLocation().clone().add(0, 1.0, 0), r * 0.9, 28, color, 0.65f);
                spawnRing(world, player.getLocation().clone().add(0, 1.9, 0), r * 0.7, 22, color, 0.5f);
                r += 0.7;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // Freeze real — slowness 255 = mobs ficam completamente imóveis
        // Collected here so the particle ticker can close over them.
        final List<LivingEntity> newlyFrozen = new ArrayList<>();
        for (Entity e : player.getNearbyEntities(radius, radius, radius)) {
            if (!(e instanceof LivingEntity) || isBoss(e))
                continue;
            LivingEntity le = (LivingEntity) e;
            // Frozen membership is tracked apart from the potion and ends only when the ticker
            // of the last cast holding the entity reaches its duration.
            frozenEntities.merge(le.getUniqueId(), 1, Integer::sum);
            newlyFrozen.add(le);
            // The duration in seconds is converted to ticks. Both effects are non-ambient with
            // particles hidden. Other players in range are frozen too, but bosses are skipped.
            le.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, duration * 20, 255, false, false));
            le.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, duration * 20, 0, false, false));

            // Partículas de gelo na entidade congelada
            world.spawnParticle(Particle.DUST, le.getLocation().add(0, 1, 0), 18, 0.25, 0.55, 0.25,
                    new Particle.DustOptions(color, 0.9f));
            world.playSound(le.getLocation(), Sound.BLOCK_GLASS_BREAK, 0.5f, 1.8f);
        }

        // Particle ticker: spawns subtle crystal particles every 6 ticks,
        // then removes all frozen UUIDs once the duration has elapsed.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                if (ticks >= duration * 20) {
                    // Duration elapsed → release all entities
                    for (LivingEntity le : newlyFrozen)
                        frozenEntities.computeIfPresent(le.getUniqueId(), (id, casts) -> casts > 1 ? casts - 1 : null);
                    cancel();
                    return;
                }

                // Bursts fall on ticks 0, 6 and so on; the default 4 s (80 ticks) gives 14 bursts.
                if (ticks % 6 == 0) {
                    for (LivingEntity le : newlyFrozen) {
                        if (!le.isValid() || le.isDead())
                            continue;
                        double yOff = 0.3 + Math.random() * 1.2;
                        world.spawnParticle(Particle.DUST,
                                le.getLocation().add(0, yOff, 0),
                                3, 0.25, 0.08, 0.25,
                                new Particle.DustOptions(color, 0.7f));
                    }
                }

                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        return true;
    }

    // ─── DARKNESS Primary: Maldição da Cabeça de Wither ──────────────────
    // Aplica efeito Wither em todas as entidades no raio (dano periódico real)
    // e Blindness para esconder a área. Partículas de alma no chão.
    private boolean executeDarknessPrimary(Player player) {
        int duration = plugin.getConfigManager().getConfig().getInt("souls.darkness.duration", 10);
        double radius = plugin.getConfigManager().getConfig().getDouble("souls.darkness.radius", 10.0);
        // The config level counts from 1 while the amplifier counts from 0, so the default 2 gives
        // amplifier 1, which is Wither II.
        int level = plugin.getConfigManager().getConfig().getInt("souls.darkness.level", 2) - 1;
        final Color color = getSoulColor(SoulType.DARKNESS);
        final World world = player.getWorld();

        // Som imediato: Wither + maldição do Elder Guardian
        world.playSound(player.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 1f, 0.4f);
        world.playSound(player.getLocation(), Sound.ENTITY_ELDER_GUARDIAN_CURSE, 0.5f, 0.5f);

        // Anel de expansão
        new BukkitRunnable() {
            double r = 0.5;

            @Override
            public void run() {
                // With the default radius 10 this draws 12 rings, from 0.5 in steps of 0.95, until
                // r passes 11.
                if (r > radius + 1.0) {
                    cancel();
                    return;
                }
                spawnRing(world, player.getLocation().clone().add(0, 0.15, 0), r, 24, color, 1.0f);
                world.spawnParticle(Particle.SOUL,
                        player.getLocation(), 3, r * 0.25, 0.1, r * 0.25, 0.02);
                r += 0.95;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // Wither + Blindness nos mobs — cada um ganha partículas de alma individuais
        for (Entity e : player.getNearbyEntities(radius, radius, radius)) {
            // Only the caster is excluded; other players and bosses receive both effects.
            if (!(e instanceof LivingEntity) || e == player)
                continue;
            LivingEntity le = (LivingEntity) e;
            le.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, duration * 20, level));
            le.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, duration * 20, 0));

            // Partículas de alma subindo em espiral da entidade atingida
            final Location base = e.getLocation().clone();
            new BukkitRunnable() {
                double height = 0;
                double angle = 0;

                @Override
                public void run() {
                    // Heights climb from 0 in steps of 0.13, giving 22 runs. The spiral radius
                    // shrinks from 0.35 to about 0.13 at the top.
                    if (height > 2.8) {
                        cancel();
                        return;
                    }
                    double x = Math.cos(angle) * (0.35 - height * 0.08);
                    double z = Math.sin(angle) * (0.35 - height * 0.08);
                    Location pos = base.clone().add(x, height, z);
                    world.spawnParticle(Particle.SOUL, pos, 2, 0.04, 0.04, 0.04, 0.01);
                    world.spawnParticle(Particle.DUST, pos, 1, 0.03, 0.03, 0.03,
                            new Particle.DustOptions(color, 0.7f));
                    height += 0.13;
                    angle += 0.35;
                }
            }.runTaskTimer(plugin, 0L, 1L);
        }

        return true;
    }

    // ─── DEATH Primary: Ceifador de Almas ───────────────────────────────
    // Raio de partículas de alma até o alvo + dano configurável (padrão 200).
    // Bosses não são afetados.
    private boolean executeDeathPrimary(Player player) {
        double maxRange = plugin.getConfigManager().getConfig().getDouble("souls.death.range", 15.0);
        double damage = plugin.getConfigManager().getConfig().getDouble("souls.death.damage", 200.0);
        final Color color = getSoulColor(SoulType.DEATH);
        final World world = player.getWorld();

        Entity target = findTarget(player, maxRange, 0.98); // 0.98 = ~11° de precisão para Death
        if (target == null) {
            player.sendMessage(ChatColor.RED + "No valid target in sight to execute.");
            return false;
        }

        // Returns false before any effect, so aiming at a boss costs no cooldown.
        if (isBoss(target)) {
            player.sendMessage(ChatColor.RED + "This soul does not affect such powerful entities.");
            return false;
        }

        LivingEntity finalTarget = (LivingEntity) target;

        // Som de carregamento: grito + bell grave
        world.playSound(player.getLocation(), Sound.ENTITY_WITHER_DEATH, 0.7f, 0.5f);
        world.playSound(player.getLocation(), Sound.BLOCK_BELL_RESONATE, 1f, 0.5f);

        // Raio de almas seguindo o alvo
        new BukkitRunnable() {
            Location current = player.getEyeLocation().clone();
            int ticks = 0;

            @Override
            public void run() {
                // Allows up to 41 moves, about 49 blocks, well beyond the default 15 range.
                if (ticks++ > 40 || finalTarget.isDead() || !finalTarget.isValid()) {
                    cancel();
                    return;
                }

                Location mid = finalTarget.getLocation().add(0, finalTarget.getHeight() / 2, 0);
                Vector dir = mid.toVector().subtract(current.toVector()).normalize();
                current.add(dir.multiply(1.2));

                // Rastro de partículas de alma
                world.spawnParticle(Particle.SOUL, current, 2, 0.05, 0.05, 0.05, 0.01);
                world.spawnParticle(Particle.WITCH, current, 2, 0.07, 0.07, 0.07, 0);
                world.spawnParticle(Particle.DUST, current, 3, 0.04, 0.04, 0.04,
                        new Particle.DustOptions(color, 0.9f));

                // The hit radius is √2 ≈ 1.41 blocks.
                if (current.distanceSquared(mid) < 2.0) {
                    // Explosão de almas ao atingir o alvo
                    world.playSound(finalTarget.getLocation(), Sound.ENTITY_VEX_DEATH, 1f, 0.5f);
                    world.playSound(finalTarget.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 0.5f, 0.3f);

                    final Location base = finalTarget.getLocation().clone();
                    new BukkitRunnable() {
                        double height = 0;
                        double angle = 0;

                        @Override
                        public void run() {
                            if (height > 3.5) {
                                cancel();
                                return;
                            }
                            // Spread narrows from 0.45 to about 0.11 over the 39 runs up to 3.5
                            // height, so the 0.05 floor is never reached.
                            double spread = Math.max(0.05, 0.45 - height * 0.10);
                            double x = Math.cos(angle) * spread;
                            double z = Math.sin(angle) * spread;
                            Location pos = base.clone().add(x, height, z);
                            world.spawnParticle(Particle.SOUL, pos, 2, 0.04, 0.04, 0.04, 0.01);
                            world.spawnParticle(Particle.DUST, pos, 1, 0.02, 0.02, 0.02,
                                    new Particle.DustOptions(color, 0.7f));
                            height += 0.09;
                            angle += 0.38;
                        }
                    }.runTaskTimer(plugin, 0L, 1L);

                    // Aplicar dano ao alvo
                    finalTarget.damage(damage, player);
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        return true;
    }

    // ─── Helpers de cooldown ─────────────────────────────────────────────
    private boolean isOnCooldown(Player player, SoulType soul) {
        // getOrDefault with a throwaway map avoids adding an entry for players who have never
        // cast.
        Map<SoulType, Long> pCds = cooldowns.getOrDefault(player.getUniqueId(), new HashMap<>());
        // Values are absolute expiry times in epoch millis. Once the current time reaches the
        // expiry the power is ready, and stale entries are never removed, only outlived.
        return pCds.containsKey(soul) && System.currentTimeMillis() < pCds.get(soul);
    }

    /**
     * 1000L widens the product to long before multiplying, so large second values cannot overflow
     * int. For example, 30 s stores now + 30000 ms as the expiry.
     */
    private void setCooldown(Player player, SoulType soul, int seconds) {
        cooldowns.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>())
                .put(soul, System.currentTimeMillis() + seconds * 1000L);
    }

    @SuppressWarnings("unused")
    private boolean isOnCooldownSecondary(Player player, SoulType soul) {
        Map<SoulType, Long> pCds = secondaryCooldowns.getOrDefault(player.getUniqueId(), new HashMap<>());
        return pCds.containsKey(soul) && System.currentTimeMillis() < pCds.get(soul);
    }

    @SuppressWarnings("unused")
    private void setCooldownSecondary(Player player, SoulType soul, int seconds) {
        secondaryCooldowns.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>())
                .put(soul, System.currentTimeMillis() + seconds * 1000L);
    }

    private void sendCooldownMessage(Player player, SoulType soul) {
        // A missing entry defaults to now, giving 0 seconds left.
        long timeLeft = (cooldowns.getOrDefault(player.getUniqueId(), new HashMap<>())
                .getOrDefault(soul, System.currentTimeMillis()) - System.currentTimeMillis()) / 1000;
        // Integer division truncates, so 2900 ms shows 2. Anything under a second, such as 400 ms
        // giving 0, is shown as 1 rather than 0.
        if (timeLeft < 1)
            timeLeft = 1;

        String msg = plugin.getConfigManager().getConfig()
                .getString("messages.cooldown", "&cVocê deve esperar &e%time%s &cpara usar isso novamente.")
                .replace("%time%", String.valueOf(timeLeft));

        // '&' codes in the configured message become color codes after %time% is filled in.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }
}
