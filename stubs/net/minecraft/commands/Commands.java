// Stand-in for Minecraft 1.20.1: knows the one command the mod runs, spawnpoint, which needs permission level 2.
package net.minecraft.commands;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Commands {
    /**
     * Runs only spawnpoint <name> <x> <y> <z>; Minecraft's dispatcher runs every registered
     * command and accepts selectors.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        String[] a = command.replaceFirst("^/", "").split(" ");
        if (a.length == 5 && a[0].equals("spawnpoint") && source.permission() >= 2) {
            for (ServerPlayer p : source.entity().m_20194_().players) {
                if (p.m_36316_().getName().equals(a[1])) {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                    p.m_9158_(source.entity().m_9236_().m_46472_(), pos, 0.0F, true, false);
                    return 1;
                }
            }
        }
        if (!source.silent() && source.entity() instanceof Player p) p.m_5661_(Component.m_237113_("Unknown or incomplete command: " + command), false);
        return 0;
    }
}
