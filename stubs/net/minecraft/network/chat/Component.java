// Stand-in for Minecraft's Component: literal or translatable text. The host has no language files,
// so a translation is the game's own text for the keys the mod uses, or else the fallback.
package net.minecraft.network.chat;

import java.util.Map;

public interface Component extends FormattedText {
    /** The game's own texts that the mod uses. */
    Map<String, String> GAME_TEXTS = Map.of("gui.done", "Done", "gui.cancel", "Cancel", "gui.yes", "Yes", "gui.no", "No");

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return translatableWithFallback(key, null);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(GAME_TEXTS.getOrDefault(key, fallback == null ? key : fallback), args);
    }
}
