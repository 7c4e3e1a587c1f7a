package is.sida.blockplay;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

// handles executing BPL scripts
class PlayBPL implements Runnable {

    private BlockPlay owner;
    private BufferedReader br;
    private boolean fileopen;
    private World world;
    private int taskID;

    /**
     * play a BPL file
     */
    public PlayBPL(BlockPlay owner, String filename) {
        // constructor: create the worker

        // open the file for reading
        this.owner = owner;
        br = null;
        fileopen = false;
        taskID = 0;
        try {
            br = new BufferedReader(new FileReader(filename));
            fileopen = true;
            world = this.owner.getServer().getWorld(this.owner.worldname);

        } catch (IOException e) {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                System.out.println(ex.getMessage());
            } finally {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * the act of running is doing 1 line at a time, if a delay command is read,
     * then a new run is created with the reader that is stuck in at the point of
     * interruption. and the current methods ends
     *
     */
    public PlayBPL(BlockPlay owner, BufferedReader br) {
        // constructor: continue with an already opened reader
        this.owner = owner;
        this.br = br;
        fileopen = true;
        taskID = 0;
        world = this.owner.getServer().getWorld(this.owner.worldname);


    }

    @Override
    public void run() {
        // Covers a file that failed to open and a run that was already handed off.
        if (!fileopen) {
            if (taskID > 0) {
                owner.getServer().getScheduler().cancelTask(taskID);
                System.out.println("Job Canceled");
            }
            return;
        }
        String line;

        try {
            while ((line = br.readLine()) != null) {
                System.out.println(line);
                String[] items = line.split(" ");
                // check to see if this is a delay command
                if (items[0].equalsIgnoreCase("delay")) {
                    if (items.length == 2) {

                        try {

                            // continue the rest of the script in a new task repeating every 'ticks' ticks
                            long ticks = Integer.parseInt(items[1]);
                            // set this run as interruped
                            fileopen = false;

                            PlayBPL task = new PlayBPL(this.owner, this.br);

                            // The new task shares this reader, so it resumes on the line after
                            // this delay. Ticks serve as both first delay and period: "delay 20"
                            // resumes the script 20 ticks later.
                            // The task stores its own id so it can cancel its repeating schedule
                            // once the script ends or another delay hands it on.
                            task.setTaskID(owner.getServer().getScheduler().scheduleSyncRepeatingTask(owner, task, ticks, ticks));
                        } catch (NumberFormatException e) {
                            // fileopen stays true here, so a repeating task goes on at its
                            // existing period on its next run.
                            System.out.println("invalid delay(using current): " + line);
                        }
                    }
                    // Every delay line ends this run, even a malformed one, so later lines wait
                    // for the next scheduled run.
                    return;
                } else if (items[0].equalsIgnoreCase("strike")) {
                    if (items.length == 4) {
                        try {

                            int x = Integer.parseInt(items[1]);
                            int y = Integer.parseInt(items[2]);
                            int z = Integer.parseInt(items[3]);
                            Location loc = new Location(world, x, y, z);
                            world.strikeLightning(loc);
                        } catch (NumberFormatException e) {
                            System.out.println("invalid value(skipped): " + line);
                        }

                    }
                } else if (items[0].equalsIgnoreCase("explode")) {
                    if (items.length > 3) {
                        try {
                            int x = Integer.parseInt(items[1]);
                            int y = Integer.parseInt(items[2]);
                            int z = Integer.parseInt(items[3]);
                            float power = 4;
                            // Power defaults to 4 and is only replaced when exactly five tokens
                            // are given; tokens past the fifth are ignored.
                            if (items.length == 5) {
                                power = Float.valueOf(items[4]);
                            }
                            world.createExplosion(x, y, z, power);
                        } catch (NumberFormatException e) {
                            System.out.println("invalid value(skipped): " + line);
                        }
                    }
                } else {
                    // Block lines are "x y z typeId"; any other token count, including an empty
                    // line, or a value that is not a number, is skipped.
                    if (items.length == 4) {
                        try {
                            int x = Integer.parseInt(items[0]);
                            int y = Integer.parseInt(items[1]);
                            int z = Integer.parseInt(items[2]);
                            int blocktype = Integer.parseInt(items[3]);
                            Location loc = new Location(world, x, y, z);
                            Block b = world.getBlockAt(loc);
                            b.setTypeId(blocktype);
                        } catch (NumberFormatException e) {
                            System.out.println("invalid value(skipped): " + line);
                        }
                    }
                }
            }

            br.close();
            fileopen = false;
            // Stops the repeating schedule so it does not fire again after the reader is closed.
            if (taskID > 0) {
                owner.getServer().getScheduler().cancelTask(taskID);
            }
            System.out.println("Job finished");

        } catch (IOException e) {
            System.out.println(e.getMessage());
        } finally {
            System.out.println("This message is printed by an async thread " + taskID);
        }


    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }
}
