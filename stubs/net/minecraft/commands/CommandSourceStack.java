// Stand-in for Minecraft 1.20.1: an entity's command source starts at permission level 0, as a player who is not an operator.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity entity, boolean silent, int permission) {
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, true, permission); }
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, silent, level); }
}
