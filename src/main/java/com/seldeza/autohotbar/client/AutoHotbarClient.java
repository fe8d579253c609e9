/*
 * Loads the config, then registers key bindings and the /autohotbar commands, and logs the config
 * file path, which ConfigManager.init sets.
 */
package com.seldeza.autohotbar.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class AutoHotbarClient implements ClientModInitializer {

    public static final String MOD_ID = "autohotbar";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        ConfigManager.init();
        Keybinds.register();
        Commands.register();
        LOGGER.info("AutoHotbar loaded — config at {}", ConfigManager.path());
    }
}
