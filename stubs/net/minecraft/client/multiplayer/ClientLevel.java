// Stand-in for Minecraft 1.20.1: the client's copy of a level, its entities under the server's ids, with their places and changed flags.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Scoreboard scoreboard) { super(dimension, true, scoreboard); }

    public void sync(Level server) {
        // Copies are plain LivingEntity, unlike Minecraft, which creates the entity's own class.
        entities.removeIf(c -> server.m_6815_(c.m_19879_()) == null);
        for (Entity e : server.entities) {
            Entity copy = m_6815_(e.m_19879_());
            if (copy == null) {
                copy = addFreshEntity(new LivingEntity(e.m_6095_(), this));
                copy.setId(e.m_19879_());
                copy.setUUID(e.m_20148_());
            }
            copy.m_6021_(e.m_20182_().f_82479_, e.m_20182_().f_82480_, e.m_20182_().f_82481_);
            e.sendChangedFlags(copy);
        }
    }
}
