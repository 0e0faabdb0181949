// Stand-in for Minecraft 1.20.1: a literal text, or a translation key filled from the loaded language.
package net.minecraft.network.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public record MutableComponent(String key, boolean translatable, Object... args) implements Component {
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    @Override
    public String getString() {
        if (!translatable) return key;
        Object[] filled = Stream.of(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(LANGUAGE.getOrDefault(key, key), filled);
    }
}
