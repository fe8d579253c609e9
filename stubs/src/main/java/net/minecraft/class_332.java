// Stand-in for Minecraft's DrawContext.
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Prints each call instead of drawing, unlike the game's DrawContext.
        System.out.printf("fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        System.out.printf("text \"%s\" centred at %d,%d #%08X%n", text, centerX, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) System.out.printf("item %s at %d,%d%n", stack, x, y);
    }
}
