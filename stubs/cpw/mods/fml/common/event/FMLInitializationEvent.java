// Stand-in for FML's init event (the game's mod loader is not here); not FML itself.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
