/*
 * Runs the mod through text lines fed to Main.input and checks what it prints and saves, then
 * checks HotbarRearranger.plan on inventories built in memory. play returns only what one batch of
 * lines printed. reset empties all 36 inventory slots, clears the screen and applies a Config
 * whose slot 1 holds one SPECIFIC rule. The console tests share one client and one config file, so
 * each of them begins with reset.
 */
package com.seldeza.autohotbar.client;

import static com.seldeza.autohotbar.client.rule.ItemRule.Kind.*;
import static org.junit.jupiter.api.Assertions.*;

import com.seldeza.autohotbar.client.rule.ItemRule;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** The jobs, typed into the stand-in game client; then the rules they rest on. */
class PlayTest {

    static String play(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        for (String line : lines) Main.input(line);
        System.setOut(out);
        return printed.toString();
    }

    /** Empty inventory, no screen, slot 1 wants item1. */
    static Config reset(String item1) {
        play("inv");
        class_310 mc = class_310.method_1551();
        for (int i = 0; i < 36; i++) mc.field_1724.method_31548().method_5447(i, class_1799.field_8037);
        mc.field_1755 = null;
        Config cfg = new Config();
        // Even reset("") adds a rule, which the config screen test uses as rule 1.1.
        cfg.slots.get(0).rules.add(rule(SPECIFIC, item1));
        ConfigManager.apply(cfg);
        return cfg;
    }

    static ItemRule rule(ItemRule.Kind kind, String itemId) {
        ItemRule r = new ItemRule();
        r.kind = kind;
        r.itemId = itemId;
        return r;
    }

    static String file() throws Exception {
        return Files.readString(ConfigManager.path());
    }

    @Test
    void arrange() {
        // Two swaps: the sword goes from 20 to 0, and the 64 stones go from 21 to 1, chosen over
        // the 5 at 0, which move out to 20; a second arrange finds nothing to do.
        reset("minecraft:iron_sword").slots.get(1).rules.add(rule(SPECIFIC, "minecraft:stone"));
        String out = play("give 0 minecraft:stone 5", "give 20 minecraft:iron_sword", "give 21 minecraft:stone 64",
                "/autohotbar arrange", "inv", "/autohotbar arrange");
        assertTrue(out.contains("(2 swaps)\n0-8: minecraft:iron_sword x1 | minecraft:stone x64 | -"), out);
        assertTrue(out.contains("18-26: - | - | minecraft:stone x5 |"), out);
        assertTrue(out.endsWith("[action bar] Hotbar already arranged\n"));
    }

    @Test
    void commands() throws Exception {
        reset("");
        String out = play("/autohotbar", "/autohotbar help", "/autohotbar nosuch", "/autohotbar toggle", "/autohotbar arrange");
        // Three pieces means the key hint was printed twice, once for the bare command and once
        // for help.
        assertEquals(3, out.split("Default keys: R \\(rearrange\\), H \\(open config\\)").length, out);
        assertTrue(out.endsWith("command: autohotbar nosuch\n[chat] AutoHotbar: disabled\n[action bar] AutoHotbar disabled\n"));
        assertTrue(file().contains("\"enabled\": false"));
    }

    @Test
    void reloadReadsBackWhatWasWrittenMendsNullsAndFallsBackOnBadJson() throws Exception {
        Config cfg = reset("minecraft:stone");
        cfg.slots.get(0).rules.get(0).elseAction = ItemRule.Action.USE_RULE;
        cfg.layouts.add(new Layout("Mining", "minecraft:torch"));
        cfg.layouts.get(1).slots.set(8, cfg.slots.get(0).copy());
        ConfigManager.apply(cfg);
        String written = file();
        assertEquals("[chat] AutoHotbar config reloaded.\n", play("/autohotbar reload"));
        ConfigManager.save();
        assertEquals(written, file());

        // Single-quoted JSON with a null kind and a null name: the nulls come back as the defaults
        // SPECIFIC and "Layout", while enabled false is still read.
        Files.writeString(ConfigManager.path(), "{'enabled': false, 'slots': [{'rules': [{'kind': null}]}], 'layouts': [{'name': null}]}");
        play("/autohotbar reload");
        cfg = ConfigManager.get();
        assertEquals("false SPECIFIC Layout", cfg.enabled + " " + cfg.slots.get(0).rules.get(0).kind + " " + cfg.layouts.get(0).name);
        // Bad JSON leaves the file untouched and falls back to a default Config: enabled is true
        // again, though the last good load had false.
        Files.writeString(ConfigManager.path(), "{ not json");
        assertTrue(play("/autohotbar reload").contains("failed to load"));
        assertEquals("{ not json", file());
        assertTrue(ConfigManager.get().enabled);
    }

    @Test
    void keys() {
        reset("minecraft:stone");
        assertEquals("", play("give 9 minecraft:stone", "key Q"));
        // R moves the stone from 9 to slot 1 in one swap; H opens the config screen.
        assertEquals("[action bar] Hotbar rearranged (1 swap)\n[screen] ConfigScreen\n", play("key R", "key h"));
    }

    @Test
    void configScreenEditsAndSavesOnlyOnSave() throws Exception {
        reset("");
        String before = file();
        // slot 3, + Rule, kind to CONDITIONAL, "if 1.1", then: USE_RULE
        String[] conditional = { "/autohotbar config", "click 49 66", "click 5 90", "click 5 90", "click 5 90",
            "click 5 90", "click 85 90", "click 130 90", "click 130 90" };
        play(conditional);
        play("esc");
        assertEquals(before, file());
        play(conditional);
        // The if reference moved from 1.1 to 3.1, the next rule that exists, which is this
        // conditional itself.
        assertTrue(play("render").contains("widget \"if 3.1\" at 85,90 40x20\nwidget \"then: USE_RULE\""));
        // Adds a second rule in the row below at y 112, types a torch id into its field, then
        // presses Save.
        play("click 5 112", "type 90 117 minecraft:torch", "click 300 220", "give 20 minecraft:torch");
        assertTrue(file().contains("\"thenAction\": \"USE_RULE\"") && file().contains("\"itemId\": \"minecraft:torch\""));
        assertTrue(play("/autohotbar arrange", "inv").contains("0-8: - | - | minecraft:torch x1 |"));
    }

    @Test
    void configScreenDrag() {
        reset("");
        // Mode goes to MANUAL; the press at 155,112 picks inventory index 10, and the release at
        // 210,190 drops it on target 4, labelled 5, before Save.
        String out = play("give 10 minecraft:cobblestone 32", "/autohotbar config", "click 95 20",
                "press 155 112", "drag 200 150", "drag 210 190", "render", "release 210 190", "click 300 220");
        // While it is hovered, target 4 fills with the highlight colour, and its label sits 10
        // pixels above the row; the held stack is drawn 8 pixels up and left of the cursor.
        assertTrue(out.contains("fill 204,186 220,202 #6630D158\ntext \"5\" centred at 212,176"), out);
        assertTrue(out.contains("item minecraft:cobblestone x32 at 202,182"), out);
        assertEquals("minecraft:cobblestone", ConfigManager.get().slots.get(4).rules.get(0).itemId);
    }

    // ── rules ──────────────────────────────────────────────────────────────

    /** Where hotbar slots 1-3 are planned from, for stacks "id" or "id*count" at 0, 1, 2, ... */
    static List<Integer> plan(Config cfg, String... ids) {
        List<class_1799> inv = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
        for (int i = 0; i < ids.length; i++) {
            // Appending "*1" supplies a count of 1: "stone" splits to stone,1 and "stone*10" to
            // stone,10,1, whose last part is ignored.
            String[] p = (ids[i] + "*1").split("\\*");
            inv.set(i, new class_1799(class_7923.field_41178.method_10223(new class_2960(p[0])), Integer.parseInt(p[1])));
        }
        return Arrays.stream(HotbarRearranger.plan(cfg, inv).desired).limit(3).boxed().toList();
    }

    @Test
    void conditionalUsesARuleOnAMatchAndStopsOrProceedsOnNone() {
        Config cfg = new Config();
        ItemRule cond = rule(CONDITIONAL, "");
        cond.thenAction = ItemRule.Action.USE_RULE;
        cond.thenSlot = 2;
        cond.elseAction = ItemRule.Action.STOP;
        cfg.slots.get(0).rules.add(rule(SPECIFIC, "minecraft:stone"));
        cfg.slots.get(1).rules.addAll(List.of(cond, rule(SPECIFIC, "minecraft:torch")));
        cfg.slots.get(2).rules.add(rule(SPECIFIC, "minecraft:dirt"));
        // Rule 1.1 matches stone, so slot 2 applies rule 3.1 and takes the dirt, leaving slot 3
        // nothing; with no stone, STOP leaves slot 2 empty before its torch rule is tried.
        assertEquals(List.of(0, 1, -1), plan(cfg, "stone", "dirt", "torch"));
        assertEquals(List.of(-1, -1, 0), plan(cfg, "dirt", "torch"));
        cond.elseAction = ItemRule.Action.PROCEED;
        assertEquals(List.of(-1, 1, 0), plan(cfg, "dirt", "torch"));
    }

    @Test
    void matchingRankingAndLayouts() {
        Config cfg = new Config();
        cfg.slots.get(0).rules.add(rule(SPECIFIC, "minecraft:stone"));
        cfg.slots.get(1).rules.add(rule(SPECIFIC, "minecraft:stone"));
        cfg.slots.get(2).rules.add(rule(WEAPON, ""));
        // Slot 1 takes the 64 stones at 2, over the 10 stones and over the tie at 3; slot 2 finds
        // stone claimed. The axe scores diamond 4*2=8 over the iron sword's 3*2+1=7.
        assertEquals(List.of(2, -1, 4), plan(cfg, "stone*10", "iron_sword", "stone*64", "stone*64", "diamond_axe"));
        assertEquals(List.of(-1, -1, 1), plan(cfg, "diamond_axe", "diamond_sword", "netherite_pickaxe"));
        // Wooden and golden both rank as 1, so both swords score 3 and the tie keeps index 0.
        assertEquals(List.of(-1, -1, 0), plan(cfg, "wooden_sword", "golden_sword", "stick"));
        cfg.slots.get(0).rules.get(0).itemId = "";
        assertEquals(List.of(-1, 0, 1), plan(cfg, "stone", "stone_axe", "wooden_axe"));

        cfg.layouts.add(new Layout("Mining", "minecraft:torch"));
        cfg.layouts.get(1).slots.get(0).rules.add(rule(SPECIFIC, "minecraft:torch"));
        cfg.complexity = Config.Complexity.SIMPLE;
        cfg.activeLayout = 1;
        // In SIMPLE mode the active layout's slots are planned instead of cfg.slots, so only the
        // torch rule applies.
        assertEquals(List.of(1, -1, -1), plan(cfg, "stone", "torch"));
    }
}
