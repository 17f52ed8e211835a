// Stand-in for Minecraft's KeyMapping: a named binding to a key (a GLFW key code) that counts presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    /** The key names that the host understands, with their GLFW key codes. */
    public static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("ENTER", GLFW.GLFW_KEY_ENTER),
            Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE), Map.entry("F2", GLFW.GLFW_KEY_F2), Map.entry("F5", GLFW.GLFW_KEY_F5),
            Map.entry("F6", GLFW.GLFW_KEY_F6), Map.entry("DELETE", GLFW.GLFW_KEY_DELETE), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
            Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN), Map.entry("UP", GLFW.GLFW_KEY_UP),
            Map.entry("KP_ENTER", GLFW.GLFW_KEY_KP_ENTER));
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
