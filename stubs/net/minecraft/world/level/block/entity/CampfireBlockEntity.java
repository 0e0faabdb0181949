// Stand-in for Minecraft 1.20.1: finds the server's campfire cooking recipe for a stack.
package net.minecraft.world.level.block.entity;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.level.Level;

public class CampfireBlockEntity extends BlockEntity {
    private final Level level;

    public CampfireBlockEntity(Level level) { this.level = level; }

    public Optional<CampfireCookingRecipe> m_59051_(ItemStack stack) {
        return level.m_7654_().campfireRecipes.stream().filter(r -> r.input() == stack.m_41720_()).findFirst();
    }
}
