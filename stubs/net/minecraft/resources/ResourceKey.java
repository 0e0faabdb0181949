// Stand-in for Minecraft 1.20.1. Keys are interned, so == compares them as in Minecraft.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    public final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // A null registry key falls back to minecraft:root here; Minecraft would throw on null.
        ResourceLocation parent = registry == null ? new ResourceLocation("minecraft", "root") : registry.location;
        return (ResourceKey<T>) VALUES.computeIfAbsent(parent + "/" + location, k -> new ResourceKey<>(parent, location));
    }

    public ResourceLocation m_135782_() { return location; }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
