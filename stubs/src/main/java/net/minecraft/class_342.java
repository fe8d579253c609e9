// Stand-in for Minecraft's TextFieldWidget.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener = s -> {};

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changedListener.accept(this.text);
    }

    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    /**
     * Does not cut text already set, unlike the game's setMaxLength, which trims it.
     */
    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    @Override
    String label() { return "[" + text + "]"; }
}
