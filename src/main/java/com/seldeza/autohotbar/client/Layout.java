package com.seldeza.autohotbar.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A named set of nine slot definitions, used in SIMPLE mode. */
@Environment(EnvType.CLIENT)
public class Layout {

    public String name = "Layout";
    public String icon = "minecraft:stone";
    /**
     * Starts with what normalizeSlots gives for null, so a new layout is complete before any edit.
     */
    public List<Config.SlotConfig> slots = Config.normalizeSlots(null);

    public Layout() {}

    public Layout(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    /** Deep copy. */
    public Layout copy() {
        Layout copy = new Layout(name, icon);
        // The constructor already filled slots with defaults. Clearing keeps the copy's count
        // equal to this layout's, and a null slot becomes a fresh SlotConfig.
        copy.slots.clear();
        for (Config.SlotConfig s : slots) copy.slots.add(s == null ? new Config.SlotConfig() : s.copy());
        return copy;
    }

    /** Ensure invariants — 9 non-null slots with normalized rules, a name and an icon. */
    public void normalize() {
        if (name == null) name = "Layout";
        if (icon == null) icon = "minecraft:stone";
        slots = Config.normalizeSlots(slots);
    }
}
