/*
 * Tests the unknown sword: registration and tier order, the charge kept in the stack's ChargeTimer
 * tag, the charged strike, sealing and kill rules, tooltip lines, attribute modifiers and shipped
 * assets. Each test builds a world from the weapon section plus extra toml and puts a sword with a
 * given number of KilledBosses entries in slot 0. A listener records the source of every
 * LivingHurtEvent in hits. state() reports the charge next to ten times the player's f_22283_
 * value, so 16 means 1.6 and -24 means -2.4.
 */
package com.callavex.callavex;

import static net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22283_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

import com.callavex.callavex.item.ModItems;
import com.callavex.callavex.item.ModTiers;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;

class SwordTest {
    static final String T = "tooltips.callavex.";
    List<DamageSource> hits = new ArrayList<>();
    TestWorld w;
    ItemStack s;

    @Test
    void registers() {
        start("", 0);
        var sw = (SwordItem) s.m_41720_();
        assertTrue(sw.getMaxStackSize() == 1 && sw.isFireResistant());
        assertSame(ModTiers.UNKNOWN, sw.getTier());
        var t = TierSortingRegistry.getSortedTiers();
        assertTrue(t.indexOf(ModTiers.UNKNOWN) > t.indexOf(Tiers.DIAMOND));
        var tab = ModItems.TS_TAB.get();
        assertEquals("callavex.creativetab.ts_tab", ((MutableComponent) tab.getDisplayName()).key());
        assertSame(sw, tab.getIconItem().m_41720_());
        assertEquals(List.of(sw), tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
    }

    /**
     * With unknownCooldown 40, the charge reaches 40 after 41 ticks, showing energy_filling twice
     * and then prepared. A swing resets it to 0. On the next tick the attribute drops to -2.4 as
     * the charge restarts at 1, and switching to slot 1 resets the charge and reads 4.0.
     */
    @Test
    void charging() {
        start("unknownCooldown=40", 0);
        w.ticks(41);
        assertEquals("40 16", state());
        assertEquals(List.of(T + "energy_filling", T + "energy_filling", T + "prepared"), TestWorld.shown(w.player));
        w.player.m_21011_(InteractionHand.MAIN_HAND, true);
        w.ticks(1);
        assertEquals("0 16", state());
        w.ticks(1);
        assertEquals("1 -24", state());
        w.player.selected = 1;
        w.ticks(1);
        assertEquals("0 40", state());
    }

    /**
     * With one recorded kill, a charged hit leaves the zombie at 20 at first and resets the
     * charge. One tick later the zombie is at 17.7, and both hurt events carried the callavex
     * absolute_damage type with the player as m_7639_.
     */
    @Test
    void strike() {
        start("unknownCooldown=20", 1);
        var z = w.mob("minecraft:zombie", 2);
        hit(z);
        assertTrue(z.m_21223_() == 20 && charge() == 0);
        w.ticks(1);
        assertEquals(17.7, z.m_21223_(), 1e-3);
        assertTrue(hits.size() == 2 && hits.stream().allMatch(h -> h.is(dt("absolute_damage")) && h.m_7639_() == w.player));
    }

    /**
     * unknownSeal [0] with swordPercentageDamage 1.0: a swing after 21 ticks, then attacks 1 and
     * 11 ticks later, each leaving the charge at 0 and together barely denting the zombie. Charged
     * hits then kill the zombie and two withers. KilledBosses ends with a single wither entry, so
     * the zombie is not recorded and the second wither adds no duplicate.
     */
    @Test
    void rules() {
        start("unknownCooldown=10\nunknownSeal=[0]\nswordPercentageDamage=1.0", 0);
        var z = w.mob("minecraft:zombie", 2);
        w.ticks(21);
        w.player.m_21011_(InteractionHand.MAIN_HAND, true);
        for (int t : List.of(1, 11)) {
            w.ticks(t);
            w.player.attack(z);
            assertEquals(0, charge());
        }
        w.ticks(1);
        assertTrue(z.m_21223_() > 19.8 && hits.size() == 2);
        for (Mob m : List.of(z, w.mob("minecraft:wither", 2), w.mob("minecraft:wither", 3))) {
            hit(m);
            w.ticks(1);
            assertTrue(m.m_21224_());
        }
        assertEquals("[{BossID=entity.minecraft.wither}]", s.m_41783_().m_128437_("KilledBosses", 10).toString());
    }

    /**
     * A stack with no KilledBosses tag shows nothing, and an empty list shows sealing. One kill
     * shows level 1, kills 1 of 3 and damage 10.0. Three kills show level 3, unseal and damage
     * 30.0.
     */
    @Test
    void tooltip() {
        start("", 0);
        assertEquals("[sealing[]]", tip(s));
        assertEquals("[]", tip(new ItemStack(s.m_41720_())));
        assertEquals("[level[1], kills[1, 3], [], damage[10.0]]", tip(sword(1)));
        assertEquals("[level[3], unseal[], [], damage[30.0]]", tip(sword(3)));
    }

    @Test
    void attributes() {
        start("", 0);
        w.ticks(1);
        // An anonymous Item subclass lets its initializer read the inherited f_41374_ and
        // f_41375_, which serve as the modifier ids.
        new Item(null) {{
            assertEquals(-0.9, w.player.m_21051_(f_22281_).m_22111_(f_41374_).amount(), 1e-6);
            assertEquals(-2.4, w.player.m_21051_(f_22283_).m_22111_(f_41375_).amount(), 1e-6);
        }};
        assertTrue(s.m_41720_().m_7167_(EquipmentSlot.OFFHAND).isEmpty());
    }

    /**
     * The damage type json must name its message_id, exhaustion and scaling; the item model must
     * match exactly and the texture must be 16×16. Looking up an unregistered damage type key must
     * throw.
     */
    @Test
    void assets() throws Exception {
        start("", 0);
        assertTrue(res("data/callavex/damage_type/absolute_damage.json").matches(".*message_id.*exhaustion.*scaling.*"));
        assertEquals("{\"parent\":\"item/handheld\",\"textures\":{\"layer0\":\"callavex:item/unknown_sword\"}}",
                res("assets/callavex/models/item/unknown_sword.json"));
        var i = ImageIO.read(getClass().getResource("/assets/callavex/textures/item/unknown_sword.png"));
        assertTrue(i.getWidth() == 16 && i.getHeight() == 16);
        assertThrows(Exception.class, () -> w.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(dt("no")));
    }

    /**
     * start is not declared to throw, so TestWorld's checked exception is rethrown unchecked. The
     * listener added here stays on the global bus and keeps filling this instance's hits.
     */
    void start(String toml, int kills) {
        try {
            w = new TestWorld(TestWorld.WEAPON + toml);
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
        MinecraftForge.EVENT_BUS.addListener(e -> { if (e instanceof LivingHurtEvent h) hits.add(h.getSource()); });
        w.player.inventory.set(0, s = sword(kills));
    }

    /**
     * Waits 21 ticks before each attack.
     */
    void hit(Mob m) { w.ticks(21); w.player.attack(m); }

    int charge() { return s.m_41783_().m_128451_("ChargeTimer"); }

    String state() { return charge() + " " + Math.round(w.player.m_21133_(f_22283_) * 10); }

    /**
     * Builds a sword whose KilledBosses list holds n empty compounds; n = 0 still writes an empty
     * list, and the tooltip test shows that this differs from having no tag.
     */
    static ItemStack sword(int n) {
        var i = new ItemStack(ModItems.UNKNOWN_SWORD.get());
        var l = new ListTag();
        l.addAll(Collections.nCopies(n, new CompoundTag()));
        i.m_41784_().m_128365_("KilledBosses", l);
        return i;
    }

    /**
     * Runs the item's tooltip hook with a null level and renders each line as its key, minus the
     * tooltips.callavex. prefix, followed by its args, e.g. level[3].
     */
    static String tip(ItemStack i) {
        List<Component> l = new ArrayList<>();
        i.m_41720_().m_7373_(i, null, l, TooltipFlag.NORMAL);
        return "" + l.stream().map(c -> (MutableComponent) c).map(c -> c.key().replace(T, "") + List.of(c.args())).toList();
    }

    static ResourceKey<DamageType> dt(String p) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("callavex", p));
    }

    /**
     * Reads a classpath resource and strips all whitespace, so the json comparisons ignore layout.
     */
    String res(String p) throws Exception {
        return new String(getClass().getResourceAsStream("/" + p).readAllBytes()).replaceAll("\\s", "");
    }
}
