/*
 * Reacts to Forge living-death events: when callavex.isBoss accepts the dying entity, it calls
 * m_146915_(false) on it and then removeBossFromTeam. That method looks up the scoreboard team
 * "TSM_BOSS_TEAM" and removes the entity's m_20149_ string from it. It is public and static, so it
 * can also run apart from the death event.
 */
package com.callavex.callavex;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "callavex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossGlowHandler {

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        // Returns before any other work when the f_46443_ flag of the entity's m_9236_ result is
        // true, so the boss handling runs only when that flag is false.
        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity entity = event.getEntity();
        
        if (callavex.isBoss(entity)) {
            // 1. 关闭发光
            entity.m_146915_(false);
            
            // 2. 从 Boss 队伍中移除
            removeBossFromTeam(entity);
        }
    }

    public static void removeBossFromTeam(LivingEntity entity) {
        if (entity == null) return;
        
        Scoreboard scoreboard = entity.m_9236_().m_6188_();
        PlayerTeam targetTeam = scoreboard.m_83489_("TSM_BOSS_TEAM");

        if (targetTeam != null) {
            // 获取生物的 UUID 字符串（队伍成员的记分板名称）
            String entityName = entity.m_20149_();
            
            // 检查是否在队伍中且不为 null
            if (targetTeam.m_6809_().contains(entityName) && entityName != null) {
                // A failure in m_6519_ is caught and only logged as a warning with the entity
                // string, so the exception stays inside this method and the closing
                // m_146915_(false) call still runs.
                try {
                    // m_6519_ 要求传入的第一个参数必须是 String 而非 Entity
                    scoreboard.m_6519_(entityName, targetTeam);
                } catch (Exception e) {
                    // 即使这里报错，至少不能让崩溃炸掉整个服务器
                    callavex.LOGGER.warn("移除隊伍成員時發生意外錯誤: " + entityName);
                }
            }
        }
        
        // 最后确保实体自身的发光状态已关闭
        entity.m_146915_(false);
    }
}
