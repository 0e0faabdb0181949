/*
 * Tracks fights between configured boss entities and the players or owned entities that hit or are
 * hit by them, with one CombatTracker per boss kept in the shared activeCombats map under the
 * boss's UUID. Hurt events create or extend a tracker and send a BossCombatPacket to players as
 * they join. A per-entity tick handler, acting every twentieth tick value, prunes participants
 * and, once no players remain, either ends the fight or walks the boss back to where its tracker
 * was created. Death and logout events drop participants, end a fight when its boss dies, and may
 * restore boss health by a share of what it is missing. Spawn events near a tracked boss are
 * cancelled when suppression is on, and every config entity list is matched through checkMatch.
 */
package com.callavex.callavex;

import com.callavex.callavex.item.ModItems;
import com.callavex.callavex.network.BossCombatPacket;
import com.callavex.callavex.network.tsmNetwork;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("callavex")
public class callavex {
    public static final Logger LOGGER = LogManager.getLogger();
    /**
     * Set by the constructor so the static nested CombatTracker can reach the instance method
     * isReturnBlacklisted.
     */
    public static callavex instance;
    /**
     * An entry lives from a boss's first qualifying hit until the boss dies, reaches its start
     * point, is judged stuck, is return-blacklisted, or has no players left while RETURN_TO_START
     * is off.
     */
    public static final Map<UUID, CombatTracker> activeCombats = new ConcurrentHashMap<>();

    public callavex(FMLJavaModLoadingContext context) {
        instance = this;

        tsmNetwork.register();
        LOGGER.info("TSmod Copyright (C) 2026 Sample Author");
        LOGGER.info("This program comes with ABSOLUTELY NO WARRANTY.");
        LOGGER.info("This is free software, and you are welcome to redistribute it under certain conditions.");
        IEventBus modBus = context.getModEventBus();

        // Both configs get their own load listener; each listener compares the spec because both
        // receive every ModConfigEvent on the mod bus.
        context.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        modBus.addListener(this::onConfigLoad);

        context.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        modBus.addListener(this::onClientConfigLoad);

        // Registers this instance's @SubscribeEvent methods (onHurt, onMobSpawn, onTick, onDeath,
        // onLogout) on the Forge game bus.
        MinecraftForge.EVENT_BUS.register(this);

        ModItems.ITEMS.register(modBus);
        ModItems.CREATIVE_MODE_TABS.register(modBus);
    }

    /**
     * When the loaded data fails the spec's checks, the spec corrects it and the file is saved so
     * corrected values persist; data that already passes is left alone.
     */
    public void onConfigLoad(ModConfigEvent event) {
        if (event.getConfig().getSpec() == ServerConfig.SPEC) {
            if (!ServerConfig.SPEC.isCorrect(event.getConfig().getConfigData())) {
                ServerConfig.SPEC.correct(event.getConfig().getConfigData());
                event.getConfig().save();
            }
        }
    }

    public void onClientConfigLoad(ModConfigEvent event) {
        if (event.getConfig().getSpec() == ClientConfig.SPEC) {
            if (!ClientConfig.SPEC.isCorrect(event.getConfig().getConfigData())) {
                ClientConfig.SPEC.correct(event.getConfig().getConfigData());
                event.getConfig().save();
            }
        }
    }

    /**
     * The blacklist wins over the whitelist: an entity matching both is not a boss, and non-living
     * entities or entities matching neither list are never bosses.
     */
    public static boolean isBoss(Entity e) {
        if (e instanceof LivingEntity living) {
            if (checkMatch(living, ServerConfig.BOSS_BLACKLIST.get())) return false;
            if (checkMatch(living, ServerConfig.BOSS_WHITELIST.get())) return true;
        }
        return false;
    }

    /**
     * An instance method, reached from CombatTracker.tick through the static instance field.
     */
    public boolean isReturnBlacklisted(LivingEntity b) {
        return checkMatch(b, ServerConfig.RETURN_BLACKLIST.get());
    }

    public static boolean checkMatch(LivingEntity entity, List<? extends String> list) {
        if (list.isEmpty()) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        for (String entry : list) {
            // 1. 检查是否是模组通配符 (@modid)
            if (entry.startsWith("@")) {
                // Example: '@minecraft' matches any type whose key is minecraft:something; a
                // non-matching wildcard skips to the next entry instead of being tried as another
                // form.
                if (id.m_135827_().equals(entry.substring(1))) return true;
                continue;
            }

            // 2. 检查是否是标签 (#tag)
            if (entry.startsWith("#")) {
                // Example: '#minecraft:raiders' builds a tag key in the entity type registry and
                // matches types belonging to that tag.
                TagKey<EntityType<?>> key = TagKey.m_203882_(Registries.f_256939_, ResourceLocation.parse(entry.substring(1)));
                if (key != null && entity.m_6095_().m_204039_(key)) return true;
                continue;
            }

            // 3. 检查 NBT (包含 '{' 则视为实体ID + NBT 组合)
            if (entry.contains("{")) {
                try {
                    // Example: 'minecraft:zombie{IsBaby:1b}' splits into id part
                    // 'minecraft:zombie' and NBT text '{IsBaby:1b}'; the id must match the full
                    // key before any parsing happens.
                    int idx = entry.indexOf("{");
                    String idPart = entry.substring(0, idx);

                    // 先核对 ID 字符串
                    if (!id.toString().equals(idPart)) continue;

                    String nbtStr = entry.substring(idx);
                    if (nbtStr == null) continue;

                    // Any parse error lands in the catch below, so a malformed entry is skipped
                    // and the remaining entries are still checked.
                    CompoundTag required = TagParser.m_129359_(nbtStr);
                    if (required == null) continue;

                    // The entity's current data is written into a fresh compound on each check of
                    // an NBT entry.
                    CompoundTag currentNbt = entity.m_20240_(new CompoundTag());

                    // 判定实体 NBT 是否包含 required 中的全部标签
                    if (NbtUtils.m_129235_(required, currentNbt, true)) {
                        return true;
                    }
                } catch (Exception e) {
                    continue;
                }
                continue;
            }

            // 4. 最后检查纯 ID
            if (id.toString().equals(entry)) return true;
        }
        return false;
    }

    /**
     * Only hits where one side is a boss and the other is a player or an entity with a non-null
     * owner UUID start or extend a fight; when the victim is a boss it takes the boss role even if
     * the attacker is one as well.
     */
    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().m_7639_();

        // The f_46443_ guard keeps all tracker updates on one side only.
        if (victim == null || attacker == null || victim.m_9236_().f_46443_) return;

        // 定位谁是 Boss
        LivingEntity boss = isBoss(victim) ? victim : (attacker instanceof LivingEntity le && isBoss(le) ? le : null);

        // 定位非 Boss 的参战方（玩家或召唤物）
        Entity participant = (boss == victim) ? attacker : (boss != null ? victim : null);

        // 安全：boss 或 participant 为空直接返回
        if (boss == null || participant == null) return;

        // 安全：排除非玩家且非召唤物的干扰
        if (!(participant instanceof Player || (participant instanceof OwnableEntity ownentity && ownentity.m_21805_() != null))) return;

        // 获取或创建战斗追踪器
        UUID bossUUID = boss.m_20148_();
        // A tracker that exists but has no players also counts as a new fight; with
        // RETURN_TO_START on, an emptied tracker stays in the map, so re-engaging that boss
        // repeats the spawn broadcast and clears its stuck state.
        CombatTracker tracker = activeCombats.get(bossUUID);

        // 新战斗判定
        boolean isNewCombat = (tracker == null) || tracker.isEmpty();

        // 如果不在战斗中，执行新战斗初始化
        if (tracker == null) {
            tracker = new CombatTracker(boss);
            activeCombats.put(bossUUID, tracker);
        }

        // 新战斗时重置卡死监测状态
        if (isNewCombat) {
            // Without this reset a tracker left stuck by an earlier return would never walk the
            // boss home again.
            tracker.isStuck = false;
            tracker.stuckTimer = 0;
        }

        // 将玩家或召唤物加入战斗名单并记录 UUID
        if (participant instanceof Player) {
            // A ServerPlayer gets the enter packet from add() only the first time its UUID is
            // added; repeat hits change nothing.
            tracker.add(participant);
        } else if (participant instanceof OwnableEntity own && own.m_21805_() != null) {
            // The owned entity goes into summons, and its owner, when found by UUID in the boss's
            // level, joins the player set, so a fight can start from a summon's hit alone.
            tracker.add(participant);
            // 召唤者在线时一并加入战斗名单
            UUID owneruuid = own.m_21805_();
            if (owneruuid != null) {
                Player owner = boss.m_9236_().m_46003_(owneruuid);
                if (owner != null) {
                    tracker.add(owner);
                }
            }
        }

        // 如果是新战斗，执行初始广播并通知客户端
        if (isNewCombat) {
            // The message reaches only players already in the set, found by UUID in the boss's
            // level.
            tracker.notify(boss, "msg.callavex.boss_spawned");

            // 通过网络包通知该玩家的客户端进入 Boss 战斗状态
            if (participant instanceof ServerPlayer sp) {
                // A ServerPlayer participant added for the first time also got this same packet
                // from add().
                tsmNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                        new BossCombatPacket(boss.m_19879_(), true));
            }
        }
    }

    /**
     * Cancels natural and chunk-generation spawns, plus spawner spawns when BLOCK_SPAWNERS is on,
     * of non-player living entities within STOP_SPAWN_RADIUS of any tracked boss found in this
     * level.
     */
    @SubscribeEvent
    public void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!ServerConfig.ENABLE_SUPPRESSION.get()) return;
        Entity entity = event.getEntity();
        if (entity instanceof LivingEntity living && !(living instanceof Player)) {
            if (!(event.getLevel() instanceof ServerLevel level)) return;

            MobSpawnType reason = event.getSpawnType();
            boolean shouldBlock = (reason == MobSpawnType.NATURAL ||
                    reason == MobSpawnType.CHUNK_GENERATION ||
                    (reason == MobSpawnType.SPAWNER && ServerConfig.BLOCK_SPAWNERS.get()));

            // 核心防御：仅在已有战斗进行时才启用抑制逻辑
            if (shouldBlock) {
                // The radius is squared once to compare with squared distances; for example a
                // radius of 32 becomes 1024.
                double radSq = Math.pow(ServerConfig.STOP_SPAWN_RADIUS.get(), 2);
                Vec3 spawnPos = new Vec3(event.getX(), event.getY(), event.getZ());
                boolean hasCombatNearby = activeCombats.keySet().stream().anyMatch(id -> {
                    if (id == null) return false;
                    // Tracked bosses not found in this level resolve to null and are ignored; the
                    // UUID comparison stops a boss from suppressing its own spawn.
                    Entity b = level.m_8791_(id);
                    return b != null && !b.m_20148_().equals(living.m_20148_()) && b.m_20238_(spawnPos) <= radSq;
                });

                if (hasCombatNearby) {
                    // Cancelling, denying and calling m_146870_() on the entity are all applied
                    // together.
                    event.setSpawnCancelled(true);
                    event.setResult(Event.Result.DENY);
                    living.m_146870_();
                }
            }
        }
    }

    @SubscribeEvent
    public void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity boss = event.getEntity();

        // 安全检查 - 排除客户端与非 Boss 实体，节省性能
        if (boss.m_9236_().f_46443_ || boss.m_9236_().m_46467_() % 20 != 0 || !isBoss(boss)) return;

        // 获取当前 Boss 的战斗追踪器
        CombatTracker tracker = activeCombats.get(boss.m_20148_());

        // 执行距离监测与回归逻辑（包含对 isStuck 的判定）
        if (tracker != null) {
            // With return off the tracker is dropped once tick() leaves it without players; with
            // return on, tick() removes it itself when the boss arrives, is stuck or is
            // return-blacklisted.
            tracker.tick(boss);
            // 关闭回归时，战斗名单清空即结束战斗
            if (tracker.isEmpty() && !ServerConfig.RETURN_TO_START.get()) activeCombats.remove(boss.m_20148_());
        } else if (boss.m_142038_()) {
            // 没有战斗记录但仍在发光的 Boss，从发光队伍中移除
            BossGlowHandler.removeBossFromTeam(boss);
        }
    }

    /**
     * A death is handled in two roles: a tracked boss has its tracker removed and all clients told
     * the fight ended; a player or owned entity is dropped from every tracker listing it, after
     * that tracker's boss may regain health.
     */
    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();

        // 安全检查 - 排除客户端死亡事件
        if (deadEntity.m_9236_().f_46443_) return;
        // Boss 死亡时结束战斗，并通知客户端
        if (activeCombats.remove(deadEntity.m_20148_()) != null) tsmNetwork.sendToAll(new BossCombatPacket(deadEntity.m_19879_(), false));

        // 识别死者身份 - 仅处理玩家或召唤物的死亡
        if (!(deadEntity instanceof Player || (deadEntity instanceof OwnableEntity ownentity && ownentity.m_21805_() != null))) return;

        // 遍历战斗追踪器 - 寻找并处理受影响的 Boss
        activeCombats.values().forEach(t -> {
            // 检查 CombatTracker 中是否包含刚才死亡的实体
            if (t.contains(event.getEntity())) {
                // 仅在服务端维度中处理
                Level currentLevel = event.getEntity().m_9236_();
                if (currentLevel instanceof ServerLevel serverLevel) {
                    if (t.bossId != null) {
                        // The cast relies on tracker UUIDs belonging to bosses, and isBoss only
                        // accepts living entities.
                        LivingEntity b = (LivingEntity) serverLevel.m_8791_(t.bossId);
                        // Boss 必须存在且存活
                        if (b != null && b.m_6084_()) {
                            // 计算并应用 Boss 回血逻辑（如果 RECOVERY 为 0 则自动跳过执行）
                            // 正式玩家按 1.0 计，召唤物按位权重计
                            if (ServerConfig.DEATH_RECOVERY_PERCENT.get() != 0) {
                                // Example: max 200, current 100, DEATH_RECOVERY_PERCENT 0.5 and
                                // two players with no summons give weight 2, so a player death
                                // adds max(1, 100*0.5/2*1.0) = 25; a summon death multiplies by
                                // SUMMON_WEIGHT instead. The weight still counts the dead entity
                                // because removal comes later.
                                b.m_5634_(Math.max(1.0f,(float)((b.m_21233_() - b.m_21223_()) * ServerConfig.DEATH_RECOVERY_PERCENT.get() / t.getWeight() *
                                        // 若被击杀者是实体玩家，系数为 1.0，否则为召唤物位权
                                        (event.getEntity() instanceof Player ? 1.0 : ServerConfig.SUMMON_WEIGHT.get()))));
                            }
                            // The message is sent even when recovery is 0, as long as the boss is
                            // found alive.
                            t.notify(b, "msg.callavex.player_died_boss_healed");
                        }
                    }
                    // 将死亡的实体从战斗名单中移除
                    t.remove(event.getEntity());
                }
            }
        });
    }

    /**
     * remove() sends the departing player the leave packet; trackers left without players are
     * dropped only when RETURN_TO_START is off, otherwise onTick drives the return.
     */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;

        activeCombats.entrySet().removeIf(entry -> {
            CombatTracker tracker = entry.getValue();
            // 移除这个下线的玩家
            tracker.remove(player);
            // 如果战斗中没人了，且开启了回归，就保留 Tracker 等待 onTick 处理复位
            return tracker.isEmpty() && !ServerConfig.RETURN_TO_START.get();
        });
    }

    /**
     * Roster of one fight: only players decide whether it is live, since isEmpty looks at players
     * alone, while summons count toward getWeight and contains.
     */
    private static class CombatTracker {
        final UUID bossId;
        /**
         * The boss position when the tracker was created at the first qualifying hit; the return
         * logic walks the boss back here.
         */
        final Vec3 spawnPos;
        final Set<UUID> players = new HashSet<>();
        final Set<UUID> summons = new HashSet<>();
        /**
         * Baseline position for the stuck check, refreshed at the end of each check window.
         */
        private Vec3 lastPos; // 用于判定位移
        private int stuckTimer = 0; // 卡死计时器
        /**
         * Once set, this tracker stops sending the boss toward spawnPos; onHurt clears it when a
         * fight restarts on the same tracker.
         */
        private boolean isStuck = false;

        CombatTracker(LivingEntity b) {
            this.bossId = b.m_20148_();
            this.spawnPos = b.m_20182_();
            this.lastPos = b.m_20182_();
            this.stuckTimer = 0;
        }

        /**
         * Players are stored by UUID; non-player living entities go to summons, and null or
         * non-living entities are ignored.
         */
        void add(Entity e) {
            if (e == null) return;
            UUID uuid = e.m_20148_();
            if (e instanceof ServerPlayer p) {
                // 新加入的玩家收到进入战斗的网络包
                if (players.add(uuid) && p.m_9236_() instanceof ServerLevel serverLevel && this.bossId != null) {
                    Entity boss = serverLevel.m_8791_(this.bossId);
                    if (boss != null) {
                        tsmNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                                new BossCombatPacket(boss.m_19879_(), true));
                    }
                }
            } else if (e instanceof LivingEntity && !(e instanceof Player)) {
                summons.add(uuid);
            }
        }

        /**
         * Every entity that is not a ServerPlayer is removed from summons, which does nothing if
         * its UUID was never there.
         */
        void remove(Entity e) {
            if (e == null) return;
            UUID uuid = e.m_20148_();
            if (e instanceof ServerPlayer p) {
                // 被移除的玩家收到退出战斗的网络包
                if (players.remove(uuid) && p.m_9236_() instanceof ServerLevel serverLevel && this.bossId != null) {
                    Entity boss = serverLevel.m_8791_(this.bossId);
                    if (boss != null) {
                        tsmNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                                new BossCombatPacket(boss.m_19879_(), false));
                    }
                }
            } else {
                summons.remove(uuid);
            }
        }

        boolean contains(Entity e) { return players.contains(e.m_20148_()) || summons.contains(e.m_20148_()); }
        /**
         * A fight with only summons left counts as empty.
         */
        boolean isEmpty() { return players.isEmpty(); }
        /**
         * Example: 2 players and 3 summons with SUMMON_WEIGHT 0.5 give 2 + 1.5 = 3.5.
         */
        double getWeight() { return players.size() + summons.size() * ServerConfig.SUMMON_WEIGHT.get(); } // 线性权重计算

        /**
         * Called from onTick on every twentieth tick value. Prunes both sets, then, if return is
         * on, no players remain and the mob has no target, tries in order: blacklist ending,
         * arrival ending, stuck ending, else one step toward spawnPos with healing.
         */
        void tick(LivingEntity b) {
            // Example: DETECTION_RADIUS 48 gives 2304, compared against squared distances.
            double dSq = Math.pow(ServerConfig.DETECTION_RADIUS.get(), 2);
            if (!players.isEmpty()) {
                // 移除离线、死亡、不在同一维度或超出范围的玩家
                Iterator<UUID> it = players.iterator();
                while (it.hasNext()) {
                    UUID u = it.next();
                    if (u == null) {
                        it.remove();
                        continue;
                    }
                    Player p = b.m_9236_().m_46003_(u);
                    // A player leaves when not found by UUID in the boss's level, not alive, in
                    // another level or beyond the radius; only ones still resolving as
                    // ServerPlayer receive the leave packet.
                    boolean shouldRemove = p == null || !p.m_6084_() || p.m_9236_() != b.m_9236_() || p.m_20280_(b) > dSq;
                    if (shouldRemove) {
                        if (p instanceof ServerPlayer sp) {
                            tsmNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                                    new BossCombatPacket(b.m_19879_(), false));
                        }
                        it.remove();
                    }
                }
            }
            // 同样清理召唤物
            if (!summons.isEmpty() && b.m_9236_() instanceof ServerLevel serverLevel) {
                // Summons are pruned by the same rules but receive no packets.
                summons.removeIf(u -> {
                    if (u == null) return true;
                    Entity e = serverLevel.m_8791_(u);
                    return e == null || !e.m_6084_() || e.m_9236_() != b.m_9236_() || e.m_20280_(b) > dSq;
                });
            }

            // --- 核心回归逻辑 ---
            if (ServerConfig.RETURN_TO_START.get() && this.isEmpty()) {
                // 仅处理没有攻击目标的 Mob
                if (b instanceof Mob mob && mob.m_5448_() == null) {
                    // 应用配置文件中的 RETURN_BLACKLIST 黑名单
                    // 黑名单中的生物不执行回家逻辑，直接结束战斗
                    if (callavex.instance.isReturnBlacklisted(b)) {
                        // Each ending branch optionally restores full health, messages players
                        // within 1.5 times the detection radius, tells every client the fight is
                        // over, removes this tracker and returns, so later steps never run for it.
                        this.isStuck = true;
                        if (ServerConfig.HEAL_ON_RETURN.get()) b.m_21153_(b.m_21233_());
                        b.m_9236_().m_6907_().stream()
                                .filter(p -> p.m_20280_(b) <= Math.pow(ServerConfig.DETECTION_RADIUS.get() * 1.5, 2))
                                .forEach(p -> p.m_5661_(Component.m_237115_("msg.callavex.boss_despawned"), true));
                        tsmNetwork.sendToAll(new BossCombatPacket(b.m_19879_(), false));
                        activeCombats.remove(b.m_20148_());
                        return;
                    }

                    // 已回到出生点附近则结束战斗
                    if (this.spawnPos != null && mob.m_20238_(spawnPos) <= 4.0) {
                        // 4.0 is a squared distance, so arrival means being within 2 blocks of
                        // spawnPos.
                        this.isStuck = true;
                        if (mob.m_21573_() != null) mob.m_21573_().m_26573_();
                        if (ServerConfig.HEAL_ON_RETURN.get()) b.m_21153_(b.m_21233_());
                        b.m_9236_().m_6907_().stream()
                                .filter(p -> p.m_20280_(b) <= Math.pow(ServerConfig.DETECTION_RADIUS.get() * 1.5, 2))
                                .forEach(p -> p.m_5661_(Component.m_237115_("msg.callavex.boss_despawned"), true));
                        tsmNetwork.sendToAll(new BossCombatPacket(b.m_19879_(), false));
                        activeCombats.remove(b.m_20148_());
                        return;
                    }

                    // 卡死监测
                    if (++this.stuckTimer >= ServerConfig.STUCK_CHECK_TICKS.get()) {
                        // stuckTimer counts tick() calls, which come every 20 ticks, so
                        // STUCK_CHECK_TICKS 5 checks every 100 ticks; moving less than 0.5 blocks
                        // (0.25 squared) since the last check counts as stuck.
                        Vec3 currentPos = b.m_20182_();
                        if (currentPos != null && lastPos != null && currentPos.m_82557_(lastPos) < 0.25) {
                            this.isStuck = true;
                            if (mob.m_21573_() != null) mob.m_21573_().m_26573_();
                            if (ServerConfig.HEAL_ON_RETURN.get()) b.m_21153_(b.m_21233_());
                            b.m_9236_().m_6907_().stream()
                                    .filter(p -> p.m_20280_(b) <= Math.pow(ServerConfig.DETECTION_RADIUS.get() * 1.5, 2))
                                    .forEach(p -> p.m_5661_(Component.m_237115_("msg.callavex.boss_despawned"), true));
                            tsmNetwork.sendToAll(new BossCombatPacket(b.m_19879_(), false));
                            activeCombats.remove(b.m_20148_());
                            return;
                        }
                        // A boss that moved gets a new baseline and a fresh counter for the next
                        // window.
                        lastPos = currentPos != null ? currentPos : Vec3.f_82478_;
                        stuckTimer = 0;
                    }

                    // 未卡死时继续向出生点移动并回血
                    if (!this.isStuck && this.spawnPos != null) {
                        // The path request to spawnPos at speed 1.0 is issued again on every call
                        // while the boss is returning.
                        mob.m_21573_().m_26519_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 1.0);

                        b.m_9236_().m_6907_().stream()
                                .filter(p -> p.m_20280_(b) <= Math.pow(ServerConfig.DETECTION_RADIUS.get() * 1.5, 2))
                                .forEach(p -> p.m_5661_(Component.m_237115_("msg.callavex.boss_recovering"), true));
                        // 回血
                        if (b.m_21223_() < b.m_21233_() && ServerConfig.DISTANCE_RECOVERY_PERCENT.get() > 0) {
                            // Example: max 300, current 200, DISTANCE_RECOVERY_PERCENT 0.05 give
                            // max(1, 5) = 5 per call; small gaps still gain at least 1.
                            float missing = b.m_21233_() - b.m_21223_();
                            float healAmount = Math.max(1.0f, (float) (missing * ServerConfig.DISTANCE_RECOVERY_PERCENT.get()));
                            b.m_5634_(healAmount);
                        }
                    }
                }
            }
        }

        /**
         * Sends the translatable key to each player in the set found in the boss's level; summons
         * get nothing, and a null key or boss does nothing.
         */
        void notify(LivingEntity b, String k) {
            if (k == null || b == null) return;
            players.forEach(u -> {
                if (u == null) return;
                Player p = b.m_9236_().m_46003_(u);
                if (p != null) {
                    p.m_5661_(Component.m_237115_(k), true);
                }
            });
        }
    }
}
