// Stand-in for Forge 47.4: entries are created when the register is handed to the mod bus at load.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final String modId;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId) { this.modId = modId; }

    /**
     * The registry argument is ignored here, while Forge's DeferredRegister registers entries into
     * that registry.
     */
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) { return new DeferredRegister<>(modId); }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> registry, String modId) { return new DeferredRegister<>(modId); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modId, name), factory);
        entries.add(entry);
        return entry;
    }

    public void register(IEventBus modBus) { entries.forEach(RegistryObject::fill); }
}
