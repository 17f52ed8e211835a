// Stand-in for Minecraft's GuiGraphicsExtractor: records what a frame draws, a line each, for the
// host's `frame` command. Fills and scissors draw nothing that is printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** What was drawn, in order. */
    public final List<String> drawn = new ArrayList<>();
    private final int width;

    public GuiGraphicsExtractor(int width) {
        this.width = width;
    }

    /**
     * Fixed at the constructor's width, whereas the game's value is the window's GUI-scaled width.
     */
    public int guiWidth() {
        return width;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, regionWidth, regionHeight, textureWidth, textureHeight, -1);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        drawn.add("image " + texture + " " + x + "," + y + " " + width + "x" + height);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.getString() + "\" " + x + "," + y);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        centeredText(font, Component.literal(text), x, y, color);
    }
}
