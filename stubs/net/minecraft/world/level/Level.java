// Stand-in for Minecraft 1.20.1: a dimension holding its entities and the blocks placed in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();
    public final boolean f_46443_;
    public final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final Scoreboard scoreboard;
    protected long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide, Scoreboard scoreboard) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.scoreboard = scoreboard;
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public Scoreboard m_6188_() { return scoreboard; }
    public MinecraftServer m_7654_() { return null; }
    public RegistryAccess m_9598_() { return REGISTRY_ACCESS; }

    public <E extends Entity> E addFreshEntity(E entity) {
        entities.add(entity);
        return entity;
    }

    public List<Player> m_6907_() { return m_6443_(Player.class, null, p -> true); }

    public Player m_46003_(UUID id) { return m_6907_().stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }

    public Entity m_6815_(int id) { return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        // Tests each entity's position only, a null box meaning everywhere; Minecraft intersects
        // entity boxes.
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> box == null || box.contains(e.m_20182_())).filter(filter).toList();
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Block.AIR.defaultBlockState()); }

    /**
     * A new campfire entity each call; Minecraft keeps one per block.
     */
    public BlockEntity m_7702_(BlockPos pos) { return m_8055_(pos).m_60734_() instanceof CampfireBlock ? new CampfireBlockEntity(this) : null; }

    /**
     * Ignores flags and always returns true, unlike Minecraft.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60734_() == Block.AIR) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // Ignores the heightmap type, unlike Minecraft, and gives y 0 for an empty column.
        int y = blocks.keySet().stream().filter(p -> p.x() == pos.x() && p.z() == pos.z()).mapToInt(p -> p.y() + 1).max().orElse(0);
        return new BlockPos(pos.x(), y, pos.z());
    }
}
