// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Block getRelative(int x, int y, int z) {
        return new Block(location.clone().add(x, y, z));
    }

    public boolean isPassable() {
        return !location.getWorld().isSolid(location);
    }
}
