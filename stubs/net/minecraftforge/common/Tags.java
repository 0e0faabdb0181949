// Stand-in for Forge 47.4.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        /**
         * Registry key null, unlike Forge.
         */
        public static final TagKey<Block> NEEDS_GOLD_TOOL = new TagKey<>(null, new ResourceLocation("forge", "needs_gold_tool"));
    }
}
