/*
 * Checks the two generated config files. On a first start every key is written with its default
 * and its comment. Invalid values are replaced by defaults and written back, while valid ones
 * survive. The first test reads the files as text; the second reads values through ServerConfig
 * and ClientConfig and then rereads the saved server file.
 */
package com.callavex.callavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * Uses substring matches rather than parsing, so each expected line only has to appear
     * somewhere in its file.
     */
    @Test
    void firstStartWritesEveryKeyWithItsDefaultAndComment() throws Exception {
        TestWorld w = new TestWorld("");
        String server = Files.readString(w.configDir.resolve("callavex-server.toml"));
        String client = Files.readString(w.configDir.resolve("callavex-client.toml"));
        for (String line : List.of(TestWorld.GENERAL, "#Radius to stop natural spawns", "stopSpawnRadius = 128.0", "whitelist = [\"minecraft:wither\"",
                "deathPercent = 0.5", "stuckCheckTicks = 1", "campfireCooldownTicks = 1200", "unknownSeal = [1, 2, 3]", "unknownCooldown = 600")) {
            assertTrue(server.contains(line), line);
        }
        for (String line : List.of("[\"Sky and Fog Settings / 天空與霧氣設定\".\"Color Picker (RGB) / 顏色設定\"]", "red = 0.5", "green = 0.02",
                "blue = 0.02", "fogDensity = 0.3", "bossGlowColor = \"RED\"", "#是否在戰鬥期間讓 Boss 獲得發光效果")) {
            assertTrue(client.contains(line), line);
        }
    }

    /**
     * The invalid inputs are 5000 for stopSpawnRadius, a string for enableSuppression, a number in
     * blacklist and in bossGlowColor, a string in unknownSeal and 2.0 for red; each reads back as
     * its default. detectionRadius 16, the zombie whitelist, campfire cooldown 100 and
     * unknownCooldown 40 are kept, and the zombie then counts as a boss.
     */
    @Test
    void wrongValuesAreResetAndSavedWhileRightOnesStay() throws Exception {
        TestWorld w = new TestWorld(false, TestWorld.GENERAL + "stopSpawnRadius = 5000.0\nenableSuppression = \"yes\"\ndetectionRadius = 16.0\n"
                + "whitelist = [\"minecraft:zombie\"]\nblacklist = [1]\n" + TestWorld.CAMPFIRE + "campfireCooldownTicks = 100\n"
                + TestWorld.WEAPON + "unknownSeal = [\"a\"]\nunknownCooldown = 40\n",
                "[\"Boss Visual Effects\"]\nbossGlowColor = 5\n[\"Sky and Fog Settings / 天空與霧氣設定\".\"Color Picker (RGB) / 顏色設定\"]\nred = 2.0\n");
        assertEquals(128.0, ServerConfig.STOP_SPAWN_RADIUS.get());
        assertTrue(ServerConfig.ENABLE_SUPPRESSION.get());
        assertEquals(List.of(), ServerConfig.BOSS_BLACKLIST.get());
        assertEquals(List.of(1, 2, 3), ServerConfig.UNKNOWN_SEAL.get());
        assertEquals("RED", ClientConfig.BOSS_GLOW_COLOR.get());
        assertEquals(0.5, ClientConfig.SKY_COLOR_R.get());
        assertEquals(16.0, ServerConfig.DETECTION_RADIUS.get());
        assertEquals(100L, ServerConfig.CAMPFIRE_INITIAL_COOLDOWN_TICKS.get());
        assertEquals(40, ServerConfig.UNKNOWN_COOLDOWN.get());
        assertTrue(callavex.isBoss(w.mob("minecraft:zombie", 3)));
        String saved = Files.readString(w.configDir.resolve("callavex-server.toml"));
        // The saved file must hold a reset value, a kept value and the emptied blacklist.
        assertTrue(saved.contains("stopSpawnRadius = 128.0") && saved.contains("detectionRadius = 16.0") && saved.contains("blacklist = []"), saved);
    }
}
