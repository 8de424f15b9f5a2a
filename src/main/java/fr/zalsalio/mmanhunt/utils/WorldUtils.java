/*
 * Static helpers create, unload-and-delete and duplicate Bukkit worlds, and find the space above
 * the highest block at a location. Duplication calls deleteWorld to clear an existing target,
 * copies the source folder on an async task, then returns to the main thread to load the copy
 * through WorldCreator. The async delete goes the other way: it unloads on the main thread, then
 * removes the files off it. Folder work goes through the private recursive copyFolder and
 * deleteFolder. Messages go to the logger reached through MManHunt.getInstance().
 */
package fr.zalsalio.mmanhunt.utils;

import fr.zalsalio.mmanhunt.MManHunt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldUtils {

    // Méthode pour créer un monde
    public static World createWorld(String worldName) {
        // A name that is already loaded returns null rather than the existing world, so callers
        // see null both here and when creation fails.
        if (Bukkit.getWorld(worldName) != null) {
            MManHunt.getInstance().getLogger().warning("Le monde " + worldName + " existe déjà !");
            return null;
        }

        WorldCreator creator = new WorldCreator(worldName);
        creator.environment(World.Environment.NORMAL);
        creator.type(WorldType.NORMAL);
        creator.generateStructures(true);
        World world = creator.createWorld();

        if (world == null) {
            return null;
        }

        // Configurer la WorldBorder
        world.getWorldBorder().setCenter(world.getSpawnLocation());
        // The size is the side length in blocks, so 1000 gives a square reaching 500 blocks each
        // way from the spawn point.
        world.getWorldBorder().setSize(1000);

        // Définir la règle immediateRespawn sur true
        world.setGameRule(GameRule.DO_IMMEDIATE_RESPAWN, true);

        MManHunt.getInstance().getLogger().info("Monde " + worldName + " créé avec succès.");
        return world;
    }

    // Méthode pour supprimer un monde de manière asynchrone
    public static void deleteWorldAsync(String worldName) {
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            MManHunt.getInstance().getLogger().warning("Le monde " + worldName + " n'existe pas.");
            return;
        }

        // Unloading is scheduled with runTask on the main thread for a later tick, so this method
        // returns before anything is unloaded.
        Bukkit.getScheduler().runTask(MManHunt.getInstance(), () -> {
            // Passing false skips saving chunks; the folder is deleted right after anyway.
            boolean unloaded = Bukkit.getServer().unloadWorld(world, false);
            if (unloaded) {
                MManHunt.getInstance().getLogger().info("Monde " + worldName + " déchargé.");
                // The folder comes from the World captured before the unload and is handed to an
                // async task, so disk deletion runs off the main thread.
                File worldFolder = world.getWorldFolder();
                // Suppression asynchrone du dossier
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        boolean deleted = deleteFolder(worldFolder);
                        if (deleted) {
                            MManHunt.getInstance().getLogger().info("Monde " + worldName + " supprimé avec succès.");
                        } else {
                            MManHunt.getInstance().getLogger().warning("Erreur lors de la suppression du monde " + worldName + ".");
                        }
                    }
                }.runTaskAsynchronously(MManHunt.getInstance());
            } else {
                MManHunt.getInstance().getLogger().warning("Impossible de décharger le monde " + worldName + ".");
            }
        });
    }

    // Méthode de suppression standard
    public static void deleteWorld(String worldName) {
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            MManHunt.getInstance().getLogger().warning("Le monde " + worldName + " n'existe pas.");
            return;
        }

        // Everything here runs on the caller's thread, so the unload has happened or failed by the
        // time the method returns, which the follow-up getWorld check in duplicateWorld depends
        // on.
        boolean unloaded = Bukkit.getServer().unloadWorld(world, false);
        if (unloaded) {
            MManHunt.getInstance().getLogger().info("Monde " + worldName + " déchargé.");
            File worldFolder = world.getWorldFolder();
            boolean deleted = deleteFolder(worldFolder);
            if (deleted) {
                MManHunt.getInstance().getLogger().info("Monde " + worldName + " supprimé avec succès.");
            } else {
                MManHunt.getInstance().getLogger().warning("Erreur lors de la suppression du monde " + worldName + ".");
            }
        } else {
            MManHunt.getInstance().getLogger().warning("Impossible de décharger le monde " + worldName + ".");
        }
    }

    // Méthode pour dupliquer un monde de manière asynchrone
    public static void duplicateWorld(String sourceWorldName, String targetWorldName) {
        World sourceWorld = Bukkit.getWorld(sourceWorldName);
        if (sourceWorld == null) {
            MManHunt.getInstance().getLogger().warning("Le monde source " + sourceWorldName + " n'existe pas.");
            return;
        }

        if (Bukkit.getWorld(targetWorldName) != null) {
            // Le monde cible existe déjà, le décharger et le supprimer avant la copie
            WorldUtils.deleteWorld(targetWorldName);
            // Still loaded, e.g. with players in it: its folder is in use and is left as it is.
            if (Bukkit.getWorld(targetWorldName) != null) return;
        }

        File sourceFolder = sourceWorld.getWorldFolder();
        // The path is built from the world container rather than from a loaded World, so it also
        // reaches a leftover folder whose world is not loaded.
        File targetFolder = new File(Bukkit.getWorldContainer(), targetWorldName);

        // Catches a folder left on disk when no world of that name was loaded, or when deleteWorld
        // could not remove it fully.
        if (targetFolder.exists()) {
            // Supprimer l'ancien dossier si nécessaire
            deleteFolder(targetFolder);
        }

        // Copie asynchrone des fichiers
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    // Only file I/O runs on this async task; loading the world is scheduled back
                    // onto the main thread with runTask.
                    copyFolder(sourceFolder, targetFolder);
                    // Supprimer uid.dat si présent
                    File uidFile = new File(targetFolder, "uid.dat");
                    // copyFolder already skips uid.dat at every level, so this only removes one
                    // that was already in the target folder.
                    if (uidFile.exists()) {
                        uidFile.delete();
                    }

                    // Maintenant, charger le monde dans le thread principal
                    Bukkit.getScheduler().runTask(MManHunt.getInstance(), () -> {
                        // The copy is loaded with a plain WorldCreator; unlike createWorld, this
                        // code sets no border or game rule.
                        WorldCreator creator = new WorldCreator(targetWorldName);
                        World newWorld = creator.createWorld();
                        if (newWorld != null) {
                            MManHunt.getInstance().getLogger().info("Monde " + targetWorldName + " dupliqué et chargé avec succès.");
                        } else {
                            MManHunt.getInstance().getLogger().warning("Erreur lors du chargement du monde dupliqué.");
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    MManHunt.getInstance().getLogger().severe("Erreur lors de la duplication du monde : " + e.getMessage());
                }
            }
        }.runTaskAsynchronously(MManHunt.getInstance());
    }

    // Méthodes utilitaires pour la copie et la suppression de dossiers

    private static void copyFolder(File source, File target) throws IOException {
        // A missing source returns silently instead of aborting the whole copy.
        if (!source.exists()) {
            return;
        }

        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdirs();
            }

            // list() gives bare names, which are joined to both source and target for the
            // recursive call; a null result is treated as an empty folder.
            String[] children = source.list();
            if (children != null) {
                for (String file : children) {
                    // Ignorer session.lock et uid.dat
                    if (file.equals("uid.dat") || file.equals("session.lock")) {
                        continue;
                    }
                    copyFolder(new File(source, file), new File(target, file));
                }
            }
        } else {
            // REPLACE_EXISTING overwrites a file already in the target instead of throwing
            // FileAlreadyExistsException.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static boolean deleteFolder(File folder) {
        if (folder == null || !folder.exists()) {
            // A null or missing folder reports false, so deleting a folder that is already gone
            // counts as a failure.
            return false;
        }

        // Children are removed first because File.delete fails on a non-empty directory;
        // individual failures are ignored and show only through the final delete's result.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else {
                    file.delete();
                }
            }
        }
        return folder.delete();
    }

    public static Location getTopY(Location loc) {
        if (loc == null) {
            return null;
        }
        World world = loc.getWorld();
        if (world == null) {
            return null;
        }
        // Only X and Z of loc are used and its Y is replaced; with the highest block at Y 63 the
        // result is Y 64, keeping the exact X and Z and the facing.
        int topY = world.getHighestBlockYAt(loc.getBlockX(), loc.getBlockZ()) + 1;
        return new Location(world, loc.getX(), topY, loc.getZ(), loc.getYaw(), loc.getPitch());
    }

}
