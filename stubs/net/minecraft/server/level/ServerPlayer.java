// Stand-in for Minecraft 1.20.1 (with Forge's set-spawn event).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private BlockPos respawnPos;
    private ResourceKey<Level> respawnDim = Level.f_46428_;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        f_8924_ = server;
    }

    public BlockPos m_8961_() { return respawnPos; }
    public ResourceKey<Level> m_8963_() { return respawnDim; }
    public float m_8962_() { return respawnAngle; }
    public boolean m_8964_() { return respawnForced; }

    /**
     * sendMessage is ignored; Minecraft can then tell the player their spawn was set.
     */
    public void m_9158_(ResourceKey<Level> dim, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dim, pos, forced))) return;
        respawnPos = pos;
        respawnDim = pos == null ? Level.f_46428_ : dim;
        respawnAngle = pos == null ? 0 : angle;
        respawnForced = pos != null && forced;
    }

    /**
     * Rotation arguments are ignored here.
     */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        level.entities.remove(this);
        level = target;
        target.entities.add(this);
        m_6021_(x, y, z);
    }

    public InteractionResult useOn(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /**
     * Reuses this object and skips the bed or anchor check, whereas Minecraft builds a new
     * ServerPlayer on respawn.
     */
    public void respawn() {
        dead = false;
        effects.clear();
        m_21153_(m_21233_());
        ServerLevel target = respawnPos == null ? null : f_8924_.m_129880_(respawnDim);
        BlockPos at = target == null ? f_8924_.m_129783_().m_220360_() : respawnPos;
        m_8999_(target == null ? f_8924_.m_129783_() : target, at.x() + 0.5, at.y(), at.z() + 0.5, respawnAngle, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }
}
