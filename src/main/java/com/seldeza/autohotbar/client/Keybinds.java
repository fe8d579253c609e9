/*
 * Registers two key bindings, R to rearrange the hotbar and H to open the config screen, and
 * checks both at the end of every client tick.
 */
package com.seldeza.autohotbar.client;

import com.seldeza.autohotbar.client.modmenu.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class Keybinds {

    private static final String CATEGORY = "key.categories.autohotbar";

    private Keybinds() {}

    public static void register() {
        class_304 rearrange = KeyBindingHelper.registerKeyBinding(
                new class_304("key.autohotbar.rearrange", GLFW.GLFW_KEY_R, CATEGORY));
        class_304 openConfig = KeyBindingHelper.registerKeyBinding(
                new class_304("key.autohotbar.config", GLFW.GLFW_KEY_H, CATEGORY));

        // Each loop drains every press queued since the last tick, so two presses in one tick act
        // twice; the screen open now becomes the config screen's parent.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (rearrange.method_1436()) HotbarRearranger.rearrange(client);
            while (openConfig.method_1436()) client.method_1507(new ConfigScreen(client.field_1755));
        });
    }
}
