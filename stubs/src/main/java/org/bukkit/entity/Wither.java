// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wither extends LivingEntity implements Boss {
    public Wither(Location location) {
        super("wither", location, 3.5);
        setHealth(300);
    }
}
