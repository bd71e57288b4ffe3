// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.util.Vector;

public class Entity {
    private final String name;
    private final double height;
    private final UUID uniqueId;
    private final int entityId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean valid = true;

    /** Puts a new entity of that kind (or a player of that name) into the location's world. */
    public Entity(String name, Location location, double height, UUID uniqueId) {
        this.name = name;
        this.height = height;
        this.uniqueId = uniqueId;
        this.location = location.clone();
        this.entityId = location.getWorld().addEntity(this);
    }

    public String getName() {
        return name;
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public double getHeight() {
        return height;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /** Every entity within the box around this one, this one left out. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getNearbyEntities(location, x, y, z).stream().filter(e -> e != this).toList();
    }

    public void remove() {
        valid = false;
        getWorld().removeEntity(this);
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDead() {
        return !valid;
    }

    protected void callEvent(Event event) {
        getWorld().getServer().getPluginManager().callEvent(event);
    }
}
