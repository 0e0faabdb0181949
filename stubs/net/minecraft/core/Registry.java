// Stand-in for Minecraft 1.20.1: a data-driven registry read from data/<namespace>/<registry>/<path>.json.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    public Holder<T> m_246971_(ResourceKey<T> key) {
        // Finds a classpath JSON; Minecraft checks loaded entries.
        String file = "data/" + key.m_135782_().namespace() + "/" + key.registry.path() + "/" + key.m_135782_().path() + ".json";
        if (Registry.class.getClassLoader().getResource(file) == null) throw new IllegalStateException("Missing key in " + key.registry + ": " + key);
        return new Holder<>(key);
    }
}
