// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;
    private boolean noAi;

    public Mob(EntityType<?> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    /**
     * Posts no change-target event, unlike Forge's Mob.
     */
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    @Override
    public void tick() {
        super.tick();
        if (!noAi && m_6084_()) navigation.tick();
    }
}
