// Stand-in for Minecraft's KeyMapping: a named binding to a key (SDL scancodes) that counts presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    /** The key names that the host understands, with their SDL scancodes. */
    public static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("ENTER", 40), Map.entry("ESCAPE", 41),
            Map.entry("F2", 59), Map.entry("F5", 62), Map.entry("F6", 63), Map.entry("DELETE", 76),
            Map.entry("RIGHT", 79), Map.entry("LEFT", 80), Map.entry("DOWN", 81), Map.entry("UP", 82),
            Map.entry("KP_ENTER", 88));
    /** Every registered mapping. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    /** Host: a press of the key with no screen open. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL)
            if (mapping.key == key)
                mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0)
            return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(KEYS.entrySet().stream().filter(e -> e.getValue() == key)
                .map(Map.Entry::getKey).findFirst().orElse(name));
    }

    public enum Category {
        MISC
    }
}
