/*
 * Lets the user drag a rectangle over one screenshot and write that area out as a new file or over
 * the original. The selection is two unordered corner fractions of the displayed image:
 * mouseClicked sets both, mouseDragged moves the second, and mouseReleased resets a too-small one
 * to the whole image. selectionPixels turns the fractions into source-image pixels for both the
 * size readout and saving. save hands decoding and writing to the IO pool, and the busy flag
 * blocks new selections, saves and closing until onSaved runs on the main thread, re-enables the
 * buttons and, on success, returns to the gallery with the written file selected.
 */
package net.mcreator.screenshotplus;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Crop a screenshot. The selection is drawn on the image itself and stored as
 * fractions (0..1) of it: drag to select, dragging again starts over.
 */
public class CropScreen extends Screen {
    private final GalleryScreen gallery;
    private final ShotFiles.Shot shot;
    /**
     * (x0, y0) is the press point and (x1, y1) the drag point, in either order, so every reader
     * takes min and max; the defaults 0..1 mean the whole image.
     */
    private double x0 = 0, y0 = 0, x1 = 1, y1 = 1; // selection fractions in the image
    private boolean dragging = false;
    /**
     * Set by save and cleared by onSaved; while true, starting a selection, both save paths and
     * onClose do nothing.
     */
    private volatile boolean busy = false;
    private Component status = null;
    /**
     * Area reserved for the image: 8 px side margins, 30 px above for the title, and 56 px below
     * for the size line, the hint and the button row.
     */
    private int boxX, boxY, boxW, boxH;
    private Button saveButton, overwriteButton;

    public CropScreen(GalleryScreen gallery, ShotFiles.Shot shot) {
        super(ScreenshotPlus.t("crop_title", "Crop"));
        this.gallery = gallery;
        this.shot = shot;
    }

    @Override
    protected void init() {
        super.init();
        boxX = 8;
        boxY = 30;
        boxW = this.width - 16;
        boxH = this.height - 30 - 56;

        // Four buttons share the width with three 4 px gaps (12 px), each between 50 and 90 px
        // wide; on a 400 px screen (400-20)/4 = 95 gives 90, total 372, so the row starts at x =
        // 14.
        int bw = Math.min(90, Math.max(50, (this.width - 8 - 12) / 4));
        int total = bw * 4 + 12;
        int x = (this.width - total) / 2;
        int y = this.height - 26;
        saveButton = addRenderableWidget(Button.builder(ScreenshotPlus.t("crop_save_new", "Save as new"),
                b -> save(false)).bounds(x, y, bw, 20).build());
        x += bw + 4;
        overwriteButton = addRenderableWidget(Button.builder(ScreenshotPlus.t("crop_overwrite", "Overwrite"),
                b -> confirmOverwrite()).bounds(x, y, bw, 20).build());
        x += bw + 4;
        addRenderableWidget(Button.builder(ScreenshotPlus.t("crop_select_all", "Select all"), b -> {
            x0 = 0; y0 = 0; x1 = 1; y1 = 1;
        }).bounds(x, y, bw, 20).build());
        x += bw + 4;
        addRenderableWidget(Button.builder(ScreenshotPlus.t("back", "Back"), b -> onClose())
                .bounds(x, y, bw, 20).build());
    }

    private Thumbs.Image image() {
        // The size must match the isFailed lookup in extractRenderState, or a failed load would
        // show "Loading..." forever.
        return Thumbs.get(shot.path, shot.modified, ViewScreen.VIEW_SIZE);
    }

    /** Where the image is drawn, or null. */
    private int[] imageRect() {
        // Recomputed from the current box on every call, so it follows a resize; null while no
        // image is available, which disables selection.
        Thumbs.Image image = image();
        return image == null ? null : Thumbs.fitRect(image.width, image.height, boxX, boxY, boxW, boxH);
    }

    /** The selection as pixels of the source image: x, y, w, h. */
    private int[] selectionPixels() {
        // Rounds the ordered fractions against the source size rather than the on-screen size,
        // then clamps so the area is at least 1x1 and inside the image. Example: sw = 1920 and
        // fractions 0.25..0.75 give left 480, right 1440, width 960; a collapsed selection at x =
        // 1.0 clamps left to 1919 and right to 1920, width 1.
        Thumbs.Image image = image();
        // Null here makes save do nothing and leaves the size line empty.
        if (image == null || image.sourceWidth <= 0 || image.sourceHeight <= 0) {
            return null;
        }
        int sw = image.sourceWidth;
        int sh = image.sourceHeight;
        int left = (int) Math.round(Math.min(x0, x1) * sw);
        int top = (int) Math.round(Math.min(y0, y1) * sh);
        int right = (int) Math.round(Math.max(x0, x1) * sw);
        int bottom = (int) Math.round(Math.max(y0, y1) * sh);
        left = Mth.clamp(left, 0, sw - 1);
        top = Mth.clamp(top, 0, sh - 1);
        right = Mth.clamp(right, left + 1, sw);
        bottom = Mth.clamp(bottom, top + 1, sh);
        return new int[] { left, top, right - left, bottom - top };
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent input, boolean consumed) {
        double mx = input.x();
        double my = input.y();
        int[] rect = imageRect();
        // Only the left button (0) starts a selection, and not during a save. The press collapses
        // both corners onto the point, discarding the previous selection.
        if (input.button() == 0 && rect != null && !busy && inside(rect, mx, my)) {
            dragging = true;
            x0 = x1 = fractionX(rect, mx);
            y0 = y1 = fractionY(rect, my);
            return true;
        }
        return super.mouseClicked(input, consumed);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent input, double deltaX, double deltaY) {
        int[] rect = imageRect();
        // Only the second corner moves; fractionX and fractionY clamp to 0..1, so dragging past
        // the image edge pins the corner to that edge.
        if (dragging && rect != null) {
            x1 = fractionX(rect, input.x());
            y1 = fractionY(rect, input.y());
            return true;
        }
        return super.mouseDragged(input, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent input) {
        // The 0.005 threshold is a fraction of the image, so on a 1920 px wide source a drag
        // narrower than 9.6 px falls back to the full image.
        if (dragging) {
            dragging = false;
            // Treat a tiny accidental drag as no selection at all.
            if (Math.abs(x1 - x0) < 0.005 || Math.abs(y1 - y0) < 0.005) {
                x0 = 0;
                y0 = 0;
                x1 = 1;
                y1 = 1;
            }
            return true;
        }
        return super.mouseReleased(input);
    }

    private static boolean inside(int[] rect, double mx, double my) {
        // Edges are inclusive, so a press exactly on the right or bottom border still starts a
        // selection at fraction 1.
        return mx >= rect[0] && mx <= rect[0] + rect[2] && my >= rect[1] && my <= rect[1] + rect[3];
    }

    private static double fractionX(int[] rect, double mx) {
        return Mth.clamp((mx - rect[0]) / rect[2], 0.0, 1.0);
    }

    private static double fractionY(int[] rect, double my) {
        return Mth.clamp((my - rect[1]) / rect[3], 0.0, 1.0);
    }

    private void confirmOverwrite() {
        if (busy || this.minecraft == null) {
            return;
        }
        // The callback first reopens this screen, which keeps the current selection, and only
        // saves on yes.
        this.minecraft.gui.setScreen(new ConfirmScreen(yes -> {
            this.minecraft.gui.setScreen(this);
            if (yes) {
                save(true);
            }
        }, ScreenshotPlus.t("crop_overwrite_confirm", "Overwrite the original file?"), Component.literal(shot.name())));
    }

    private void save(boolean overwrite) {
        if (busy) {
            return;
        }
        int[] sel = selectionPixels();
        if (sel == null) {
            return;
        }
        // sel is taken before busy is set, so the write uses the selection as it was at the click,
        // and disabling the buttons stops a second write being queued.
        busy = true;
        status = ScreenshotPlus.t("saving", "Saving...");
        setButtonsEnabled(false);
        final Path source = shot.path;
        // Save as new writes to the path ShotFiles.cropTarget derives from the source; overwrite
        // writes back onto the source itself.
        final Path target = overwrite ? source : ShotFiles.cropTarget(source);

        // Decode and write on the IO pool, then report back on the main thread.
        Util.ioPool().execute(() -> {
            boolean ok = writeCrop(source, target, sel[0], sel[1], sel[2], sel[3]);
            Minecraft.getInstance().execute(() -> onSaved(ok, source, target));
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        if (saveButton != null) {
            saveButton.active = enabled;
        }
        if (overwriteButton != null) {
            overwriteButton.active = enabled;
        }
    }

    /**
     * On failure this screen stays open with an error as the status; on success cached thumbnails
     * of both paths are dropped so changed pixels reload, listVersion makes the gallery re-list
     * files on its next frame, and the gallery is told to select the written file.
     */
    private void onSaved(boolean ok, Path source, Path target) {
        busy = false;
        setButtonsEnabled(true);
        if (!ok) {
            status = ScreenshotPlus.t("crop_failed", "Could not save the cropped image");
            return;
        }
        Thumbs.invalidate(source);
        Thumbs.invalidate(target);
        ScreenshotPlus.listVersion++;
        gallery.select(target);
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(gallery);
        }
    }

    /** Cut the given area out of {@code source} and write it to {@code target}. */
    private static boolean writeCrop(Path source, Path target, int x, int y, int w, int h) {
        try (InputStream input = Files.newInputStream(source)) {
            NativeImage image = NativeImage.read(input);
            try {
                w = Math.min(w, image.getWidth() - x);
                h = Math.min(h, image.getHeight() - y);
                if (w <= 0 || h <= 0) {
                    return false;
                }
                NativeImage cropped = new NativeImage(w, h, false);
                try {
                    for (int py = 0; py < h; py++) {
                        for (int px = 0; px < w; px++) {
                            // Copies pixel by pixel, offsetting each read by the crop origin.
                            cropped.setPixel(px, py, image.getPixel(x + px, y + py));
                        }
                    }
                    Path dir = target.getParent();
                    if (dir != null) {
                        // Creates the target's parent directories first so writing into a folder
                        // that is not there yet does not fail.
                        Files.createDirectories(dir);
                    }
                    cropped.writeToFile(target.toFile());
                } finally {
                    cropped.close();
                }
            } finally {
                image.close();
            }
            return true;
        } catch (Throwable t) {
            ScreenshotplusMod.LOGGER.warn("ScreenshotPlus: 切り取りの保存に失敗しました: " + target, t);
            return false;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mx, int my, float frameTime) {
        Thumbs.pump();
        super.extractRenderState(gui, mx, my, frameTime);
        gui.centeredText(this.font, this.font.plainSubstrByWidth(ShotFiles.displayName(shot.path), this.width - 20),
                this.width / 2, 12, 0xFFFFFFFF);

        Thumbs.Image image = image();
        if (image == null) {
            Component message = Thumbs.isFailed(shot.path, shot.modified, ViewScreen.VIEW_SIZE)
                    ? ScreenshotPlus.t("load_failed", "Failed to load")
                    : ScreenshotPlus.t("loading", "Loading...");
            gui.centeredText(this.font, message, this.width / 2, boxY + boxH / 2 - 4, 0xFF808080);
            return;
        }

        // blitFitted returns the drawn rectangle, so the overlay maps the fractions to screen
        // pixels while the size text uses source pixels.
        int[] rect = Thumbs.blitFitted(gui, image, boxX, boxY, boxW, boxH);

        // Dim everything outside the selection, then outline the selection.
        int left = rect[0] + (int) Math.round(Math.min(x0, x1) * rect[2]);
        int top = rect[1] + (int) Math.round(Math.min(y0, y1) * rect[3]);
        int right = rect[0] + (int) Math.round(Math.max(x0, x1) * rect[2]);
        int bottom = rect[1] + (int) Math.round(Math.max(y0, y1) * rect[3]);
        int dim = 0x99000000;
        // Four bands: full-width strips above and below the selection, then left and right strips
        // between top and bottom, so no area is darkened twice.
        gui.fill(rect[0], rect[1], rect[0] + rect[2], top, dim);
        gui.fill(rect[0], bottom, rect[0] + rect[2], rect[1] + rect[3], dim);
        gui.fill(rect[0], top, left, bottom, dim);
        gui.fill(right, top, rect[0] + rect[2], bottom, dim);
        // At least 1 px each way, so the outline stays visible while a press has collapsed the
        // selection to a point.
        ScreenshotPlus.outline(gui, left, top, Math.max(1, right - left), Math.max(1, bottom - top), 0xFFFFFFFF);

        int[] sel = selectionPixels();
        Component size = sel == null ? Component.empty()
                : ScreenshotPlus.t("crop_size", "Selection: %s x %s px", sel[2], sel[3]);
        gui.centeredText(this.font, size, this.width / 2, this.height - 46, 0xFFA0A0A0);

        // Once set, the status replaces the hint and is drawn in yellow instead of gray.
        Component hint = status != null ? status : ScreenshotPlus.t("crop_hint", "Drag on the image to select an area");
        gui.centeredText(this.font, hint, this.width / 2, this.height - 36,
                status != null ? 0xFFFFFF55 : 0xFF808080);
    }

    @Override
    public void onClose() {
        // Ignored while a write is running; otherwise returns to the gallery with this shot
        // selected.
        if (busy) {
            return;
        }
        gallery.select(shot.path);
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(gallery);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
