/*
 * Declares the mod's server-side settings as one Forge config spec, built once in a static
 * initializer that defines every value on a single shared builder and then calls build. Each
 * public static field holds a handle to one setting, and the names, defaults, ranges and list
 * validators given here become the keys of the generated config file. Settings are grouped into
 * five sections by push and pop, and each push is closed by a pop before the next section opens.
 * Order matters: every handle must be defined before SPEC is built at the end of the block.
 */
package com.callavex.callavex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

@SuppressWarnings("unchecked")
public class ServerConfig {
    /**
     * Single builder shared by the whole static block; it records definitions in call order, so
     * every define must run before build.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLE_SUPPRESSION;
    public static final ForgeConfigSpec.BooleanValue BLOCK_SPAWNERS;

    public static final ForgeConfigSpec.DoubleValue STOP_SPAWN_RADIUS;
    public static final ForgeConfigSpec.DoubleValue DETECTION_RADIUS;

    public static final ForgeConfigSpec.DoubleValue DEATH_RECOVERY_PERCENT;
    public static final ForgeConfigSpec.DoubleValue DISTANCE_RECOVERY_PERCENT;
    public static final ForgeConfigSpec.DoubleValue SUMMON_WEIGHT;

    public static final ForgeConfigSpec.BooleanValue RETURN_TO_START;
    public static final ForgeConfigSpec.BooleanValue HEAL_ON_RETURN;
    public static final ForgeConfigSpec.IntValue STUCK_CHECK_TICKS;

    /**
     * List handles are typed with wildcard elements because defineList returns values checked
     * element by element by the given validator.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BOSS_WHITELIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BOSS_BLACKLIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RETURN_BLACKLIST;

    public static final ForgeConfigSpec.DoubleValue CAMPFIRE_SAFE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CAMPFIRE_COOLDOWN_RADIUS;
    public static final ForgeConfigSpec.LongValue CAMPFIRE_INITIAL_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue CAMPFIRE_RETURN;

    public static final ForgeConfigSpec.DoubleValue SWORD_PERCENTAGE_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> UNKNOWN_SEAL;
    public static final ForgeConfigSpec.IntValue UNKNOWN_COOLDOWN;

    public static final ForgeConfigSpec SPEC;

    static {
        // Opens a nested section named by this bilingual title; keys defined until the matching
        // pop are stored under it.
        BUILDER.push("General Settings / 基礎設定");
        ENABLE_SUPPRESSION = BUILDER.comment("Enable environment suppression during boss fights / 是否在領主戰期間啟用環境生成壓制（禁止雜怪生成）")
                .translation("config.callavex.suppression")
                .define("enableSuppression", true);

        BLOCK_SPAWNERS = BUILDER.comment("Block mob spawners within radius / 是否攔截半徑內生怪磚的生物生成")
                .translation("config.callavex.block_spawners")
                .define("blockSpawners", true);
        // Spec range is 1.0 to 1024.0 with default 128.0, so a zero or negative radius is not a
        // valid value.
        STOP_SPAWN_RADIUS = BUILDER.comment("Radius to stop natural spawns around the boss / 在領主周圍停止自然生成的半徑範圍")
                .translation("config.callavex.spawn_radius")
                .defineInRange("stopSpawnRadius", 128.0, 1.0, 1024.0);

        DETECTION_RADIUS = BUILDER.comment("Radius to check for player presence / 判定玩家是否參與戰鬥的偵測半徑")
                .translation("config.callavex.detect_radius")
                .defineInRange("detectionRadius", 64.0, 1.0, 1024.0);

        // Elements pass the validator only when they are Strings; the defaults mix plain entity
        // ids with one tag entry written with a leading "#".
        BOSS_WHITELIST = BUILDER.comment("List of Boss entities (ID, Tag, or NBT) / 領主生物白名單（支援 ID、標籤 # 或 NBT 格式）")
                .translation("config.callavex.boss_whitelist")
                .defineList("whitelist", Arrays.asList(
                        "minecraft:wither",
                        "minecraft:ender_dragon",
                        "minecraft:warden",
                        "#forge:bosses",
                        "aquamirae:captain_cornelia",
                        "legendary_monsters:cloud_golem",
                        "legendary_monsters:posessed_paladin",
                        "legendary_monsters:skeletosaurus",
                        "legendary_monsters:frostbitten_golem",
                        "legendary_monsters:ancient_guardian",
                        "legendary_monsters:dune_sentinel",
                        "legendary_monsters:endersent",
                        "legendary_monsters:lava_eater",
                        "legendary_monsters:withered_abomination",
                        "legendary_monsters:shulker_mimic",
                        "legendary_monsters:overgrown_colossus",
                        "eeeabsmobs:nameless_guardian",
                        "eeeabsmobs:guling_sentinel_heavy",
                        "eeeabsmobs:corpse_warlock"
                ), o -> o instanceof String);

        // Empty default, so no entity is excluded until the list is filled in.
        BOSS_BLACKLIST = BUILDER.comment("List of entities to ignore / 絕對不被視為領主的生物黑名單")
                .translation("config.callavex.boss_blacklist")
                .defineList("blacklist", Collections.emptyList(), o -> o instanceof String);
        // Closes the general section; without it the next push would nest inside it.
        BUILDER.pop();

        BUILDER.push("Combat Mechanics / 戰鬥機制");
        // Fraction from 0.0 to 1.0 with default 0.5; as its text says, 0 turns the recovery off
        // and 0.5 means 50 percent.
        DEATH_RECOVERY_PERCENT = BUILDER.comment("Percentage of missing health recovered when a player dies / 當參戰玩家死亡時，領主恢復已損失血量的百分比 (0.5 = 50%) false = 0")
                .translation("config.callavex.death_percent")
                .defineInRange("deathPercent", 0.5, 0.0, 1.0);

        // Default 0.05 means 5 percent per second by its text, so twenty seconds of the rate add
        // up to the whole range maximum of 1.0.
        DISTANCE_RECOVERY_PERCENT = BUILDER.comment("Percentage of missing health recovered per second when escaping / 當玩家逃離範圍時，領主每秒恢復已損失血量的百分比 false = 0")
                .translation("config.callavex.dist_percent")
                .defineInRange("distPercent", 0.05, 0.0, 1.0);

        // Weight from 0.0 to 1.0, so a summon never counts more than a player; default 0.1 is one
        // tenth.
        SUMMON_WEIGHT = BUILDER.comment("Weight of summons/pets compared to players (0.1 = 10%) / 召喚獸或寵物死亡時相對於玩家的恢復權重")
                .translation("config.callavex.summon_weight")
                .defineInRange("summonWeight", 0.1, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("Movement Control / 移動控制");
        RETURN_TO_START = BUILDER.comment("Should the boss return to spawn point when players flee? / 當玩家逃離或死光時，領主是否應嘗試回到戰鬥發起點？")
                .translation("config.callavex.return_to_start")
                .define("returnToStart", true);
        HEAL_ON_RETURN = BUILDER.comment("Should the boss fully heal when it returns to start or gets stuck? / 當領主回到起點或判定卡住時，是否應恢復滿血？")
                .translation("config.callavex.heal_on_return")
                .define("healOnReturn", true);
        // Integer range is only 1 to 3 with default 1.
        STUCK_CHECK_TICKS = BUILDER.comment("How many ticks to check if boss is stuck during return / 回歸途中判定領主是否卡住的檢查間隔（s）")
                .translation("config.callavex.stuck_check_ticks")
                .defineInRange("stuckCheckTicks", 1, 1, 3);

        // Same String-only validator as the boss lists; the defaults combine two ids with a "#"
        // tag entry.
        RETURN_BLACKLIST = BUILDER.comment("Entities that should NOT try to return to start (e.g. Flying mobs) / 禁止執行回歸起點邏輯的生物名單（如終界龍、凋零等）")
                .translation("config.callavex.return_blacklist")
                .defineList("returnBlacklist", Arrays.asList(
                        "minecraft:ender_dragon",
                        "minecraft:wither",
                        "#forge:flying"
                ), o -> o instanceof String);
        BUILDER.pop();

        BUILDER.push("Campfire Respawn System / 營火設置");
        // The lower bound is -1.0 rather than 0 so a value at or below zero can be stored, which
        // the text treats as disabled.
        CAMPFIRE_SAFE_RADIUS = BUILDER.comment("The safe area check radius / 營火重生時的淨化檢查半徑（格）。在此範圍內的敵對生物將被推開或傳送。false <= 0")
                .translation("config.callavex.campfire_safe_radius")
                .defineInRange("campfireSafeRadius", 16.0, -1.0, 64.0);

        // Ranges up to 128.0, twice the safe radius maximum of 64.0; the default 24.0 is also
        // larger than the safe default of 16.0.
        CAMPFIRE_COOLDOWN_RADIUS = BUILDER.comment("Cooldown radius of the campfire after triggered / 營火衝擊波的聯動冷卻半徑。在此範圍內的所有營火將重置冷卻時間。")
                .translation("config.callavex.campfire_cooldown_radius")
                .defineInRange("campfireCooldownRadius", 24.0, -1.0, 128.0);
        // Long value; default 1200 ticks is 60 seconds at 20 ticks per second, and the maximum
        // 72000 ticks is one hour.
        CAMPFIRE_INITIAL_COOLDOWN_TICKS = BUILDER.comment("Cooldown ticks of the campfire after placed, burned, or triggered / 營火放置、點燃或觸發衝擊波後的冷卻時間（Ticks）。1200 Ticks = 60 秒。")
                .translation("config.callavex.campfire_cooldown_ticks")
                .defineInRange("campfireCooldownTicks", 1200L, -1L, 72000L);

        // Default 8.0 within -1.0 to 16.0; the negative bound again leaves room for a non-positive
        // value.
        CAMPFIRE_RETURN =BUILDER.comment("Continuously return beside the camfire / 在營火旁範圍內持續回血")
                .translation("config.callavex.campfire_return")
                .defineInRange("campfireReturn", 8.0, -1.0, 16.0);
        BUILDER.pop();

        BUILDER.push("Weapon / 武器");
        // Fraction from 0.0 to 1.0; default 0.3 is 30 percent.
        SWORD_PERCENTAGE_DAMAGE = BUILDER.comment("'Unknown' damage percentage / 「未知」傷害百分比")
                .translation("config.callavex.sword_percentage_damage")
                .defineInRange("swordPercentageDamage", 0.3, 0.0, 1.0);
        // Integer list defaulting to 1, 2, 3; the validator drops any element that is not an
        // Integer.
        UNKNOWN_SEAL = BUILDER.comment("'Unknown' seal / 「未知」封印")
                .translation("config.callavex.unknown_seal")
                .defineList("unknownSeal", Arrays.asList(1, 2, 3), o -> o instanceof Integer);
        // Default 600 ticks is 30 seconds; the maximum 2400 is 120 seconds, and 0 is allowed.
        UNKNOWN_COOLDOWN = BUILDER.comment("'Unknown' cooldown before can attack / 「未知」前搖 (tick)")
                .translation("config.callavex.unknow_cooldown")
                .defineInRange("unknownCooldown", 600, 0, 2400);
        BUILDER.pop();

        // Builds the final spec after every section has been popped; SPEC is the object handed to
        // Forge to register this config.
        SPEC = BUILDER.build();
    }
}
