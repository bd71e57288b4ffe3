/*
 * Checks that enabling the plug-in gives each command name and alias an executor and writes the
 * default config.yml into its folder under the temporary plugins folder.
 */
package net.melmevio.soulreaper;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class PluginStartTest extends ServerTest {
    @Test
    void enablesWithItsCommandsAndWritesTheConfig() {
        for (String command : new String[] {"soulscythe", "ssy", "soulstats", "st", "soulpowers", "souladmin", "sadm"}) {
            assertNotNull(server.getCommand(command).getExecutor(), command);
        }
        assertTrue(new File(pluginsFolder, "SoulReaper/config.yml").isFile());
    }
}
