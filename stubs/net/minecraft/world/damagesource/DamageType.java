// Stand-in for Minecraft 1.20.1: damage types are found by key in the data files.
package net.minecraft.world.damagesource;

public class DamageType {
}
