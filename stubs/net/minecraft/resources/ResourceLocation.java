// Stand-in for Minecraft 1.20.1 (with Forge's parse and fromNamespaceAndPath).
package net.minecraft.resources;

/**
 * Makes no character checks, unlike Minecraft, which rejects invalid ids.
 */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, i), id.substring(i + 1));
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public String m_135827_() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
