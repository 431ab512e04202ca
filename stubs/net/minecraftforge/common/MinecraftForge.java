// Stand-in for Forge's MinecraftForge (Forge is not here); not Forge itself.
package net.minecraftforge.common;

import net.minecraftforge.event.EventBus;

public final class MinecraftForge {

    public static final EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
