/*
 * Smoke test of loading the mod. A hurt event on a wither, carrying the sword's source for the
 * player, shows boss_spawned, and a death event clears the wither's m_142038_ flag. Both config
 * files must exist, and the sword and the creative tab must be registered.
 */
package com.callavex.callavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.callavex.callavex.item.ModItems;
import com.callavex.callavex.item.UnknownSwordItem;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loadingRegistersListenersConfigsAndItems() throws Exception {
        TestWorld w = new TestWorld("");
        Mob wither = w.mob("minecraft:wither", 5);
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(wither, UnknownSwordItem.getAbsoluteDamage(w.player)));
        assertEquals(java.util.List.of("msg.callavex.boss_spawned"), TestWorld.shown(w.player));
        wither.m_146915_(true);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(wither));
        assertFalse(wither.m_142038_());
        assertTrue(Files.exists(w.configDir.resolve("callavex-server.toml")));
        assertTrue(Files.exists(w.configDir.resolve("callavex-client.toml")));
        assertTrue(ModItems.UNKNOWN_SWORD.get() instanceof UnknownSwordItem);
        assertTrue(ModItems.TS_TAB.get() != null);
    }
}
