/*
 * Full-size viewer for one screenshot from a list, with previous, next, crop, delete, folder and
 * back buttons along the bottom, and the arrow and Delete keys. Each frame it pumps Thumbs and
 * requests the current shot at VIEW_SIZE, showing a loading or failure label until the texture is
 * ready. Moving away drops the previous image's VIEW_SIZE texture. Closing or deleting returns to
 * the gallery screen it was given, selecting the shown shot or, after a delete, a neighbor.
 */
package net.mcreator.screenshotplus;

import java.nio.file.Path;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * 選択した1枚のスクリーンショットを大きく表示するビュアー画面です。
 * 前後の画像へ移動できます。
 */
public class ViewScreen extends Screen {
	/** ビュアー表示画像の長辺ピクセル上限。 */
	public static final int VIEW_SIZE = 1600;

	private final GalleryScreen gallery;
	private final List<ShotFiles.Shot> shots;
	/**
	 * May be out of range, for example with an empty list; current then returns null.
	 */
	private int index;
	private Button prevButton;
	private Button nextButton;

	/**
	 * ビュアー画面を生成します。
	 * @param gallery 閉じたときに戻るメイン画面（選択状態の更新にも使用）
	 * @param shots 表示対象の画像リスト
	 * @param index 表示を開始する画像のインデックス
	 */
	public ViewScreen(GalleryScreen gallery, List<ShotFiles.Shot> shots, int index) {
		super(ScreenshotPlus.t("view_title", "Screenshot"));
		this.gallery = gallery;
		this.shots = shots;
		this.index = index;
	}

	private ShotFiles.Shot current() {
		// Null for any out-of-range index, which every action checks before using the shot.
		return index >= 0 && index < shots.size() ? shots.get(index) : null;
	}

	@Override
	protected void init() {
		super.init();
		int gap = 4;
		int buttons = 6;
		int maxWidth = width - 8;
		// Width is clamped to 40..68, e.g. screen width 320 gives (312 - 20) / 6 = 48, while 480
		// gives 75, capped to 68.
		int buttonWidth = Math.min(68, Math.max(40, (maxWidth - gap * (buttons - 1)) / buttons));
		int totalWidth = buttonWidth * buttons + gap * (buttons - 1);
		int x = (width - totalWidth) / 2;
		// The row sits 26 px above the bottom edge, below the image box and info line drawn in
		// extractRenderState.
		int y = height - 26;
		prevButton = addRenderableWidget(Button.builder(Component.literal("<"), b -> move(-1)).bounds(x, y, buttonWidth, 20).build());
		x += buttonWidth + gap;
		nextButton = addRenderableWidget(Button.builder(Component.literal(">"), b -> move(1)).bounds(x, y, buttonWidth, 20).build());
		x += buttonWidth + gap;
		addRenderableWidget(Button.builder(ScreenshotPlus.t("crop", "Crop"), b -> {
			ShotFiles.Shot s = current();
			if (s != null && minecraft != null)
				minecraft.gui.setScreen(new CropScreen(gallery, s));
		}).bounds(x, y, buttonWidth, 20).build());
		x += buttonWidth + gap;
		addRenderableWidget(Button.builder(ScreenshotPlus.t("delete", "Delete"), b -> deleteCurrent()).bounds(x, y, buttonWidth, 20).build());
		x += buttonWidth + gap;
		addRenderableWidget(Button.builder(ScreenshotPlus.t("open_folder", "Folder"), b -> {
			ShotFiles.Shot s = current();
			if (s != null)
				ShotFiles.openFolder(s.path.getParent());
		}).bounds(x, y, buttonWidth, 20).build());
		x += buttonWidth + gap;
		addRenderableWidget(Button.builder(ScreenshotPlus.t("back", "Back"), b -> onClose()).bounds(x, y, buttonWidth, 20).build());
		updateButtons();
	}

	private void updateButtons() {
		if (prevButton != null)
			prevButton.active = index > 0;
		if (nextButton != null)
			nextButton.active = index < shots.size() - 1;
	}

	/** ビュアーに表示中の画像を指定インデックス分だけ前後に移動します。 */
	private void move(int delta) {
		int next = index + delta;
		// Steps past either end are ignored, so arrow keys at the ends do nothing.
		if (next < 0 || next >= shots.size())
			return;
		ShotFiles.Shot old = current();
		if (old != null)
			Thumbs.invalidate(old.path, VIEW_SIZE);
		index = next;
		updateButtons();
	}

	/** 確認ダイアログを挟んで表示中の画像を削除します。削除後はギャラリーに戻り、隣の画像を選択します。 */
	private void deleteCurrent() {
		ShotFiles.Shot s = current();
		if (s == null || minecraft == null)
			return;
		// Prefers the next shot, then the previous one, and is null when this was the only shot.
		Path neighbor = index + 1 < shots.size() ? shots.get(index + 1).path
				: index > 0 ? shots.get(index - 1).path : null;
		minecraft.gui.setScreen(new ConfirmScreen(confirmed -> {
			if (confirmed) {
				// The cached textures are released before the file is deleted.
				Thumbs.invalidate(s.path);
				ShotFiles.delete(s.path);
				ScreenshotPlus.listVersion++;
				// Clears lastShot when it pointed at the file just deleted.
				if (s.path.equals(ScreenshotPlus.lastShot))
					ScreenshotPlus.lastShot = null;
				gallery.select(neighbor);
				minecraft.gui.setScreen(gallery);
			} else {
				minecraft.gui.setScreen(this);
			}
		}, ScreenshotPlus.t("delete_confirm", "Delete this screenshot?"), Component.literal(ShotFiles.displayName(s.path))));
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Handled keys return true and never reach super.keyPressed.
		switch (event.key()) {
			case GLFW.GLFW_KEY_RIGHT -> {
				move(1);
				return true;
			}
			case GLFW.GLFW_KEY_LEFT -> {
				move(-1);
				return true;
			}
			case GLFW.GLFW_KEY_DELETE -> {
				deleteCurrent();
				return true;
			}
		}
		return super.keyPressed(event);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		// Pumping before get lets a load that finished since the last frame show up in this frame.
		Thumbs.pump();
		super.extractRenderState(g, mouseX, mouseY, partialTick);
		ShotFiles.Shot s = current();
		if (s == null) {
			g.centeredText(font, ScreenshotPlus.t("empty", "No screenshots yet"), width / 2, height / 2, 0xFFA0A0A0);
		} else {
			int pad = 8;
			int top = 30;
			// Layout: heading at y 12, image box from 30 to height - 48, info line at height - 42,
			// buttons at height - 26.
			int bottom = height - 48;
			int boxWidth = width - pad * 2;
			int boxHeight = bottom - top;
			Thumbs.Image image = Thumbs.get(s.path, s.modified, VIEW_SIZE);
			if (image != null) {
				int[] drawn = Thumbs.blitFitted(g, image, pad, top, boxWidth, boxHeight);
				// The outline follows the fitted rectangle, not the whole box, so letterboxed
				// space stays unframed.
				ScreenshotPlus.outline(g, drawn[0] - 1, drawn[1] - 1, drawn[2] + 2, drawn[3] + 2, 0xFF808080);
				// Shows the file's source dimensions, since the texture may have been shrunk to
				// 1600 px on its long side.
				g.centeredText(font, ScreenshotPlus.t("view_info", "%s x %s - %s - %s", image.sourceWidth, image.sourceHeight, ShotFiles.humanSize(s.size), ShotFiles.humanDate(s.modified)), width / 2, height - 42, 0xFFA0A0A0);
			} else {
				// Shows "Failed to load" only once the retry cap is reached; earlier failures
				// still read as loading.
				Component label = Thumbs.isFailed(s.path, s.modified, VIEW_SIZE) ? ScreenshotPlus.t("load_failed", "Failed to load") : ScreenshotPlus.t("loading", "Loading...");
				g.centeredText(font, label, width / 2, top + boxHeight / 2 - 4, 0xFF808080);
			}
			String heading = ShotFiles.displayName(s.path) + "   (" + (index + 1) + "/" + shots.size() + ")";
			// The heading is trimmed to the screen width minus 20 px.
			g.centeredText(font, font.plainSubstrByWidth(heading, width - 20), width / 2, 12, 0xFFFFFFFF);
		}
	}

	/** 現在表示中の画像を一覧画面側でも選択状態として閉じます。 */
	@Override
	public void onClose() {
		ShotFiles.Shot s = current();
		// Selects the shot being viewed in the gallery before returning to it.
		if (s != null)
			gallery.select(s.path);
		if (minecraft != null)
			minecraft.gui.setScreen(gallery);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
