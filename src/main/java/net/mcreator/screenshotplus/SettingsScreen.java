/*
 * Settings dialog that copies ScreenshotPlus.Config into working fields when constructed and lets
 * its widgets change only those copies. saveAndClose writes them back to Config, persists them
 * through State.save and bumps listVersion; Cancel and onClose just return to the parent screen
 * and discard the copies. The displayed target folder and the open-folder button are computed from
 * the working values, so edits can be checked before they are committed.
 */
package net.mcreator.screenshotplus;

import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 設定ダイアログ：保存先/サブフォルダ/プレビュー/チャットヒントを確定するまで一時持ちし、「完了」で一斉に反映する。
 */
public class SettingsScreen extends Screen {
	private final Screen parent;
	private String workingDir;
	private boolean workingPerWorld;
	private boolean workingPreview;
	private int workingSeconds;
	private boolean workingChatHint;

	private EditBox dirBox;
	/**
	 * Y position of the preview row, recorded in init so extractRenderState can centre the seconds
	 * label between the - and + buttons.
	 */
	private int secondsRowY;

	public SettingsScreen(Screen parent) {
		super(ScreenshotPlus.t("settings_title", "ScreenshotPlus Settings"));
		this.parent = parent;
		// Must run before the copies below so they reflect the saved file rather than the built-in
		// defaults.
		State.init();
		this.workingDir = ScreenshotPlus.Config.saveDir == null ? "" : ScreenshotPlus.Config.saveDir;
		this.workingPerWorld = ScreenshotPlus.Config.perWorldFolder;
		this.workingPreview = ScreenshotPlus.Config.showPreview;
		this.workingSeconds = ScreenshotPlus.Config.previewSeconds;
		this.workingChatHint = ScreenshotPlus.Config.chatHint;
	}

	@Override
	protected void init() {
		super.init();
		// Widgets are rebuilt from the working fields, so if init runs again the unsaved edits are
		// kept.
		int cx = this.width / 2;
		int boxW = Math.min(300, this.width - 40);

		// 保存先の入力欄
		dirBox = addRenderableWidget(new EditBox(this.font, cx - boxW / 2, 46, boxW, 20, Component.empty()));
		dirBox.setMaxLength(256);
		dirBox.setValue(workingDir);
		// Updates workingDir on every keystroke, so the folder line drawn below tracks the typed
		// text immediately.
		dirBox.setResponder(v -> workingDir = v);

		int y = 92;
		addRenderableWidget(Button.builder(perWorldLabel(), b -> {
			workingPerWorld = !workingPerWorld;
			b.setMessage(perWorldLabel());
		}).bounds(cx - 152, y, 300, 20).build());

		// プレビュー：左に表示ON/OFF、右に表示秒数（1〜30秒）の -/+
		y += 24;
		addRenderableWidget(Button.builder(previewLabel(), b -> {
			workingPreview = !workingPreview;
			b.setMessage(previewLabel());
		}).bounds(cx - 152, y, 148, 20).build());
		addRenderableWidget(Button.builder(Component.literal("-"),
				b -> workingSeconds = Math.max(1, workingSeconds - 1)).bounds(cx + 4, y, 20, 20).build());
		// The minus button spans cx+4..cx+24 and the plus button cx+126..cx+146, so a label
		// centred at cx+74 sits between them.
		secondsRowY = y;
		addRenderableWidget(Button.builder(Component.literal("+"),
				b -> workingSeconds = Math.min(30, workingSeconds + 1)).bounds(cx + 126, y, 20, 20).build());

		y += 28;
		addRenderableWidget(Button.builder(ScreenshotPlus.t("open_current_folder", "Open current folder"),
				b -> ShotFiles.openFolder(previewSaveDir())).bounds(cx - 152, y, 148, 20).build());
		addRenderableWidget(Button.builder(ScreenshotPlus.t("reset_dir", "Use default folder"), b -> {
			workingDir = "";
			dirBox.setValue("");
		}).bounds(cx + 4, y, 148, 20).build());

		int rowY = this.height - 28;
		addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> saveAndClose())
				.bounds(cx - 152, rowY, 148, 20).build());
		addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> closeWithoutSaving())
				.bounds(cx + 4, rowY, 148, 20).build());
	}

	private Component perWorldLabel() {
		return ScreenshotPlus.t("per_world", "Per-world subfolder: %s", onOff(workingPerWorld));
	}

	private Component previewLabel() {
		return ScreenshotPlus.t("preview_toggle", "Preview: %s", onOff(workingPreview));
	}

	private Component secondsLabel() {
		return ScreenshotPlus.t("preview_seconds", "%s sec", workingSeconds);
	}

	private Component chatHintLabel() {
		return ScreenshotPlus.t("chat_hint_toggle", "Gallery hint in chat: %s", onOff(workingChatHint));
	}

	private Component onOff(boolean on) {
		return on ? ScreenshotPlus.t("on", "ON") : ScreenshotPlus.t("off", "OFF");
	}

	// 表示・フォルダを開くは「現在の入力値」で解決する（保存前でも反映確認できるように）
	private Path previewSaveDir() {
		Path base = ShotFiles.resolve(workingDir);
		if (workingPerWorld) {
			String w = ShotFiles.currentWorldFolder();
			if (!w.isEmpty())
				return base.resolve(w);
		}
		return base;
	}

	private void saveAndClose() {
		// Trimmed on save, and resolve trims too, so the stored value resolves to the same folder
		// that was previewed.
		ScreenshotPlus.Config.saveDir = workingDir == null ? "" : workingDir.trim();
		ScreenshotPlus.Config.perWorldFolder = workingPerWorld;
		ScreenshotPlus.Config.showPreview = workingPreview;
		ScreenshotPlus.Config.previewSeconds = workingSeconds;
		ScreenshotPlus.Config.chatHint = workingChatHint;
		State.save();
		// 保存先が変わり得るので一覧のキャッシュを無効化
		ScreenshotPlus.listVersion++;
		closeWithoutSaving();
	}

	/**
	 * Only switches back to the parent; the working copies are dropped with this screen, leaving
	 * Config untouched.
	 */
	private void closeWithoutSaving() {
		if (minecraft != null)
			minecraft.gui.setScreen(parent);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(g, mouseX, mouseY, partialTick);
		int cx = this.width / 2;
		g.centeredText(this.font, this.title, cx, 14, 0xFFFFFFFF);
		g.centeredText(this.font, ScreenshotPlus.t("save_dir_label", "Save folder (blank = default)"), cx, 34, 0xFFA0A0A0);
		g.centeredText(this.font, secondsLabel(), cx + 74, secondsRowY + 6, 0xFFFFFFFF);
		String target = previewSaveDir().toString();
		// The path is shortened to fit the screen width minus a 20px margin.
		g.centeredText(this.font, this.font.plainSubstrByWidth(target, this.width - 20), cx, 72, 0xFF808080);
	}

	@Override
	public void onClose() {
		closeWithoutSaving();
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
