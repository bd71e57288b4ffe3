// Stand-in: a plain replacement of this Bukkit API type for building and testing the plug-in; not the real API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player who joined the stand-in server; the methods below getInventory are what he does. */
public class Player extends LivingEntity implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private boolean op;
    private boolean sneaking;
    private boolean blocking;

    /** Joins at the spawn point facing south; the UUID comes from the name, as on an offline-mode server. */
    public Player(World world, String name) {
        super(name, world.getSpawnLocation(), 1.8,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            receive(TextComponent.toLegacyText(components));
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        for (String text : new String[] {title, subtitle}) {
            if (text != null && !text.isEmpty()) {
                receive(text);
            }
        }
    }

    private void receive(String text) {
        String plain = ChatColor.stripColor(text);
        messages.add(plain);
        getWorld().getServer().print("[" + getName() + "] " + plain);
    }

    /** Every chat message, title and action-bar text received, colour codes stripped. */
    public List<String> getMessages() {
        return messages;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOnline() {
        return isValid();
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The items held at death, less those the event takes from its drops, drop where he died, then he respawns at the spawn point with full health. */
    @Override
    protected void die() {
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                drops.add(inventory.getItem(i));
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops);
        callEvent(event);
        for (ItemStack drop : event.getDrops()) {
            new Item(getLocation(), drop);
        }
        inventory.clear();
        setHealth(20);
        Location spawn = getWorld().getSpawnLocation();
        spawn.setYaw(getLocation().getYaw());
        spawn.setPitch(getLocation().getPitch());
        teleport(spawn);
    }

    public PlayerInteractEvent interact(Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, inventory.getItemInMainHand());
        callEvent(event);
        return event;
    }

    /** He ends where the event's "to" says, unless it is cancelled. */
    public void move(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
        callEvent(event);
        if (!event.isCancelled()) {
            teleport(event.getTo());
        }
    }

    /** The held stack lies at his feet unless the event is cancelled or the item removed. */
    public Item dropHeldItem() {
        ItemStack held = inventory.getItemInMainHand();
        if (held == null) {
            return null;
        }
        inventory.setItem(inventory.getHeldItemSlot(), null);
        Item item = new Item(getLocation(), held);
        PlayerDropItemEvent event = new PlayerDropItemEvent(this, item);
        callEvent(event);
        if (event.isCancelled()) {
            item.remove();
            inventory.setItem(inventory.getHeldItemSlot(), held);
        }
        return item;
    }

    /** The item goes into his inventory unless the event is cancelled or the item removed. */
    public void pickUp(Item item) {
        EntityPickupItemEvent event = new EntityPickupItemEvent(this, item);
        callEvent(event);
        if (!event.isCancelled() && item.isValid()) {
            inventory.addItem(item.getItemStack());
            item.remove();
        }
    }

    /** Shift-clicks the slot: unless the event is cancelled, the stack moves into the other inventory. */
    public InventoryClickEvent shiftClick(Inventory clicked, int slot, Inventory other) {
        InventoryClickEvent event = new InventoryClickEvent(clicked == inventory ? other : clicked, clicked, slot,
                true, null);
        callEvent(event);
        ItemStack stack = clicked.getItem(slot);
        if (!event.isCancelled() && stack != null) {
            clicked.setItem(slot, null);
            other.addItem(stack);
        }
        return event;
    }

    /** Takes the held stack on the cursor and clicks the empty slot of the opened inventory with it. */
    public InventoryClickEvent putHeldItem(Inventory opened, int slot) {
        ItemStack held = inventory.getItemInMainHand();
        InventoryClickEvent event = new InventoryClickEvent(opened, opened, slot, false, held);
        callEvent(event);
        if (!event.isCancelled() && held != null) {
            inventory.setItem(inventory.getHeldItemSlot(), null);
            opened.setItem(slot, held);
        }
        return event;
    }
}
