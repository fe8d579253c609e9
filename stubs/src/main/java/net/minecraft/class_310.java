// Stand-in for Minecraft's MinecraftClient.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724 = new class_746();
    public class_636 field_1761 = new class_636();
    public class_437 field_1755;
    private final List<Runnable> tasks = new ArrayList<>();

    public static class_310 method_1551() { return INSTANCE; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22793 = new class_327();
            // A fixed 427 by 240 size here, unlike the game, which uses the window's scaled size.
            screen.field_22789 = 427;
            screen.field_22790 = 240;
            screen.method_41843();
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public void method_18858(Runnable task) { tasks.add(task); }

    /** Runs the tasks queued by send(), as the game does at the end of a tick. */
    public void runTasks() {
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
    }
}
