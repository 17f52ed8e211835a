/*
 * Handles the file system for the mod. It turns the configured folder text into an absolute path,
 * optionally adds a per-world subfolder, picks file names that do not collide, and gathers PNGs
 * for listing. list walks up to three roots (the current save folder, the configured root and the
 * default folder). It de-duplicates both roots and files by normalised path and returns Shot
 * records newest first. The remaining helpers delete files, open folders and format sizes, dates
 * and names for display.
 */
package net.mcreator.screenshotplus;

import com.mojang.blaze3d.Blaze3D;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.Util;

/** スクリーンショットのファイル操作：保存先の解決、一覧（深さ・件数上限付き）、削除、フォルダを開く。 */
public final class ShotFiles {
	/**
	 * Snapshot taken at listing time: normalised path, modification time in epoch milliseconds and
	 * size in bytes.
	 */
	public static final class Shot {
		public final Path path;
		public final long modified;
		public final long size;

		Shot(Path path, long modified, long size) {
			this.path = path;
			this.modified = modified;
			this.size = size;
		}

		public String name() {
			return this.path.getFileName().toString();
		}
	}

	private static final int SEARCH_DEPTH = 3;
	/**
	 * Applied per root after the PNG filter, so a listing can hold up to three times this many
	 * entries.
	 */
	private static final int MAX_FILES = 4000;
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").withZone(ZoneId.systemDefault());

	private ShotFiles() {
	}

	public static Path gameDir() {
		// Absolute and normalised so that startsWith checks in displayName and the de-duplication
		// keys in list compare like with like.
		return Minecraft.getInstance().gameDirectory.toPath().toAbsolutePath().normalize();
	}

	/** 既定の保存先（ゲームディレクトリ/screenshots）。 */
	public static Path defaultRoot() {
		return gameDir().resolve("screenshots");
	}

	public static Path root() {
		return resolve(ScreenshotPlus.Config.saveDir);
	}

	/**
	 * 入力をパス解決する。""/無効→既定。相対パスはゲームディレクトリ基準。
	 * 入力値で即時解決できるので、設定画面は保存前でも表示・フォルダを開くに反映できる。
	 */
	public static Path resolve(String raw) {
		String custom = raw == null ? "" : raw.trim();
		if (custom.isEmpty())
			return defaultRoot();
		try {
			// Malformed input makes Paths.get throw, which lands in the default folder; "shots"
			// resolves to gameDir/shots, and blank input to gameDir/screenshots.
			Path p = Paths.get(custom);
			return (p.isAbsolute() ? p : gameDir().resolve(p)).toAbsolutePath().normalize();
		} catch (Exception ignored) {
			return defaultRoot();
		}
	}

	public static Path currentSaveDir() {
		Path base = root();
		if (ScreenshotPlus.Config.perWorldFolder) {
			String w = currentWorldFolder();
			if (!w.isEmpty())
				return base.resolve(w);
		}
		return base;
	}

	/** 接続先フォルダ名。シングル＝ワールド名、サーバ＝サーバ名（空ならアドレス）。 */
	public static String currentWorldFolder() {
		Minecraft mc = Minecraft.getInstance();
		String name = null;
		// Singleplayer uses the world's level name; otherwise the server name, or its address if
		// the name is empty. With no connection the name stays null, and sanitize turns that into
		// "", meaning no subfolder.
		if (mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null) {
			name = mc.getSingleplayerServer().getWorldData().getLevelName();
		} else {
			ServerData server = mc.getCurrentServer();
			if (server != null)
				name = (server.name == null || server.name.isEmpty()) ? server.ip : server.name;
		}
		return sanitize(name);
	}

	/** OS禁止文字の置換＋末尾ドット/空白の除去＋長さ上限（64文字）。 */
	public static String sanitize(String raw) {
		if (raw == null)
			return "";
		// Example: "My:World." becomes "My_World." and then "My_World"; the final trim removes any
		// space exposed by the 64-character cut.
		String s = raw.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_").trim();
		while (s.endsWith("."))
			s = s.substring(0, s.length() - 1);
		if (s.length() > 64)
			s = s.substring(0, 64);
		return s.trim();
	}

	/** {名}.png 衝突時は {名}_1.png …（999まで試して空きが無ければ元のパス）。 */
	public static Path uniquify(Path wanted) {
		if (!Files.exists(wanted))
			return wanted;
		String fname = wanted.getFileName().toString();
		// The .png suffix is matched case-insensitively, and candidates always use a lower-case
		// extension; if shot.PNG exists, the next name tried is shot_1.png.
		String base = fname.toLowerCase(Locale.ROOT).endsWith(".png") ? fname.substring(0, fname.length() - 4) : fname;
		for (int i = 1; i < 1000; i++) {
			Path c = wanted.resolveSibling(base + "_" + i + ".png");
			if (!Files.exists(c))
				return c;
		}
		return wanted;
	}

	/** Util.getFilenameFormattedDateTime による日時のファイル名。 */
	public static String timestampName() {
		return Util.getFilenameFormattedDateTime() + ".png";
	}

	/** クロップ版の保存先：同フォルダに {名}_crop.png（衝突時は uniquify の _N が付く）。 */
	public static Path cropTarget(Path source) {
		String fname = source.getFileName().toString();
		String base = fname.toLowerCase(Locale.ROOT).endsWith(".png")
				? fname.substring(0, fname.length() - 4) : fname;
		// For a.png the target is a_crop.png, or a_crop_1.png if that name is taken.
		return uniquify(source.resolveSibling(base + "_crop.png"));
	}

	/** 現在の保存先・設定の保存先・既定フォルダを結合して新しい順（深さ3まで・件数上限・各ファイル個別に読む）。 */
	public static List<Shot> list() {
		// The set drops repeated roots, for example when the per-world option is off and
		// currentSaveDir equals root; insertion order puts the current save folder first.
		Set<Path> roots = new LinkedHashSet<>();
		roots.add(currentSaveDir());
		roots.add(root());
		roots.add(defaultRoot());
		Set<Path> seen = new LinkedHashSet<>();
		List<Shot> shots = new ArrayList<>();
		for (Path dir : roots) {
			if (!Files.isDirectory(dir))
				continue;
			try (Stream<Path> stream = Files.walk(dir, SEARCH_DEPTH)) {
				// The limit counts files before de-duplication, so files already seen under an
				// earlier root still use up this root's 4000.
				stream.filter(ShotFiles::isPng).limit(MAX_FILES).forEach(p -> {
					Path key = p.toAbsolutePath().normalize();
					// Keeps a file that is reachable from two roots, such as a per-world folder
					// inside root, from being listed twice.
					if (!seen.add(key))
						return;
					try {
						shots.add(new Shot(key, Files.getLastModifiedTime(key).toMillis(), Files.size(key)));
					} catch (IOException perFile) {
						/* 1ファイル読めなくても一覧全体は落とさない */ }
				});
			} catch (Exception e) {
				ScreenshotplusMod.LOGGER.warn("ScreenshotPlus: フォルダを読み取れませんでした: " + dir, e);
			}
		}
		// List.sort is stable, so files with equal times keep their walk order.
		shots.sort(Comparator.comparingLong((Shot s) -> s.modified).reversed());
		return shots;
	}

	private static boolean isPng(Path p) {
		return Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png");
	}

	public static boolean delete(Path file) {
		try {
			// A file that is already gone still counts as success.
			Files.deleteIfExists(file);
			return true;
		} catch (Exception e) {
			ScreenshotplusMod.LOGGER.warn("ScreenshotPlus: 削除に失敗しました: " + file, e);
			return false;
		}
	}

	/** フォルダを（無ければ作成して）OSのファイルマネージャで開く。 */
	public static void openFolder(Path dir) {
		try {
			Files.createDirectories(dir);
			Blaze3D.openPath(dir);
		} catch (Exception e) {
			ScreenshotplusMod.LOGGER.warn("ScreenshotPlus: フォルダを開けませんでした: " + dir, e);
		}
	}

	public static String humanSize(long bytes) {
		// 1536 gives "1.5 KB" and 1048576 gives "1.0 MB"; Locale.ROOT keeps the decimal point
		// regardless of system locale.
		if (bytes < 1024L)
			return bytes + " B";
		if (bytes < 1024L * 1024L)
			return String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0D);
		return String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0D * 1024.0D));
	}

	public static String humanDate(long millis) {
		return DATE_FORMAT.format(Instant.ofEpochMilli(millis));
	}

	/** 表示用名：保存先(root)配下＝相対パス、既定フォルダ配下＝相対パス、それ以外＝ファイル名のみ。 */
	public static String displayName(Path file) {
		Path base = root();
		try {
			// Root is checked first, so a file under both folders is shown relative to the
			// configured root; backslashes become slashes so names look the same on every OS.
			if (file.startsWith(base)) {
				return base.relativize(file).toString().replace('\\', '/');
			}
			Path def = defaultRoot();
			if (file.startsWith(def)) {
				return def.relativize(file).toString().replace('\\', '/');
			}
		} catch (Exception ignored) {
		}
		return file.getFileName().toString();
	}
}
