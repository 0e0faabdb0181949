// Stand-in for Forge 47.4: values are checked and corrected by night-config's ConfigSpec.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    static {
        Config.setInsertionOrderPreserved(true);
    }

    private final ConfigSpec spec = new ConfigSpec();
    private final Map<List<String>, String> comments = new LinkedHashMap<>();
    private CommentedConfig config;

    public void acceptConfig(CommentedConfig config) { this.config = config; }
    public boolean isCorrect(CommentedConfig config) { return spec.isCorrect(config); }

    public void correct(CommentedConfig config) {
        spec.correct(config);
        comments.forEach(config::setComment);
    }

    public static class Builder {
        private final ForgeConfigSpec built = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public Builder comment(String comment) { this.comment = comment; return this; }
        /**
         * The key is dropped here; Forge keeps it for its config screen.
         */
        public Builder translation(String key) { return this; }

        public BooleanValue define(String name, boolean def) { return value(new BooleanValue(), name, def, o -> o instanceof Boolean); }
        public <T> ConfigValue<T> define(String name, T def) { return value(new ConfigValue<>(), name, def, def.getClass()::isInstance); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return value(new DoubleValue(), name, def, range(def, min, max)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return value(new IntValue(), name, def, range(def, min, max)); }
        public LongValue defineInRange(String name, long def, long min, long max) { return value(new LongValue(), name, def, range(def, min, max)); }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = value(new ConfigValue<>(), name, def, null);
            built.spec.defineList(value.path, def, elementValidator);
            return value;
        }

        private static Predicate<Object> range(Number def, Number min, Number max) {
            return o -> o instanceof Number n && o instanceof Double == def instanceof Double && n.doubleValue() >= min.doubleValue() && n.doubleValue() <= max.doubleValue();
        }

        private <T, V extends ConfigValue<T>> V value(V value, String name, T def, Predicate<Object> validator) {
            value.spec = built;
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.def = def;
            if (validator != null) built.spec.define(value.path, def, validator);
            if (comment != null) built.comments.put(value.path, comment);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() { return built; }
    }

    public static class ConfigValue<T> {
        ForgeConfigSpec spec;
        List<String> path;
        T def;

        public T get() {
            Object raw = spec.config == null ? null : spec.config.get(path);
            return raw == null ? def : convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
        @Override
        Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class LongValue extends ConfigValue<Long> {
        @Override
        Long convert(Object raw) { return ((Number) raw).longValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
