/*
 * Shows the screenshot list as a scrolling grid of thumbnails with one selection that mouse
 * clicks, arrow keys and the buttons act on. refresh reloads the list from ShotFiles and tries to
 * keep the current shot selected, falling back to a pending path, then the last shot taken, then
 * the first entry. It runs on init, on F5, and on any frame where the shared listVersion counter
 * differs from the value seen at the last refresh, which the crop and delete paths bump. The
 * selected index and the row scroll offset are kept consistent through scrollToSelection and
 * clampScroll, and updateButtons enables View, Crop and Delete only while a shot is selected.
 */
package net.mcreator.screenshotplus;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The screenshots shown as a grid of thumbnails. Pick one and view, crop,
 * delete it, or open its folder.
 */
public class GalleryScreen extends Screen {
    /**
     * Requested size for grid thumbnails, passed to both Thumbs.get and Thumbs.isFailed so a
     * failed load is found under the same key.
     */
    public static final int THUMB_SIZE = 256;
    /**
     * A 136x100 cell holds a 128x72 thumbnail box, centered horizontally and 4 px below the cell
     * top, with room under it for the name and date lines.
     */
    private static final int CELL_W = 136;
    private static final int CELL_H = 100;
    private static final int THUMB_W = 128;
    private static final int THUMB_H = 72;

    private final Screen parent;
    private List<ShotFiles.Shot> shots = new ArrayList<>();
    /**
     * Path to select at the next refresh; refresh always sets it back to null.
     */
    private Path pendingSelection;
    /**
     * Index into shots, or -1 for none.
     */
    private int selected = -1;
    /**
     * Whole rows scrolled past the top of the grid.
     */
    private int scrollRows = 0;
    /**
     * listVersion value at the last refresh.
     */
    private int seenVersion = -1;
    private int columns = 1;
    private int gridLeft;
    private int gridTop;
    private int gridBottom;
    private Button viewButton;
    private Button cropButton;
    private Button deleteButton;

    /**
     * Time and index of the last left click on a thumbnail, used to detect a double click.
     */
    private long lastClickTime = 0L;
    private int lastClickIndex = -1;

    public GalleryScreen(Screen parent) {
        super(ScreenshotPlus.t("gallery_title", "Screenshots"));
        this.parent = parent;
        State.init();
    }

    public GalleryScreen(Screen parent, Path select) {
        this(parent);
        this.pendingSelection = select;
    }

    @Override
    protected void init() {
        super.init();
        // At least one column even on a narrow screen; a width of 854 gives (854-16)/136 = 6
        // columns and gridLeft = (854-816)/2 = 19.
        columns = Math.max(1, (this.width - 16) / CELL_W);
        gridLeft = (this.width - columns * CELL_W) / 2;
        gridTop = 30;
        // Leaves 52 px at the bottom for the details line and buttons, but never less than one
        // cell of grid.
        gridBottom = Math.max(gridTop + CELL_H, this.height - 52);
        // Runs before the buttons exist, so its updateButtons call finds them null; that is why
        // updateButtons is called again at the end of init.
        refresh();

        // Six buttons with five 4 px gaps (20 px), each between 40 and 68 px wide.
        int bw = Math.min(68, Math.max(40, (this.width - 8 - 20) / 6));
        int total = bw * 6 + 20;
        int x = (this.width - total) / 2;
        int y = this.height - 26;
        viewButton = addRenderableWidget(Button.builder(ScreenshotPlus.t("view", "View"), b -> openSelected())
                .bounds(x, y, bw, 20).build());
        x += bw + 4;
        cropButton = addRenderableWidget(Button.builder(ScreenshotPlus.t("crop", "Crop"), b -> cropSelected())
                .bounds(x, y, bw, 20).build());
        x += bw + 4;
        deleteButton = addRenderableWidget(Button.builder(ScreenshotPlus.t("delete", "Delete"), b -> deleteSelected())
                .bounds(x, y, bw, 20).build());
        x += bw + 4;
        addRenderableWidget(Button.builder(ScreenshotPlus.t("open_folder", "Folder"),
                b -> ShotFiles.openFolder(ShotFiles.currentSaveDir())).bounds(x, y, bw, 20).build());
        x += bw + 4;
        addRenderableWidget(Button.builder(ScreenshotPlus.t("settings", "Settings"),
                b -> this.minecraft.gui.setScreen(new SettingsScreen(this))).bounds(x, y, bw, 20).build());
        x += bw + 4;
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(x, y, bw, 20).build());
        updateButtons();
    }

    /** Select the given screenshot when the list is next refreshed. */
    public void select(Path path) {
        // Clearing the index matters because refresh keeps the currently selected path first and
        // only uses pendingSelection when nothing is selected.
        selected = -1;
        pendingSelection = path;
    }

    private void refresh() {
        Path keep = selectedPath();
        if (keep == null) {
            keep = pendingSelection != null ? pendingSelection : ScreenshotPlus.lastShot;
        }
        pendingSelection = null;
        // seenVersion is updated here so extractRenderState does not refresh again next frame.
        shots = ShotFiles.list();
        seenVersion = ScreenshotPlus.listVersion;
        selected = -1;
        if (keep != null) {
            for (int i = 0; i < shots.size(); i++) {
                if (shots.get(i).path.equals(keep)) {
                    selected = i;
                    break;
                }
            }
        }
        // A path not found in the new list falls back to the first shot.
        if (selected < 0 && !shots.isEmpty()) {
            selected = 0;
        }
        clampScroll();
        scrollToSelection();
        updateButtons();
    }

    private void updateButtons() {
        boolean any = selectedShot() != null;
        if (viewButton != null) viewButton.active = any;
        if (cropButton != null) cropButton.active = any;
        if (deleteButton != null) deleteButton.active = any;
    }

    private ShotFiles.Shot selectedShot() {
        return selected >= 0 && selected < shots.size() ? shots.get(selected) : null;
    }

    private Path selectedPath() {
        ShotFiles.Shot shot = selectedShot();
        return shot == null ? null : shot.path;
    }

    private int visibleRows() {
        return Math.max(1, (gridBottom - gridTop) / CELL_H);
    }

    private int totalRows() {
        // Ceiling division: 7 shots in 3 columns give 3 rows; an empty list still counts as 1 row.
        return Math.max(1, (shots.size() + columns - 1) / columns);
    }

    private int maxScrollRows() {
        return Math.max(0, totalRows() - visibleRows());
    }

    private void clampScroll() {
        scrollRows = Mth.clamp(scrollRows, 0, maxScrollRows());
    }

    private void scrollToSelection() {
        if (selected < 0) {
            return;
        }
        // Scrolls just far enough to show the selected row. Example: selected 13 with 6 columns is
        // row 2; with scrollRows 0 and 2 visible rows, scrollRows becomes 2 - 2 + 1 = 1.
        int row = selected / columns;
        if (row < scrollRows) {
            scrollRows = row;
        } else if (row >= scrollRows + visibleRows()) {
            scrollRows = row - visibleRows() + 1;
        }
        clampScroll();
    }

    private void openSelected() {
        ShotFiles.Shot shot = selectedShot();
        if (shot != null && this.minecraft != null) {
            this.minecraft.gui.setScreen(new ViewScreen(this, shots, selected));
        }
    }

    private void cropSelected() {
        ShotFiles.Shot shot = selectedShot();
        if (shot != null && this.minecraft != null) {
            this.minecraft.gui.setScreen(new CropScreen(this, shot));
        }
    }

    private void deleteSelected() {
        ShotFiles.Shot shot = selectedShot();
        if (shot == null || this.minecraft == null) {
            return;
        }
        // Picks the shot to select after deletion: the next one, else the previous one, else none.
        Path next = selected + 1 < shots.size() ? shots.get(selected + 1).path
                : selected > 0 ? shots.get(selected - 1).path : null;
        this.minecraft.gui.setScreen(new ConfirmScreen(yes -> {
            if (yes) {
                // Bumping listVersion makes the next frame refresh, and selected = -1 lets that
                // refresh use next as the selection; lastShot is cleared because refresh falls
                // back to it.
                Thumbs.invalidate(shot.path);
                ShotFiles.delete(shot.path);
                ScreenshotPlus.listVersion++;
                if (shot.path.equals(ScreenshotPlus.lastShot)) {
                    ScreenshotPlus.lastShot = null;
                }
                selected = -1;
                pendingSelection = next;
            }
            this.minecraft.gui.setScreen(this);
        }, ScreenshotPlus.t("delete_confirm", "Delete this screenshot?"),
                Component.literal(ShotFiles.displayName(shot.path))));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent input, boolean consumed) {
        if (input.button() == 0) {
            int index = indexAt(input.x(), input.y());
            if (index >= 0) {
                long now = System.currentTimeMillis();
                // Double-click opens the shot directly.
                boolean doubleClick = index == lastClickIndex && now - lastClickTime < 400L;
                selected = index;
                lastClickIndex = index;
                lastClickTime = now;
                updateButtons();
                if (doubleClick) {
                    openSelected();
                }
                return true;
            }
        }
        return super.mouseClicked(input, consumed);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmount, double vAmount) {
        if (my >= gridTop && my <= gridBottom) {
            // Moves one row per event in the wheel's direction, whatever the amount, and only
            // while the cursor is in the grid band.
            scrollRows -= (int) Math.signum(vAmount);
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mx, my, hAmount, vAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // With no shots every key goes to the default handling.
        if (shots.isEmpty()) {
            return super.keyPressed(input);
        }
        // Enter / keypad Enter, F5, Delete and the arrow keys.
        switch (input.key()) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> openSelected();
            case GLFW.GLFW_KEY_F5 -> refresh();
            case GLFW.GLFW_KEY_DELETE -> deleteSelected();
            case GLFW.GLFW_KEY_RIGHT -> move(1);
            case GLFW.GLFW_KEY_LEFT -> move(-1);
            // Up and Down move by a whole row; move clamps, so Down on the last row lands on the
            // last shot.
            case GLFW.GLFW_KEY_DOWN -> move(columns);
            case GLFW.GLFW_KEY_UP -> move(-columns);
            default -> { return super.keyPressed(input); }
        }
        return true;
    }

    private void move(int delta) {
        if (shots.isEmpty()) {
            return;
        }
        // The clamp also turns a selection of -1 into 0 on Right, and keeps Up on the first row at
        // index 0.
        selected = Mth.clamp(selected + delta, 0, shots.size() - 1);
        scrollToSelection();
        updateButtons();
    }

    /** The grid index under the cursor, or -1. */
    private int indexAt(double mx, double my) {
        // Returns -1 outside the grid band and for empty cells past the last shot; scrollRows is
        // added so the row index refers to the whole list.
        if (mx < gridLeft || mx >= gridLeft + columns * CELL_W || my < gridTop || my >= gridBottom) {
            return -1;
        }
        int col = (int) ((mx - gridLeft) / CELL_W);
        int row = (int) ((my - gridTop) / CELL_H) + scrollRows;
        if (col < 0 || col >= columns) {
            return -1;
        }
        int index = row * columns + col;
        return index >= 0 && index < shots.size() ? index : -1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mx, int my, float frameTime) {
        Thumbs.pump();
        if (seenVersion != ScreenshotPlus.listVersion) {
            refresh();
        }
        super.extractRenderState(gui, mx, my, frameTime);
        int centerX = this.width / 2;
        gui.centeredText(this.font,
                ScreenshotPlus.t("gallery_count", "Screenshots (%s)", shots.size()), centerX, 12, 0xFFFFFFFF);

        if (shots.isEmpty()) {
            gui.centeredText(this.font, ScreenshotPlus.t("empty", "No screenshots yet"),
                    centerX, (gridTop + gridBottom) / 2 - 4, 0xFFA0A0A0);
        } else {
            renderGrid(gui, mx, my);
            renderScrollBar(gui);
        }
        renderDetails(gui);
    }

    private void renderGrid(GuiGraphicsExtractor gui, int mx, int my) {
        gui.enableScissor(gridLeft, gridTop, gridLeft + columns * CELL_W, gridBottom);
        // Draws visibleRows + 1 rows so a partly visible bottom row appears, with the scissor
        // clipping it at gridBottom.
        int first = scrollRows * columns;
        int last = Math.min(shots.size(), first + (visibleRows() + 1) * columns);
        for (int i = first; i < last; i++) {
            ShotFiles.Shot shot = shots.get(i);
            int col = (i - first) % columns;
            int row = (i - first) / columns;
            int cellX = gridLeft + col * CELL_W;
            int cellY = gridTop + row * CELL_H;
            int boxX = cellX + (CELL_W - THUMB_W) / 2;
            int boxY = cellY + 4;
            // Hover also requires the cursor inside the grid band, so a clipped thumbnail below
            // gridBottom does not highlight.
            boolean hovered = mx >= boxX && mx < boxX + THUMB_W && my >= boxY && my < boxY + THUMB_H
                    && my >= gridTop && my < gridBottom;

            gui.fill(boxX, boxY, boxX + THUMB_W, boxY + THUMB_H, 0xFF101010);
            Thumbs.Image image = Thumbs.get(shot.path, shot.modified, THUMB_SIZE);
            if (image != null) {
                Thumbs.blitFitted(gui, image, boxX, boxY, THUMB_W, THUMB_H);
            } else {
                Component word = Thumbs.isFailed(shot.path, shot.modified, THUMB_SIZE)
                        ? ScreenshotPlus.t("load_failed", "!")
                        : ScreenshotPlus.t("loading", "...");
                gui.centeredText(this.font, word, boxX + THUMB_W / 2, boxY + THUMB_H / 2 - 4, 0xFF808080);
            }

            // White for the selected shot, light gray under the cursor, dark gray otherwise.
            int border = i == selected ? 0xFFFFFFFF : hovered ? 0xFFA0A0A0 : 0xFF404040;
            ScreenshotPlus.outline(gui, boxX - 1, boxY - 1, THUMB_W + 2, THUMB_H + 2, border);

            String name = this.font.plainSubstrByWidth(ShotFiles.displayName(shot.path), THUMB_W);
            gui.centeredText(this.font, name, boxX + THUMB_W / 2, boxY + THUMB_H + 4,
                    i == selected ? 0xFFFFFFFF : 0xFFB0B0B0);
            gui.centeredText(this.font, ShotFiles.humanDate(shot.modified),
                    boxX + THUMB_W / 2, boxY + THUMB_H + 14, 0xFF707070);
        }
        gui.disableScissor();
    }

    private void renderScrollBar(GuiGraphicsExtractor gui) {
        int max = maxScrollRows();
        if (max <= 0) {
            return;
        }
        // Placed 2 px right of the grid, or pulled back inside the screen when that would overflow
        // it.
        int trackX = gridLeft + columns * CELL_W + 2;
        if (trackX + 4 > this.width) {
            trackX = this.width - 6;
        }
        int trackHeight = gridBottom - gridTop;
        // The bar is sized to the visible share of rows, at least 16 px. Example: track 300, 3 of
        // 10 rows visible gives 90 px; max is 7, and at scrollRows 7 barY = gridTop + 210.
        int barHeight = Math.max(16, trackHeight * visibleRows() / totalRows());
        int barY = gridTop + (trackHeight - barHeight) * scrollRows / max;
        gui.fill(trackX, gridTop, trackX + 4, gridBottom, 0x40FFFFFF);
        gui.fill(trackX, barY, trackX + 4, barY + barHeight, 0xC0FFFFFF);
    }

    private void renderDetails(GuiGraphicsExtractor gui) {
        ShotFiles.Shot shot = selectedShot();
        int y = this.height - 40;
        if (shot == null) {
            // With nothing selected the details line shows the current save folder instead.
            String dir = ShotFiles.currentSaveDir().toString();
            gui.centeredText(this.font, this.font.plainSubstrByWidth(dir, this.width - 20),
                    this.width / 2, y, 0xFF808080);
            return;
        }
        String info = ScreenshotPlus.t("details", "%s - %s - %s",
                shot.name(), ShotFiles.humanSize(shot.size), String.valueOf(shot.path.getParent())).getString();
        gui.centeredText(this.font, this.font.plainSubstrByWidth(info, this.width - 20), this.width / 2, y, 0xFFA0A0A0);
    }

    @Override
    public void onClose() {
        Thumbs.clear();
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
