// Stand-in for Minecraft 1.20.1. Numbers and strings inside compounds and lists are held as plain Java values.
package net.minecraft.nbt;

public interface Tag {
}
