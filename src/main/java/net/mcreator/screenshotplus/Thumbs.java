/*
 * Decodes image files on two daemon worker threads, shrinks them to a requested longest side, and
 * turns them into registered GPU textures on the thread that calls pump. get builds a key from
 * path, size limit and modification stamp, then either returns a cached Image or queues load for
 * that key. The worker load touches only READY, the concurrent hand-off queue, and pump drains
 * that queue into CACHE. Failures are cached with a time and an attempt count so get retries only
 * after a delay and up to a cap, and pump flushes everything once the entry count or the texture
 * byte total passes its budget.
 */
package net.mcreator.screenshotplus;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * 画像を非同期に読み込み、ギャラリーやプレビュー用のNativeImage/DynamicTextureに変換して中央管理します。
 */
public final class Thumbs {
	private Thumbs() {
	}

	/** ワーカースレッドの読み込み完了からテクスチャ登録までの受け渡し用。 */
	private record Result(String key, NativeImage image, int sourceWidth, int sourceHeight) {
	}

	/** 1件分のキャッシュ状態（読み込み済み / 失敗）。 */
	public static final class Image {
		public Identifier location;
		public int width, height, sourceWidth, sourceHeight;
		boolean failed;
		long failedAt;
		int attempts;
		DynamicTexture texture;

		/** 読み込みに失敗したかどうかを返します。 */
		public boolean isFailed() {
			return failed;
		}
	}

	/**
	 * A failed entry is retried only once more than 700 ms have passed since the failure; after 6
	 * failed attempts get stops retrying and isFailed reports true.
	 */
	private static final long RETRY_DELAY_MS = 700;
	private static final int MAX_ATTEMPTS = 6;
	/** キャッシュがこの件数を超えたら全クリアします。 */
	private static final int MAX_CACHED = 96;
	/** GPUテクスチャの合計バイト数がこれを超えたら全クリアします。 */
	private static final long MAX_CACHED_BYTES = 128L * 1024 * 1024;
	/** 現在GPUに保持しているテクスチャの合計バイト数。 */
	private static long cachedBytes = 0;

	/**
	 * Two daemon threads, so at most two files are decoded at once and pending loads do not keep
	 * the JVM alive.
	 */
	private static final ExecutorService IO = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "ScreenshotPlus-Loader");
		t.setDaemon(true);
		return t;
	});
	private static final Map<String, Image> CACHE = new HashMap<>();
	/**
	 * Keeps a key's attempt count after get removes its failed CACHE entry, so pump can continue
	 * counting from it on the next failure.
	 */
	private static final Map<String, Integer> retryCounts = new HashMap<>();
	/**
	 * Keys that are queued or running on a worker; get submits a key only when it is not already
	 * here, so repeated frames never queue duplicates.
	 */
	private static final Set<String> LOADING = new HashSet<>();
	private static final ConcurrentLinkedQueue<Result> READY = new ConcurrentLinkedQueue<>();
	/**
	 * Only ever increments, so each registered texture gets a distinct identifier.
	 */
	private static int textureCounter = 0;

	private static String key(Path file, long stamp, int maxSize) {
		// Size comes before stamp so invalidate can match by prefix, e.g. "a.png@1600@5" matches
		// both "a.png@" and "a.png@1600@".
		return file.toString() + "@" + maxSize + "@" + stamp;
	}

	/**
	 * 画像のサムネイルを取得します。未読み込みの場合は非同期に読み込みを開始し、nullを返します。
	 * @param file 対象ファイル
	 * @param stamp ファイルの最終更新日時（キャッシュキーに使用）
	 * @param maxSize 縮小後の長辺ピクセル数の上限
	 * @return 読み込み済みのImage、または読み込み中/失敗で未取得の場合はnull
	 */
	public static Image get(Path file, long stamp, int maxSize) {
		String key = key(file, stamp, maxSize);
		Image cached = CACHE.get(key);
		if (cached != null) {
			// A failure within the delay or at the cap just returns null; otherwise the entry is
			// removed and its count saved, and the new load is queued by the next get call, which
			// finds no entry.
			if (cached.failed) {
				if (cached.attempts >= MAX_ATTEMPTS || System.currentTimeMillis() - cached.failedAt <= RETRY_DELAY_MS)
					return null;
				CACHE.remove(key);
				retryCounts.put(key, cached.attempts);
				return null;
			} else {
				return cached;
			}
		}
		if (LOADING.add(key))
			IO.execute(() -> load(key, file, maxSize));
		return null;
	}

	/** このサムネイルが失敗状態（リトライ上限到達）かどうかを返します。 */
	public static boolean isFailed(Path file, long stamp, int maxSize) {
		Image cached = CACHE.get(key(file, stamp, maxSize));
		// Failures below the cap return false here, so callers keep showing them as still loading.
		return cached != null && cached.failed && cached.attempts >= MAX_ATTEMPTS;
	}

	private static void load(String key, Path file, int maxSize) {
		NativeImage original = null;
		try (InputStream in = Files.newInputStream(file)) {
			original = NativeImage.read(in);
			int w = original.getWidth();
			int h = original.getHeight();
			// Example: 3840x2160 with maxSize 1600 gives scale 0.41667, so tw is 1600 and th is
			// 900; images already within maxSize keep scale 1.0 and are not resized.
			double scale = Math.min(1.0, (double) maxSize / Math.max(w, h));
			if (scale < 1.0) {
				int tw = Math.max(1, (int) Math.round(w * scale));
				int th = Math.max(1, (int) Math.round(h * scale));
				NativeImage resized = new NativeImage(tw, th, false);
				original.resizeSubRectTo(0, 0, w, h, resized);
				// The original is closed once its pixels are copied into resized, and only resized
				// is passed on.
				original.close();
				READY.add(new Result(key, resized, w, h));
			} else {
				READY.add(new Result(key, original, w, h));
			}
		} catch (Throwable t) {
			if (original != null)
				original.close();
			ScreenshotplusMod.LOGGER.debug("ScreenshotPlus: 画像を読み込めませんでした: " + file, t);
			// A null image tells pump the load failed; any Throwable from reading or resizing
			// lands here.
			READY.add(new Result(key, null, 0, 0));
		}
	}

	/**
	 * 完了した読み込み結果をメインスレッドでテクスチャに登録します。毎フレーム呼び出してください。
	 * この呼び出しはGPUコンテキストのあるメインスレッドで行う必要があります。
	 */
	public static void pump() {
		// The flush runs before draining, so results that arrive this frame go into the emptied
		// cache. At 1600x900, about 23 textures fill the 128 MiB budget.
		if (CACHE.size() > MAX_CACHED || cachedBytes > MAX_CACHED_BYTES)
			clear();
		Result r;
		while ((r = READY.poll()) != null) {
			LOADING.remove(r.key());
			Image img = new Image();
			if (r.image() == null) {
				img.failed = true;
				img.failedAt = System.currentTimeMillis();
				// Counts failures per key across retries: 1 on the first failure, up to
				// MAX_ATTEMPTS.
				img.attempts = retryCounts.merge(r.key(), 1, Integer::sum);
				// 失敗はキャッシュしておき、再取得ループを防ぐ
			} else {
				retryCounts.remove(r.key());
				// The decoded image is not closed here; release later closes the texture built
				// from it.
				img.texture = new DynamicTexture(() -> "screenshotplus/thumb", r.image());
				img.location = Identifier.fromNamespaceAndPath("screenshotplus", "thumb_" + textureCounter++);
				Minecraft.getInstance().getTextureManager().register(img.location, img.texture);
				img.width = r.image().getWidth();
				img.height = r.image().getHeight();
				img.sourceWidth = r.sourceWidth();
				img.sourceHeight = r.sourceHeight();
				// Counted at 4 bytes per pixel; release subtracts the same amount for entries that
				// have a location.
				cachedBytes += (long) img.width * img.height * 4L;
			}
			CACHE.put(r.key(), img);
		}
	}

	/** 指定ファイルに紐付くキャッシュ済みサムネイルを全サイズ破棄します。 */
	public static void invalidate(Path file) {
		// Prefix "path@" matches every size and stamp of this file.
		drop(file.toString() + "@");
	}

	/**
	 * 指定ファイル・指定サイズのサムネイルだけを破棄します。サイズ違いのキャッシュは残ります。
	 * @param file 対象ファイル
	 * @param maxSize 破棄するサムネイルの長辺サイズ
	 */
	public static void invalidate(Path file, int maxSize) {
		drop(file.toString() + "@" + maxSize + "@");
	}

	/** プレフィックスに一致するキャッシュエントリを削除してテクスチャを解放します。 */
	private static void drop(String prefix) {
		// Removes entries while iterating; a failed entry has no location or texture, so release
		// only clears its fields.
		CACHE.entrySet().removeIf(e -> {
			if (!e.getKey().startsWith(prefix))
				return false;
			release(e.getValue());
			return true;
		});
	}

	/** キャッシュ・未処理の読み込み結果をすべてクリアします。実行中の読み込みは読み込み中のまま残します。 */
	public static void clear() {
		// Loads still on a worker are untouched and keep their LOADING keys.
		for (Image img : CACHE.values())
			release(img);
		CACHE.clear();
		// Loads still running on workers stay in LOADING, so they aren't queued twice; their results
		// arrive after this and are cached normally. Only the drained results leave LOADING.
		retryCounts.clear();
		Result r;
		while ((r = READY.poll()) != null) {
			LOADING.remove(r.key());
			// Drained results never become textures, so their images are closed here.
			if (r.image() != null)
				r.image().close();
		}
	}

	/** テクスチャマネージャからテクスチャを解放し、メモリ／GPUキャッシュから切り離します。 */
	private static void release(Image img) {
		// Only successful entries have a location, so the byte count is reduced only for entries
		// pump added to it.
		if (img.location != null) {
			Minecraft.getInstance().getTextureManager().release(img.location);
			cachedBytes -= (long) img.width * img.height * 4L;
		}
		if (img.texture != null)
			img.texture.close();
		img.location = null;
		img.texture = null;
	}

	/** Fit the image inside a slot rectangle, centered and preserving its aspect ratio. */
	public static int[] fitRect(int imageWidth, int imageHeight, int slotX, int slotY, int slotWidth, int slotHeight) {
		// A non-positive image size yields a zero-size rectangle at the slot origin.
		if (imageWidth <= 0 || imageHeight <= 0)
			return new int[]{slotX, slotY, 0, 0};
		// Example: 1600x900 into 400x300 gives scale min(0.25, 0.333) = 0.25, so 400x225 at y
		// offset (300 - 225) / 2 = 37.
		double scale = Math.min((double) slotWidth / imageWidth, (double) slotHeight / imageHeight);
		int width = Math.max(1, (int) Math.round(imageWidth * scale));
		int height = Math.max(1, (int) Math.round(imageHeight * scale));
		return new int[]{slotX + (slotWidth - width) / 2, slotY + (slotHeight - height) / 2, width, height};
	}

	/**
	 * ギャラリーサムネイル / ビューア画像を枠内にフィットさせて描画します。
	 * 縦横比の違う画像を伸ばさずに、小さい方向は自然な中央寄せ（レターボックス）で表示します。
	 * @return 実際に描画したピクセル矩形 {x, y, width, height}
	 */
	public static int[] blitFitted(GuiGraphicsExtractor g, Image img, int x, int y, int slotWidth, int slotHeight) {
		int[] drawn = fitRect(img.width, img.height, x, y, slotWidth, slotHeight);
		// The full texture region is drawn scaled into the fitted rectangle.
		g.blit(RenderPipelines.GUI_TEXTURED, img.location, drawn[0], drawn[1], 0, 0, drawn[2], drawn[3], img.width, img.height, img.width, img.height);
		return drawn;
	}
}
