/*
 * Keeps one live Config in a static field and moves it to and from a pretty-printed JSON file
 * named autohotbar.json in the Fabric config directory. init must run first, because it sets the
 * path that load and save use. Callers read or mutate the shared instance through get, or replace
 * it through apply, which normalizes it and saves it. load falls back to normalized defaults when
 * the file is missing, empty or fails to read or parse.
 */
package com.seldeza.autohotbar.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path configPath;
    /**
     * Holds a default instance until init loads the file.
     */
    private static Config current = new Config();

    /**
     * Returns the same shared object each time; changes made to it are seen by every caller but
     * reach disk only when save runs.
     */
    public static Config get() { return current; }

    /** Replaces the active config and persists to disk. */
    public static void apply(Config next) {
        // Normalizing before publishing means readers never see fewer than nine slots, null modes
        // or an out-of-range layout index.
        next.normalize();
        current = next;
        save();
    }

    public static Path path() { return configPath; }

    /** Called from the client mod initializer. */
    public static void init() {
        configPath = FabricLoader.getInstance().getConfigDir().resolve("autohotbar.json");
        load();
    }

    public static boolean load() {
        boolean ok = true;
        try {
            // A missing file, or JSON that parses to null such as an empty file, skips this block;
            // defaults are then installed and written, and the result is true.
            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                Config loaded = GSON.fromJson(json, Config.class);
                if (loaded != null) {
                    loaded.normalize();
                    current = loaded;
                    return true;
                }
            }
        } catch (Exception e) {
            AutoHotbarClient.LOGGER.warn("Failed to load config, using defaults: {}", e.getMessage());
            // On a read or parse error the defaults are used but not saved, so the unreadable file
            // stays on disk untouched and the call returns false.
            ok = false;
        }
        current = new Config();
        current.normalize();
        if (ok) save();
        return ok;
    }

    public static void save() {
        try {
            // Creates the config directory first so the write does not fail on a fresh install.
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(current));
        } catch (IOException e) {
            AutoHotbarClient.LOGGER.warn("Failed to save config: {}", e.getMessage());
        }
    }
}
