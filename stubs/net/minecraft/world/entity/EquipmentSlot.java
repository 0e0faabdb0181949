// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
