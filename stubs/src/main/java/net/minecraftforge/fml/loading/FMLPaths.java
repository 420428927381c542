// Stand-in for Forge 47's enum of this name: only what sdm_engine_core uses.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private static volatile Path gameDir;

    // The game directory: the working directory unless loadAbsolutePaths set another.
    public Path get() {
        Path dir = gameDir;
        return dir != null ? dir : Path.of("").toAbsolutePath();
    }

    public static void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath.toAbsolutePath().normalize();
    }
}
