/*
 * Loads ScreenshotPlus.Config from config/screenshotplus/config.json once per run and writes it
 * back when asked. init is synchronized and flagged before reading, so a missing or broken file is
 * never retried and Config keeps its defaults. save copies the current Config into the Data mirror
 * and serialises it.
 */
package net.mcreator.screenshotplus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** 設定のJSON永続化のみ。設定値の実体はScreenshotPlus.Configにある。 */
public final class State {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("screenshotplus").resolve("config.json");
	private static boolean loaded = false;

	private State() {
	}

	public static synchronized void init() {
		if (loaded)
			return;
		// Set before reading, so a broken file is tried only once per run rather than on every
		// call.
		loaded = true;
		if (!Files.exists(FILE))
			return;
		try (Reader r = Files.newBufferedReader(FILE)) {
			Data d = GSON.fromJson(r, Data.class);
			if (d != null) {
				ScreenshotPlus.Config.saveDir = d.saveDir == null ? "" : d.saveDir;
				ScreenshotPlus.Config.perWorldFolder = d.perWorldFolder;
				ScreenshotPlus.Config.showPreview = d.showPreview;
				// Clamped to 1..30 as in the settings screen; 0 loads as 1 and 99 as 30.
				ScreenshotPlus.Config.previewSeconds = Math.max(1, Math.min(30, d.previewSeconds));
				ScreenshotPlus.Config.chatHint = d.chatHint;
			}
		} catch (Exception ignored) {
			// 壊れた設定ファイルでは既定値のまま続ける
		}
	}

	public static void save() {
		Data d = new Data();
		d.saveDir = ScreenshotPlus.Config.saveDir;
		d.perWorldFolder = ScreenshotPlus.Config.perWorldFolder;
		d.showPreview = ScreenshotPlus.Config.showPreview;
		d.previewSeconds = ScreenshotPlus.Config.previewSeconds;
		d.chatHint = ScreenshotPlus.Config.chatHint;
		// Write errors are ignored; the new values stay live in Config for this run even when the
		// file is not updated.
		try {
			Files.createDirectories(FILE.getParent());
			try (Writer w = Files.newBufferedWriter(FILE)) {
				GSON.toJson(d, w);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Gson fills this class through its no-arg constructor, so keys missing from the file keep
	 * these defaults, which match Config's.
	 */
	private static final class Data {
		String saveDir = "";
		boolean perWorldFolder = false;
		boolean showPreview = true;
		int previewSeconds = 4;
		boolean chatHint = true;
	}
}
