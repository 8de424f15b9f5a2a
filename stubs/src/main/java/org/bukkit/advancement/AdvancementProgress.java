// Stand-in for the Paper server API (see README): one player's criteria of one advancement.
package org.bukkit.advancement;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> awarded = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** Done once every criterion is awarded. */
    public boolean isDone() {
        return awarded.containsAll(advancement.getCriteria());
    }

    public boolean awardCriteria(String criterion) {
        return advancement.getCriteria().contains(criterion) && awarded.add(criterion);
    }

    public boolean revokeCriteria(String criterion) {
        return awarded.remove(criterion);
    }

    /** A copy, so criteria can be revoked while it is read. */
    public Collection<String> getAwardedCriteria() {
        return List.copyOf(awarded);
    }
}
