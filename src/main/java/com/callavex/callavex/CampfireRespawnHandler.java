/*
 * Gives each player a temporary respawn point at a lit campfire they right-click, storing it in
 * server-wide saved data together with a backup of the spawn they had before. The other handlers
 * read that shared record. Setting a spawn elsewhere drops it. Respawning at the campfire heals
 * the player and pushes hostile mobs outward, limited by per-campfire cooldowns. A boss near the
 * campfire puts it out and restores the backup spawn. Every 100 ticks the player tick repeats the
 * boss check and refreshes regeneration while the player is near the campfire.
 */
package com.callavex.callavex;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "callavex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CampfireRespawnHandler {

    /**
     * The data is always fetched through the server rather than the given level, so every
     * dimension shares one tempSpawns map and one campfireCooldowns map, created with TSMData::new
     * on first use. On the client this returns null, and every caller checks for that.
     */
    public static TSMData get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.m_7654_().m_129783_().m_8895_()
                    .m_164861_(TSMData::load, TSMData::new, "tsm_data");
        }
        return null;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSetSpawn(PlayerSetSpawnEvent event) {
        // Runs at highest priority and ignores cancelled or client-side events.
        if (event.isCanceled() || event.getEntity().m_9236_().f_46443_) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();
        TSMData data = get(player.m_9236_());
        if(data == null) return;
        TempSpawnInfo info = data.tempSpawns.get(player.m_20148_());
        if (info != null && event.getNewSpawn() != null) {
            BlockPos campfirePos = info.campfirePos();
            if(campfirePos == null) return;
            // This compares squared distance, so 2.0 is about 1.41 blocks. A new spawn one block
            // above the campfire gives 1.0 and keeps the record, so the spawnpoint command from
            // setSpawn does not delete the entry it belongs to. A bed five blocks away gives 25
            // and drops the record.
            if (event.getNewSpawn().m_123331_(campfirePos) > 2.0) {
                data.tempSpawns.remove(player.m_20148_());
                data.m_77762_();
                player.m_5661_(Component.m_237115_("msg.callavex.spawn_override"), false);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placing a campfire starts its cooldown only when cooldowns are enabled. The stored key
        // is the immutable copy of the position.
        if (event.getLevel().m_5776_() || ServerConfig.CAMPFIRE_INITIAL_COOLDOWN_TICKS.get() <= 0) return;
        if (event.getState().m_60734_() instanceof CampfireBlock) {
            setCooldown((Level) event.getLevel(), event.getPos().m_7949_(), ((Level) event.getLevel()).m_46467_());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickCampfire(PlayerInteractEvent.RightClickBlock event) {
        // Sneaking or off-hand clicks fall through to normal block interaction.
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player) || player.m_6144_() || event.getHand() != InteractionHand.MAIN_HAND) return;

        BlockPos pos = event.getPos();
        if (pos == null) return;
        BlockState state = event.getLevel().m_8055_(pos);
                        
        // Acts only on a lit campfire, and only when the main-hand item has no cooking recipe
        // there, so food can still be placed on it.
        if (state.m_60734_() instanceof CampfireBlock && state.m_61143_(CampfireBlock.f_51227_)
                && !(event.getLevel().m_7702_(pos) instanceof CampfireBlockEntity campfire && campfire.m_59051_(player.m_21205_()).isPresent())) {
            // With cooldowns disabled, setCooldown adds a non-positive tick count, so the entry's
            // expiry is at or before the current time.
            if (ServerConfig.CAMPFIRE_INITIAL_COOLDOWN_TICKS.get() <= 0) setCooldown(event.getLevel(), event.getPos().m_7949_(), event.getLevel().m_46467_());

            TSMData data = get(event.getLevel());
            if(data == null) return;
            UUID uuid = player.m_20148_();
            TempSpawnInfo old = data.tempSpawns.get(uuid);
            // Only the first campfire captures the player's real spawn as the backup. Later clicks
            // copy the old backup forward, so a revert returns to the pre-campfire spawn and not
            // to an earlier campfire.
            if (old == null) {
                data.tempSpawns.put(uuid, new TempSpawnInfo(pos.m_7949_(), event.getLevel().m_46472_(), player.m_8961_(), player.m_8963_(), player.m_8962_(), player.m_8964_()));
            } else {
                data.tempSpawns.put(uuid, new TempSpawnInfo(pos.m_7949_(), event.getLevel().m_46472_(), old.backupPos(), old.backupDim(), old.backupAngle(), old.backupForced()));
            }
            // The record is stored before setSpawn fires the spawn-set event, so onSetSpawn finds
            // this campfire and keeps the entry.
            setSpawn(player, pos);
            player.m_5661_(Component.m_237115_("msg.callavex.spawn_set"), false);
            data.m_77762_();
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            // Cancelling with SUCCESS stops the vanilla campfire interaction after the arm swing.
            event.setCanceled(true);
        }
    }

    /**
     * Sets the spawn by running a spawnpoint command as the player at permission level 2. The
     * coordinates are floored, so 10.5 becomes 10 and -3.2 becomes -4.
     */
    private static void setSpawn(ServerPlayer player, BlockPos pos) {
        String name = player.m_36316_().getName();
        Vec3 spawnVec = findSpawnPosition(player, (ServerLevel) player.m_9236_(), pos);
        String cmd = String.format("spawnpoint %s %d %d %d", name, (int) Math.floor(spawnVec.f_82479_), (int) Math.floor(spawnVec.f_82480_), (int) Math.floor(spawnVec.f_82481_));
        MinecraftServer server = player.m_20194_();
        CommandSourceStack source = player.m_20203_().m_81325_(2).m_81324_();
        if (server != null && cmd != null && source != null) {
            server.m_129892_().m_230957_(source, cmd);
        }
        player.m_5661_(Component.m_237115_("msg.callavex.campfire_set"), true);
    }

    /**
     * Uses the respawn anchor's stand-up search around pos. If that finds nothing, it falls back
     * to the block corner directly above, so (4,64,7) becomes (4,65,7).
     */
    private static Vec3 findSpawnPosition(ServerPlayer player, ServerLevel world, BlockPos pos) {
        Optional<Vec3> optional = RespawnAnchorBlock.m_55839_(player.m_6095_(), world, pos);
        return optional.orElseGet(() -> new Vec3(pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_()));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;

    TSMData data = get(player.m_9236_());
    if (data == null) return;

    // --- 空安全檢查 ---
    TempSpawnInfo info = data.tempSpawns.get(player.m_20148_());
    if (info == null) return;

    BlockPos currentSpawn = player.m_8961_(); // 系統預設/原生床位
    BlockPos campfire = info.campfirePos();   // 營火座標
    
    // 如果 campfirePos 為空，代表紀錄有損壞，直接結束
    if (campfire == null) return;

    // --- 檢查原生床位是否優先 ---
    if (currentSpawn != null && currentSpawn.m_123331_(campfire) > 2.0) {
        data.tempSpawns.remove(player.m_20148_());
        data.m_77762_();
        return;
    }

    // Reached only when the player's current spawn is still next to the campfire.
    ServerLevel world = (ServerLevel) player.m_9236_();
    BlockState state = world.m_8055_(campfire);
                        
    // --- 營火已熄滅或不存在時恢復備份重生點 ---
    if (!(state.m_60734_() instanceof CampfireBlock) || !state.m_61143_(CampfireBlock.f_51227_)) {
        revertToBackup(player, info, "msg.callavex.campfire_revert", true);
        return;
    }

    long currentTime = world.m_46467_();
    
    double radius = ServerConfig.CAMPFIRE_SAFE_RADIUS.get(); 
    double returnRadius = ServerConfig.CAMPFIRE_RETURN.get();
    
    if (returnRadius > 0) {
        // A one-block box grown by returnRadius on every side, so 16 gives a box 33 blocks wide.
        // Any mob that callavex.isBoss accepts puts the campfire out, with update flag 3, and
        // moves the player back to the backup spawn.
        AABB area = new AABB(campfire).m_82400_(returnRadius);
        if (area != null) { // 增加 AABB 空檢查
            List<Mob> bosses = world.m_6443_(Mob.class, area, e -> callavex.isBoss(e));
            
            if (!bosses.isEmpty()) {
                world.m_7731_(campfire, state.m_61124_(CampfireBlock.f_51227_, false), 3);
                revertToBackup(player, info, "msg.callavex.campfire_extinguish", true);
                return;
            }
        }
    }

    // Health is set to 1 and then given 150 ticks of regeneration at amplifier 1, with the icon
    // shown but no particles.
    player.m_21153_(1.0F);
    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 150, 1, false, false, true));

    // --- 安全半徑為 0 時不執行驅逐 ---
    if (radius <= 0) return;

    // A default of -1 means this campfire has no cooldown entry, so it always counts as expired.
    long cooldownTime = data.campfireCooldowns.getOrDefault(info.campfirePos(), -1L);

    if (cooldownTime > currentTime && ServerConfig.CAMPFIRE_INITIAL_COOLDOWN_TICKS.get() > 0) {
        player.m_5661_(Component.m_237115_("msg.callavex.campfire_cooldown"), true);
    } else {
        if (ServerConfig.CAMPFIRE_INITIAL_COOLDOWN_TICKS.get() > 0) {
            // The cooldown radius is squared to match the squared block distance. With radius 8
            // the limit is 64, so a campfire 6 blocks east (36) has its cooldown restarted. Only
            // campfires already in the map can be reached this way.
            double distSq = Math.pow(ServerConfig.CAMPFIRE_COOLDOWN_RADIUS.get(), 2);
            for (Map.Entry<BlockPos, Long> entry : data.campfireCooldowns.entrySet()) {
                // 確保循環中的資料也要安全
                BlockPos key = entry.getKey();
                if (key != null && info.campfirePos().m_123331_(key) <= distSq) {
                    setCooldown(world, entry.getKey(), currentTime);
                }
            }
            // Ensures the respawn campfire itself gets a cooldown even if it had no entry.
            setCooldown(world, info.campfirePos(), currentTime);
        }
        
        // Runs whether or not cooldowns are enabled, as long as the campfire is not cooling down.
        executePurge(world, info.campfirePos(), radius);
        
        player.m_5661_(Component.m_237115_("msg.callavex.campfire_purge"), true);
        
        data.m_77762_();
    }
}

    @SubscribeEvent
public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    // 1. 基础过滤：如果 RETURN 设为 0 或在客户端则跳过
    if (ServerConfig.CAMPFIRE_RETURN.get() <= 0) return;
    if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

    ServerPlayer player = (ServerPlayer) event.player;
    // Runs the check only once every 100 ticks of the player's tick count.
    if (player.f_19797_ % 100 != 0) return;

    TSMData data = get(event.player.m_9236_());
    if (data == null) return;

    TempSpawnInfo info = data.tempSpawns.get(player.m_20148_());
    // Only players in the campfire's own dimension are checked.
    if (info == null || player.m_9236_().m_46472_() != info.campfireDim()) return;

    // --- 空安全检查 ---
    BlockPos campfirePos = info.campfirePos();
    if (campfirePos == null) return;
    
    Vec3 campfireCenter = Vec3.m_82512_(campfirePos);
    if (campfireCenter == null) return;

    // Also a squared comparison: a return radius of 10 only covers players within 100 squared
    // blocks of the campfire's center.
    if (player.m_20238_(campfireCenter) > Math.pow(ServerConfig.CAMPFIRE_RETURN.get(), 2)) return;

    // 获取方块状态
    BlockState state = player.m_9236_().m_8055_(campfirePos);

    if (state.m_60734_() instanceof CampfireBlock && state.m_61143_(CampfireBlock.f_51227_)) {
        double returnRadius = ServerConfig.CAMPFIRE_RETURN.get();
        
        // 只有半径大于 0 才执行熄灭逻辑
        if (returnRadius > 0) {
            ServerLevel world = (ServerLevel) player.m_9236_();
            AABB area = new AABB(campfirePos).m_82400_(returnRadius);
            
            // --- 空安全检查：增加对 AABB 搜索区域的校验 ---
            if (area != null) {
                List<Mob> bosses = world.m_6443_(Mob.class, area, e -> callavex.isBoss(e));
                
                if (!bosses.isEmpty()) {
                    world.m_7731_(campfirePos, state.m_61124_(CampfireBlock.f_51227_, false), 3);
                    
                    // Unlike on respawn, the player is not teleported. Only the spawn is restored
                    // and the record dropped.
                    revertToBackup(player, info, "msg.callavex.campfire_extinguish2", false);
                    return; 
                }
            }
        }

        // The 150-tick effect outlasts the 100-tick check interval, so regeneration stays
        // continuous while the player remains near a lit campfire.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 150, 1, false, false, true));
    }
}

    /**
     * The stored value is an absolute game-time expiry. At time 24000 with 600 ticks it is 24600,
     * and onPlayerRespawn treats the campfire as cooling down while the expiry is later than the
     * current time.
     */
    private static void setCooldown(Level level, BlockPos pos, long time) {
        TSMData data = get(level);
        if(data != null) {
            data.campfireCooldowns.put(pos.m_7949_(), time + ServerConfig.CAMPFIRE_INITIAL_COOLDOWN_TICKS.get());
            data.m_77762_();
        }
    }

    /**
     * The record is removed before anything else. If the backup dimension is null, the player is
     * left with no record and no message.
     */
    private static void revertToBackup(ServerPlayer player, TempSpawnInfo info, String translationKey, boolean teleport) {
        TSMData data = get(player.m_9236_());
        if (data != null) {
            data.tempSpawns.remove(player.m_20148_());
            data.m_77762_();
        }

        ResourceKey<Level> backupDim = info.backupDim();
        if (backupDim == null) return;
        
        player.m_9158_(backupDim, info.backupPos(), info.backupAngle(), info.backupForced(), false);
        
        ServerLevel target = player.f_8924_.m_129880_(backupDim);
        // Falls back to the server's main level when the backup dimension cannot be loaded.
        if (target == null) target = player.f_8924_.m_129783_();

        if (teleport) {
            // Without a backup position, the target level's shared spawn is used, then refined by
            // the same stand-up search as setSpawn.
            BlockPos targetPos = info.backupPos() != null ? info.backupPos() : target.m_220360_();
            Vec3 spawnVec = findSpawnPosition(player, target, targetPos);
            if(target != null) {
                player.m_8999_(target, spawnVec.f_82479_, spawnVec.f_82480_, spawnVec.f_82481_, info.backupAngle(), 0.0F);
            }
        }
        
        if(translationKey == null) return;

        player.m_5661_(Component.m_237115_(translationKey), true);
    }

    /**
     * Pushes every Enemy mob in the box out to radius + 1.2 blocks from the campfire center. The y
     * of each target comes from the top of the motion-blocking heightmap at its column.
     */
    private static void executePurge(ServerLevel world, BlockPos pos, double radius) {
        if(pos == null) return;
        Vec3 center = Vec3.m_82512_(pos);
        if (center == null) return;
        AABB aabb = new AABB(pos).m_82400_(radius);
        if (aabb != null) {
            List<Mob> enemies = world.m_6443_(Mob.class, aabb, e -> e instanceof Enemy);
            
            for (Mob enemy : enemies) {
                // The direction includes the vertical offset, so a mob mostly above the campfire
                // gets a short horizontal component and lands closer than radius + 1.2. With
                // radius 8, a mob due east goes to center.x + 9.2.
                Vec3 dir = enemy.m_20182_().m_82546_(center).m_82541_();
                double targetX = center.f_82479_ + dir.f_82479_ * (radius + 1.2);
                double targetZ = center.f_82481_ + dir.f_82481_ * (radius + 1.2);
                BlockPos surfacePos = world.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos((int) Math.floor(targetX), 0, (int) Math.floor(targetZ)));
                enemy.m_20334_(dir.f_82479_ * 2.5, 0.4, dir.f_82481_ * 2.5);
                // Marks the mob so its new velocity of 2.5 times the horizontal direction plus 0.4
                // upward reaches clients.
                enemy.f_19864_ = true; 
                enemy.m_6021_(targetX, surfacePos.m_123342_() + 0.5, targetZ);
            }
        }
        
        // 生成粒子效果
        world.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_ + 0.5, center.f_82481_, 15, 0.5, 0.5, 0.5, 0.05);
    }
}
