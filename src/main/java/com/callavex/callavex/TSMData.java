/*
 * Holds per-world saved data in two concurrent maps, temporary spawn info keyed by UUID and
 * campfire cooldown values keyed by block position. The static load builds a fresh instance from
 * the "Spawns" and "Cooldowns" compound lists, and the save override writes both maps back under
 * the same keys. Each cooldown entry pairs a "Pos" compound with a long "Time", and each spawn
 * entry is the info's own NBT with a "UUID" added, so load and save must keep these keys in step.
 */
package com.callavex.callavex;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.saveddata.SavedData;

public class TSMData extends SavedData {
    /**
     * Concurrent maps allow reads and writes from several threads while the save method iterates
     * them.
     */
    public final Map<UUID, TempSpawnInfo> tempSpawns = new ConcurrentHashMap<>();
    public final Map<BlockPos, Long> campfireCooldowns = new ConcurrentHashMap<>();

    public static TSMData load(CompoundTag nbt) {
        TSMData data = new TSMData();

        // A missing key gives an empty list, so the loop simply runs zero times for new worlds.
        ListTag spawns = nbt.m_128437_("Spawns", 10);
        for (int i = 0; i < spawns.size(); i++) {
            CompoundTag tag = spawns.m_128728_(i);
            data.tempSpawns.put(tag.m_128342_("UUID"), TempSpawnInfo.fromNBT(tag));
        }

        ListTag cooldowns = nbt.m_128437_("Cooldowns", 10);
        for (int i = 0; i < cooldowns.size(); i++) {
            CompoundTag tag = cooldowns.m_128728_(i);
            CompoundTag posTag = tag.m_128469_("Pos");
            // Entries without a position compound are skipped instead of adding a null key, which
            // a ConcurrentHashMap rejects.
            if (posTag != null) {
                data.campfireCooldowns.put(NbtUtils.m_129239_(posTag), tag.m_128454_("Time"));
            }
        }

        return data;
    }

    @Override
    public @Nonnull CompoundTag m_7176_(@Nonnull CompoundTag nbt) {
        ListTag spawns = new ListTag();
        this.tempSpawns.forEach((uuid, info) -> {
            CompoundTag tag = info.toNBT();
            if (uuid != null) {
                // The UUID is stored inside the spawn's own tag, which is how load recovers the
                // map key.
                tag.m_128362_("UUID", uuid);
                spawns.add(tag);
            }
        });
        nbt.m_128365_("Spawns", spawns);

        ListTag cdList = new ListTag();
        this.campfireCooldowns.forEach((pos, time) -> {
            CompoundTag tag = new CompoundTag();
            if (pos != null) {
                CompoundTag posTag = NbtUtils.m_129224_(pos);
                if (posTag != null) {
                    tag.m_128365_("Pos", posTag);
                    // Stores the long value next to its position, mirroring the two keys load
                    // reads.
                    tag.m_128356_("Time", time);
                    cdList.add(tag);
                }
            }
        });
        nbt.m_128365_("Cooldowns", cdList);

        return nbt;
    }
}
