/*
 * Edits a private copy of the config and rebuilds every widget after each button press, so button
 * labels and rows follow the copy's current values. In AUTO mode it edits the rule list of one
 * hotbar slot at a time. In MANUAL mode it shows the 36 inventory stacks, and dragging one onto
 * one of nine targets replaces that slot's rules. editSlot and dragging are fields, so they
 * survive each rebuild.
 */
package com.seldeza.autohotbar.client.modmenu;

import com.seldeza.autohotbar.client.Config;
import com.seldeza.autohotbar.client.ConfigManager;
import com.seldeza.autohotbar.client.Layout;
import com.seldeza.autohotbar.client.rule.ItemRule;
import com.seldeza.autohotbar.client.rule.WeaponEval;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Edits a copy of the config; Save applies it, Cancel and Escape drop it. */
@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {

    /**
     * Cells are 16 pixels drawn on an 18-pixel pitch; the 36-cell inventory grid starts at y 90
     * and the nine drop targets at y 186.
     */
    private static final int CELL = 18, GRID_Y = 90, TARGET_Y = 186;

    private final class_437 parent;
    /**
     * Taken once at construction, so edits touch only this copy until Save hands it to
     * ConfigManager.apply.
     */
    private final Config cfg = ConfigManager.get().copy();

    /** AUTO mode: the hotbar slot whose rules are edited. */
    private int editSlot = 0;
    /** MANUAL mode: the inventory index being dragged, or -1. */
    private int dragging = -1;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43470("AutoHotbar"));
        this.parent = parent;
    }

    // ── widgets ────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        button(5, 18, 80, "Enabled: " + (cfg.enabled ? "ON" : "OFF"), () -> cfg.enabled = !cfg.enabled);
        button(90, 18, 80, "Mode: " + cfg.mode, () -> cfg.mode = next(Config.Mode.values(), cfg.mode));
        button(175, 18, 130, "Complexity: " + cfg.complexity,
                () -> cfg.complexity = next(Config.Complexity.values(), cfg.complexity));
        button(310, 18, 100, "Translucent: " + (cfg.translucentUI ? "ON" : "OFF"),
                () -> cfg.translucentUI = !cfg.translucentUI);

        if (cfg.complexity == Config.Complexity.SIMPLE) {
            Layout layout = cfg.layouts.get(cfg.activeLayout);
            // Cycles through the layouts and wraps: with three, layout 2 goes back to 0.
            button(5, 42, 120, "Layout: " + layout.name,
                    () -> cfg.activeLayout = (cfg.activeLayout + 1) % cfg.layouts.size());
            // Caps layouts at nine; the new one is named from the new count, e.g. "Layout 3", and
            // becomes active.
            if (cfg.layouts.size() < 9) button(130, 42, 60, "+ Layout", () -> {
                cfg.layouts.add(new Layout("Layout " + (cfg.layouts.size() + 1), "minecraft:stone"));
                cfg.activeLayout = cfg.layouts.size() - 1;
            });
            // Renames the layout on each keystroke without a rebuild, so the Layout button shows
            // the new name only after the next press.
            field(195, 42, 120, layout.name, s -> layout.name = s);
        }

        if (cfg.mode == Config.Mode.AUTO) initRules();
        else button(5, 66, 100, "Labels: " + cfg.manualLabelPosition,
                () -> cfg.manualLabelPosition = next(Config.LabelPosition.values(), cfg.manualLabelPosition));

        button(field_22789 - 130, field_22790 - 25, 60, "Save", () -> {
            // Apply comes before closing, since closing only switches back to the parent screen.
            ConfigManager.apply(cfg);
            method_25419();
        });
        button(field_22789 - 65, field_22790 - 25, 60, "Cancel", this::method_25419);
    }

    /** AUTO mode: slot buttons 1-9, then a row for each rule of the chosen slot. */
    private void initRules() {
        for (int s = 0; s < 9; s++) {
            int slot = s;
            button(5 + s * 22, 66, 20, s == editSlot ? "[" + (s + 1) + "]" : "" + (s + 1), () -> editSlot = slot);
        }
        // Edited in place, so the x and + Rule buttons change the copy's list directly.
        List<ItemRule> rules = cfg.activeSlots().get(editSlot).rules;
        int y = 90;
        for (ItemRule r : rules) {
            // Pressing cycles SPECIFIC, WEAPON, EMPTY, CONDITIONAL and back, so a new rule needs
            // three presses to become CONDITIONAL.
            button(5, y, 75, r.kind.name(), () -> r.kind = next(ItemRule.Kind.values(), r.kind));
            if (r.kind == ItemRule.Kind.SPECIFIC) field(85, y, 150, r.itemId, s -> r.itemId = s);
            if (r.kind == ItemRule.Kind.CONDITIONAL) {
                ruleButton(85, y, "if ", r.condSlot, r.condRule, (s, i) -> { r.condSlot = s; r.condRule = i; });
                button(130, y, 85, "then: " + r.thenAction,
                        () -> r.thenAction = next(ItemRule.Action.values(), r.thenAction));
                if (r.thenAction == ItemRule.Action.USE_RULE)
                    ruleButton(217, y, "", r.thenSlot, r.thenRule, (s, i) -> { r.thenSlot = s; r.thenRule = i; });
                button(259, y, 85, "else: " + r.elseAction,
                        () -> r.elseAction = next(ItemRule.Action.values(), r.elseAction));
                if (r.elseAction == ItemRule.Action.USE_RULE)
                    ruleButton(346, y, "", r.elseSlot, r.elseRule, (s, i) -> { r.elseSlot = s; r.elseRule = i; });
            }
            // Removal goes by this rule object, since ItemRule keeps Object's equals; the rebuild
            // then drops the row.
            button(400, y, 20, "x", () -> rules.remove(r));
            y += 22;
        }
        button(5, y, 60, "+ Rule", () -> rules.add(new ItemRule()));
    }

    /** A rule reference "S.R", shown 1-based; each press moves it to the next rule that exists. */
    private void ruleButton(int x, int y, String prefix, int slot, int rule, BiConsumer<Integer, Integer> set) {
        // Visits slots 0-8 and their rules in order and takes the first rule strictly after the
        // current reference, or else wraps to the first rule that exists: with rules only at 1.1
        // and 3.1, a press on 1.1 gives 3.1 and the next press wraps back to 1.1.
        button(x, y, 40, prefix + (slot + 1) + "." + (rule + 1), () -> {
            int first = -1;
            for (int s = 0; s < 9; s++)
                for (int i = 0; i < cfg.activeSlots().get(s).rules.size(); i++) {
                    if (s > slot || (s == slot && i > rule)) { set.accept(s, i); return; }
                    // Packs slot and rule as s*100+i, e.g. slot 2 rule 0 as 200; the rule that
                    // owns this button exists, so this is always set.
                    if (first < 0) first = s * 100 + i;
                }
            set.accept(first / 100, first % 100);
        });
    }

    /** A button whose press runs the action, then rebuilds the screen. */
    private void button(int x, int y, int w, String label, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> {
            action.run();
            method_41843();
        }).method_46434(x, y, w, 20).method_46431());
    }

    private void field(int x, int y, int w, String text, Consumer<String> onChange) {
        class_342 f = new class_342(field_22793, x, y, w, 20, class_2561.method_43470(text));
        // Caps input at 64 characters; the listener is attached after setText so filling in the
        // start value reports no change.
        f.method_1880(64);
        f.method_1852(text);
        f.method_1863(onChange);
        method_37063(f);
    }

    private static <T extends Enum<T>> T next(T[] values, T current) {
        return values[(current.ordinal() + 1) % values.length];
    }

    // ── manual mode: drag a stack onto a hotbar target ─────────────────────

    private class_1799 stack(int invIdx) { return field_22787.field_1724.method_31548().method_5438(invIdx); }

    /**
     * 81 is half of nine 18-pixel columns, which centres the grid: with width 426, column 0 starts
     * at 132 and column 4 at 204.
     */
    private int cellX(int i) { return field_22789 / 2 - 81 + (i % 9) * CELL; }

    /** The cell under the mouse in a nine-wide grid of n cells from top, or -1. */
    private int cellAt(double x, double y, int top, int n) {
        // Floor, unlike a cast, sends points left of or above the grid to negative cells. With
        // column 0 at 132, a press at 155,112 on the grid at y 90 gives column 1, row 1, index 10.
        int col = (int) Math.floor((x - cellX(0)) / CELL), row = (int) Math.floor((y - top) / CELL);
        return col >= 0 && col < 9 && row >= 0 && row * 9 + col < n ? row * 9 + col : -1;
    }

    @Override
    public boolean method_25402(double x, double y, int button) {
        // Widgets get the click first; a drag starts only in MANUAL mode, on a non-empty inventory
        // cell.
        if (super.method_25402(x, y, button)) return true;
        int i = cfg.mode == Config.Mode.MANUAL ? cellAt(x, y, GRID_Y, 36) : -1;
        if (i < 0 || stack(i).method_7960()) return false;
        dragging = i;
        return true;
    }

    @Override
    public boolean method_25406(double x, double y, int button) {
        if (dragging < 0) return super.method_25406(x, y, button);
        // Dropping on a target replaces all of that slot's rules with one SPECIFIC rule for the
        // stack's item id; dropping elsewhere just ends the drag.
        int target = cellAt(x, y, TARGET_Y, 9);
        if (target >= 0) {
            ItemRule rule = new ItemRule();
            rule.itemId = WeaponEval.stackSignature(stack(dragging));
            cfg.activeSlots().get(target).rules = new ArrayList<>(List.of(rule));
        }
        dragging = -1;
        return true;
    }

    // ── rendering ──────────────────────────────────────────────────────────

    /** Panel colour: opaque, or half-transparent with translucentUI. */
    private int panel(int rgb) { return (cfg.translucentUI ? 0x80000000 : 0xFF000000) | rgb; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, panel(0x202020));
        ctx.method_25300(field_22793, "AutoHotbar", field_22789 / 2, 6, 0xFFFFFF);
        if (cfg.mode == Config.Mode.MANUAL) {
            for (int i = 0; i < 36; i++) {
                int x = cellX(i), y = GRID_Y + (i / 9) * CELL;
                ctx.method_25294(x, y, x + 16, y + 16, panel(0x8B8B8B));
                // The dragged stack is left out of its cell and drawn at the cursor after the
                // widgets, so it appears on top.
                if (i != dragging) ctx.method_51427(stack(i), x, y);
            }
            int over = dragging < 0 ? -1 : cellAt(mouseX, mouseY, TARGET_Y, 9);
            for (int t = 0; t < 9; t++) {
                int x = cellX(t);
                // The hovered target uses manualHighlightAlpha as its top byte over the low 24
                // bits of manualHighlightColor, e.g. 0x66 and 0x30D158 give 0x6630D158.
                ctx.method_25294(x, TARGET_Y, x + 16, TARGET_Y + 16, t == over
                        ? (cfg.manualHighlightAlpha << 24) | (cfg.manualHighlightColor & 0xFFFFFF) : panel(0x8B8B8B));
                // Labels are centred on the cell: ABOVE puts the text 10 pixels over the target
                // row, BELOW 2 pixels under the 16-pixel cell, and OVERLAY inside it.
                int labelY = switch (cfg.manualLabelPosition) {
                    case ABOVE   -> TARGET_Y - 10;
                    case BELOW   -> TARGET_Y + 18;
                    case OVERLAY -> TARGET_Y + 4;
                };
                ctx.method_25300(field_22793, String.valueOf(t + 1), x + 8, labelY, 0xFFFFFF);
            }
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
        if (dragging >= 0) ctx.method_51427(stack(dragging), mouseX - 8, mouseY - 8);
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}
