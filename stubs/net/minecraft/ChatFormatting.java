// Stand-in for Minecraft 1.20.1.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Colours only; Minecraft's enum also holds BOLD.
     */
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    public static ChatFormatting m_126657_(String name) {
        for (ChatFormatting f : values()) if (f.name().equalsIgnoreCase(name)) return f;
        return null;
    }
}
