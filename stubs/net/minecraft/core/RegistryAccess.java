// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    /**
     * Never throws, unlike Minecraft.
     */
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> key) { return new Registry<>(); }
}
