package com.seldeza.autohotbar.client.rule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** One rule of a hotbar slot. Slots and rules are referenced by 0-based index. */
@Environment(EnvType.CLIENT)
public class ItemRule implements Cloneable {

    public enum Kind { SPECIFIC, WEAPON, EMPTY, CONDITIONAL }
    public enum Action { PROCEED, STOP, USE_RULE }

    /**
     * A new rule is SPECIFIC with an empty itemId.
     */
    public Kind kind = Kind.SPECIFIC;

    /** SPECIFIC: the item id, e.g. "minecraft:stone". */
    public String itemId = "";

    /** The rule whose match decides a CONDITIONAL. */
    public int condSlot, condRule;

    /** On a match, and on none; USE_RULE applies the rule at thenSlot/thenRule or elseSlot/elseRule. */
    public Action thenAction = Action.PROCEED;
    /**
     * Indices are 0-based and are not range-checked here.
     */
    public int thenSlot, thenRule;
    public Action elseAction = Action.PROCEED;
    public int elseSlot, elseRule;

    /** Deep copy: every field is a value. */
    public ItemRule copy() {
        try {
            // A field-by-field clone: any mutable field added later would be shared between
            // copies.
            return (ItemRule) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** Mends what Gson may leave null. */
    public void normalize() {
        // The int fields default to 0 and need no mending.
        if (kind == null) kind = Kind.SPECIFIC;
        if (itemId == null) itemId = "";
        if (thenAction == null) thenAction = Action.PROCEED;
        if (elseAction == null) elseAction = Action.PROCEED;
    }
}
