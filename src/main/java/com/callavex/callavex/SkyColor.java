/*
 * Tracks which entity IDs count as bosses in combat and uses that set on the client to change
 * rendering: tracked entities are put on a coloured scoreboard team and made to glow, and fog
 * colour and distance are blended toward configured values as the player nears the closest tracked
 * boss. updateBossCombat fills the set; onRenderLiving, onFogColor and onFogRender read it each
 * frame. The blend strength lives in currentIntensity, which onFogColor eases toward the target
 * and onFogRender then reuses, so fog distances follow the colour's fade.
 */
package com.callavex.callavex;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "callavex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SkyColor {
    /**
     * Entity IDs added or removed only by updateBossCombat; an ID stays until removed, even if its
     * entity is gone.
     */
    private static final Set<Integer> ACTIVE_BOSS_IDS = new HashSet<>();
    /**
     * Eased fog blend factor, kept between frames so the effect fades in and out rather than
     * switching.
     */
    private static float currentIntensity = 0.0f;

    public static void updateBossCombat (int entityId, boolean active) {
        if (active) {
            ACTIVE_BOSS_IDS.add(entityId);
        } else {
            ACTIVE_BOSS_IDS.remove(entityId);
        }
    }

    private static final String BOSS_TEAM = "_tsm_boss_team";

    private static Method SET_SHARED_FLAG_METHOD = null;

    /**
     * Caches the reflected method on first success and sets flag 6 through it, then calls
     * m_146915_ as well; if either lookup or the invoke throws, only m_146915_ runs, and a failed
     * lookup leaves the cache null so the next call tries again.
     */
    private static void forceSetGlowing(Entity entity, boolean value) {
        try {
            if (SET_SHARED_FLAG_METHOD == null) {
                try {
                    SET_SHARED_FLAG_METHOD = Entity.class.getDeclaredMethod("m_20115_", int.class, boolean.class);
                } catch (NoSuchMethodException e) {
                    SET_SHARED_FLAG_METHOD = Entity.class.getDeclaredMethod("setSharedFlag", int.class, boolean.class);
                }
                SET_SHARED_FLAG_METHOD.setAccessible(true);
            }

            SET_SHARED_FLAG_METHOD.invoke(entity, 6, value);

            entity.m_146915_(value);
        } catch (Exception ignored) {
            entity.m_146915_(value);
        }
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Pre<? extends LivingEntity, ?> event) {
        if (!ClientConfig.ENABLE_BOSS_GLOW.get()) return;

        LivingEntity entity = event.getEntity();

        // Tracked entities are re-added to the team and re-lit on every render, so a change in the
        // configured colour reaches them on the next frame.
        if (ACTIVE_BOSS_IDS.contains(entity.m_19879_())) {
            setupAndJoinTeam(entity);
            forceSetGlowing(entity, true);
        } else {
            // 只熄灭本模组加入 Boss 队伍的发光，保留药水或光灵箭的发光
            if (leaveTeam(entity)) forceSetGlowing(entity, false);
        }
    }

    private static void setupAndJoinTeam(LivingEntity entity){
        Scoreboard scoreboard = entity.m_9236_().m_6188_();
        PlayerTeam team = scoreboard.m_83489_(BOSS_TEAM);
        if (team == null) {
            team = scoreboard.m_83492_(BOSS_TEAM);
        }

        // An unrecognised colour name gives null, so red is used instead.
        ChatFormatting color = ChatFormatting.m_126657_(ClientConfig.BOSS_GLOW_COLOR.get());
        if (color == null) color = ChatFormatting.RED;
        // The colour is only written when it differs, which avoids touching the team on every
        // frame.
        if (team.m_7414_() != color) {
            team.m_83351_(color);
        }

        String entry = entity.m_6302_();
        // Without a scoreboard entry name the entity cannot join, though the team is still created
        // and coloured.
        if (entry == null) return;

        if (scoreboard.m_83500_(entry) != team) {
            scoreboard.m_6546_(entry, team);
        }
    }

    private static boolean leaveTeam(LivingEntity entity) {
        Scoreboard scoreboard = entity.m_9236_().m_6188_();
        String entry = entity.m_6302_();

        if (entry == null) return false;

        PlayerTeam team = scoreboard.m_83500_(entry);
        // Matching by prefix means only teams named from BOSS_TEAM are left; a team the entity
        // joined elsewhere is kept, and false tells the caller not to switch glowing off.
        if (team != null && team.m_5758_().startsWith(BOSS_TEAM)) {
            scoreboard.m_6519_(entry, team);
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!ClientConfig.ENABLE_SKY_COLOR.get()) return;

        float targetIntensity = calculateIntensity();
        // Each call moves the intensity 5% of the way to the target: from 0 toward 1 it goes 0.05,
        // then 0.0975, and so on.
        currentIntensity = Mth.m_14179_(0.05f, currentIntensity, targetIntensity);

        // Near-zero intensity leaves the vanilla fog colour untouched once the effect has faded.
        if (currentIntensity <= 0.001f) return;

        float targetR = ClientConfig.SKY_COLOR_R.get().floatValue();
        float targetG = ClientConfig.SKY_COLOR_G.get().floatValue();
        float targetB = ClientConfig.SKY_COLOR_B.get().floatValue();

        event.setRed(Mth.m_14179_(currentIntensity, event.getRed(), targetR));
        event.setGreen(Mth.m_14179_(currentIntensity, event.getGreen(), targetG));
        event.setBlue(Mth.m_14179_(currentIntensity, event.getBlue(), targetB));
    }

    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        if (!ClientConfig.ENABLE_SKY_COLOR.get()) return;
        // This reads the intensity last set by onFogColor rather than easing it again.
        if (currentIntensity <= 0.001f) return;

        float farPlane = event.getFarPlaneDistance();
        float densityMultiplier = ClientConfig.FOG_DENSITY.get().floatValue();

        // With far plane 192, multiplier 0.5 and intensity 0.5, far becomes 144 and near becomes
        // 4.8 (half of 5% of 192).
        event.setFarPlaneDistance(Mth.m_14179_(currentIntensity, farPlane, farPlane * densityMultiplier));
        event.setNearPlaneDistance(Mth.m_14179_(currentIntensity, 0.0f, farPlane * 0.05f));
        // Cancelling the event is what makes Forge apply the changed plane distances.
        event.setCanceled(true);
    }

    private static float calculateIntensity() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;

        if (player == null || level == null || ACTIVE_BOSS_IDS.isEmpty()) {
            return 0.0f;
        }

        double minDistanceSq = Double.MAX_VALUE;
        double detectionRadius = ServerConfig.DETECTION_RADIUS.get();

        // IDs that do not resolve to an entity in the client level, or fail the m_6084_ check, are
        // skipped; if none remain, the distance stays at MAX_VALUE and the radius test below
        // returns 0.
        for (int id : ACTIVE_BOSS_IDS) {
            Entity boss = level.m_6815_(id);

            if (boss != null && boss.m_6084_()) {
                double distSq = player.m_20280_(boss);
                if (distSq < minDistanceSq) {
                    minDistanceSq = distSq;
                }
            }
        }

        if (minDistanceSq > Math.pow(detectionRadius, 2)) return 0.0f;

        // Strength falls linearly with distance: with radius 64, a boss 16 away gives 1 - 16/64 =
        // 0.75, and one at the edge gives 0.
        return (float) Mth.m_14008_(1.0 - (Math.sqrt(minDistanceSq) / detectionRadius), 0.0, 1.0);
    }
}
