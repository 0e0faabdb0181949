// Stand-in for Minecraft 1.20.1.
package net.minecraft.util;

public class Mth {
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
}
