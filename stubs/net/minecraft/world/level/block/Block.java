// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final Block AIR = new Block();

    /**
     * A new state each call; Minecraft returns one shared state.
     */
    public BlockState defaultBlockState() { return new BlockState(this); }
}
