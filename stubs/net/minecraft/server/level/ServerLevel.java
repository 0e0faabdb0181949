// Stand-in for Minecraft 1.20.1 (with Forge's spawn and block-place events).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public final List<SimpleParticleType> particlesSent = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.scoreboard);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /**
     * Always (0, 0, 0) here, not the level's stored spawn as in Minecraft.
     */
    public BlockPos m_220360_() { return new BlockPos(0, 0, 0); }
    public Entity m_8791_(UUID id) { return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null); }

    /**
     * Only records the type and counts all players, ignoring position and distance, which
     * Minecraft uses to choose recipients.
     */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent.add(type);
        return m_6907_().size();
    }

    public boolean spawn(Mob mob, MobSpawnType type) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, this, type);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isSpawnCancelled()) return false;
        addFreshEntity(mob);
        return true;
    }

    public boolean placeBlock(Player player, BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        m_7731_(pos, state, 3);
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(this, pos, state, player))) return true;
        m_7731_(pos, old, 3);
        return false;
    }

    public void tick() {
        gameTime++;
        new ArrayList<>(entities).forEach(Entity::tick);
    }
}
