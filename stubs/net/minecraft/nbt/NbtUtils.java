// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Objects;
import net.minecraft.core.BlockPos;

public class NbtUtils {
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("X", pos.x());
        t.m_128405_("Y", pos.y());
        t.m_128405_("Z", pos.z());
        return t;
    }

    public static BlockPos m_129239_(CompoundTag t) { return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")); }

    /**
     * A null required tag matches only a null actual here, whereas Minecraft treats it as matching
     * anything.
     */
    public static boolean m_129235_(Tag required, Tag actual, boolean compareLists) { return matches(required, actual, compareLists); }

    private static boolean matches(Object required, Object actual, boolean compareLists) {
        if (required instanceof CompoundTag r) {
            if (!(actual instanceof CompoundTag a)) return false;
            for (Map.Entry<String, Object> e : r.values.entrySet()) {
                if (!matches(e.getValue(), a.values.get(e.getKey()), compareLists)) return false;
            }
            return true;
        }
        if (required instanceof ListTag r && compareLists) {
            if (!(actual instanceof ListTag a) || r.isEmpty() != a.isEmpty()) return false;
            return r.stream().allMatch(x -> a.stream().anyMatch(y -> matches(x, y, true)));
        }
        return Objects.deepEquals(required, actual);
    }
}
