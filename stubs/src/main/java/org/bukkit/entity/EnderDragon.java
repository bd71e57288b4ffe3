// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderDragon extends LivingEntity implements Boss {
    public EnderDragon(Location location) {
        super("ender_dragon", location, 8);
        setHealth(200);
    }
}
