// Stand-in for Minecraft 1.20.1: walks its mob straight toward the target, a step each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always true, then walks straight through blocks; Minecraft returns false when no path
     * exists.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null) return;
        Vec3 to = target.m_82546_(mob.m_20182_());
        double left = Math.sqrt(to.m_82557_(Vec3.f_82478_)), step = 0.25 * speed;
        if (left <= step) {
            mob.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            target = null;
            return;
        }
        Vec3 p = mob.m_20182_();
        mob.m_6021_(p.f_82479_ + to.f_82479_ / left * step, p.f_82480_ + to.f_82480_ / left * step, p.f_82481_ + to.f_82481_ / left * step);
    }
}
