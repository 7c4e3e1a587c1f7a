package is.sida.blockplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class BlockPlayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // A fresh server per test resets ticks and tasks.
        server = new StandInServer();
    }

    @After
    public void stop() {
        System.setOut(console);
    }

    // types bpl on a script written to a file
    private void play(String script) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), script.getBytes());
        // Dispatch splits the line on spaces, so the temporary path must contain none.
        server.dispatch("bpl " + file);
    }

    private boolean printed(String text) {
        return out.toString().contains(text);
    }

    @Test
    public void playsBlockStrikeAndExplodeLines() throws Exception {
        play("1 2 3 4\nstrike 5 6 7\nexplode 8 9 10\nexplode 1 1 1 2.5\n");
        // With no delay, one tick plays every line and ends the task.
        assertFalse(server.tick());
        assertTrue(printed("block 1.0 2.0 3.0 set to 4"));
        assertTrue(printed("lightning at 5.0 6.0 7.0"));
        // Three numbers give power 4.0, and a fourth number sets it.
        assertTrue(printed("explosion at 8.0 9.0 10.0 power 4.0"));
        assertTrue(printed("explosion at 1.0 1.0 1.0 power 2.5"));
        assertTrue(printed("Job finished"));
    }

    @Test
    public void delayHoldsLaterLines() throws Exception {
        play("1 1 1 1\ndelay 20\n2 2 2 2\n");
        // Twenty ticks keep the task and hold the second line back, and the twenty-first plays it
        // and ends the task.
        for (int tick = 0; tick < 20; tick++) {
            assertTrue(server.tick());
        }
        assertTrue(printed("block 1.0 1.0 1.0 set to 1"));
        assertFalse(printed("block 2.0"));
        assertFalse(server.tick());
        assertTrue(printed("block 2.0 2.0 2.0 set to 2"));
    }

    @Test
    public void reportsMissingFileBadValuesAndUsage() throws Exception {
        server.dispatch("bpl nofile.bpl");
        // A missing file ends the task on its first run.
        assertFalse(server.tick());
        assertTrue(printed("nofile.bpl (No such file or directory)"));

        // Bad numbers and unknown words skip only their own line, and the bad delay still holds
        // the last line back one tick.
        play("strike a b c\nfoo 1 2 3\n1 1 1 1\ndelay x\n2 2 2 2\n");
        assertTrue(server.tick());
        assertTrue(printed("invalid value(skipped): strike a b c"));
        assertTrue(printed("invalid value(skipped): foo 1 2 3"));
        assertTrue(printed("block 1.0 1.0 1.0 set to 1"));
        assertTrue(printed("invalid delay(using current): delay x"));
        assertFalse(printed("block 2.0"));
        assertFalse(server.tick());
        assertTrue(printed("block 2.0 2.0 2.0 set to 2"));

        // No argument makes onCommand return false, so the usage from plugin.yml is printed.
        server.dispatch("bpl");
        assertTrue(printed("Usage: /bpl <file>"));
    }
}
