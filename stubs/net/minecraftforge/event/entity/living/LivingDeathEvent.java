// Stand-in for Forge 47.4.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    /**
     * Lacks Forge's damage source.
     */
    public LivingDeathEvent(LivingEntity entity) { super(entity); }
}
