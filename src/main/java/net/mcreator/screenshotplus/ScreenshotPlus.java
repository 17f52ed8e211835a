/*
 * Holds the mod's shared static state plus the two steps around each screenshot: choosing the file
 * it is written to and drawing a fading thumbnail of it on the HUD. chooseScreenshotFile loads
 * settings through State, resolves the folder via ShotFiles, records the path in lastShot, bumps
 * listVersion and sets a preview deadline. renderPreview reads that deadline and path every frame
 * and fetches the image from Thumbs. Config is read by ShotFiles and written by State and
 * SettingsScreen.
 */
package net.mcreator.screenshotplus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/** 全クラスから参照される共有の静的状態。 */
public class ScreenshotPlus {
    /**
     * Live setting values; these initial values stay in effect until State.init copies in the
     * saved JSON, and SettingsScreen writes them back on Done.
     */
    public static class Config {
        public static String saveDir = ""; // ""=既定フォルダ
        public static boolean perWorldFolder = false;
        public static boolean showPreview = true;
        public static int previewSeconds = 4;
        public static boolean chatHint = true; // 撮影完了チャットにギャラリーのヒントを出す
    }

    public static int listVersion = 0; // 撮影/削除のたびに増える（GUIのキャッシュ無効化用）
    public static Path lastShot = null; // 直近に撮ったスクショ（プレビュー用）
    public static KeyMapping openGalleryKey;

    private static final int PREVIEW_WIDTH = 128;
    private static final long PREVIEW_FADE_MS = 500L;
    /**
     * Absolute Util.getMillis() deadline for the preview; 0 means no preview is pending.
     */
    private static long previewUntil = 0L;

    /** チャットヒントに対応しているか（Fabricでは無効）。 */
    public static final boolean SUPPORTS_CHAT_HINT = false;

    /** 1pxの枠線を描く。 */
    public static void outline(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        // The side strips run from y+1 to y+h-1 so the corners are not filled twice; for w=10, h=4
        // that gives full top and bottom rows and two 2px side columns.
        g.fill(x, y, x + w, y + 1, color); // 上
        g.fill(x, y + h - 1, x + w, y + h, color); // 下
        g.fill(x, y + 1, x + 1, y + h - 1, color); // 左
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color); // 右
    }

    /** フォールバック付き翻訳。 */
    public static MutableComponent t(String key, String fallback, Object... args) {
        return Component.translatableWithFallback("gui.screenshotplus." + key, fallback, args);
    }

    /**
     * スクリーンショットの保存先ファイルを決める。名前は日時、衝突時は連番を付ける。
     * 保存先フォルダの作成に失敗したら vanillaDir（既定フォルダ）にフォールバックする。
     */
    public static File chooseScreenshotFile(File vanillaDir) {
        // Loads saved settings once, so the folder choice honours them even if no screen has
        // loaded them yet.
        State.init();
        Path dir;
        try {
            dir = ShotFiles.currentSaveDir();
            Files.createDirectories(dir);
        } catch (Throwable e) {
            ScreenshotplusMod.LOGGER.warn("ScreenshotPlus: 保存先を用意できなかったので既定のフォルダを使います", e);
            dir = vanillaDir.toPath();
        }
        // If the timestamp name is already taken, a suffix such as _1 or _2 is added.
        Path wanted = ShotFiles.uniquify(dir.resolve(ShotFiles.timestampName()));
        lastShot = wanted;
        listVersion++;
        // With previewSeconds 4 the deadline is now + 4000 ms; a value of 0 or less is raised to 1
        // second.
        previewUntil = Config.showPreview
                ? Util.getMillis() + Math.max(1, Config.previewSeconds) * 1000L : 0L;
        return wanted.toFile();
    }

    /**
     * 画面右上に直近スクショのサムネを描き、終わりに向けてフェードアウトする。
     * 画面（GUI）を開いている間は出さない。サムネの下に「%key%: Gallery」のヒントを出す。
     */
    public static void renderPreview(GuiGraphicsExtractor g, int screenWidth) {
        if (previewUntil == 0L || lastShot == null) return;
        long remaining = previewUntil - Util.getMillis();
        // Once expired, the cached thumbnail is dropped and the deadline cleared, so later frames
        // return at the first check.
        if (remaining <= 0L) {
            Thumbs.invalidate(lastShot);
            previewUntil = 0L;
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while a GUI screen is open, but the deadline keeps running, so the
        // preview can expire unseen.
        if (mc.gui.screen() != null) return;
        Thumbs.pump();
        Thumbs.Image img = Thumbs.get(lastShot, 0L, PREVIEW_WIDTH);
        // A null image means the thumbnail is not ready yet; this frame is skipped and the next
        // one retries.
        if (img == null) return;

        int imgW = img.width;
        int imgH = img.height;
        // Alpha stays 1 until the last 500 ms, then falls linearly; with 250 ms left it is 0.5,
        // giving image alpha 127 and backdrop alpha 96.
        float alpha = Mth.clamp(remaining / (float) PREVIEW_FADE_MS, 0.0F, 1.0F);
        // Right-aligned with an 8px margin; the backdrop extends 2px beyond the image on every
        // side.
        int panelX = screenWidth - imgW - 8;
        int panelY = 8;
        int color = ((int) (alpha * 255.0F) << 24) | 0xFFFFFF;
        g.fill(panelX - 2, panelY - 2, panelX + imgW + 2, panelY + imgH + 2,
                ((int) (alpha * 192.0F) << 24));
        g.blit(RenderPipelines.GUI_TEXTURED, img.location, panelX, panelY, 0.0F, 0.0F,
                imgW, imgH, imgW, imgH, imgW, imgH, color);

        // 直下に「%key%: Gallery」ヒント（キーはキーバインドに追従）
        int textAlpha = ((int) (alpha * 255.0F) << 24);
        if (textAlpha != 0 && openGalleryKey != null) {
            Component hint = t("preview_hint", "%s: Gallery", openGalleryKey.getTranslatedKeyMessage());
            // Measured so the hint ends flush with the image's right edge.
            int tw = mc.font.width(hint);
            g.text(mc.font, hint, panelX + imgW - tw, panelY + imgH + 4, textAlpha | 0xFFFFFF, true);
        }
    }
}
