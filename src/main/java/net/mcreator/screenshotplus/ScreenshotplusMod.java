/*
 * Supplies the logger and the mod id shared by the other classes, such as the HUD element's
 * namespace.
 */
package net.mcreator.screenshotplus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScreenshotplusMod {
	public static final Logger LOGGER = LogManager.getLogger(ScreenshotplusMod.class);
	public static final String MODID = "screenshotplus";

}
