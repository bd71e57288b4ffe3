// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;
    private Player killer;

    /** A mob of that kind, such as a zombie. */
    public LivingEntity(String kind, Location location, double height) {
        this(kind, location, height, UUID.randomUUID());
    }

    protected LivingEntity(String name, Location location, double height, UUID uniqueId) {
        super(name, location, height, uniqueId);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getHeight() * 0.9, 0);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    /** The last player who damaged it, else null. */
    public Player getKiller() {
        return killer;
    }

    public boolean hasLineOfSight(Entity other) {
        Location eye = getEyeLocation();
        Location otherEye = other instanceof LivingEntity living ? living.getEyeLocation() : other.getLocation();
        return getWorld().traceGround(eye, otherEye.toVector().subtract(eye.toVector()),
                Math.sqrt(eye.distanceSquared(otherEye))) == null;
    }

    /** The first solid block along the eyes' line within the distance, else null. */
    public Block getTargetBlockExact(int maxDistance) {
        Location eye = getEyeLocation();
        Location hit = getWorld().traceGround(eye, eye.getDirection(), maxDistance);
        return hit == null ? null : new Block(new Location(getWorld(), Math.floor(hit.getX()),
                Math.floor(hit.getY()), Math.floor(hit.getZ())));
    }

    /** Fires an EntityDamageEvent; unless it is cancelled the health drops, and at 0 it dies. */
    public void damage(double amount, Entity source) {
        EntityDamageEvent event = new EntityDamageEvent(this, amount);
        callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        killer = source instanceof Player player ? player : null;
        health -= amount;
        if (health <= 0) {
            die();
        }
    }

    protected void die() {
        remove();
    }
}
