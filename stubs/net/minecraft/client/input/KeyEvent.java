// Stand-in for Minecraft's KeyEvent: a key press, the key as a GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
