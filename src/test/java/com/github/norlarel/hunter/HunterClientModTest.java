/*
 * Checks the mod's entry points through the game that HunterTestGame loads. A menu payload on the
 * mod's channel opens the menu and shows the order. Null, empty, foreign-channel and null-data
 * payloads are dropped without a warning. A truncated payload is dropped with exactly one warning
 * and leaves no orders behind.
 */
package com.github.norlarel.hunter;

import static com.github.norlarel.hunter.HunterTestGame.FML;
import static com.github.norlarel.hunter.HunterTestGame.WARNINGS;
import static com.github.norlarel.hunter.HunterTestGame.frame;
import static com.github.norlarel.hunter.HunterTestGame.player;
import static com.github.norlarel.hunter.HunterTestGame.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.norlarel.hunter.client.HunterClientState;
import com.github.norlarel.hunter.client.gui.GuiHunterMenu;
import com.github.norlarel.hunter.example.HunterExample;

import java.util.Arrays;

import net.minecraft.network.packet.Packet250CustomPayload;

import org.junit.Before;
import org.junit.Test;

public class HunterClientModTest {

    @Before
    public void reset() {
        HunterTestGame.reset();
    }

    @Test
    public void initRegistersTheMarkersAndTheHandlerPassesHunterPayloads() {
        // Goes through FML.deliver, so it also passes the channel filter taken from the loaded
        // @NetworkMod.
        FML.deliver(HunterExample.orders(100, new HunterExample.Order("o1", "Notch", "Alex", 150)));

        assertTrue(screen() instanceof GuiHunterMenu);
        assertTrue(frame().contains("☠ 150 монетки"));
    }

    @Test
    public void dropsEmptyNullForeignAndMalformedPayloads() {
        Packet250CustomPayload menu = HunterExample.orders(100, new HunterExample.Order("o1", "Notch", "Alex", 150));
        // Same channel and bytes as the menu, with only field_73628_b set to 0; this is the case
        // the test calls empty.
        Packet250CustomPayload empty = new Packet250CustomPayload("hunter", menu.field_73629_c);
        empty.field_73628_b = 0;
        Packet250CustomPayload foreign = new Packet250CustomPayload("other", menu.field_73629_c);
        // Only the first 20 bytes, so reading starts normally but is cut off partway through the
        // order.
        Packet250CustomPayload truncated = new Packet250CustomPayload("hunter", Arrays.copyOf(menu.field_73629_c, 20));

        for (Packet250CustomPayload packet : new Packet250CustomPayload[] {null, empty, foreign,
                new Packet250CustomPayload("hunter", null)}) {
            // The handler is called directly, bypassing deliver's channel filter, so the mod's own
            // checks must drop each of these.
            FML.handler.onPacketData(null, packet, player);
        }
        assertNull(screen());
        assertEquals("nothing read, nothing logged", 0, WARNINGS.size());

        FML.handler.onPacketData(null, truncated, player);
        assertNull(screen());
        // A failed read must not leave a partial order list behind.
        assertTrue(HunterClientState.snapshot().isEmpty());
        assertEquals(1, WARNINGS.size());
    }
}
