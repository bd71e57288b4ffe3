// Stand-in: the console of the stand-in server (org.bukkit.Server), not a Minecraft server's console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/**
 * Starts the stand-in server with the plug-in on the class path (data in plugins/ under the working folder)
 * and reads lines from standard input until "stop" or the end of input. See the README for the verbs.
 */
public final class Console {
    private final Server server;
    private final World world;
    private final CommandSender sender = message -> System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
    private final Map<String, Entity> mobs = new HashMap<>();
    private final Map<Player, Inventory> chests = new HashMap<>();

    private Console(Server server) {
        this.server = server;
        this.world = server.getWorld();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"), System.out);
        server.start();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    console.run(line.trim());
                } catch (RuntimeException e) {
                    System.out.println("Could not do that: " + e);
                }
                console.printEffects();
            }
        }
        server.stop();
    }

    private void run(String line) {
        if (line.startsWith("/")) {
            server.dispatchCommand(sender, line.substring(1));
            return;
        }
        String[] words = line.split("\\s+");
        if (words.length > 1 && words[1].startsWith("/")) {
            server.dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (words[0]) {
            case "join" -> System.out.println(server.join(words[1]).getName() + " joined the game");
            case "quit" -> server.quit(player(words[1]));
            case "op" -> player(words[1]).setOp(true);
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tick();
                }
            }
            case "info" -> info(entity(words[1]));
            case "hit" -> ((LivingEntity) entity(words[2])).damage(Double.parseDouble(words[3]), entity(words[1]));
            case "spawn" -> {
                Location at = location(words, 2);
                Entity mob = switch (words[1]) {
                    case "wither" -> new Wither(at);
                    case "ender_dragon" -> new EnderDragon(at);
                    default -> new LivingEntity("zombie", at, 1.95);
                };
                mobs.put(String.valueOf(mob.getEntityId()), mob);
                System.out.println("Spawned " + mob.getName() + " with id " + mob.getEntityId());
            }
            case "tp" -> {
                Entity entity = entity(words[1]);
                Location to = location(words, 2);
                to.setYaw(words.length > 5 ? Float.parseFloat(words[5]) : entity.getLocation().getYaw());
                to.setPitch(words.length > 6 ? Float.parseFloat(words[6]) : entity.getLocation().getPitch());
                entity.teleport(to);
            }
            case "move" -> {
                Player player = player(words[1]);
                Location to = location(words, 2);
                to.setYaw(player.getLocation().getYaw());
                to.setPitch(player.getLocation().getPitch());
                player.move(to);
                info(player);
            }
            case "left" -> player(words[1]).interact(Action.LEFT_CLICK_AIR);
            case "right" -> player(words[1]).interact(Action.RIGHT_CLICK_AIR);
            case "sneak" -> player(words[1]).setSneaking(!player(words[1]).isSneaking());
            case "block" -> player(words[1]).setBlocking(!player(words[1]).isBlocking());
            case "drop" -> player(words[1]).dropHeldItem();
            case "pickup" -> {
                Player player = player(words[1]);
                world.getEntities().stream().filter(e -> e instanceof Item)
                        .min(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(player.getLocation())))
                        .ifPresent(item -> player.pickUp((Item) item));
            }
            case "store" -> {
                Player player = player(words[1]);
                player.shiftClick(player.getInventory(), player.getInventory().getHeldItemSlot(), chest(player));
            }
            case "put" -> {
                Player player = player(words[1]);
                Inventory chest = chest(player);
                for (int slot = 0; slot < chest.getSize(); slot++) {
                    if (chest.getItem(slot) == null) {
                        player.putHeldItem(chest, slot);
                        break;
                    }
                }
            }
            case "place" -> world.placeBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]));
            case "take" -> {
                Player player = player(words[1]);
                Inventory chest = chest(player);
                for (int slot = 0; slot < chest.getSize(); slot++) {
                    if (chest.getItem(slot) != null) {
                        player.shiftClick(chest, slot, player.getInventory());
                        break;
                    }
                }
            }
            default -> System.out.println("Unknown: " + line);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** A player's name, or a mob's id. */
    private Entity entity(String who) {
        Entity entity = server.getPlayer(who);
        if (entity == null) {
            entity = mobs.get(who);
        }
        if (entity == null) {
            throw new IllegalArgumentException("no player or mob " + who);
        }
        return entity;
    }

    private Location location(String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }

    private Inventory chest(Player player) {
        return chests.computeIfAbsent(player, p -> new Inventory(InventoryType.CHEST, 27));
    }

    private void info(Entity entity) {
        Location at = entity.getLocation();
        StringBuilder text = new StringBuilder(String.format("%s (id %d)%s at %.2f %.2f %.2f yaw %.1f pitch %.1f, velocity %s",
                entity.getName(), entity.getEntityId(), entity.isValid() ? "" : " dead", at.getX(), at.getY(),
                at.getZ(), at.getYaw(), at.getPitch(), entity.getVelocity()));
        if (entity instanceof LivingEntity living) {
            text.append(String.format(", health %.1f, effects %s", living.getHealth(), living.getActivePotionEffects()));
        }
        if (entity instanceof Player player) {
            Inventory inventory = player.getInventory();
            text.append(", inventory [");
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) != null) {
                    text.append(slot).append(": ").append(inventory.getItem(slot)).append("; ");
                }
            }
            text.append("]");
        }
        System.out.println(text);
    }

    private void printEffects() {
        Map<String, Integer> particles = world.takeParticles();
        Map<String, Integer> sounds = world.takeSounds();
        if (!particles.isEmpty()) {
            System.out.println("  particles: " + particles);
        }
        if (!sounds.isEmpty()) {
            System.out.println("  sounds: " + sounds);
        }
    }
}
