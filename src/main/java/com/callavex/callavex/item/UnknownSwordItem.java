/*
 * Implements a sword whose special strike needs a charge counter, stored in the stack's NBT as
 * "ChargeTimer", to reach ServerConfig.UNKNOWN_COOLDOWN. While charging on the server, m_6883_
 * raises the counter and holds a -4.0 modifier under DYNAMIC_SPEED_UUID on the player's
 * attackSpeed instance, removing it once the counter is full. onLeftClickEntity reads and resets
 * the counter and, when it was full, schedules a strike one server tick later that removes a share
 * of the target's maximum health and records newly killed boss types in "KilledBosses". seal turns
 * the number of recorded bosses into an unsealed-stage count that scales both that damage and the
 * tooltip figures.
 */
package com.callavex.callavex.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.callavex.callavex.ServerConfig;
import com.callavex.callavex.callavex;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class UnknownSwordItem extends SwordItem {
    /**
     * Built once in the constructor and returned by m_7167_ for MAINHAND only.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;
    /**
     * Fixed id so the lock modifier can be found, skipped if already present, and removed across
     * calls.
     */
    private static final UUID DYNAMIC_SPEED_UUID = UUID.fromString("fa8bd9d3-6330-466d-9650-8b634860b86c");

    public UnknownSwordItem(Tier tier, Item.Properties properties) {
        super(tier, 0, -2.4F, properties);

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The modifier under f_22281_ adds -0.9 and the one under f_22283_ adds -2.4, both with
        // ADDITION.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", -0.9F, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", -2.4F, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public @Nonnull Multimap<Attribute, AttributeModifier> m_7167_(@Nonnull EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.m_7167_(slot);
    }

    public static DamageSource getAbsoluteDamage(LivingEntity attacker) {
        Level level = attacker.m_9236_();
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("callavex", "absolute_damage"));
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), attacker);
    }

    @Override
    public void m_6883_(@Nonnull ItemStack stack, @Nonnull Level level, @Nonnull Entity entity, int slotId, boolean isSelected) {
        // All charge and modifier logic runs only on the server side and only for players.
        if (level.f_46443_ || !(entity instanceof Player player)) return;

        AttributeInstance attackSpeed = player.m_21051_(Attributes.f_22283_);
        if (attackSpeed == null) return;

        // Charges only while this exact stack object is both selected and returned by m_21205_.
        if (isSelected && player.m_21205_() == stack) {
            CompoundTag nbt = stack.m_41784_();
            int charge = nbt.m_128451_("ChargeTimer");

            // When f_20913_ is 1 with f_20912_ on MAIN_HAND, the charge restarts at 0 and the call
            // ends before any modifier change.
            if (player.f_20913_ == 1 && player.f_20912_ == InteractionHand.MAIN_HAND) {
                nbt.m_128405_("ChargeTimer", 0);
                return;
            }

            int req = ServerConfig.UNKNOWN_COOLDOWN.get();
            if (charge < req) {
                nbt.m_128405_("ChargeTimer", charge + 1);
                // The lookup guards against adding a second modifier with the same UUID.
                if (attackSpeed.m_22111_(DYNAMIC_SPEED_UUID) == null) {
                    attackSpeed.m_22118_(new AttributeModifier(DYNAMIC_SPEED_UUID, "TSM_Hard_Lock", -4.0, AttributeModifier.Operation.ADDITION));
                }
                // Because charge rises by one per call, the status message shows on every 20th
                // call: charge 0, 20, 40 and so on.
                if (charge % 20 == 0) {
                    player.m_5661_(Component.m_237115_("tooltips.callavex.energy_filling"), true);
                }
            } else {
                // Removal happens only once, when the counter first reaches req, so the "prepared"
                // message is not repeated.
                if (attackSpeed.m_22111_(DYNAMIC_SPEED_UUID) != null) {
                    attackSpeed.m_22120_(DYNAMIC_SPEED_UUID);
                    player.m_5661_(Component.m_237115_("tooltips.callavex.prepared"), true);
                }
            }
        } else {
            if (stack.m_41782_()) stack.m_41784_().m_128405_("ChargeTimer", 0);
            // The lock stays when another stack of this same item is in the main hand, since that
            // stack manages it itself.
            if (player.m_21205_().m_41720_() != this.m_5456_() && attackSpeed.m_22111_(DYNAMIC_SPEED_UUID) != null) {
                attackSpeed.m_22120_(DYNAMIC_SPEED_UUID);
            }
        }
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        if (player.m_9236_().f_46443_ || !(entity instanceof LivingEntity target)) return false;

        CompoundTag nbt = stack.m_41784_();
        int charge = nbt.m_128451_("ChargeTimer");
        // The counter resets on every left-click on a living entity, even when the strike below is
        // refused.
        nbt.m_128405_("ChargeTimer", 0);

        int req = ServerConfig.UNKNOWN_COOLDOWN.get();
        // Both a full charge and m_36403_(0.0F) of at least 0.99 are required; otherwise false
        // leaves the normal attack untouched.
        if (charge < req || player.m_36403_(0.0F) < 0.99f) {
            return false;
        }

        MinecraftServer server = player.m_9236_().m_7654_();
        if (server != null) {
            // The lambda captures this nbt object, so the kill list it writes one tick later goes
            // into the same tag read here.
            server.m_6937_(new TickTask(server.m_129921_() + 1, () -> {
                if (!target.m_6084_() || target.m_213877_()) return;

                int kills = nbt.m_128437_("KilledBosses", 10).size();
                float damage = ServerConfig.SWORD_PERCENTAGE_DAMAGE.get().floatValue();
                float maxHealth = (float) target.m_21133_(Attributes.f_22276_) + 1f;

                // Share of max health, scaled by the number of unsealed stages
                float damageAmount = maxHealth * damage * (1f * seal(kills) / Math.max(ServerConfig.UNKNOWN_SEAL.get().size(), 1));

                DamageSource atk = getAbsoluteDamage(player);
                if (atk == null) return;
                target.m_20331_(false);
                target.f_20916_ = 0;
                target.f_19802_ = 0;
                target.m_6469_(atk, 0.1f);

                float finalDamageAmount = target.m_21223_();
                // A reading of 0.01 or less is replaced by maxHealth, so the subtraction starts
                // from full health rather than nothing.
                if (finalDamageAmount <= 0.01f) finalDamageAmount = maxHealth;
                finalDamageAmount -= damageAmount;

                // Clamped at zero so a share larger than the remaining value never sets a negative
                // number.
                target.m_21153_(Math.max(0, finalDamageAmount));
                target.m_6469_(atk, 0.1f);

                // Only targets that now report m_21224_ or have no health left reach m_6667_ and
                // boss recording.
                if (!target.m_21224_() && target.m_21223_() > 0) return;

                target.m_6667_(atk);
                if (!callavex.isBoss(target)) return;

                ListTag bossList = nbt.m_128437_("KilledBosses", 10);
                String bossId = target.m_6095_().m_20675_();
                boolean isNewBoss = true;

                // Bosses are keyed by the m_20675_ string of their type, so a type counts only
                // once toward the kill total.
                for (int i = 0; i < bossList.size(); i++) {
                    if (bossList.m_128728_(i).m_128461_("BossID").equals(bossId)) {
                        isNewBoss = false;
                        break;
                    }
                }

                if (isNewBoss && bossId != null) {
                    CompoundTag bossTag = new CompoundTag();
                    bossTag.m_128359_("BossID", bossId);
                    bossList.add(bossTag);
                    nbt.m_128365_("KilledBosses", bossList);
                }
            }));
        }
        // Under Forge's onLeftClickEntity contract, true cancels the regular attack, leaving only
        // the scheduled strike.
        return true;
    }

    @Override
    public void m_7373_(@Nonnull ItemStack stack, Level level, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (stack.m_41782_()) {
            if (tag != null) {
                int kills = tag.m_128437_("KilledBosses", 10).size();
                if (kills > 0) {
                    List<? extends Integer> sealList = ServerConfig.UNKNOWN_SEAL.get();
                    int unsealed = seal(kills);
                    if (!sealList.isEmpty()) {
                        if (unsealed > 0)
                            tooltip.add(Component.m_237110_("tooltips.callavex.level", unsealed));
                        else tooltip.add(Component.m_237115_("tooltips.callavex.sealing"));
                        // While stages remain sealed, the kills line shows the current count
                        // against the last threshold in the list.
                        if (unsealed < sealList.size())
                            tooltip.add(Component.m_237110_("tooltips.callavex.kills", kills, sealList.get(sealList.size() - 1)));
                        else tooltip.add(Component.m_237115_("tooltips.callavex.unseal"));
                        if (unsealed > 0) tooltip.add(Component.m_237113_(""));
                        // Truncated to one decimal: 2 unsealed of 3 with percentage 0.5 gives
                        // 2*100/3*0.5*10 = 333.3, cast to 333, times 0.1 = 33.3.
                        float damagePercent = (int)(unsealed * 100 * 1F / (sealList.size()) * ServerConfig.SWORD_PERCENTAGE_DAMAGE.get().floatValue() * 10) * 0.1F;
                        if (unsealed > 0) tooltip.add(Component.m_237110_("tooltips.callavex.damage", damagePercent));
                    }
                } else {
                    tooltip.add(Component.m_237115_("tooltips.callavex.sealing"));
                }
            }
        }
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Counts the thresholds met in list order, stopping at the first one above n. With thresholds
     * [1, 3, 5] and n = 3, the first two are met and 5 stops the loop, giving 2.
     */
    private int seal(int n) {
        int i = 0;
        for (int entry : ServerConfig.UNKNOWN_SEAL.get()) {
            if (n < entry) break;
            i++;
        }
        return i;
    }
}
