/*
 * Drives boss fights end to end in a TestWorld: which mobs count as bosses from whitelist and
 * blacklist entries, what starts a fight, spawn blocking near one, how a boss left alone recovers
 * and walks home, healing on a fighter's death, and how death or logout end a fight. Helpers build
 * a fresh world per scenario and advance time in whole 20-tick steps. They read fight state two
 * ways: the server-side callavex.activeCombats map, keyed by the boss's m_20148_ value, and
 * whether the client copy of the boss reports m_142038_ after a RenderLivingEvent.Pre is posted.
 */
package com.callavex.callavex;

import static com.callavex.callavex.TestWorld.GENERAL;
import static net.minecraft.world.entity.MobSpawnType.CHUNK_GENERATION;
import static net.minecraft.world.entity.MobSpawnType.COMMAND;
import static net.minecraft.world.entity.MobSpawnType.NATURAL;
import static net.minecraft.world.entity.MobSpawnType.SPAWNER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class BossFightTest {
    static final String WARDEN = "minecraft:warden";
    TestWorld w;

    /**
     * Replaces the shared world with one built from the given server toml and an empty client
     * toml, places the mob at 5, and runs one tick so it is in place before the test acts.
     */
    Mob boss(String toml, String id) throws Exception {
        w = new TestWorld(true, toml, "");
        Mob b = w.mob(id, 5);
        w.ticks(1);
        return b;
    }

    /**
     * Damage source with an empty type holder that names e as the entity behind the damage.
     */
    DamageSource by(Entity e) { return new DamageSource(new Holder<>(null), e); }

    /**
     * own decides whether the wolf's owner is set to the test player's m_20148_ value; the fight
     * tests rely on that link for the wolf's hits and death.
     */
    Mob dog(boolean own) {
        TamableAnimal d = w.level.addFreshEntity(new TamableAnimal(TestWorld.type("minecraft:wolf"), w.level));
        if (own) d.setOwnerUUID(w.player.m_20148_());
        return d;
    }

    /**
     * Reads fight state from the client side. It finds the client entity with the boss's m_19879_
     * id and posts a pre-render event so render listeners run before m_142038_ is read.
     */
    boolean inFight(Mob b) {
        LivingEntity c = (LivingEntity) Minecraft.m_91087_().f_91073_.m_6815_(b.m_19879_());
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(c));
        return c.m_142038_();
    }

    /**
     * Always advances at least one tick, then stops on the next multiple of 20 of the level's
     * m_46467_ count: from tick 7 it runs 13 ticks, and from tick 20 it runs 20.
     */
    void sec() {
        do w.ticks(1); while (w.level.m_46467_() % 20 != 0);
    }

    boolean fighting(Mob b) { return callavex.activeCombats.containsKey(b.m_20148_()); }

    /**
     * Asserts that the newest shown key is msg.callavex. plus k and that the matching entry in the
     * player's messages went to the action bar; shown and messages must line up one to one.
     */
    void shown(String k) {
        List<String> s = TestWorld.shown(w.player);
        assertEquals("msg.callavex." + k, s.get(s.size() - 1));
        assertTrue(w.player.messages.get(s.size() - 1).actionBar());
    }

    /**
     * Spawns a new mob of that id at 0 for each call and asks callavex.isBoss about it.
     */
    boolean is(String id) { return callavex.isBoss(w.mob(id, 0)); }

    /**
     * Tries to add a zombie at (x, 0, 0) with the given spawn type. The assertion requires
     * m_213877_ to read the opposite of the level's accept result, so a refused spawn and an
     * accepted one leave the mob in different states.
     */
    boolean spawn(MobSpawnType t, double x) {
        Mob m = new Monster(TestWorld.type("minecraft:zombie"), w.level);
        m.m_6021_(x, 0, 0);
        boolean ok = w.level.spawn(m, t);
        assertNotEquals(ok, m.m_213877_());
        return ok;
    }

    @Test
    void listEntriesOfEachKindPickBosses() throws Exception {
        w = new TestWorld(GENERAL + """
                whitelist = ["@m", "#forge:bosses", "x:zombie{CustomName:'\\"King\\"'}", \
                "x:husk{Tags:[\\"boss\\"]}", "x:bad{oops", "x:pig"]
                blacklist = ["m:weak"]
                """);
        // Puts x:tagged under forge:bosses before the mob is made, so the #forge:bosses entry can
        // match it.
        TestWorld.type("x:tagged", "forge:bosses");
        Mob king = w.mob("x:zombie", 0), husk = w.mob("x:husk", 0);
        king.setCustomName("King");
        husk.addTag("a");
        husk.addTag("boss");
        assertTrue(callavex.isBoss(king) && callavex.isBoss(husk));
        for (String id : List.of("m:big", "x:tagged", "x:pig")) assertTrue(is(id), id);
        for (String id : List.of("m:weak", "x:plain", "x:zombie", "x:husk", "x:bad", "x:cow")) assertFalse(is(id), id);
    }

    /**
     * None of the first four hits pairs a boss with the player's side: boss and zombie hit each
     * other, and an unowned wolf hits the boss, so no fight starts. The player's own hit starts
     * one. A second boss hurting an owned wolf starts another, which makes two messages in all.
     */
    @Test
    void hittingOrBeingHitByABossStartsAFight() throws Exception {
        // b2 and the zombie are added after boss() already ticked, so one more tick is needed to
        // place them.
        Mob b = boss("", WARDEN), b2 = w.mob(WARDEN, 9), z = w.mob("minecraft:zombie", 3);
        w.ticks(1);
        b.m_6469_(by(z), 1);
        z.m_6469_(by(b), 1);
        b.m_6469_(by(dog(false)), 1);
        w.player.attack(z);
        assertFalse(fighting(b) || fighting(b2));
        w.player.attack(b);
        shown("boss_spawned");
        assertTrue(inFight(b));
        dog(true).m_6469_(by(b2), 1);
        assertEquals(2, w.player.messages.size());
        assertTrue(inFight(b2));
    }

    /**
     * With stopSpawnRadius 16 around a boss at 5, x = 10 lies inside and x = 30 outside. During a
     * fight, natural, chunk-generation and spawner spawns are refused while command spawns pass.
     * Each later boss() call builds a new world, so each toggle is tested alone: blockSpawners =
     * false lets spawners through but still blocks natural spawns, a fight left behind stops
     * blocking within a second, and enableSuppression = false blocks nothing.
     */
    @Test
    void strayMobsCannotSpawnNearAFight() throws Exception {
        Mob b = boss(GENERAL + "stopSpawnRadius = 16.0\n", WARDEN);
        assertTrue(spawn(NATURAL, 10));
        w.player.attack(b);
        assertFalse(spawn(NATURAL, 10));
        assertFalse(spawn(CHUNK_GENERATION, 10));
        assertFalse(spawn(SPAWNER, 10));
        assertTrue(spawn(COMMAND, 10));
        assertTrue(spawn(NATURAL, 30));
        w.player.attack(boss(GENERAL + "blockSpawners = false\n", WARDEN));
        assertTrue(spawn(SPAWNER, 10));
        assertFalse(spawn(NATURAL, 10));
        b = boss(TestWorld.MOVEMENT + "returnToStart = false\n", WARDEN);
        w.player.attack(b);
        w.player.m_6021_(500, 0, 0);
        sec();
        assertTrue(spawn(NATURAL, 10));
        w.player.attack(boss(GENERAL + "enableSuppression = false\n", WARDEN));
        assertTrue(spawn(NATURAL, 10));
    }

    /**
     * All three bosses are engaged and moved to x = 20, and the player moves to -5, which is 25
     * away against detectionRadius 20. After one second b is out of the fight and its m_21223_
     * value has risen from 50 to 52.5, and the wither's fight has ended. The no-AI boss stays in
     * its fight until the next second. Two more seconds bring b back within 2 of its starting x of
     * 5, with the value at the base 100, and boss_despawned is shown.
     */
    @Test
    void aBossLeftAloneWalksHomeUnlessStuckOrBlacklisted() throws Exception {
        Mob wither = boss(GENERAL + "detectionRadius = 20.0\n", "minecraft:wither"), stuck = w.mob(WARDEN, 5), b = w.mob(WARDEN, 5);
        w.ticks(1);
        for (Mob m : List.of(wither, stuck, b)) {
            w.player.attack(m);
            m.m_6021_(20, 0, 0);
        }
        stuck.setNoAi(true);
        b.m_21051_(Attributes.f_22276_).setBaseValue(100);
        b.m_21153_(50);
        w.player.m_6021_(-5, 0, 0);
        sec();
        assertFalse(inFight(b));
        assertEquals(52.5f, b.m_21223_());
        shown("boss_recovering");
        assertFalse(fighting(wither));
        assertTrue(fighting(stuck));
        sec();
        assertFalse(fighting(stuck));
        sec();
        sec();
        assertEquals(5, b.m_20182_().f_82479_, 2);
        assertEquals(100, b.m_21223_());
        shown("boss_despawned");
        assertFalse(fighting(b));
    }

    /**
     * Starting at 20 of a base 100, the owned wolf's death lifts the boss to 23.64. The player's
     * death lifts it to 61.82, which equals 23.64 + (100 − 23.64) × 0.5. The player's death also
     * ends the fight, and three messages are sent in all.
     */
    @Test
    void aFightersDeathHealsTheBoss() throws Exception {
        Mob b = boss("", WARDEN);
        b.m_21051_(Attributes.f_22276_).setBaseValue(100);
        b.m_21153_(20);
        dog(true).m_6469_(by(b), 99);
        assertEquals(23.64, b.m_21223_(), 0.01);
        w.player.m_6469_(by(b), 99);
        assertEquals(61.82, b.m_21223_(), 0.01);
        shown("player_died_boss_healed");
        assertEquals(3, w.player.messages.size());
        assertFalse(inFight(b));
    }

    /**
     * A 999 hit clears the fight from both the server map and the client glow.
     */
    @Test
    void killingTheBossEndsTheFight() throws Exception {
        Mob b = boss("", WARDEN);
        w.player.attack(b);
        b.m_6469_(by(w.player), 999);
        assertFalse(fighting(b) || inFight(b));
    }

    /**
     * One logout drops the player from both fights. In the second world, which does not set
     * returnToStart = false, a boss dragged to x = 20 before the logout has moved back below 20
     * one second later.
     */
    @Test
    void loggingOutLeavesEveryFight() throws Exception {
        Mob b = boss(TestWorld.MOVEMENT + "returnToStart = false\n", WARDEN), b2 = w.mob(WARDEN, 9);
        w.ticks(1);
        w.player.attack(b);
        w.player.attack(b2);
        w.server.logout(w.player);
        assertFalse(inFight(b) || inFight(b2) || fighting(b) || fighting(b2));
        b = boss("", WARDEN);
        w.player.attack(b);
        b.m_6021_(20, 0, 0);
        w.server.logout(w.player);
        sec();
        assertTrue(b.m_20182_().f_82479_ < 20);
    }

    /**
     * Glowing and TSM_BOSS_TEAM membership are set by hand on two bosses and a zombie. The killed
     * boss loses m_142038_ at once and the unfought boss loses it within a second. The team ends
     * up holding only the zombie, so the removal reaches the bosses alone.
     */
    @Test
    void aBossStopsGlowingWhenDeadOrOutOfFight() throws Exception {
        w = new TestWorld("");
        PlayerTeam team = w.level.m_6188_().m_83492_("TSM_BOSS_TEAM");
        Mob dead = w.mob(WARDEN, 5), idle = w.mob(WARDEN, 5), z = w.mob("minecraft:zombie", 5);
        for (Mob m : List.of(dead, idle, z)) {
            m.m_146915_(true);
            w.level.m_6188_().m_6546_(m.m_20149_(), team);
        }
        dead.m_6469_(by(w.player), 99);
        z.m_6469_(by(w.player), 99);
        assertFalse(dead.m_142038_());
        sec();
        assertFalse(idle.m_142038_());
        assertEquals(List.of(z.m_20149_()), List.copyOf(team.m_6809_()));
    }
}
