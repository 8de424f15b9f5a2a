/*
 * Runs one manhunt match in its own generated world, from setup to teardown. The constructor
 * copies the roster into alivePlayers, sizes the border, teleports and resets everyone, snapshots
 * and wipes their advancements, then may freeze hunters and start the per-tick compass bar.
 * markDead shrinks alivePlayers and calls end when the last speedrunner dies. end shows titles,
 * then ten seconds later resets and returns players, restores advancements, cancels the compass
 * task, deletes the world and unregisters the queue and this game. trackedPlayers feeds the
 * compass task, and frozenHunters is read through isFrozenHunter.
 */
package fr.zalsalio.mmanhunt.game;

import fr.zalsalio.mmanhunt.MManHunt;
import fr.zalsalio.mmanhunt.language.LanguageManager;
import fr.zalsalio.mmanhunt.utils.WorldUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Game {
    private final GameInfo gameInfo;
    /**
     * Maps each hunter to the player whose direction their compass bar shows; filled through
     * setTrackedPlayer and read every tick by the compass task.
     */
    private final Map<Player, Player> trackedPlayers = new HashMap<>();
    /**
     * Role of each player still alive, seeded from gameInfo.players; a dead player is removed, so
     * isSpeedrunner turns false for them while isInGame stays true.
     */
    private final Map<Player, Role> alivePlayers = new HashMap<>();
    /**
     * Speedrunners who died while another speedrunner was still alive; they watch in spectator
     * mode.
     */
    private final List<Player> spectators = new ArrayList<>();
    /**
     * One compass bar per hunter, keyed by UUID, created on first use and hidden from all viewers
     * in end.
     */
    private final Map<UUID, BossBar> playerBossBars = new HashMap<>();
    private BukkitTask compassTask;
    /**
     * Each player's awarded criteria per advancement from before the match, put back by
     * restoreAdvancements.
     */
    private final Map<UUID, Map<Advancement, Set<String>>> oldAdvancements = new HashMap<>();
    /**
     * UUIDs of hunters still held by the release countdown; each is removed when the count reaches
     * zero.
     */
    private final Set<UUID> frozenHunters = new HashSet<>();

    public Game(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        // A copy, so deaths that remove entries here leave gameInfo.players whole for end.
        alivePlayers.putAll(gameInfo.players);
        // The border width is twice gameInfo.border, so border is the distance from the border's
        // centre to each edge: a value of 1000 gives a border 2000 blocks wide.
        gameInfo.world.getWorldBorder().setSize(gameInfo.border * 2);
        alivePlayers.keySet().forEach(this::teleportToSpawn);
        // Resetting after the teleport clears inventories, effects and XP so every player starts
        // equal.
        alivePlayers.keySet().forEach(this::resetPlayer);
        alivePlayers.keySet().forEach(player -> {
            // Every awarded criterion is copied into a new set and then revoked, so players start
            // with no advancement progress; advancements with nothing awarded are not stored.
            Map<Advancement, Set<String>> playerAdvancements = new HashMap<>();
            Iterator<Advancement> advancements = Bukkit.getServer().advancementIterator();
            while (advancements.hasNext()) {
                Advancement adv = advancements.next();
                AdvancementProgress progress = player.getAdvancementProgress(adv);
                Set<String> awarded = new HashSet<>(progress.getAwardedCriteria());
                if (!awarded.isEmpty()) {
                    playerAdvancements.put(adv, awarded);
                    for (String crit : awarded) {
                        progress.revokeCriteria(crit);
                    }
                }
            }
            oldAdvancements.put(player.getUniqueId(), playerAdvancements);
        });
        // A delay of 0 skips the freeze, so hunters can move from the start.
        if (gameInfo.releaseDelay != 0) {
            delayHuntersRelease(gameInfo.releaseDelay);
        }
        // Only hunters that get a trackedPlayers entry ever see a bar from the task started here.
        if (gameInfo.compass) {
            startCompass();
            giveCompass();
        }
    }

    /**
     * Only hunters receive a compass, added to the inventory resetPlayer has just cleared.
     */
    private void giveCompass() {
        for (Player player : alivePlayers.keySet()) {
            if (alivePlayers.get(player) == Role.HUNTER) {
                player.getInventory().addItem(new ItemStack(Material.COMPASS));
            }
        }
    }

    public void teleportToSpawn(Player player) {
        // Without a world the player stays where they are.
        if (this.gameInfo.world != null) {
            player.teleport(this.gameInfo.world.getSpawnLocation());
        }
    }

    public void markDead(Player player) {
        // remove returns null for a player who is not alive, so a repeat call or an unknown player
        // does nothing.
        Role role = alivePlayers.remove(player);
        // Only a speedrunner's death can end the match here; a dead hunter is just dropped from
        // alivePlayers.
        if (role == Role.SPEEDRUNNER) {
            boolean stillSpeedrunners = alivePlayers.entrySet().stream()
                    .anyMatch(e -> e.getValue() == Role.SPEEDRUNNER);
            // With two speedrunners, the first death makes a spectator and the second calls
            // end(false) in place of spectator mode.
            if (!stillSpeedrunners) {
                end(false);
            } else {
                player.setGameMode(GameMode.SPECTATOR);
                player.sendMessage(LanguageManager.getInstance().get("manhunt.messages.spectator", player));
                spectators.add(player);
            }
        }
    }

    /**
     * Returns the live map, so any change made by a caller changes this game's state.
     */
    public Map<Player, Role> getAlivePlayers() {
        return this.alivePlayers;
    }

    public void end(boolean speedrunnersWin) {
        // Spectators stay in gameInfo.players, so each player is reached once.
        List<Player> allPlayers = new ArrayList<>(gameInfo.players.keySet());
        LanguageManager lang = LanguageManager.getInstance();

        // Titles appear at once with 10 ticks of fade-in, 60 on screen and 10 of fade-out;
        // everything else waits.
        for (Player p : allPlayers) {
            String titleKey = speedrunnersWin ? "manhunt.messages.title_speedrunners_win" : "manhunt.messages.title_speedrunners_lose";
            String subtitleKey = speedrunnersWin ? "manhunt.messages.subtitle_dragon_killed" : "manhunt.messages.subtitle_game_ending";
            String title = lang.get(titleKey, p);
            String subtitle = lang.get(subtitleKey, p);
            p.sendTitle(title, subtitle, 10, 60, 10);
        }

        // Cleanup runs 200 ticks later, about ten seconds at 20 ticks per second, so the titles
        // can be read first.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player p : allPlayers) {
                    p.sendMessage(LanguageManager.getInstance().get("manhunt.messages.game_ended", p));
                    // Players are reset and moved to the world named "world" before the match
                    // world is deleted below, so no one is left inside it.
                    resetPlayer(p);
                    if (Bukkit.getWorld("world") != null) {
                        p.teleport(Bukkit.getWorld("world").getSpawnLocation());
                    } else {
                        p.sendMessage("§cMonde 'world' introuvable pour le téléport.");
                    }
                    restoreAdvancements(p);
                }
                // removeAll hides each bar from its hunter before the map is emptied.
                for (BossBar bar : playerBossBars.values()) bar.removeAll();
                playerBossBars.clear();
                alivePlayers.clear();
                spectators.clear();
                trackedPlayers.clear();
                oldAdvancements.clear();
                // Cancelling stops the per-tick compass loop; the field is null when the compass
                // option was off.
                if (compassTask != null) compassTask.cancel();
                WorldUtils.deleteWorldAsync(gameInfo.world.getName());
                // The host queue is found through the host's online Player and removed, then this
                // game is removed from its manager.
                MManHunt.getInstance().getHostManager().removeHost(
                        MManHunt.getInstance().getHostManager().getHostByPlayer(Bukkit.getPlayer(gameInfo.host))
                );
                MManHunt.getInstance().getGameManager().removeGame(Game.this);
            }
        }.runTaskLater(MManHunt.getInstance(), 200L);
    }

    /**
     * Freezes hunters for the given number of seconds, announces the time, counts the last five
     * seconds down on screen and frees them at zero.
     */
    private void delayHuntersRelease(int seconds) {
        List<Player> hunters = new ArrayList<>();
        for (Map.Entry<Player, Role> entry : alivePlayers.entrySet()) {
            if (entry.getValue() == Role.HUNTER) {
                Player hunter = entry.getKey();
                hunters.add(hunter);
                frozenHunters.add(hunter.getUniqueId());
                // Blindness lasts 100 ticks past the delay, 700 ticks for a 30-second delay
                // against a release at tick 600, so it cannot wear off before the release removes
                // it.
                hunter.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, (seconds * 20) + 100, 1, false, false));
                String formattedTime = formatTime(seconds);
                hunter.sendMessage(LanguageManager.getInstance().get("manhunt.messages.released_in", hunter).replace("{time}", formattedTime));
            }
        }
        new BukkitRunnable() {
            // Runs at tick 0 and then every 20 ticks; with seconds = 3 it runs at counts 3, 2 and
            // 1 and releases on the fourth run at tick 60. seconds must be positive for the count
            // to reach 0 and the task to stop.
            int countdown = seconds;
            @Override
            public void run() {
                // Only counts 5 down to 1 show titles, so a long delay stays quiet until its last
                // five seconds.
                if (countdown <= 5 && countdown > 0) {
                    for (Player hunter : hunters) {
                        hunter.sendTitle("§c" + countdown, "", 0, 20, 0);
                        hunter.sendMessage(LanguageManager.getInstance().get("manhunt.messages.released_in_remaining", hunter)
                                .replace("{countdown}", String.valueOf(countdown)));
                    }
                }
                if (countdown == 0) {
                    for (Player hunter : hunters) {
                        // Removing the UUID from frozenHunters is what makes isFrozenHunter report
                        // the hunter as free.
                        frozenHunters.remove(hunter.getUniqueId());
                        hunter.sendTitle(LanguageManager.getInstance().get("manhunt.messages.released_title", hunter), "", 10, 30, 10);
                        hunter.sendMessage(LanguageManager.getInstance().get("manhunt.messages.released_now", hunter));
                        // All active effects are removed, not only the blindness added above.
                        hunter.getActivePotionEffects().forEach(effect -> hunter.removePotionEffect(effect.getType()));
                    }
                    cancel();
                }
                countdown--;
            }
        }.runTaskTimer(MManHunt.getInstance(), 0L, 20L);
    }

    /**
     * Splits seconds into minutes and a remainder: 125 gives "2 min 5 sec", and 45 gives "45 sec".
     */
    private String formatTime(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (minutes > 0) {
            return minutes + " min " + seconds + " sec";
        } else {
            return seconds + " sec";
        }
    }

    /**
     * Called by the constructor and again by end's cleanup, which is why spectators leave the
     * match in survival mode.
     */
    public void resetPlayer(Player p) {
        p.getInventory().clear();
        p.setHealth(20.0);
        p.setFoodLevel(20);
        p.setFireTicks(0);
        p.setLevel(0);
        p.setExp(0f);
        p.setGameMode(GameMode.SURVIVAL);
        p.getActivePotionEffects().forEach(effect -> p.removePotionEffect(effect.getType()));
    }

    /**
     * Checks the full roster, so dead hunters and spectators still count as in the game.
     */
    public boolean isInGame(Player player) {
        return gameInfo.players.containsKey(player);
    }

    /**
     * Either branch leaves player mapped to target, replacing any earlier target.
     */
    public void setTrackedPlayer(Player player, Player target) {
        if (trackedPlayers.containsKey(player)) {
            trackedPlayers.replace(player, target);
        } else {
            trackedPlayers.put(player, target);
        }
    }

    public Map<Player, Player> getTrackedPlayers() {
        return trackedPlayers;
    }

    /**
     * Runs every tick until end() cleans up. A bar is created on a hunter's first frame, then only
     * retitled. If either player is offline, the last title stays.
     */
    private void startCompass() {
        compassTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Only hunters with a tracking entry get a bar.
                for (Player hunter : trackedPlayers.keySet()) {
                    Player target = trackedPlayers.get(hunter);
                    if (target == null || !target.isOnline() || !hunter.isOnline()) continue;
                    String compassBar = getFormattedCompass(hunter, target);
                    BossBar bossBar = playerBossBars.computeIfAbsent(hunter.getUniqueId(), id -> {
                        BossBar bar = Bukkit.createBossBar(compassBar, BarColor.WHITE, BarStyle.SOLID);
                        bar.setVisible(true);
                        bar.addPlayer(hunter);
                        return bar;
                    });
                    bossBar.setTitle(compassBar);
                }
            }
        }.runTaskTimer(MManHunt.getInstance(), 0L, 1L);
    }

    // The compass is split into 16 sectors of 22.5 degrees from yaw 0, which faces south; the 8 named directions sit on the even sectors
    private String getFormattedCompass(Player hunter, Player target) {
        // Entry k names sector 2k, so sector 4 is W and sector 12 is E.
        String[] directions = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};
        // The 17 slots show sector offsets -8 to +8 around the hunter's heading, so the bar covers
        // the whole circle and shows the sector behind at both ends.
        int totalSegments = 17;
        int half = totalSegments / 2;
        float yaw = hunter.getLocation().getYaw();
        if (yaw < 0) yaw += 360;
        // Adding 11.25 centres each sector on its direction: yaw 90 gives (101.25 % 360) / 22.5 =
        // 4.5, truncated to sector 4, W.
        int playerIndex = (int) (((yaw + 11.25) % 360) / 22.5);

        Location from = hunter.getLocation();
        Location to = target.getLocation();
        double dx = to.getX() - from.getX();
        double dz = to.getZ() - from.getZ();
        // atan2(-dx, dz) uses the same frame as yaw: a target 10 blocks toward negative X (dx =
        // -10, dz = 0) gives 90 degrees, sector 4, the same as a hunter facing W.
        double angleToTarget = Math.toDegrees(Math.atan2(-dx, dz));
        if (angleToTarget < 0) angleToTarget += 360.0;
        int targetIndex = (int) (((angleToTarget + 11.25) % 360) / 22.5);

        int closestOffset = 0;
        // 16 is larger than any wrapped distance, which is at most 8, so the first slot always
        // sets a value.
        int smallestDistance = 16;
        for (int i = -half; i <= half; i++) {
            int index = (playerIndex + i + 16) % 16;
            int d = Math.abs(index - targetIndex);
            int wrappedDistance = Math.min(d, 16 - d);
            // Strict less-than keeps the first match: a hunter facing W with a target due E finds
            // sector 12 at both i = -8 and i = +8, and only the left end is marked.
            if (wrappedDistance < smallestDistance) {
                smallestDistance = wrappedDistance;
                closestOffset = i;
            }
        }
        StringBuilder bar = new StringBuilder("§8[ ");
        for (int i = -half; i <= half; i++) {
            int index = (playerIndex + i + 16) % 16;
            boolean isTargetSegment = (i == closestOffset);
            // Even sectors print a direction, odd ones a dot; the target's slot is red either way.
            if (index % 2 == 0) {
                String dir = directions[index / 2];
                if (isTargetSegment) {
                    bar.append("§c§l").append(dir);
                } else {
                    bar.append("§f§l").append(dir);
                }
            } else {
                if (isTargetSegment) {
                    bar.append("§c§l·");
                } else {
                    bar.append("§8·");
                }
            }
            bar.append(" ");
        }
        bar.append("§8]");
        return bar.toString().trim();
    }

    /**
     * Revokes everything first so criteria earned during the match are dropped, then re-awards the
     * saved snapshot; a player with no snapshot ends up with no progress.
     */
    public void restoreAdvancements(Player p) {
        UUID uuid = p.getUniqueId();
        Iterator<Advancement> it = Bukkit.advancementIterator();
        while (it.hasNext()) {
            Advancement adv = it.next();
            AdvancementProgress progress = p.getAdvancementProgress(adv);
            for (String crit : progress.getAwardedCriteria()) {
                progress.revokeCriteria(crit);
            }
        }
        Map<Advancement, Set<String>> saved = oldAdvancements.get(uuid);
        if (saved != null) {
            for (Map.Entry<Advancement, Set<String>> entry : saved.entrySet()) {
                Advancement adv = entry.getKey();
                AdvancementProgress progress = p.getAdvancementProgress(adv);
                for (String crit : entry.getValue()) {
                    progress.awardCriteria(crit);
                }
            }
        }
    }

    /**
     * Reads alivePlayers, so it is false once a speedrunner has been marked dead.
     */
    public boolean isSpeedrunner(Player player) {
        return this.alivePlayers.get(player) == Role.SPEEDRUNNER;
    }

    public boolean isFrozenHunter(Player player) {
        return frozenHunters.contains(player.getUniqueId());
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }
}
