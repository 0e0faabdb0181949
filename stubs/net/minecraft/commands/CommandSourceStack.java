// Stand-in for Minecraft 1.20.1.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity entity, boolean silent) {
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, true); }
}
