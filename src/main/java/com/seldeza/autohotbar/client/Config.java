package com.seldeza.autohotbar.client;

import com.seldeza.autohotbar.client.rule.ItemRule;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Config {

    public enum LabelPosition { ABOVE, BELOW, OVERLAY }

    // ── core settings ──────────────────────────────────────────────────────

    /** Master on/off switch. */
    public boolean enabled = true;

    /** Draw mod UI elements translucent. */
    public boolean translucentUI = false;

    /** Active UI mode. AUTO = rule-driven arrange, MANUAL = freeform drag arrange. */
    public Mode mode = Mode.AUTO;

    /** COMPLEX uses the nine-slot rule set; SIMPLE uses one of the named layouts. */
    public Complexity complexity = Complexity.COMPLEX;

    // ── auto mode slots ────────────────────────────────────────────────────

    /** Nine hotbar slot definitions, in order. Always normalized to 9 entries. */
    public List<SlotConfig> slots = defaultSlots();

    // ── simple mode layouts ────────────────────────────────────────────────

    /** Up to nine named layouts used in SIMPLE mode. */
    public List<Layout> layouts = defaultLayouts();
    /** Which layout is active in SIMPLE mode (0..8). */
    public int activeLayout = 0;

    // ── manual mode prefs ──────────────────────────────────────────────────

    public LabelPosition manualLabelPosition = LabelPosition.ABOVE;

    /** Drag-highlight alpha (0..255) and ARGB colour. */
    public int manualHighlightAlpha = 102;
    public int manualHighlightColor = 0xFF30D158;

    // ── nested classes ─────────────────────────────────────────────────────

    public enum Mode { AUTO, MANUAL }
    public enum Complexity { COMPLEX, SIMPLE }

    public static class SlotConfig {
        /** Prioritized rules for this hotbar slot, first match wins. */
        public List<ItemRule> rules = new ArrayList<>();

        /**
         * Null rules stay null instead of being dropped, so the rule indices that conditional
         * rules point at keep their positions.
         */
        public SlotConfig copy() {
            SlotConfig s = new SlotConfig();
            for (ItemRule r : rules) s.rules.add(r == null ? null : r.copy());
            return s;
        }
    }

    // ── defaults ───────────────────────────────────────────────────────────

    private static List<SlotConfig> defaultSlots() {
        // There is one entry per hotbar slot, and HotbarRearranger indexes 0..8 directly.
        List<SlotConfig> list = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) list.add(new SlotConfig());
        return list;
    }

    private static List<Layout> defaultLayouts() {
        List<Layout> list = new ArrayList<>();
        // This same default layout is also built in copy() and normalize(); keep all three in
        // step.
        list.add(new Layout("Layout 1", "minecraft:stone"));
        return list;
    }

    // ── helpers ────────────────────────────────────────────────────────────

    /** Returns the slot array matching the active complexity/layout. */
    public List<SlotConfig> activeSlots() {
        // SIMPLE falls back to the top-level slots when there are no layouts or when the chosen
        // layout or its slot list is null. The index is clamped, so activeLayout 12 with 3 layouts
        // picks 2, and -1 picks 0.
        if (complexity == Complexity.SIMPLE && layouts != null && !layouts.isEmpty()) {
            int idx = Math.max(0, Math.min(layouts.size() - 1, activeLayout));
            Layout layout = layouts.get(idx);
            if (layout != null && layout.slots != null) return layout.slots;
        }
        return slots;
    }

    /** Deep copy. */
    public Config copy() {
        // Null enums become their defaults and the slot list is padded to nine. Extra slots, more
        // than nine layouts, activeLayout and alpha are kept as they are; normalize() bounds
        // those.
        Config c = new Config();
        c.enabled = enabled;
        c.translucentUI = translucentUI;
        c.mode = mode == null ? Mode.AUTO : mode;
        c.complexity = complexity == null ? Complexity.COMPLEX : complexity;
        c.activeLayout = activeLayout;
        c.slots = new ArrayList<>(9);
        for (SlotConfig s : slots) c.slots.add(s == null ? new SlotConfig() : s.copy());
        while (c.slots.size() < 9) c.slots.add(new SlotConfig());
        c.layouts = new ArrayList<>();
        for (Layout layout : (layouts == null ? new ArrayList<Layout>() : layouts)) {
            c.layouts.add(layout == null ? new Layout() : layout.copy());
        }
        if (c.layouts.isEmpty()) c.layouts.add(new Layout("Layout 1", "minecraft:stone"));
        c.manualLabelPosition = manualLabelPosition == null ? LabelPosition.ABOVE : manualLabelPosition;
        c.manualHighlightAlpha = manualHighlightAlpha;
        c.manualHighlightColor = manualHighlightColor;
        return c;
    }

    /** Ensure invariants — 9 slots, 1..9 layouts, non-null modes, alpha within 0..255. */
    public void normalize() {
        // Works in place on this instance, so the lists already held by callers are the ones that
        // change.
        slots = normalizeSlots(slots);
        if (mode == null) mode = Mode.AUTO;
        if (complexity == null) complexity = Complexity.COMPLEX;
        if (layouts == null) layouts = new ArrayList<>();
        if (layouts.isEmpty()) layouts.add(new Layout("Layout 1", "minecraft:stone"));
        while (layouts.size() > 9) layouts.remove(layouts.size() - 1);
        for (Layout layout : layouts) if (layout != null) layout.normalize();
        activeLayout = Math.max(0, Math.min(layouts.size() - 1, activeLayout));
        if (manualLabelPosition == null) manualLabelPosition = LabelPosition.ABOVE;
        if (manualHighlightAlpha < 0) manualHighlightAlpha = 0;
        if (manualHighlightAlpha > 255) manualHighlightAlpha = 255;
    }

    /** Nine non-null slots with non-null rule lists, each rule normalized. */
    static List<SlotConfig> normalizeSlots(List<SlotConfig> slots) {
        if (slots == null) slots = new ArrayList<>();
        while (slots.size() < 9) slots.add(new SlotConfig());
        while (slots.size() > 9) slots.remove(slots.size() - 1);
        for (int i = 0; i < 9; i++) {
            if (slots.get(i) == null) slots.set(i, new SlotConfig());
            if (slots.get(i).rules == null) slots.get(i).rules = new ArrayList<>();
            // Null rules are left in place so the slot and rule indices that conditional rules
            // refer to stay valid.
            for (ItemRule r : slots.get(i).rules) {
                if (r != null) r.normalize();
            }
        }
        return slots;
    }
}
