// Stand-in for Minecraft 1.20.1: a campfire recipe, known by the item it cooks.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;

public record CampfireCookingRecipe(Item input) {
}
