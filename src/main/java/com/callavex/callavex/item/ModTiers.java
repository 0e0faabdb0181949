/*
 * Registers one custom tool tier with Forge's tier sorting registry and keeps it as a constant for
 * item definitions.
 */
package com.callavex.callavex.item;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.TierSortingRegistry;

public class ModTiers {
    /**
     * Harvest level 4, 10000 uses, mining speed 8.0, no attack bonus and enchantability 15; the
     * tier sorts after diamond, with no tier listed above it.
     */
    public static final Tier UNKNOWN = TierSortingRegistry.registerTier(
            new ForgeTier(4, 10000, 8.0F, 0.0F, 15, Tags.Blocks.NEEDS_GOLD_TOOL, () -> Ingredient.f_43901_),
            ResourceLocation.fromNamespaceAndPath("callavex", "unknown"), List.of(Tiers.DIAMOND), List.of());
}
