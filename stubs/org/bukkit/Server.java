// stand-in for Bukkit's API
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    World getWorld(String name);

    List<World> getWorlds();

    BukkitScheduler getScheduler();
}
