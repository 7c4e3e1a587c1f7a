// stand-in for Bukkit's API
package org.bukkit.block;

public interface Block {

    boolean setTypeId(int type);
}
