// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * One flat world: solid ground below y = 64, and the blocks placed above it. It counts the particles and
 * sounds it is asked for.
 */
public class World {
    public static final int GROUND = 64;

    private final Server server;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<List<Integer>> placedBlocks = new HashSet<>();
    private final Map<String, Integer> particles = new TreeMap<>();
    private final Map<String, Integer> sounds = new TreeMap<>();
    private int lastEntityId;

    public World(Server server) {
        this.server = server;
    }

    public Server getServer() {
        return server;
    }

    /** Where players join and respawn. */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND, 0.5);
    }

    public void placeBlock(int x, int y, int z) {
        placedBlocks.add(List.of(x, y, z));
    }

    /** Whether the block the location lies in is solid. */
    public boolean isSolid(Location at) {
        int y = (int) Math.floor(at.getY());
        return y < GROUND || placedBlocks.contains(List.of((int) Math.floor(at.getX()), y, (int) Math.floor(at.getZ())));
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public int addEntity(Entity entity) {
        entities.add(entity);
        return ++lastEntityId;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        spawnParticle(particle, location, count, 0, 0, 0, data);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, T data) {
        String kind = data instanceof Particle.DustOptions dust ? particle + " " + dust.getColor() : particle.name();
        particles.merge(kind, count, Integer::sum);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.merge(sound.name(), 1, Integer::sum);
    }

    /** The particles spawned since the last call, counted by kind (DUST also by colour). */
    public Map<String, Integer> takeParticles() {
        Map<String, Integer> taken = new TreeMap<>(particles);
        particles.clear();
        return taken;
    }

    /** The sounds played since the last call, counted by kind. */
    public Map<String, Integer> takeSounds() {
        Map<String, Integer> taken = new TreeMap<>(sounds);
        sounds.clear();
        return taken;
    }

    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - location.getX()) <= x
                && Math.abs(e.getLocation().getY() - location.getY()) <= y
                && Math.abs(e.getLocation().getZ() - location.getZ()) <= z).toList();
    }

    /** The nearest entity passing the filter whose box (0.6 wide, its height tall) the ray crosses. */
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance,
            Predicate<Entity> filter) {
        Vector dir = direction.clone().normalize();
        double[] origin = {start.getX(), start.getY(), start.getZ()};
        double[] step = {dir.getX(), dir.getY(), dir.getZ()};
        Entity nearest = null;
        double nearestDistance = maxDistance;
        for (Entity entity : entities) {
            if (!filter.test(entity)) {
                continue;
            }
            Location at = entity.getLocation();
            double[] low = {at.getX() - 0.3, at.getY(), at.getZ() - 0.3};
            double[] high = {at.getX() + 0.3, at.getY() + entity.getHeight(), at.getZ() + 0.3};
            double near = 0;
            double far = nearestDistance;
            for (int axis = 0; axis < 3; axis++) {
                if (step[axis] == 0) {
                    if (origin[axis] < low[axis] || origin[axis] > high[axis]) {
                        near = Double.MAX_VALUE;
                    }
                    continue;
                }
                double first = (low[axis] - origin[axis]) / step[axis];
                double second = (high[axis] - origin[axis]) / step[axis];
                near = Math.max(near, Math.min(first, second));
                far = Math.min(far, Math.max(first, second));
            }
            if (near <= far) {
                nearest = entity;
                nearestDistance = near;
            }
        }
        return nearest == null ? null : new RayTraceResult(nearest);
    }

    /** The first point in a solid block along the ray within the distance, else null. */
    public Location traceGround(Location start, Vector direction, double maxDistance) {
        Vector step = direction.clone().normalize().multiply(0.05);
        Location at = start.clone();
        for (double travelled = 0; travelled <= maxDistance; travelled += 0.05, at.add(step)) {
            if (isSolid(at)) {
                return at;
            }
        }
        return null;
    }
}
