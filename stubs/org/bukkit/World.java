// stand-in for Bukkit's API
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

    Block getBlockAt(Location location);

    void strikeLightning(Location location);

    boolean createExplosion(double x, double y, double z, float power);

    String getName();
}
