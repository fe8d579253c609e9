// Stand-in for Minecraft's ClientPlayerInteractionManager.
package net.minecraft;

public class class_636 {
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        class_1661 inv = player.method_31548();
        // Swaps slots directly, bypassing the screen handler.
        int from = slotId >= 36 ? slotId - 36 : slotId;
        class_1799 moved = inv.method_5438(from);
        inv.method_5447(from, inv.method_5438(button));
        inv.method_5447(button, moved);
    }
}
