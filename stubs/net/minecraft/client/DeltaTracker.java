// Stand-in for Minecraft's DeltaTracker: the host has no partial ticks, so it passes ZERO.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
