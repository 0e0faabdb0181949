// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    protected Level level;
    private int id = COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private boolean removed, glowingTag, shiftKeyDown;
    private byte sharedFlags, sentFlags;
    private String customName;
    private final List<String> tags = new ArrayList<>();
    public boolean f_19864_;
    public int f_19797_, f_19802_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public String m_6302_() { return m_20149_(); }
    public Vec3 m_20182_() { return position; }
    public double m_20238_(Vec3 v) { return position.m_82557_(v); }
    public double m_20280_(Entity e) { return m_20238_(e.position); }
    public void m_6021_(double x, double y, double z) { position = new Vec3(x, y, z); }
    /**
     * Ignores the motion; Minecraft stores it as the entity's velocity.
     */
    public void m_20334_(double x, double y, double z) { }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }

    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, false, 0); }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public void setCustomName(String name) { customName = name; }
    public void addTag(String tag) { tags.add(tag); }

    public void m_146915_(boolean glowing) {
        glowingTag = glowing;
        if (!level.f_46443_) m_20115_(6, glowing);
    }

    public boolean m_142038_() { return level.f_46443_ ? (sharedFlags & 1 << 6) != 0 : glowingTag; }

    public void sendChangedFlags(Entity copy) {
        if (sharedFlags != sentFlags) copy.sharedFlags = sentFlags = sharedFlags;
    }

    protected void m_20115_(int flag, boolean on) { sharedFlags = (byte) (on ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag)); }

    /**
     * Writes only CustomName and Tags; Minecraft also saves position, motion, UUID and more.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        if (customName != null) tag.m_128359_("CustomName", "\"" + customName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            list.addAll(tags);
            tag.m_128365_("Tags", list);
        }
        return tag;
    }

    /**
     * Only counts ticks; Minecraft's tick also runs the entity's base update.
     */
    public void tick() { f_19797_++; }
}
