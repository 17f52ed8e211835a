/*
 * Intercepts the game's Screenshot.getFile at its head and returns whatever
 * ScreenshotPlus.chooseScreenshotFile picks for the same folder; because the injection is
 * cancellable, setting the return value ends the call before the game's own naming runs.
 */
package net.mcreator.screenshotplus.mixin;

import java.io.File;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.mcreator.screenshotplus.ScreenshotPlus;
import net.minecraft.client.Screenshot;

/** ゲームのスクリーンショット命名を置き換え、保存先をScreenshotPlusの規則で決める。 */
@Mixin(Screenshot.class)
public class ScreenshotMixin {
    @Inject(method = "getFile", at = @At("HEAD"), cancellable = true)
    private static void screenshotplus$getFile(File dir, CallbackInfoReturnable<File> cir) {
        cir.setReturnValue(ScreenshotPlus.chooseScreenshotFile(dir));
    }
}
