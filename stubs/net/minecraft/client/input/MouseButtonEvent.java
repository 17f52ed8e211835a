// Stand-in for Minecraft's MouseButtonEvent: GUI coordinates and the button as SDL numbers it (1 = left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
