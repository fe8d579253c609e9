/*
 * Works out which inventory stack each hotbar slot should hold from the active per-slot rule
 * lists, then applies that choice by sending one inventory click per hotbar slot that needs a
 * different stack. plan never touches the game: it reads a 36-entry snapshot, precomputes whether
 * each SPECIFIC or WEAPON rule could match on its own, settles CONDITIONAL flags, then places
 * items priority by priority. rearrange builds the snapshot, calls plan, and replays the result
 * while tracking where each original stack has moved. Conditional rules branch on another rule's
 * matched flag and then proceed, stop, or delegate to a referenced rule.
 */
package com.seldeza.autohotbar.client;

import com.seldeza.autohotbar.client.rule.ItemRule;
import com.seldeza.autohotbar.client.rule.RuleMatcher;
import com.seldeza.autohotbar.client.rule.WeaponEval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class HotbarRearranger {

    private HotbarRearranger() {}

    // ── public data ────────────────────────────────────────────────────────

    /** Result of a pure evaluation pass: which source-inventory slot goes to each hotbar slot. */
    public static final class Plan {
        /** desired[hb] = original invIdx to place at hotbar hb, or -1 if unfilled. */
        public final int[] desired;

        /**
         * desired has nine entries, each -1 or an index 0..35 into the snapshot that plan was
         * given.
         */
        public Plan(int[] desired) { this.desired = desired; }
    }

    /** Compute a plan without touching the network. */
    public static Plan plan(Config cfg, List<class_1799> snapshot) {
        // Slots that no rule fills keep -1, and rearrange leaves those hotbar slots as they are.
        int[] desired = new int[9];
        Arrays.fill(desired, -1);
        // Tracked apart from desired because EMPTY and STOP close a slot without assigning it a
        // stack, which keeps lower priorities from filling it.
        boolean[] slotFilled = new boolean[9];
        // Marks snapshot indices already assigned, so no stack is placed in two hotbar slots.
        boolean[] used = new boolean[36];

        // Pre-compute SPECIFIC/WEAPON match results (no slots skipped, nothing claimed)
        int maxRules = 0;
        for (int hb = 0; hb < 9; hb++)
            maxRules = Math.max(maxRules, cfg.activeSlots().get(hb).rules.size());
        // maxRules bounds the priority loop and the width of matched; Math.max(1, ...) keeps each
        // row non-empty when no slot has any rules.
        boolean[][] matched = new boolean[9][Math.max(1, maxRules)];
        {
            // An all-false skip array and an empty claimed set make this pass test each rule in
            // isolation, so two rules wanting the same stack can both read as matched here even
            // though only one can win during placement.
            boolean[] noSkip = new boolean[36];
            Set<String> noClaimed = new HashSet<>();
            for (int hb = 0; hb < 9; hb++) {
                Config.SlotConfig sc = cfg.activeSlots().get(hb);
                for (int ri = 0; ri < sc.rules.size() && ri < matched[hb].length; ri++) {
                    ItemRule r = sc.rules.get(ri);
                    if (r == null) continue;
                    // Only item-finding rules are set here; CONDITIONAL flags are filled by the
                    // loop below and EMPTY stays false.
                    if (r.kind == ItemRule.Kind.SPECIFIC || r.kind == ItemRule.Kind.WEAPON)
                        matched[hb][ri] = RuleMatcher.findBestSlot(r, snapshot, noSkip, noClaimed) != -1;
                }
            }
        }
        // Resolve conditions that reference specific or conditional rules (loop handles one level of nesting per pass)
        for (int iter = 0; iter < 16; iter++) {
            // Each pass recomputes every CONDITIONAL flag from the current matched table. A
            // condition may point at another conditional's flag, so one change can alter others on
            // the next pass. The loop stops after a pass that changes nothing, or after 16 passes
            // if flags keep flipping.
            boolean changed = false;
            for (int hb = 0; hb < 9; hb++) {
                Config.SlotConfig sc = cfg.activeSlots().get(hb);
                for (int ri = 0; ri < sc.rules.size() && ri < matched[hb].length; ri++) {
                    ItemRule r = sc.rules.get(ri);
                    if (r == null || r.kind != ItemRule.Kind.CONDITIONAL) continue;
                    boolean newVal = evalCondMatched(cfg, matched, r, 0);
                    if (newVal != matched[hb][ri]) { matched[hb][ri] = newVal; changed = true; }
                }
            }
            if (!changed) break;
        }
        // Signatures of stacks placed so far; findBestSlot receives them together with used
        // throughout the placement pass.
        Set<String> claimedIds = new HashSet<>();

        // Priority-major order: with slot 0 rules [A, B] and slot 1 rules [C], the order is A for
        // slot 0, then C for slot 1, then B for slot 0 only if A left it open. C can therefore
        // claim a stack before B.
        for (int prio = 0; prio < maxRules; prio++) {
            for (int hb = 0; hb < 9; hb++) {
                // A slot closed by an item, EMPTY or STOP ignores its remaining rules.
                if (slotFilled[hb]) continue;
                Config.SlotConfig sc = cfg.activeSlots().get(hb);
                // Slots with fewer rules than the current priority have nothing to try.
                if (prio >= sc.rules.size()) continue;
                ItemRule rule = sc.rules.get(prio);
                if (rule == null) continue;
                resolveRuleForSlot(cfg, snapshot, used, claimedIds,
                                   desired, slotFilled, matched, hb, prio, rule, 0);
            }
        }
        return new Plan(desired);
    }

    // ── impure entry point ─────────────────────────────────────────────────

    public static void rearrange(class_310 mc) {
        // Does nothing without the client, a player or field_1761, since reading the inventory and
        // sending clicks need them.
        if (mc == null || mc.field_1724 == null || mc.field_1761 == null) return;
        class_746 player = mc.field_1724;
        class_1661 inv = player.method_31548();
        Config cfg = ConfigManager.get();

        // When disabled, only a message is shown; no plan is computed and no click is sent.
        if (!cfg.enabled) { actionBar(mc, "§7AutoHotbar disabled"); return; }

        // ── phase 1: pure evaluation ───────────────────────────────────────
        List<class_1799> snapshot = new ArrayList<>(36);
        // Indices 0..35 here are the indices that desired and originToCurrent use; plan reads only
        // this list.
        for (int i = 0; i < 36; i++) snapshot.add(inv.method_5438(i).method_7972());

        Plan p = plan(cfg, snapshot);

        // ── phase 2: network ───────────────────────────────────────────────
        int[] originToCurrent = new int[36];
        // originToCurrent[o] is the inventory index where the stack that started at o currently
        // sits; it starts as the identity.
        for (int i = 0; i < 36; i++) originToCurrent[i] = i;

        // Read once and passed as the first argument of every method_2906 call.
        int syncId = player.field_7498.field_7763;
        int swaps = 0;
        for (int hb = 0; hb < 9; hb++) {
            int origin = p.desired[hb];
            if (origin == -1) continue;
            int currentInv = originToCurrent[origin];
            // Skips the click when the wanted stack is already in this hotbar slot, so a settled
            // hotbar sends no clicks.
            if (currentInv == hb) continue;
            // Clicks the stack's current screen slot and passes hb as the button argument, with
            // mode field_7791.
            int screenSlot = invToScreen(currentInv);
            mc.field_1761.method_2906(syncId, screenSlot, hb, class_1713.field_7791, player);
            swaps++;
            // Bookkeeping treats the click as an exchange. Example: desired[0]=20, desired[1]=0.
            // For hb 0, 20 moves to 0 and the origin-0 stack moves to 20. For hb 1, origin 0 is
            // now found at 20, so screen slot 20 is clicked again and originToCurrent[0] becomes
            // 1.
            int displaced = findOriginAt(originToCurrent, hb);
            if (displaced != -1) originToCurrent[displaced] = currentInv;
            originToCurrent[origin] = hb;
        }

        // Reports how many clicks were sent, using the singular form for exactly one.
        actionBar(mc, swaps == 0 ? "§7Hotbar already arranged"
                                 : "§aHotbar rearranged §7(" + swaps + " swap" + (swaps == 1 ? "" : "s") + ")");
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** Whether a rule would match (filling a slot) — pure, no inventory side-effects. */
    private static boolean evalRuleMatched(Config cfg, boolean[][] matched, ItemRule r, int depth) {
        if (r == null || depth > 8) return false;
        return switch (r.kind) {
            case SPECIFIC, WEAPON -> {
                int hb = findRulePos(cfg, r, 0), ri = findRulePos(cfg, r, 1);
                yield hb >= 0 && ri >= 0 && ri < matched[hb].length && matched[hb][ri];
            }
            case EMPTY       -> false;
            case CONDITIONAL -> evalCondMatched(cfg, matched, r, depth + 1);
        };
    }

    private static boolean evalCondMatched(Config cfg, boolean[][] matched, ItemRule r, int depth) {
        // Caps the recursion so conditionals that reference each other in a cycle end as false.
        if (depth > 8) return false;
        // An out-of-range condition reference reads as false, so the else branch is taken.
        boolean cond = condRuleMatched(matched, r.condSlot, r.condRule);
        ItemRule.Action  act     = cond ? r.thenAction : r.elseAction;
        int             refSlot = cond ? r.thenSlot   : r.elseSlot;
        int             refRule = cond ? r.thenRule   : r.elseRule;
        // A missing action behaves as PROCEED.
        if (act == null) act = ItemRule.Action.PROCEED;
        return switch (act) {
            // PROCEED and STOP never produce a stack, so they count as not matched.
            case PROCEED              -> false;
            case STOP                 -> false;
            // USE_RULE takes the target's precomputed flag, or evaluates it again when the target
            // is itself conditional. Any invalid slot or rule reference yields false.
            case USE_RULE -> {
                if (refSlot < 0 || refSlot >= 9) yield false;
                Config.SlotConfig sc = cfg.activeSlots().get(refSlot);
                if (refRule < 0 || refRule >= sc.rules.size()) yield false;
                ItemRule target = sc.rules.get(refRule);
                if (target == null) yield false;
                yield switch (target.kind) {
                    case SPECIFIC, WEAPON ->
                        refRule < matched[refSlot].length && matched[refSlot][refRule];
                    case EMPTY       -> false;
                    case CONDITIONAL -> evalCondMatched(cfg, matched, target, depth + 1);
                };
            }
        };
    }

    private static boolean condRuleMatched(boolean[][] matched, int slot, int rule) {
        // Bounds checks make negative or out-of-range references read as false; a rule index
        // beyond the row width, which is at least maxRules, is also false.
        if (slot < 0 || slot >= matched.length) return false;
        if (rule < 0 || rule >= matched[slot].length) return false;
        return matched[slot][rule];
    }

    /** Returns the hotbar slot (dim 0) or the rule index (other dim) holding rule r, or -1 if absent. */
    private static int findRulePos(Config cfg, ItemRule r, int dim) {
        for (int hb = 0; hb < 9; hb++) {
            Config.SlotConfig sc = cfg.activeSlots().get(hb);
            for (int ri = 0; ri < sc.rules.size(); ri++)
                if (sc.rules.get(ri) == r) return dim == 0 ? hb : ri;
        }
        return -1;
    }

    /**
     * Resolve a (slot, rule) pair for the evaluation phase.
     * Writes into {@code desired} and {@code slotFilled}; does NOT touch any player API.
     */
    private static void resolveRuleForSlot(Config cfg,
                                           List<class_1799> snapshot,
                                           boolean[] used, Set<String> claimedIds,
                                           int[] desired, boolean[] slotFilled, boolean[][] matched,
                                           int hb, int prio, ItemRule rule, int depth) {
        // Caps USE_RULE chains, such as a conditional that delegates to itself, so they stop after
        // five levels.
        if (depth > 4) return;
        switch (rule.kind) {
            case SPECIFIC, WEAPON -> {
                // On a match the stack is marked used and its signature claimed, the slot closes,
                // and matched[hb][prio] is set so later conditionals see this rule as matched. On
                // no match the slot stays open for the next priority.
                int found = RuleMatcher.findBestSlot(rule, snapshot, used, claimedIds);
                if (found != -1) {
                    desired[hb]    = found;
                    used[found]    = true;
                    claimedIds.add(WeaponEval.stackSignature(snapshot.get(found)));
                    slotFilled[hb] = true;
                    matched[hb][prio] = true;
                }
            }
            // EMPTY closes the slot with desired still -1, so rearrange leaves whatever is there.
            case EMPTY       -> slotFilled[hb] = true;
            case CONDITIONAL -> {
                // The condition reads matched as it stands now, which mixes the precomputed flags
                // with ones set by earlier placements in this pass.
                boolean cond    = condRuleMatched(matched, rule.condSlot, rule.condRule);
                ItemRule.Action act     = cond ? rule.thenAction : rule.elseAction;
                int             refSlot = cond ? rule.thenSlot   : rule.elseSlot;
                int             refRule = cond ? rule.thenRule   : rule.elseRule;
                applyAction(cfg, snapshot, used, claimedIds, desired, slotFilled, matched,
                            hb, prio, act, refSlot, refRule, depth);
            }
        }
    }

    private static void applyAction(Config cfg,
                                    List<class_1799> snapshot,
                                    boolean[] used, Set<String> claimedIds,
                                    int[] desired, boolean[] slotFilled, boolean[][] matched,
                                    int hb, int prio,
                                    ItemRule.Action action, int refSlot, int refRule, int depth) {
        // A missing action behaves as PROCEED.
        if (action == null) action = ItemRule.Action.PROCEED;
        switch (action) {
            // Leaving the slot open lets the outer loop try this slot's next priority.
            case PROCEED -> { /* fall through to next priority — no-op here */ }
            // Closes the slot without an item, so its later rules are never tried.
            case STOP    -> slotFilled[hb] = true;
            case USE_RULE -> {
                // Invalid references are ignored, which has the same effect as PROCEED.
                if (refSlot < 0 || refSlot >= 9) return;
                Config.SlotConfig slot = cfg.activeSlots().get(refSlot);
                if (refRule < 0 || refRule >= slot.rules.size()) return;
                ItemRule target = slot.rules.get(refRule);
                if (target == null) return;
                // The target is resolved for hotbar slot hb and the original prio, so a match
                // fills hb and sets matched[hb][prio], not the referenced rule's cell.
                resolveRuleForSlot(cfg, snapshot, used, claimedIds,
                                   desired, slotFilled, matched, hb, prio, target, depth + 1);
            }
        }
    }

    /**
     * Linear search over all 36 origins for the one whose stack now sits at currentInvSlot;
     * returns -1 if none does.
     */
    private static int findOriginAt(int[] originToCurrent, int currentInvSlot) {
        for (int i = 0; i < originToCurrent.length; i++)
            if (originToCurrent[i] == currentInvSlot) return i;
        return -1;
    }

    /**
     * Inventory 0..8 maps to screen 36..44 (inventory 3 gives 39), 9..35 map to themselves, and
     * anything else throws.
     */
    private static int invToScreen(int invIdx) {
        if (invIdx < 9)  return 36 + invIdx;
        if (invIdx < 36) return invIdx;
        throw new IllegalArgumentException("invIdx out of range: " + invIdx);
    }

    private static void actionBar(class_310 mc, String text) {
        // Skips the message when no player exists; method_7353 is called with true.
        if (mc.field_1724 != null)
            mc.field_1724.method_7353(class_2561.method_43470(text), true);
    }
}
