// Stand-in for Minecraft's Gui: holds the open screen and draws it, or the mods' HUD elements.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    public final int width, height;
    private Screen screen;

    public Gui(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null)
            screen.init(minecraft, width, height);
    }

    /** Host: one frame, the open screen or else the HUD. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
            return;
        }
        for (HudElement element : HudElementRegistry.ELEMENTS.values())
            element.render(graphics, DeltaTracker.ZERO);
    }
}
