// Stand-in for Minecraft's Screenshot: the game's own naming, and a grab that writes a blank image
// of the window's size (there is no renderer).
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.NativeImage;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.util.Util;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Screenshot {
    private Screenshot() {
    }

    /**
     * Takes a window size, not the game's render target, and prints the outcome instead of passing
     * it to a message callback.
     */
    public static void grab(File gameDirectory, int width, int height) {
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdir();
        File file = getFile(dir);
        try (NativeImage image = new NativeImage(width, height, false)) {
            image.writeToFile(file);
            System.out.println("Saved screenshot as " + file.getName());
        } catch (Exception e) {
            System.out.println("Couldn't save screenshot: " + e);
        }
    }

    private static File getFile(File dir) {
        CallbackInfoReturnable<File> mixin = Launcher.head(Screenshot.class, "getFile", dir);
        if (mixin != null)
            return mixin.getReturnValue();
        String name = Util.getFilenameFormattedDateTime();
        for (int i = 1;; i++) {
            File file = new File(dir, name + (i == 1 ? "" : "_" + i) + ".png");
            if (!file.exists())
                return file;
        }
    }
}
