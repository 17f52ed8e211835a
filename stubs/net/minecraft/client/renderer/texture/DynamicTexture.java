// Stand-in for Minecraft's DynamicTexture: keeps its image until closed.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    /**
     * Ignores the label and uploads nothing, unlike the game's texture.
     */
    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
    }

    @Override
    public void close() {
        if (pixels != null)
            pixels.close();
        pixels = null;
    }
}
