// Stand-in for FML's Player marker (the game's mod loader is not here); not FML itself.
package cpw.mods.fml.common.network;

public interface Player {
}
