// Stand-in for Minecraft's DefaultedRegistry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class class_7922<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Function<class_2960, T> factory;

    public class_7922(Function<class_2960, T> factory) { this.factory = factory; }

    /**
     * Unknown ids add new entries; the game gives the default.
     */
    public T method_10223(class_2960 id) { return entries.computeIfAbsent(id, factory); }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
