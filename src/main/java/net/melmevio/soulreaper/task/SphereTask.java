/*
 * A repeating task that draws dust-particle rings behind every online player who has a soul. Each
 * run advances a shared rotation angle. For each player it then draws eight points in the selected
 * soul's color if the main hand holds a scythe, or otherwise one point per unlocked soul. Points
 * lie on a vertical circle centered behind the player, spanned by a horizontal right vector and
 * world up, and each soul's color is read from config.
 */
package net.melmevio.soulreaper.task;

import java.util.List;

import net.melmevio.soulreaper.SoulReaper;
import net.melmevio.soulreaper.data.PlayerData;
import net.melmevio.soulreaper.soul.SoulType;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class SphereTask extends BukkitRunnable {
    private final SoulReaper plugin;
    /**
     * Shared by all players, so every ring rotates in step.
     */
    private double angle = 0;

    public SphereTask(SoulReaper plugin){
        this.plugin = plugin;
    }

    @Override
    public void run() {
        angle += 0.1;
        // Advancing 0.1 radians per run and resetting after 2π makes one full turn take about 63
        // runs.
        if(angle > Math.PI * 2) angle = 0;

        for(Player player : Bukkit.getOnlinePlayers()){
            PlayerData data = plugin.getDataManager().getPlayerData(player.getUniqueId());

            //if has no souls dont show
            if(data.getCurrentSoul() == SoulType.NONE) continue;

            boolean holdingScythe = plugin.getScytheManager().isScythe(player.getInventory().getItemInMainHand());

            if(holdingScythe){
                drawSpheresScythe(player, data.getSelectedSoul());
            } else {
                drawSpheresUnlocked(player, data);
            }
        }
    }

    private void drawSpheresScythe(Player player, SoulType soulType){
        Color color = getSoulColor(soulType);
        Particle.DustOptions dustOptions = new Particle.DustOptions(color, 0.6f);

        Location center = getBackLocation(player);
        Vector right = getRightVector(player);
        Vector up = new Vector(0, 1, 0);

        double radius = 1.1;

        //ring of 8 spheres in the selected soul's color (dust mode)
        for(int j = 0; j < 8; j++){
            // Eight evenly spaced points, π/4 apart, all in one color.
            double currentAngle = angle + (2 * Math.PI * j) / 8;
            Location particleLoc = getParticleLocation(center, right, up, currentAngle, radius);
            player.getWorld().spawnParticle(Particle.DUST, particleLoc, 2, 0.02, 0.02, 0.02, dustOptions);
        }
    }

    private void drawSpheresUnlocked(Player player, PlayerData data){
        List<SoulType> unlocked = plugin.getSoulManager().getUnlockedSouls(data);
        if(unlocked.isEmpty()) return;

        Location center = getBackLocation(player);
        Vector right = getRightVector(player);
        Vector up = new Vector(0, 1, 0);

        double radius = 1.1;

        // One sphere per unlocked soul (dust mode)
        int numSpheres = Math.min(unlocked.size(), 8);

        // With 3 unlocked souls the points sit 2π/3 (120°) apart, so the spacing narrows as more
        // souls unlock, up to the cap of 8.
        for(int i = 0; i < numSpheres; i++){
            SoulType soul = unlocked.get(i);

            Color color = getSoulColor(soul);

            Particle.DustOptions dustOptions = new Particle.DustOptions(color, 0.6f);

            //spreading the spheres evenly around the circle
            double currentAngle = angle + (2 * Math.PI * i) / numSpheres;
            Location particleLoc = getParticleLocation(center, right, up, currentAngle, radius);
            player.getWorld().spawnParticle(Particle.DUST, particleLoc, 2, 0.02, 0.02, 0.02, dustOptions);
        }
    }

    private Color getSoulColor(SoulType soulType){
        // Reads souls.<lowercase name>.color, with white as the default.
        String hexColor = plugin.getConfigManager().getConfig().getString("souls." + soulType.name().toLowerCase() + ".color", "#FFFFFF");
        try {
            // Integer.decode accepts #RRGGBB as well as 0x and plain decimal forms; any value that
            // fails to parse or that fromRGB rejects falls back to white.
            return Color.fromRGB(Integer.decode(hexColor));
        } catch (Exception e){
            return Color.WHITE;
        }
    }

    private Location getBackLocation(Player player){
        // Starts 1.2 blocks above the feet, then moves 0.8 blocks opposite the horizontal facing,
        // so the ring's center sits behind the upper body.
        Location loc = player.getLocation().clone().add(0, 1.2, 0);
        Vector dir = loc.getDirection().setY(0).normalize();
        Vector back = dir.clone().multiply(-0.8);
        return loc.add(back);
    }

    private Vector getRightVector(Player player){
        Vector dir = player.getLocation().getDirection().setY(0).normalize();
        // Rotates the flat facing 90° about the vertical axis: facing +Z (0,0,1) gives (-1,0,0).
        return new Vector(-dir.getZ(), 0, dir.getX()).normalize();
    }

    private Location getParticleLocation(Location center, Vector right, Vector up, double currentAngle, double radius){
        // Maps the angle onto the plane of right and up: angle 0 lands 1.1 along right and π/2
        // lands 1.1 straight up, which gives a vertical ring facing the player's back.
        double x = Math.cos(currentAngle) * radius;
        double y = Math.sin(currentAngle) * radius;

        Vector offset = right.clone().multiply(x).add(up.clone().multiply(y));
        return center.clone().add(offset);
    }
}
