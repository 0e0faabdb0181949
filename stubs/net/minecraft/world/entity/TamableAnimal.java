// Stand-in for Minecraft 1.20.1: an animal a player can tame.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    private UUID owner;

    public TamableAnimal(EntityType<?> type, Level level) { super(type, level); }

    @Override
    public UUID m_21805_() { return owner; }

    public void setOwnerUUID(UUID owner) { this.owner = owner; }
}
