/*
 * Keeps one YAML file in memory as nested maps. The constructor either loads an existing file or
 * fills the maps from the defaults and writes them out at once. get then walks a dotted key
 * through the maps. set and save are private and are called only by the constructor.
 */
package me.armar.plugins.likesigns;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML settings or data file. A file that does not exist yet is written from the defaults, where a
 * key "A.B" is B under section A; a file that exists is read as it is.
 */
public class Config {
    private JavaPlugin plugin;
    private File file;
    private String type;
    /**
     * The top-level map; a LinkedHashMap keeps the order in which the defaults are given, so the
     * written file lists keys in that order.
     */
    private Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Config(JavaPlugin plugin, String path, LinkedHashMap<String, Object> defaults, String type) {
        this.plugin = plugin;
        this.file = new File(path);
        this.type = type;
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                // An empty file loads as null, which leaves the empty map in place instead of
                // null.
                Map<String, Object> read = new Yaml().load(reader);
                if (read != null)
                    values = read;
            } catch (IOException e) {
                // A read failure is only logged; the config then answers get with null.
                logError("read", e);
            }
        } else {
            if (defaults != null)
                for (Map.Entry<String, Object> entry : defaults.entrySet())
                    set(entry.getKey(), entry.getValue());
            save();
        }
    }

    /**
     * The value as YAML reads it (Integer, Double, Boolean or String), or null.
     */
    public Object get(String key) {
        Object value = values;
        for (String part : key.split("\\.")) {
            // A part that meets a non-map value ends the walk: with Signs.Count set to 3,
            // "Signs.Count.X" gives null.
            if (!(value instanceof Map))
                return null;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private void set(String key, Object value) {
        Map<String, Object> section = values;
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            // A missing or non-map value on the path is replaced by a new section: "A.B" on an
            // empty map puts a map under A, then B inside it.
            if (!(section.get(parts[i]) instanceof Map))
                section.put(parts[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(parts[i]);
        }
        section.put(parts[parts.length - 1], value);
    }

    private void save() {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        // Block style writes each nested section as indented lines instead of inline braces.
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(values, writer);
        } catch (IOException e) {
            logError("write", e);
        }
    }

    private void logError(String action, IOException e) {
        // Messages go to the "Minecraft" logger and name the plugin, the action, the file kind
        // given in type, and the path.
        Logger.getLogger("Minecraft").severe(plugin.getDescription().getName() + " : could not " + action + " "
                + type + " file " + file + ": " + e.getMessage());
    }
}
