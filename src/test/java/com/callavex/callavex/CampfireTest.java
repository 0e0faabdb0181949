/*
 * Exercises campfire respawn points. A right-click on a lit campfire makes it the player's spawn,
 * and a TempSpawnInfo keeps the spawn it replaced. Respawning there either pushes nearby mobs away
 * and starts a cooldown, or falls back to the saved spawn when the campfire is unlit, gone or has
 * a boss near it. Every test starts with the player's spawn at B in the nether and a lit campfire
 * at C in both levels. Records and cooldowns live in the TSMData that CampfireRespawnHandler.get
 * returns for the level.
 */
package com.callavex.callavex;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static net.minecraft.world.InteractionResult.PASS;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CampfireTest {
    /**
     * NE is built from the_nether under Registries.f_256858_ so it names the same level the test
     * server returns for that key.
     */
    static final ResourceKey<Level> OW = Level.f_46428_, NE = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse("the_nether"));
    /**
     * C is the campfire most tests click; B is the earlier spawn set in start and expected back
     * after a revert.
     */
    static final BlockPos C = new BlockPos(0, 0, 0), B = new BlockPos(5, 64, 5);
    TestWorld w;
    ServerPlayer p;

    @BeforeEach
    void start() throws Exception { start(""); }

    /**
     * Rebuilds the world with the campfire section plus toml, then calls m_9158_ with NE, B, 30f
     * and true; later TempSpawnInfo and revert checks expect exactly that tuple.
     */
    void start(String toml) throws Exception {
        w = new TestWorld(TestWorld.CAMPFIRE + toml);
        p = w.player;
        w.server.level(NE).m_7731_(C, fire(true), 3);
        p.m_9158_(NE, B, 30f, true, false);
        set(C, fire(true));
    }

    static BlockState fire(boolean lit) { return new CampfireBlock().defaultBlockState().m_61124_(CampfireBlock.f_51227_, lit); }
    void set(BlockPos pos, BlockState s) { w.level.m_7731_(pos, s, 3); }
    Object click() { return p.useOn(C, MAIN_HAND); }
    void place(BlockPos pos) { w.level.placeBlock(p, pos, fire(true)); }
    TSMData data() { return CampfireRespawnHandler.get(w.level); }
    TempSpawnInfo rec() { return data().tempSpawns.get(p.m_20148_()); }
    /**
     * Collects the four spawn values that start set through m_9158_ (B, NE, 30f, true) so one
     * assertion can compare them.
     */
    List<Object> spawn() { return List.of(p.m_8961_(), p.m_8963_(), p.m_8962_(), p.m_8964_()); }
    /**
     * Drops msg.callavex., which is 13 characters, from the newest shown key.
     */
    String last() { var s = TestWorld.shown(p); return s.get(s.size() - 1).substring(13); }
    boolean lit() { return w.level.m_8055_(C).m_61143_(CampfireBlock.f_51227_); }
    MobEffectInstance regen() { return p.getEffect(MobEffects.f_19605_); }

    /**
     * Compares an entity's position exactly, with no tolerance.
     */
    static void at(Entity e, double... xyz) { var v = e.m_20182_(); assertArrayEquals(xyz, new double[] {v.f_82479_, v.f_82480_, v.f_82481_}); }

    /**
     * Sneaking, the off hand, an unlit campfire and a held item that has a campfire recipe each
     * give PASS and leave no record. A plain main-hand click gives SUCCESS. It sets the spawn
     * beside C in the main level with 0f and true, shows campfire_set on the action bar and then
     * spawn_set off it, and leaves f_20912_ at MAIN_HAND. Clicking a second campfire replaces only
     * the campfire in the record; the saved B in the nether stays.
     */
    @Test
    void rightClickSetsSpawn() {
        var d = new BlockPos(20, 0, 0);
        set(d, fire(false));
        p.setShiftKeyDown(true);
        assertEquals(PASS, click());
        p.setShiftKeyDown(false);
        assertEquals(PASS, p.useOn(C, OFF_HAND));
        assertEquals(PASS, p.useOn(d, MAIN_HAND));
        Item beef = new Item(new Item.Properties());
        // The recipe for this item is what makes holding it pass the click on to cooking.
        w.server.campfireRecipes.add(new CampfireCookingRecipe(beef));
        p.inventory.set(0, new ItemStack(beef));
        assertEquals(PASS, click());
        p.inventory.set(0, ItemStack.EMPTY);
        assertNull(rec());

        assertEquals(SUCCESS, click());
        assertEquals(List.of(new BlockPos(-1, 0, -1), OW, 0f, true), spawn());
        assertEquals(List.of("msg.callavex.campfire_set", "msg.callavex.spawn_set"), TestWorld.shown(p));
        assertEquals(List.of(true, false), p.messages.stream().map(m -> m.actionBar()).toList());
        assertEquals(MAIN_HAND, p.f_20912_);
        assertEquals(new TempSpawnInfo(C, OW, B, NE, 30f, true), rec());
        set(d, fire(true));
        p.useOn(d, MAIN_HAND);
        assertEquals(new TempSpawnInfo(d, OW, B, NE, 30f, true), rec());
    }

    /**
     * Calling m_9158_ directly keeps the record. Only the spawnpoint command, run at permission
     * level 2, drops it and shows spawn_override.
     */
    @Test
    void otherSpawnDropsRecord() {
        click();
        p.m_9158_(OW, new BlockPos(1, 0, 1), 0f, false, false);
        assertNotNull(rec());
        w.server.m_129892_().m_230957_(p.m_20203_().m_81325_(2), "spawnpoint Steve 2 0 0");
        assertNull(rec());
        assertEquals("spawn_override", last());
    }

    /**
     * A lit campfire placed at tick 5 gets a cooldown ending at 1205, which is 5 plus the default
     * 1200, and placing a plain block adds nothing. With campfireCooldownTicks = 0 nothing is
     * stored, and two respawns in a row each send particles.
     */
    @Test
    void placingCoolsDown() throws Exception {
        w.ticks(5);
        place(C);
        w.level.placeBlock(p, B, new Block().defaultBlockState());
        assertEquals(Map.of(C, 1205L), data().campfireCooldowns);

        start("campfireCooldownTicks = 0\n");
        place(C);
        assertTrue(data().campfireCooldowns.isEmpty());
        click();
        p.respawn();
        p.respawn();
        assertEquals(2, w.level.particlesSent.size());
    }

    /**
     * B was placed at tick 0, near is 10 from C, and C is clicked. The respawn at tick 10 leaves
     * the player's m_21223_ at 1 and adds the f_19605_ effect for 150 ticks at amplifier 1. It
     * moves the zombie at 5.5 to 17.7 while the zombie at 18 and the wolf stay put. It sends one
     * particle type and restarts C and near at 1210, while B keeps 1200. A second respawn inside
     * the cooldown moves nothing and shows campfire_cooldown.
     */
    @Test
    void respawnPurges() {
        var near = new BlockPos(10, 0, 0);
        place(near);
        place(B);
        set(new BlockPos(17, 2, 0), new Block().defaultBlockState());
        Mob z = w.mob("minecraft:zombie", 0), out = w.mob("minecraft:zombie", 18);
        z.m_6021_(5.5, 0.5, 0.5);
        Mob dog = w.level.addFreshEntity(new TamableAnimal(TestWorld.type("minecraft:wolf"), w.level));
        click();
        w.ticks(10);
        p.respawn();
        assertEquals(1f, p.m_21223_());
        assertEquals(new MobEffectInstance(MobEffects.f_19605_, 150, 1, false, false, true), regen());
        at(z, 17.7, 3.5, 0.5);
        at(out, 18, 0, 0);
        at(dog, 0, 0, 0);
        assertEquals(List.of(ParticleTypes.f_123813_), w.level.particlesSent);
        assertEquals(Map.of(C, 1210L, near, 1210L, B, 1200L), data().campfireCooldowns);
        assertEquals("campfire_purge", last());

        z.m_6021_(5.5, 0.5, 0.5);
        p.respawn();
        at(z, 5.5, 0.5, 0.5);
        assertEquals("campfire_cooldown", last());
    }

    /**
     * Runs once with C unlit and once with it removed. Each pass puts the player back in the main
     * level and relights and clicks C, so a record exists before the campfire changes. The respawn
     * then restores B in the nether, places the player at 4.5, 64, 5.5 and drops the record with
     * campfire_revert.
     */
    @Test
    void goneCampfireReverts() {
        w.server.level(NE).m_7731_(new BlockPos(4, 64, 4), new Block().defaultBlockState(), 3);
        for (BlockState s : List.of(fire(false), Block.AIR.defaultBlockState())) {
            p.m_8999_(w.level, 0, 0, 0, 0, 0);
            set(C, fire(true));
            click();
            set(C, s);
            p.respawn();
            assertEquals(List.of(B, NE, 30f, true), spawn());
            assertSame(w.server.level(NE), p.m_9236_());
            at(p, 4.5, 64, 5.5);
            assertNull(rec());
            assertEquals("campfire_revert", last());
        }
    }

    /**
     * A wither at 12 leaves the campfire lit through a respawn. Moved to 5, it makes the next
     * respawn put the campfire out and send the player to the nether spawn with
     * campfire_extinguish.
     */
    @Test
    void bossPutsOutCampfire() {
        click();
        Mob boss = w.mob("minecraft:wither", 12);
        p.respawn();
        assertTrue(lit());
        boss.m_6021_(5, 0, 0);
        p.respawn();
        assertFalse(lit());
        assertSame(w.server.level(NE), p.m_9236_());
        assertEquals("campfire_extinguish", last());
    }

    /**
     * The player spends 100 ticks in the nether and 100 ticks at x = 20, then moves to 3. The
     * effect appears only on the 100th tick at that spot, so neither earlier stretch counts. A
     * wither at 5 then puts the campfire out within 100 ticks, restores the nether spawn without
     * moving the player, and drops the record.
     */
    @Test
    void restingRegenerates() {
        click();
        p.m_8999_(w.server.level(NE), 0, 0, 0, 0, 0);
        w.ticks(100);
        p.m_8999_(w.level, 20, 0, 0, 0, 0);
        w.ticks(100);
        p.m_6021_(3, 0, 0);
        w.ticks(99);
        assertNull(regen());
        w.ticks(1);
        assertEquals(1, regen().amplifier());

        w.mob("minecraft:wither", 5);
        w.ticks(100);
        assertFalse(lit());
        assertEquals(List.of(B, NE, 30f, true), spawn());
        at(p, 3, 0, 0);
        assertNull(rec());
        assertEquals("campfire_extinguish2", last());
    }

    /**
     * Records for two players and a placed campfire's cooldown survive m_8895_().save(): data()
     * afterwards returns a new object whose maps are equal to the old ones.
     */
    @Test
    void recordsReload() {
        click();
        w.server.login("Alex").useOn(C, MAIN_HAND);
        place(B);
        var d = data();
        w.level.m_8895_().save();
        var r = data();
        assertNotSame(d, r);
        assertEquals(2, r.tempSpawns.size());
        assertEquals(d.tempSpawns, r.tempSpawns);
        assertEquals(d.campfireCooldowns, r.campfireCooldowns);
    }
}
