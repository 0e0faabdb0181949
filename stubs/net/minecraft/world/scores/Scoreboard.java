// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam m_83500_(String entry) { return teamOf.get(entry); }

    public boolean m_6546_(String entry, PlayerTeam team) {
        PlayerTeam old = teamOf.put(entry, team);
        if (old != null) old.players.remove(entry);
        return team.players.add(entry);
    }

    public void m_6519_(String entry, PlayerTeam team) {
        if (teamOf.get(entry) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        teamOf.remove(entry);
        team.players.remove(entry);
    }
}
