// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final int keyCode;
    private int presses;

    /**
     * Ignores the translation key and category, which the game keeps.
     */
    public class_304(String translationKey, int keyCode, String category) {
        this.keyCode = keyCode;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** The game's keyboard handler: one press of the key with this GLFW code. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 k : ALL) if (k.keyCode == keyCode) k.presses++;
    }
}
