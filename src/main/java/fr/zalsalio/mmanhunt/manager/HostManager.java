/*
 * Keeps the open host queues, each created around its host player. Lookups either match the host
 * or check membership in a queue's player map.
 */
package fr.zalsalio.mmanhunt.manager;

import fr.zalsalio.mmanhunt.host.HostQueue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class HostManager {

    private final List<HostQueue> hostQueues = new ArrayList<>();

    /**
     * There is no duplicate check, so a second call for the same host adds another queue, and
     * getHostByHost keeps returning the earlier one.
     */
    public void createHost(Player host) {
        HostQueue queue = new HostQueue(host);
        hostQueues.add(queue);
    }

    public void removeHost(HostQueue hostQueue) {
        hostQueues.remove(hostQueue);
    }

    public HostQueue getHostByHost(Player host) {
        return hostQueues.stream()
                .filter(hostQueue -> hostQueue.isHost(host))
                .findFirst()
                .orElse(null);
    }

    /**
     * Matches on the keys of getPlayers(), returning the first queue that contains the player, or
     * null.
     */
    public HostQueue getHostByPlayer(Player player) {
        return hostQueues.stream()
                .filter(hostQueue -> hostQueue.getPlayers().containsKey(player))
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<HostQueue> getHostQueues() {
        return hostQueues;
    }

}
