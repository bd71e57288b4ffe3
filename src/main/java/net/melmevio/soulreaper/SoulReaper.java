/*
 * Starts and stops the plugin. On enable it builds the shared services, hooks the listener and the
 * commands into the server, and starts a sphere task that runs every tick. On disable it saves
 * player data and stops that task. Other classes get this plugin in their constructors and reach
 * one another's services through its getters, so a service has to be set before anything calls it.
 */
package net.melmevio.soulreaper;

import net.melmevio.soulreaper.command.SoulCommands;
import net.melmevio.soulreaper.config.ConfigManager;
import net.melmevio.soulreaper.data.DataManager;
import net.melmevio.soulreaper.item.ScytheManager;
import net.melmevio.soulreaper.listener.ListenerManager;
import net.melmevio.soulreaper.power.PowerManager;
import net.melmevio.soulreaper.soul.SoulManager;
import net.melmevio.soulreaper.task.SphereTask;

import org.bukkit.plugin.java.JavaPlugin;

public final class SoulReaper extends JavaPlugin {

    private ConfigManager configManager;
    private DataManager dataManager;
    private SoulManager soulManager;
    private ScytheManager scytheManager;
    private ListenerManager listenerManager;
    private PowerManager powerManager;
    private SphereTask sphereTask;

    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        // The data manager is given the config manager, so config has to be built first.
        this.dataManager = new DataManager(configManager);
        this.soulManager = new SoulManager(this);
        this.scytheManager = new ScytheManager(this);
        this.powerManager = new PowerManager(this);
        this.listenerManager = new ListenerManager(this);

        getServer().getPluginManager().registerEvents(listenerManager, this);
        
        getCommand("soulscythe").setExecutor(new SoulCommands(this));
        getCommand("soulstats").setExecutor(new SoulCommands(this));
        getCommand("soulpowers").setExecutor(new SoulCommands(this));
        getCommand("souladmin").setExecutor(new SoulCommands(this));

        this.sphereTask = new SphereTask(this);
        // With no initial delay and a period of one tick, the task starts at once and runs on
        // every server tick.
        sphereTask.runTaskTimer(this, 0L, 1L);

        getLogger().info("SoulReaper enabled!");
    }

    @Override
    public void onDisable() {
        // These fields may still be null if enabling stopped before they were assigned, so each is
        // checked before use.
        if (dataManager != null) {
            dataManager.saveAll();
        }
        if (sphereTask != null) {
            sphereTask.cancel();
        }
        getLogger().info("SoulReaper disabled!");
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SoulManager getSoulManager() {
        return soulManager;
    }

    public ScytheManager getScytheManager() {
        return scytheManager;
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    public PowerManager getPowerManager() {
        return powerManager;
    }
}
