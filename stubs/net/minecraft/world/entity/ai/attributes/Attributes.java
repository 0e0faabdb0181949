// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute(20.0);
    public static final Attribute f_22281_ = new Attribute(1.0);
    public static final Attribute f_22283_ = new Attribute(4.0);
}
