/*
 * Runs WorldUtils against the stub server that Harness sets up over the temporary folder root,
 * where the test reads and writes each world's files. The duplicate test checks three cases in
 * order. First, a loaded target is unloaded and its folder cleared at once, and a copy of the
 * source, without uid.dat, is loaded only after two ticks. Second, a target with a player in it
 * keeps its world and its files. Third, a source that does not exist creates no folder. The top
 * test checks the returned location and its two null cases.
 */
package fr.zalsalio.mmanhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalsalio.mmanhunt.utils.WorldUtils;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldUtilsTest {
    @TempDir
    Path root;

    @Test
    void duplicateWorldReplacesTheTargetWithACopyLessItsId() throws Exception {
        Harness server = new Harness(root);
        WorldUtils.createWorld("source");
        Files.writeString(root.resolve("source/region.mca"), "blocks");
        World oldCopy = WorldUtils.createWorld("copy");
        Files.writeString(root.resolve("copy/stale"), "old");

        WorldUtils.duplicateWorld("source", "copy");
        // Right after the call the old target is unloaded and its stale file is gone, but the copy
        // is not loaded yet; it appears only once the two ticks have run.
        assertNull(Bukkit.getWorld("copy"));
        assertFalse(Files.exists(root.resolve("copy/stale")));
        server.run("tick 2");

        World copy = Bukkit.getWorld("copy");
        assertNotNull(copy);
        assertNotSame(oldCopy, copy);
        assertEquals("blocks", Files.readString(root.resolve("copy/region.mca")));
        assertTrue(Files.exists(root.resolve("copy/level.dat")));
        // The stub server writes uid.dat only when level.dat is missing, so with level.dat copied
        // this shows that the source's uid.dat was left out of the copy.
        assertFalse(Files.exists(root.resolve("copy/uid.dat")));

        // A target that cannot be unloaded, with a player in it, keeps its folder.
        server.run("connect Carol");
        // Carol now stands in copy, so the stub unloadWorld refuses it, and the second duplicate
        // must leave both the loaded world and the "played" region file alone.
        Harness.player("Carol").teleport(copy.getSpawnLocation());
        Files.writeString(root.resolve("copy/region.mca"), "played");
        WorldUtils.duplicateWorld("source", "copy");
        server.run("tick 2");
        assertSame(copy, Bukkit.getWorld("copy"));
        assertEquals("played", Files.readString(root.resolve("copy/region.mca")));

        WorldUtils.duplicateWorld("nowhere", "other");
        server.run("tick 2");
        assertFalse(Files.exists(root.resolve("other")));
    }

    @Test
    void getTopYStandsOnTheHighestBlock() throws Exception {
        new Harness(root);
        World world = Bukkit.getWorld("world");

        Location top = WorldUtils.getTopY(new Location(world, 3.5, 10, -2.5, 90, 15));

        assertEquals(world, top.getWorld());
        // 65.0 is the stub world's flat ground top, 64, plus one, so the location stands on that
        // block; x, z, yaw and pitch pass through unchanged.
        assertEquals("3.5 65.0 -2.5 90.0 15.0", top.getX() + " " + top.getY() + " " + top.getZ() + " " + top.getYaw() + " " + top.getPitch());
        assertNull(WorldUtils.getTopY(null));
        assertNull(WorldUtils.getTopY(new Location(null, 0, 0, 0)));
    }
}
