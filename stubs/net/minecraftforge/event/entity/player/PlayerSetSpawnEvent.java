// Stand-in for Forge 47.4.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerSetSpawnEvent extends PlayerEvent {
    private final BlockPos newSpawn;

    /**
     * Ignores level and forced, which Forge's event keeps.
     */
    public PlayerSetSpawnEvent(Player player, ResourceKey<Level> level, BlockPos newSpawn, boolean forced) {
        super(player);
        this.newSpawn = newSpawn;
    }

    public BlockPos getNewSpawn() { return newSpawn; }
}
