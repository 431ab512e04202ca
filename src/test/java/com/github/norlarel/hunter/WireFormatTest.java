/*
 * Round-trips the wire format. Strings, item stacks and a full Order are written into one buffer,
 * then read back in the same order with the reader functions and HunterView.read, and the stream
 * must end exactly there. A second test pins DurationFormat's output, where each unit is printed,
 * even at zero, once a larger unit is shown.
 */
package com.github.norlarel.hunter;

import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readItemStack;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.readString;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.writeItemStack;
import static com.github.norlarel.hunter.common.network.PacketBufferUtil.writeString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.github.norlarel.hunter.client.DurationFormat;
import com.github.norlarel.hunter.client.HunterView;
import com.github.norlarel.hunter.example.HunterExample;
import com.github.norlarel.hunter.example.HunterExample.Order;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.Test;

public class WireFormatTest {

    @Test
    public void stringsStacksAndOrdersReadBackInTheOrderWritten() throws Exception {
        // Damage 7 and an NBT tag make the round trip keep more than the item and the count.
        ItemStack named = new ItemStack(HunterExample.SWORD, 1, 7);
        named.tag = new NBTTagCompound();
        named.tag.set("name", "Клинок");
        Order order = new Order("o1", "Notch", "Alex", 150);
        order.currency = "lk";
        order.seconds = 90;
        order.items.add(named);
        // The null entry counts toward the written list size; the reader drops it, as asserted
        // below.
        order.items.add(null);
        order.description = "описание";
        order.requests.add("Bob");
        order.hunters.add("Carl");
        order.hunters.add("Dave");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        writeString(out, "Herobrine");
        // A null string reads back as empty, as the second read asserts.
        writeString(out, null);
        writeItemStack(out, named);
        writeItemStack(out, null);
        order.write(out);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

        // A limit of 4 returns Hero, yet the next read still starts at the following field, so the
        // whole string is consumed.
        assertEquals("Hero", readString(in, 4));
        assertEquals("", readString(in));
        ItemStack stack = readItemStack(in);
        assertSame(HunterExample.SWORD, stack.func_77973_b());
        assertEquals(7, stack.func_77960_j());
        assertEquals(named.tag, stack.func_77978_p());
        assertNull(readItemStack(in));
        HunterView view = HunterView.read(in);
        assertEquals("o1 Notch Alex 150 lk 90 описание [Bob] [Carl, Dave]", view.id + " " + view.ordererName
                + " " + view.targetName + " " + view.amount + " " + view.currency + " "
                + view.secondsRemainingAtReceive + " " + view.description + " " + view.requests + " " + view.hunters);
        assertEquals("a null stack is dropped", 1, view.rewardItems.size());
        assertEquals(named.tag, view.rewardItems.get(0).func_77978_p());
        // -1 means no trailing bytes: every written field was read.
        assertEquals(-1, in.read());
    }

    @Test
    public void durationFormatPrintsEachUnitOnceALargerOneIsShown() {
        assertEquals("23с", DurationFormat.format(23));
        assertEquals("40м 2с", DurationFormat.format(2402));
        // 3656 s is 1 h, 0 min and 56 s; the zero minutes are printed because hours are shown.
        assertEquals("1ч 0м 56с", DurationFormat.format(3656));
        assertEquals("2д 1ч 1м 1с", DurationFormat.format(176461));
        // 86405 s is 1 day and 5 s, so hours and minutes both print as 0.
        assertEquals("1д 0ч 0м 5с", DurationFormat.format(86405));
        // Negative input prints as zero seconds.
        assertEquals("0с", DurationFormat.format(-5));
    }
}
