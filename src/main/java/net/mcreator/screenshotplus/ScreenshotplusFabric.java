/*
 * Fabric client entry point. It registers the gallery key (F6 by default) and stores it in
 * ScreenshotPlus.openGalleryKey so the preview hint can show its current binding. It then loads
 * settings and hooks two callbacks: a tick handler that turns key presses into the gallery screen,
 * and a HUD element that draws the screenshot preview every frame.
 */
package net.mcreator.screenshotplus;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Fabric のエントリポイント：ギャラリーを開く1キーの登録、キー処理、設定読み込み。
 */
public class ScreenshotplusFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ScreenshotPlus.openGalleryKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.screenshotplus.open_gallery", GLFW.GLFW_KEY_F6, KeyMapping.Category.MISC));
        State.init();
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        // 撮影直後のプレビュー（HUD）
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(ScreenshotplusMod.MODID, "preview"),
                (graphics, tickCounter) -> ScreenshotPlus.renderPreview(graphics, graphics.guiWidth()));
    }

    private void onClientTick(Minecraft mc) {
        if (ScreenshotPlus.openGalleryKey == null)
            return;
        // The loop drains every queued press so none fire later; presses made while a screen is
        // already open are discarded, so the gallery opens only from gameplay.
        while (ScreenshotPlus.openGalleryKey.consumeClick()) {
            if (mc.gui.screen() == null)
                mc.gui.setScreen(new GalleryScreen(null));
        }
    }
}
