// Stand-in for Minecraft's ClickableWidget.
package net.minecraft;

public abstract class class_339 {
    int x, y, width, height;
    class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No active, visible or mouse-button check and no click sound here, unlike the game's
        // ClickableWidget.
        if (!method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        System.out.printf("widget \"%s\" at %d,%d %dx%d%n", label(), x, y, width, height);
    }

    String label() { return message.getString(); }
}
