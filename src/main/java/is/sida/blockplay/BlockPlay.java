package is.sida.blockplay;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

// the plugin: plays a BPL script on the bpl command
public class BlockPlay extends JavaPlugin {

    // the world that scripts play in
    String worldname;

    @Override
    public void onEnable() {
        worldname = getServer().getWorlds().get(0).getName();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            return false;
        }
        // run the script every tick, as PlayBPL hands it on after a delay
        PlayBPL task = new PlayBPL(this, args[0]);
        task.setTaskID(getServer().getScheduler().scheduleSyncRepeatingTask(this, task, 0, 1));
        return true;
    }
}
