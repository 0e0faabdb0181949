// Stand-in for Forge 47.4: a config held in <config dir>/<modid>-<type>.toml.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig data;

    /**
     * Has no COMMON type, which Forge's ModConfig.Type also offers.
     */
    public enum Type { CLIENT, SERVER }

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public ForgeConfigSpec getSpec() { return spec; }
    public CommentedConfig getConfigData() { return data; }
    public void save() { data.save(); }

    public void load(Path dir) {
        data = CommentedFileConfig.builder(dir.resolve(fileName), TomlFormat.instance()).sync().preserveInsertionOrder().build();
        data.load();
        spec.acceptConfig(data);
    }
}
