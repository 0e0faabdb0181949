// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    final Set<String> players = new HashSet<>();
    /**
     * Starts as WHITE here, while Minecraft's teams start with RESET.
     */
    private ChatFormatting color = ChatFormatting.WHITE;

    PlayerTeam(String name) { this.name = name; }

    public String m_5758_() { return name; }
    public Collection<String> m_6809_() { return players; }
    public ChatFormatting m_7414_() { return color; }
    public void m_83351_(ChatFormatting color) { this.color = color; }
}
