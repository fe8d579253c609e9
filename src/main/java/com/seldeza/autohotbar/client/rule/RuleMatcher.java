/*
 * Scores every usable stack against one rule and returns the index of the highest score.
 */
package com.seldeza.autohotbar.client.rule;

import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class RuleMatcher {

    private RuleMatcher() {}

    /** The index of the best unused, unclaimed stack for a rule, or -1; ties go to the lowest index. */
    public static int findBestSlot(ItemRule rule, List<class_1799> stacks, boolean[] used, Set<String> claimed) {
        int best = -1, bestScore = 0;
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960() || used[i]) continue;
            String id = WeaponEval.stackSignature(stack);
            if (claimed.contains(id)) continue;
            int score = switch (rule.kind) {
                // Larger stacks win: stone x10 at 0 loses to stone x64 at 2.
                case SPECIFIC -> id.equals(rule.itemId) ? stack.method_7947() : 0;
                case WEAPON   -> WeaponEval.score(stack);
                default       -> 0;
            };
            // Only a strictly higher score replaces best, which starts at 0, so zero-score stacks
            // (no match, or EMPTY and CONDITIONAL rules) are never returned and ties keep the
            // lowest index.
            if (score > bestScore) { best = i; bestScore = score; }
        }
        return best;
    }
}
