/*
 * Holds a campfire spawn point with its dimension, plus a backup spawn with position, dimension,
 * angle and forced flag, and converts the whole set to and from a CompoundTag. Each position is
 * stored with its dimension as an ID string; angle and flag are stored as plain values.
 */
package com.callavex.callavex;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record TempSpawnInfo (
        BlockPos campfirePos, ResourceKey<Level> campfireDim,
        BlockPos backupPos, ResourceKey<Level> backupDim,
        float backupAngle, boolean backupForced
) {
    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();

        // A non-null position requires a non-null dimension here, since the dimension is
        // dereferenced without a check.
        if (campfirePos != null) {
            CompoundTag campTag = NbtUtils.m_129224_(campfirePos);
            String campDimId = campfireDim.m_135782_().toString();
            if (campTag != null && campDimId != null) {
                nbt.m_128365_("CampPos", campTag);
                nbt.m_128359_("CampDim", campDimId);
            }
        }
        if (backupPos != null) {
            CompoundTag backTag = NbtUtils.m_129224_(backupPos);
            String backDimId = backupDim.m_135782_().toString();
            if (backTag != null && backDimId != null) {
                nbt.m_128365_("BackPos", backTag);
                nbt.m_128359_("BackDim", backDimId);
            }
        }
        // Angle and forced flag are always written, even when no backup position is stored.
        nbt.m_128350_("BackAngle", backupAngle);
        nbt.m_128379_("BackForced", backupForced);
        return nbt;
    }

    public static TempSpawnInfo fromNBT(CompoundTag nbt) {
        // Campfire keys are read without a presence check, unlike the backup keys below.
        BlockPos cPos = NbtUtils.m_129239_(nbt.m_128469_("CampPos"));
        ResourceKey<Level> cDim = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse(nbt.m_128461_("CampDim")));

        BlockPos bPos = nbt.m_128441_("BackPos") ? NbtUtils.m_129239_(nbt.m_128469_("BackPos")) : null;
        // Missing backup keys give a null position and fall back to Level.f_46428_ for the
        // dimension, so a record written with no backup reads back with that dimension, not its
        // original one.
        ResourceKey<Level> bDim = nbt.m_128441_("BackDim") ?
                ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse(nbt.m_128461_("BackDim"))) :
                Level.f_46428_;

        return new TempSpawnInfo(cPos, cDim, bPos, bDim, nbt.m_128457_("BackAngle"), nbt.m_128471_("BackForced"));
    }
}
