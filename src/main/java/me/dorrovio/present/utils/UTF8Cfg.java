package me.dorrovio.present.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads the file as UTF-8 whatever the platform's charset, so § and ✶ in config.yml survive.
 */
public class UTF8Cfg extends YamlConfiguration {

    public UTF8Cfg(File file) {

        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
