package com.seldeza.autohotbar.client.rule;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class WeaponEval {

    /** Weapon materials, weakest first; wooden and golden share the lowest rank. */
    private static final List<String> MATERIALS = List.of("wooden", "golden", "stone", "iron", "diamond", "netherite");

    private WeaponEval() {}

    /** The stack's item id ("namespace:path"), so that one item is not claimed for two slots. */
    public static String stackSignature(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    /** Swords and axes ranked by material, a sword above an axe of the same material; 0 for anything else. */
    public static int score(class_1799 stack) {
        String id = stackSignature(stack);
        // 1 for a sword, 0 for an axe; "_pickaxe" does not end with "_axe".
        int sword = id.endsWith("_sword") ? 1 : id.endsWith("_axe") ? 0 : -1;
        if (sword < 0) return 0;
        // The material is the text between the colon and the last underscore, e.g.
        // "minecraft:iron_sword" gives "iron", rank 3.
        int rank = MATERIALS.indexOf(id.substring(id.indexOf(':') + 1, id.lastIndexOf('_')));
        // max(rank, 1) makes wooden and golden equal. Scores: wooden sword 3, iron sword 7,
        // diamond axe 8, diamond sword 9.
        return rank < 0 ? 0 : Math.max(rank, 1) * 2 + sword;
    }
}
