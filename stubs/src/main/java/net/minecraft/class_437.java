// Stand-in for Minecraft's Screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {}

    protected void method_25426() {}

    protected void method_41843() {
        method_37067();
        method_25426();
    }

    protected void method_37067() { children.clear(); }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public List<class_339> method_25396() { return children; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 w : children) w.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25419() { field_22787.method_1507(null); }

    /**
     * Unlike the game's Screen, this sets no focus or dragging, and drag and release below never
     * reach a child.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 w : children) if (w.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }
}
