// Stand-in for the game's client: loads the mod, then runs a tick for each typed line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Scanner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.*;

public final class Main {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static int mouseX, mouseY;

    /** Fabric Loader's part: the client entrypoints named in fabric.mod.json, then command registration. */
    static {
        try {
            String json = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
            // Only plain class-name strings are read here, while Fabric Loader also accepts
            // objects with an adapter and a value.
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client"))
                ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
    }

    public static void main(String[] args) {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) input(in.nextLine());
    }

    /** One typed line, then one client tick. */
    public static void input(String line) {
        String[] w = line.trim().split(" +", 4);
        class_1661 inv = CLIENT.field_1724.method_31548();
        class_437 screen = CLIENT.field_1755;
        int x = mouseX, y = mouseY;
        if (w.length > 2 && w[1].matches("\\d+") && w[2].matches("\\d+")) {
            mouseX = Integer.parseInt(w[1]);
            mouseY = Integer.parseInt(w[2]);
        }
        try {
            if (line.startsWith("/")) {
                DISPATCHER.execute(line.substring(1), text -> CLIENT.field_1724.method_7353(text, false));
            } else switch (w[0]) {
                case "give" -> inv.method_5447(Integer.parseInt(w[1]), new class_1799(
                        class_7923.field_41178.method_10223(new class_2960(w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "inv" -> {
                    for (int i = 0; i < 36; i++) System.out.print((i % 9 == 0 ? i + "-" + (i + 8) + ":" : " |")
                            + " " + inv.method_5438(i) + (i % 9 == 8 ? "\n" : ""));
                }
                case "key" -> class_304.onKeyPressed(Character.toUpperCase(w[1].charAt(0)));
                case "press" -> screen.method_25402(mouseX, mouseY, 0);
                case "drag" -> screen.method_25403(mouseX, mouseY, 0, mouseX - x, mouseY - y);
                case "release" -> screen.method_25406(mouseX, mouseY, 0);
                case "click", "type" -> {
                    screen.method_25402(mouseX, mouseY, 0);
                    screen.method_25406(mouseX, mouseY, 0);
                    if (w[0].equals("type")) for (class_339 c : screen.method_25396())
                        if (c instanceof class_342 field && c.method_25405(mouseX, mouseY)) field.method_1852(w.length > 3 ? w[3] : "");
                }
                case "render" -> screen.method_25394(new class_332(), mouseX, mouseY, 0);
                case "esc" -> screen.method_25419();
                default -> throw new IllegalArgumentException("Unknown input: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println((line.startsWith("/") ? "[chat] " : "[error] ") + e.getMessage());
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        CLIENT.runTasks();
    }
}
