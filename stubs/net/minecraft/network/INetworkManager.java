// Stand-in for the game's INetworkManager (the game is not here); not the game's class.
package net.minecraft.network;

public interface INetworkManager {
}
