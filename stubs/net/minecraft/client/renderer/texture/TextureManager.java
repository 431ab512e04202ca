// Stand-in for the game's TextureManager (the game's renderer is not rebuilt); not the game's class.
// It binds nothing; like the game, it warns once about a texture that is not on the classpath.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import net.minecraft.util.ResourceLocation;

public class TextureManager {

    private final Set<String> looked = new HashSet<String>();

    public void func_110577_a(ResourceLocation location) {
        String path = "assets/" + location.domain + "/" + location.path;
        if (looked.add(path) && TextureManager.class.getClassLoader().getResource(path) == null) {
            Logger.getLogger("Minecraft").warning("Failed to load texture: " + location);
        }
    }
}
