/*
 * Registers the client-side /autohotbar command tree through the Fabric client command callback,
 * which hands over a dispatcher when client commands are built. The subcommands arrange, toggle,
 * reload and config act on the shared ConfigManager state, HotbarRearranger or the config screen,
 * and help lists them. The bare root prints help too. Every handler returns 1 and reports back
 * through the command source's feedback or, for arrange, through the rearranger's own action bar
 * message.
 */
package com.seldeza.autohotbar.client;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.seldeza.autohotbar.client.modmenu.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class Commands {

    /**
     * Holds static members only, so it is never instantiated.
     */
    private Commands() {}

    public static void register() {
        // The tree is built inside the callback, so it is rebuilt each time the callback fires,
        // using the dispatcher passed in.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            LiteralArgumentBuilder<FabricClientCommandSource> root =
                    ClientCommandManager.literal("autohotbar");

            root.then(ClientCommandManager.literal("arrange").executes(ctx -> {
                // Runs the full plan-and-click pass; HotbarRearranger writes its own result to the
                // action bar, so no feedback is sent here.
                HotbarRearranger.rearrange(class_310.method_1551());
                return 1;
            }));

            root.then(ClientCommandManager.literal("toggle").executes(ctx -> {
                // Mutates the shared config instance and writes it to disk at once; the feedback
                // then reads the flipped value, so it shows the new state.
                ConfigManager.get().enabled = !ConfigManager.get().enabled;
                ConfigManager.save();
                ctx.getSource().sendFeedback(class_2561.method_43470("§7AutoHotbar: "
                        + (ConfigManager.get().enabled ? "§aenabled" : "§cdisabled")));
                return 1;
            }));

            root.then(ClientCommandManager.literal("reload").executes(ctx -> {
                // load returns false only when reading or parsing throws; a missing file still
                // reports success, because defaults are created and written.
                ctx.getSource().sendFeedback(class_2561.method_43470(ConfigManager.load()
                        ? "§7AutoHotbar config reloaded." : "§cAutoHotbar config failed to load; using defaults."));
                return 1;
            }));

            root.then(ClientCommandManager.literal("config").executes(ctx -> {
                class_310 mc = class_310.method_1551();
                // The ConfigScreen is built and set inside the runnable passed to method_18858,
                // with mc.field_1755 handed to its constructor.
                mc.method_18858(() -> mc.method_1507(new ConfigScreen(mc.field_1755)));
                return 1;
            }));

            root.then(ClientCommandManager.literal("help").executes(Commands::help));
            // Running /autohotbar with no subcommand behaves exactly like /autohotbar help.
            root.executes(Commands::help);

            dispatcher.register(root);
        });
    }

    /**
     * Each line is a separate feedback message using § formatting codes; the default keys are
     * plain text and are not read from the actual bindings.
     */
    private static int help(CommandContext<FabricClientCommandSource> ctx) {
        ctx.getSource().sendFeedback(class_2561.method_43470("§7── AutoHotbar ──"));
        ctx.getSource().sendFeedback(class_2561.method_43470("§f/autohotbar arrange"
                + " §7— rearrange the hotbar now"));
        ctx.getSource().sendFeedback(class_2561.method_43470("§f/autohotbar config"
                + " §7— open the config GUI"));
        ctx.getSource().sendFeedback(class_2561.method_43470("§f/autohotbar toggle"
                + " §7— enable / disable the mod"));
        ctx.getSource().sendFeedback(class_2561.method_43470("§f/autohotbar reload"
                + " §7— reload config from disk"));
        ctx.getSource().sendFeedback(class_2561.method_43470("§8Default keys: R (rearrange), H (open config)"
                + " — rebind in Controls."));
        return 1;
    }
}
