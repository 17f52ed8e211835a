// Stand-in for Minecraft's MouseButtonEvent: GUI coordinates and the button as GLFW numbers it (0 = left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
