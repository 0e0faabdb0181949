// Stand-in for Minecraft 1.20.1 (with Forge's attack hook and player tick event).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = new EntityType<>("minecraft:player");
    private final GameProfile profile;
    public final List<Message> messages = new ArrayList<>();
    /**
     * Nine slots, where Minecraft's inventory has thirty-six plus armor and offhand.
     */
    public final List<ItemStack> inventory = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
    public int selected;
    private int attackStrengthTicker;
    private Item lastHeld;

    public record Message(Component text, boolean actionBar) {
    }

    public Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        setUUID(profile.id());
    }

    public GameProfile m_36316_() { return profile; }

    @Override
    public String m_6302_() { return profile.getName(); }

    /**
     * Stores the message instead of sending it to a client.
     */
    public void m_5661_(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }

    @Override
    public ItemStack m_21205_() { return inventory.get(selected); }

    public float m_36403_(float partialTick) {
        return (float) Mth.m_14008_((attackStrengthTicker + partialTick) * m_21133_(Attributes.f_22283_) / 20.0, 0.0, 1.0);
    }

    public void attack(Entity target) {
        ItemStack held = m_21205_();
        if (held.m_41720_() != null && held.m_41720_().onLeftClickEntity(held, this, target)) return;
        float strength = m_36403_(0.5f);
        attackStrengthTicker = 0;
        if (target instanceof LivingEntity living) {
            DamageSource source = new DamageSource(new Holder<>(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "player_attack"))), this);
            // Only the charge scaling applies; no crits, enchantments, sweeps or knockback as in
            // Minecraft.
            living.m_6469_(source, (float) m_21133_(Attributes.f_22281_) * (0.2f + 0.8f * strength * strength));
        }
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        Item held = m_21205_().m_41720_();
        if (held != lastHeld) {
            if (lastHeld != null) lastHeld.m_7167_(EquipmentSlot.MAINHAND).forEach((a, m) -> m_21051_(a).m_22120_(m.id()));
            if (held != null) held.m_7167_(EquipmentSlot.MAINHAND).forEach((a, m) -> m_21051_(a).m_22118_(m));
            lastHeld = held;
            attackStrengthTicker = 0;
        }
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack stack = inventory.get(i);
            if (stack.m_41720_() != null) stack.m_41720_().m_6883_(stack, level, this, i, i == selected);
        }
        // Only the END phase is posted; Forge also posts START.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
