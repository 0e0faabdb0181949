// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RespawnAnchorBlock extends Block {
    /**
     * Checks only the 3x3 at anchor height; Minecraft tries more spots.
     */
    public static Optional<Vec3> m_55839_(EntityType<?> type, Level level, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos p = pos.offset(dx, 0, dz);
                if (level.m_8055_(p).m_60734_() == AIR && level.m_8055_(p.offset(0, 1, 0)).m_60734_() == AIR) {
                    return Optional.of(new Vec3(p.x() + 0.5, p.y(), p.z() + 0.5));
                }
            }
        }
        return Optional.empty();
    }
}
