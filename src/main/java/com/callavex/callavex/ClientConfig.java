/*
 * Builds a single ForgeConfigSpec in the static block: a boss-glow section, then a sky-and-fog
 * section with a nested RGB subsection; the public static fields keep the value handles that other
 * code reads.
 */
package com.callavex.callavex;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLE_BOSS_GLOW;
    public static final ForgeConfigSpec.ConfigValue<String> BOSS_GLOW_COLOR;

    // 渲染設置
    public static final ForgeConfigSpec.BooleanValue ENABLE_SKY_COLOR;
    public static final ForgeConfigSpec.DoubleValue SKY_COLOR_R;
    public static final ForgeConfigSpec.DoubleValue SKY_COLOR_G;
    public static final ForgeConfigSpec.DoubleValue SKY_COLOR_B;
    public static final ForgeConfigSpec.DoubleValue FOG_DENSITY;

    static {
        BUILDER.push("Boss Visual Effects");
        ENABLE_BOSS_GLOW = BUILDER
                .comment("是否在戰鬥期間讓 Boss 獲得發光效果？")
                .translation("config.callavex.enable_boss_glow")
                .define("enableBossGlow", true);
        
        // The colour is stored as free text defaulting to "RED", with no list of allowed strings
        // given to define.
        BOSS_GLOW_COLOR = BUILDER
                .comment("Boss 發光的顏色")
                .translation("config.callavex.boss_glow_color") 
                .define("bossGlowColor", "RED");
        BUILDER.pop();

        BUILDER.push("Sky and Fog Settings / 天空與霧氣設定");
        
        ENABLE_SKY_COLOR = BUILDER
                .comment("是否在 Boss 戰期間啟用局部天空變色")
                .translation("config.callavex.sky_bool")
                .define("enableSkyColor", true);

        // The three colour channels and fogDensity are pushed into this subsection, nested inside
        // the sky section opened above.
        BUILDER.push("Color Picker (RGB) / 顏色設定");
        
        // Each channel is a 0.0 to 1.0 fraction, and the range check covers values read from the
        // file; the defaults 0.5, 0.02 and 0.02 give a mostly red tint.
        SKY_COLOR_R = BUILDER.defineInRange("red", 0.5, 0.0, 1.0);
        SKY_COLOR_G = BUILDER.defineInRange("green", 0.02, 0.0, 1.0);
        SKY_COLOR_B = BUILDER.defineInRange("blue", 0.02, 0.0, 1.0);
        
        // Per its comment, smaller values mean thicker fog, with the 0.01 floor keeping the
        // multiplier above zero.
        FOG_DENSITY = BUILDER
                .comment("戰鬥時的霧氣濃度倍率 (0.1 = 極濃, 1.0 = 原版)")
                .translation("config.callavex.fog")
                .defineInRange("fogDensity", 0.3, 0.01, 1.0);
        
        BUILDER.pop();

        // Every define must come before build, and SPEC may be declared below because this block
        // assigns the blank final during class initialisation.
        SPEC = BUILDER.build();
    }

    public static final ForgeConfigSpec SPEC;
}
