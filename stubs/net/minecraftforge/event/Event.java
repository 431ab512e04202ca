// Stand-in for Forge's Event base class (Forge is not here); not Forge itself.
package net.minecraftforge.event;

public class Event {
}
