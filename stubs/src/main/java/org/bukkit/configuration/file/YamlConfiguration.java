// Stand-in of the server API, not the real one (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** Reads the file; one that is missing, empty or no YAML map gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object values = new Yaml().load(reader);
            if (values instanceof Map) {
                return new YamlConfiguration((Map<String, Object>) values);
            }
        } catch (IOException | YAMLException e) {
            System.out.println("cannot load " + file + ": " + e.getMessage());
        }
        return new YamlConfiguration(new LinkedHashMap<>());
    }
}
