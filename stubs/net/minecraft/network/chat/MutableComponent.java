// Stand-in for Minecraft's MutableComponent: a literal text, or a format whose %s take the arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

public class MutableComponent implements Component {
    private final String text;
    /** Null for literal text, which is never formatted. */
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        if (args == null)
            return text;
        Object[] plain = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        return String.format(Locale.ROOT, text, plain);
    }
}
