/*
 * Registers one item, "unknown_sword", and one creative tab, "ts_tab", under the "callavex"
 * namespace through two DeferredRegister instances. The tab refers to the sword only through
 * UNKNOWN_SWORD.get() inside lambdas, so the sword is looked up when the tab builder runs those
 * lambdas, not when this class loads.
 */
package com.callavex.callavex.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "callavex");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "callavex");

    /**
     * The supplier builds an UnknownSwordItem on the UNKNOWN tier with properties set by
     * m_41487_(1) and m_41486_().
     */
    public static final RegistryObject<Item> UNKNOWN_SWORD = ITEMS.register("unknown_sword",
            () -> new UnknownSwordItem(ModTiers.UNKNOWN, new Item.Properties().m_41487_(1).m_41486_()));

    public static final RegistryObject<CreativeModeTab> TS_TAB = CREATIVE_MODE_TABS.register("ts_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> UNKNOWN_SWORD.get().m_7968_())
                    .m_257941_(Component.m_237115_("callavex.creativetab.ts_tab"))
                    .m_257501_((itemDisplayParameters, output) -> {
                        output.m_246326_(UNKNOWN_SWORD.get());
                    })
                    .m_257652_());
}
