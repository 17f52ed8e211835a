// Stand-in for Minecraft's EditBox: a one-line text value, up to its maximum length; the responder
// sees each change. Its frame label is the value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null)
            responder.accept(this.value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Host: a typed character. */
    public void charTyped(char c) {
        if (value.length() < maxLength)
            setValue(value + c);
    }

    @Override
    public void onClick() {
    }

    @Override
    protected String label() {
        return value;
    }
}
