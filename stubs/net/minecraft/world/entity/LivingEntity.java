// Stand-in for Minecraft 1.20.1 (with Forge's hurt, death and tick events).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    protected final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private boolean invulnerable, swinging;
    protected boolean dead;
    public InteractionHand f_20912_;
    public int f_20913_, f_20916_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }

    /**
     * Posts no heal event, unlike Forge.
     */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public boolean m_21224_() { return health <= 0; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /**
     * Damage is always the full amount: no armor or post-hit invulnerability ticks as in
     * Minecraft.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.f_46443_ || invulnerable || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) return false;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) return;
        dead = true;
    }

    /**
     * Replaces any same-type effect, where Minecraft merges and posts events.
     */
    public void m_7292_(MobEffectInstance effect) { effects.put(effect.effect(), effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public AttributeInstance m_21051_(Attribute a) { return attributes.computeIfAbsent(a, AttributeInstance::new); }
    public double m_21133_(Attribute a) { return m_21051_(a).getValue(); }
    public ItemStack m_21205_() { return ItemStack.EMPTY; }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        f_20912_ = hand;
        f_20913_ = 0;
        swinging = true;
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        return super.m_20240_(tag);
    }

    @Override
    public void tick() {
        // Dead non-players vanish next tick; Minecraft waits out a 20-tick death animation.
        if (dead && !(this instanceof Player)) {
            m_146870_();
            return;
        }
        super.tick();
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        if (swinging && ++f_20913_ >= 6) {
            swinging = false;
            f_20913_ = 0;
        }
    }
}
