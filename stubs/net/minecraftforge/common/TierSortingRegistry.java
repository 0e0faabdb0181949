// Stand-in for Forge 47.4.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

public class TierSortingRegistry {
    private static final List<Tier> SORTED = new ArrayList<>(List.of(Tiers.values()));

    public static Tier registerTier(Tier tier, ResourceLocation name, List<Object> after, List<Object> before) {
        SORTED.remove(tier);
        // Only Tier entries are matched; Forge also resolves names given as ResourceLocation or
        // String.
        int first = after.stream().mapToInt(SORTED::indexOf).max().orElse(-1) + 1;
        int last = before.stream().mapToInt(SORTED::indexOf).filter(i -> i >= 0).min().orElse(SORTED.size());
        SORTED.add(Math.min(first, last), tier);
        return tier;
    }

    public static List<Tier> getSortedTiers() { return List.copyOf(SORTED); }
}
