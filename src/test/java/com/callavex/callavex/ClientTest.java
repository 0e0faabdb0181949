/*
 * Checks the client side of a fight: which client learns of it, the boss glow and its scoreboard
 * team, and how fog colour and fog distance shift while a boss is near. Each scenario builds a
 * world with a client toml, has the player attack a wither and ticks once, then reads the client
 * copy of the boss. Glow is read after posting RenderLivingEvent.Pre. Fog is read from
 * ComputeFogColor events that start at white (1, 1, 1) and from RenderFog events that start with
 * planes at 10 and 100.
 */
package com.callavex.callavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Section headers of the client toml; RGB also sets the colour to 0.2, 0.4, 0.6 and fogDensity
     * to 0.5.
     */
    static final String GLOW = "[\"Boss Visual Effects\"]\n";
    static final String SKY = "[\"Sky and Fog Settings / 天空與霧氣設定\"]\n";
    static final String RGB = "[\"Sky and Fog Settings / 天空與霧氣設定\".\"Color Picker (RGB) / 顏色設定\"]\n"
            + "red = 0.2\ngreen = 0.4\nblue = 0.6\nfogDensity = 0.5\n";
    /**
     * Name of the client-side team, distinct from the server's TSM_BOSS_TEAM.
     */
    static final String TEAM = "_tsm_boss_team";
    TestWorld w;
    Mob boss;

    LivingEntity fight(String clientToml, double x) throws Exception {
        w = new TestWorld(true, "", clientToml);
        boss = w.mob("minecraft:wither", x);
        w.player.attack(boss);
        w.ticks(1);
        return client(boss);
    }

    static LivingEntity client(Mob m) { return (LivingEntity) Minecraft.m_91087_().f_91073_.m_6815_(m.m_19879_()); }

    static boolean glows(LivingEntity e) {
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(e));
        return e.m_142038_();
    }

    /**
     * Posts a fresh fog event each frame and returns the colour from the last one, so a gradual
     * blend can settle over many frames. frames must be at least 1, or e stays null.
     */
    static float[] fog(int frames) {
        ViewportEvent.ComputeFogColor e = null;
        for (int i = 0; i < frames; i++) MinecraftForge.EVENT_BUS.post(e = new ViewportEvent.ComputeFogColor(1, 1, 1));
        return new float[] {e.getRed(), e.getGreen(), e.getBlue()};
    }

    /**
     * Alex's fight with the second wither must not make it glow on this player's client.
     */
    @Test
    void fightPacketsReachOnlyTheFightersClient() throws Exception {
        LivingEntity c = fight("", 5);
        Mob other = w.mob("minecraft:wither", 8);
        w.server.login("Alex").attack(other);
        w.ticks(1);
        assertTrue(glows(c));
        assertFalse(glows(client(other)));
        // out of reach in another dimension: only the ALL packet of the boss giving up tells the client
        w.player.m_8999_(w.server.level(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse("the_nether"))), 0, 0, 0, 0, 0);
        w.ticks(18);
        assertFalse(glows(c));
    }

    /**
     * With bossGlowColor BLUE, the client team gets that colour and holds the boss. Moving 100
     * away ends the fight within 19 ticks and removes both glow and team membership. A zombie
     * marked with m_146915_ still glows afterwards, so glow that has nothing to do with a fight is
     * left alone.
     */
    @Test
    void bossGlowsInConfiguredTeamUntilFightEnds() throws Exception {
        LivingEntity c = fight(GLOW + "bossGlowColor = \"BLUE\"\n", 5);
        Scoreboard sb = c.m_9236_().m_6188_();
        assertTrue(glows(c));
        assertEquals(ChatFormatting.BLUE, sb.m_83489_(TEAM).m_7414_());
        assertSame(sb.m_83489_(TEAM), sb.m_83500_(c.m_6302_()));
        w.player.m_6021_(100, 0, 0);
        w.ticks(19);
        assertFalse(glows(c));
        assertNull(sb.m_83500_(c.m_6302_()));
        Mob z = w.mob("minecraft:zombie", 3);
        z.m_146915_(true);
        w.ticks(1);
        assertTrue(glows(client(z)));
    }

    /**
     * An unknown colour name falls back to RED. enableBossGlow = false gives no glow and no team
     * at all.
     */
    @Test
    void glowFallsBackToRedAndSwitchesOff() throws Exception {
        LivingEntity c = fight(GLOW + "bossGlowColor = \"rainbow\"\n", 5);
        assertTrue(glows(c));
        assertEquals(ChatFormatting.RED, c.m_9236_().m_6188_().m_83489_(TEAM).m_7414_());
        c = fight(GLOW + "enableBossGlow = false\n", 5);
        assertFalse(glows(c));
        assertNull(c.m_9236_().m_6188_().m_83489_(TEAM));
    }

    /**
     * After 200 frames each channel sits 0.75 of the way from white to the configured colour: red
     * is 1 − 0.75 × (1 − 0.2) = 0.4 and blue is 1 − 0.75 × (1 − 0.6) = 0.7. With the boss moved to
     * 65, the colour is white again.
     */
    @Test
    void fogBlendsTowardConfiguredColourWithinRadius() throws Exception {
        fight(RGB, 16);
        assertArrayEquals(new float[] {0.4f, 0.55f, 0.7f}, fog(200), 1e-3f);
        boss.m_6021_(65, 0, 0);
        w.ticks(1);
        assertArrayEquals(new float[] {1, 1, 1}, fog(200));
    }

    /**
     * Once the colour has blended, the RenderFog event is cancelled (post returns true) and its
     * planes move in from 10 and 100 to 3.75 and 62.5. With enableSkyColor = false the event
     * passes unchanged and the colour stays white.
     */
    @Test
    void fogClosesInUnlessSkyColourIsOff() throws Exception {
        fight(RGB, 16);
        fog(200);
        ViewportEvent.RenderFog f = new ViewportEvent.RenderFog(10, 100);
        assertTrue(MinecraftForge.EVENT_BUS.post(f));
        assertEquals(62.5f, f.getFarPlaneDistance(), 1e-2f);
        assertEquals(3.75f, f.getNearPlaneDistance(), 1e-2f);
        fight(SKY + "enableSkyColor = false\n", 16);
        f = new ViewportEvent.RenderFog(10, 100);
        assertFalse(MinecraftForge.EVENT_BUS.post(f));
        assertEquals(100f, f.getFarPlaneDistance());
        assertEquals(10f, f.getNearPlaneDistance());
        assertArrayEquals(new float[] {1, 1, 1}, fog(1));
    }
}
