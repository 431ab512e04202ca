// Stand-in for FML's log (the game's mod loader is not here); not FML itself. Logs to java.util.logging.
package cpw.mods.fml.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class FMLLog {

    private static final Logger LOGGER = Logger.getLogger("ForgeModLoader");

    private FMLLog() {
    }

    public static void log(Level level, String format, Object... data) {
        LOGGER.log(level, String.format(format, data));
    }

    public static void log(Level level, Throwable ex, String format, Object... data) {
        LOGGER.log(level, String.format(format, data), ex);
    }
}
