// Stand-in for Minecraft 1.20.1: an entity type is its registered id and its tags.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private final Set<TagKey<EntityType<?>>> tags;

    /**
     * Tags are fixed here; Minecraft loads tag membership from data packs.
     */
    public EntityType(String id, String... tags) {
        this.tags = Stream.of(tags).map(t -> TagKey.m_203882_(Registries.f_256939_, ResourceLocation.parse(t))).collect(Collectors.toSet());
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.parse(id), this);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag); }

    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + id.namespace() + "." + id.path();
    }
}
