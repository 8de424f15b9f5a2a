// Stand-in for the Paper server API (see README): an online player; what they are shown is printed as "[Name] ...".
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity, OfflinePlayer, CommandSender, Audience {
    private final String name;
    private final UUID uniqueId;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<Advancement, AdvancementProgress> advancements = new HashMap<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private boolean online = true;
    private InventoryView openView;
    private ItemStack itemOnCursor;

    public Player(String name, PrintStream out, Location location) {
        this.name = name;
        // The same id for the same name every run, as a server without sign-in gives.
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.out = out;
        this.location = location;
    }

    /** Prints one line of what this player is shown, colour codes left out. */
    public void show(String text) {
        out.println("[" + name + "] " + text.replaceAll("§.", ""));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public void sendMessage(Component message) {
        show(PlainTextComponentSerializer.plainText().serialize(message));
    }

    /**
     * The fade times are ignored in this stub; the title is only printed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + (subtitle == null || subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * This stub always succeeds and fires no teleport event, unlike a server, where a listener can
     * cancel the teleport.
     */
    public boolean teleport(Location destination) {
        location = destination.clone();
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(this, top);
        show("menu \"" + top.getTitle() + "\": " + IntStream.range(0, top.getSize())
                .filter(slot -> top.getItem(slot) != null)
                .mapToObj(slot -> slot + " " + top.getItem(slot)).collect(Collectors.joining(" | ")));
        return openView;
    }

    /** The open menu, or the player's own inventory when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(this, inventory);
    }

    public void closeInventory() {
        openView = null;
    }

    public ItemStack getItemOnCursor() {
        return itemOnCursor;
    }

    public void setItemOnCursor(ItemStack item) {
        itemOnCursor = item;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /**
     * This stub does nothing here; on a server the player burns for that many ticks.
     */
    public void setFireTicks(int ticks) {
    }

    /**
     * Ignored here, as is setExp below; a server changes the level and the experience bar the
     * player sees.
     */
    public void setLevel(int level) {
    }

    public void setExp(float exp) {
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    /** A copy, so effects can be removed while it is read. */
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        return advancements.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /**
     * Sounds are neither played nor stopped in this stub.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void stopSound(Sound sound) {
    }

    /**
     * The display name, the list name and flight permission are all ignored in this stub.
     */
    public void setDisplayName(String displayName) {
    }

    public void setPlayerListName(String listName) {
    }

    public void setAllowFlight(boolean allowFlight) {
    }

    /**
     * This stub always gives false, whatever the player does.
     */
    public boolean isSneaking() {
        return false;
    }

    /** A new player holding what a server stores of this one (inventory, effects, game mode, advancements), at location. */
    public Player stored(Location location) {
        Player stored = new Player(name, out, location);
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) stored.inventory.setItem(slot, contents[slot]);
        stored.effects.putAll(effects);
        stored.gameMode = gameMode;
        advancements.forEach((advancement, progress) -> progress.getAwardedCriteria()
                .forEach(stored.getAdvancementProgress(advancement)::awardCriteria));
        return stored;
    }

    /** Follows the id, so players come out of hash maps in the same order every run. */
    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    /** What the console's look prints. */
    @Override
    public String toString() {
        List<String> done = new ArrayList<>();
        Bukkit.advancementIterator().forEachRemaining(advancement -> {
            if (getAdvancementProgress(advancement).isDone()) done.add(advancement.getKey().getKey());
        });
        return location + ", " + gameMode + ", health " + health + ", food " + foodLevel
                + ", effects " + effects.keySet() + ", inventory " + inventory
                + (itemOnCursor == null ? "" : ", cursor " + itemOnCursor)
                + String.format(", border %.0f, advancements ", getWorld().getWorldBorder().getSize()) + done;
    }
}
