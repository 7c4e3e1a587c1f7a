// stand-in for a Minecraft server running Bukkit plugins: it loads the plugin that
// plugin.yml names, hands it console commands, runs its tasks and holds one world
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, BukkitScheduler, World {

    // a scheduled task, its next tick and its period
    private static class Task {
        Runnable runnable;
        long next, period;
    }

    private final Properties yml = new Properties();
    private final JavaPlugin plugin;
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private int lastID;
    private long now;

    public StandInServer() throws Exception {
        Bukkit.setServer(this);
        // Reads plugin.yml as Java properties rather than YAML, so only flat key: value lines such
        // as main and usage are understood.
        yml.load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).newInstance();
        plugin.onEnable();
    }

    public void dispatch(String line) {
        String[] words = line.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (!plugin.onCommand(new CommandSender() { }, new Command(), words[0], args)) {
            System.out.println("Usage: " + yml.getProperty("usage"));
        }
    }

    // moves on one tick and runs each task that is due; tells whether any task is left
    public boolean tick() {
        now++;
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task != null && task.next <= now) {
                task.next += task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    System.out.println("task " + id + " threw " + e);
                }
            }
        }
        return !tasks.isEmpty();
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = now + Math.max(delay, 1);
        task.period = Math.max(period, 1);
        tasks.put(++lastID, task);
        return lastID;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    @Override
    public World getWorld(String name) {
        return name.equals(getName()) ? this : null;
    }

    @Override
    public List<World> getWorlds() {
        return Collections.singletonList(this);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(Location location) {
        // The block only prints the type it is set to and always reports success, unlike a real
        // server, where the world changes.
        return type -> {
            System.out.println("block " + location + " set to " + type);
            return true;
        };
    }

    @Override
    public void strikeLightning(Location location) {
        System.out.println("lightning at " + location);
    }

    @Override
    public boolean createExplosion(double x, double y, double z, float power) {
        // Only prints, nothing is destroyed, and the result is always true, whereas Bukkit gives
        // false when the explosion is cancelled.
        System.out.println("explosion at " + new Location(this, x, y, z) + " power " + power);
        return true;
    }

    // reads console commands; after each, runs the ticks until no task is left
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            server.dispatch(line);
            while (server.tick()) {
                Thread.sleep(50);
            }
        }
    }
}
