// Stand-in for Forge 47.4.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Class here; Forge's is an interface.
 */
public class IForgeRegistry<V> {
    private final BiMap<ResourceLocation, V> entries = HashBiMap.create();

    public void register(ResourceLocation key, V value) { entries.forcePut(key, value); }
    public ResourceLocation getKey(V value) { return entries.inverse().get(value); }
}
