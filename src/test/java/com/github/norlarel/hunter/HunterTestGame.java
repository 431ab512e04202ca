package com.github.norlarel.hunter;

import static org.junit.Assert.assertEquals;

import com.github.norlarel.hunter.common.network.PacketBufferUtil;
import com.github.norlarel.hunter.example.HunterExample;

import java.awt.Robot;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.Display;

/** The game as the tests join it: opened and the mod loaded once, a fresh world for each test. */
public final class HunterTestGame {

    /**
     * Static fields initialize in declaration order, so the game is open before FML loads the mod.
     */
    public static final Minecraft GAME = HunterExample.openGame();
    public static final HunterExample FML = load();
    /** Warnings logged by the mod since the last reset. */
    public static final List<String> WARNINGS = new ArrayList<String>();
    public static EntityClientPlayerMP player;

    private HunterTestGame() {
    }

    private static HunterExample load() {
        try {
            Logger log = Logger.getLogger("ForgeModLoader");
            // Records stop at this logger instead of reaching the console through its parents.
            // Every record the handler receives is counted.
            log.setUseParentHandlers(false);
            log.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    WARNINGS.add(record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            return new HunterExample(HunterClientMod.class);
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions. A failed load fails the class
            // for every test.
            throw new IllegalStateException(e);
        }
    }

    /** No screen, a fresh world and player, and the server's lists emptied. */
    public static EntityClientPlayerMP reset() {
        GAME.func_71373_a(null);
        player = HunterExample.joinWorld(GAME);
        // Id 101 replaces the list without opening a screen; tests assert no screen right after a
        // reset.
        FML.deliver(HunterExample.orders(101));
        deliver(106, out -> out.writeInt(0));
        deliver(107, out -> out.writeInt(0));
        // Plain names without § codes, so frame texts compare directly.
        deliver(108, out -> {
            PacketBufferUtil.writeString(out, "монетки");
            PacketBufferUtil.writeString(out, "ЛК");
        });
        // Cleared last, so anything logged while reset delivers its payloads is not counted.
        WARNINGS.clear();
        return player;
    }

    public static void deliver(int id, PacketBufferUtil.PacketWriter body) {
        FML.deliver(PacketBufferUtil.createPacket(id, body));
    }

    /** The server's answer to an order action. */
    public static void result(boolean success, String message) {
        // A result is a success flag, then the message to show.
        deliver(104, out -> {
            out.writeBoolean(success);
            PacketBufferUtil.writeString(out, message);
        });
    }

    public static GuiScreen screen() {
        return GAME.field_71462_r;
    }

    /** One frame: the world's last render, then the open screen drawn with the mouse at x, y. */
    public static List<String> frame(int mouseX, int mouseY) {
        GAME.field_71466_p.drawn.clear();
        // Partial tick 1, where the example loop uses 0.
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1.0F));
        if (screen() != null) {
            screen().func_73863_a(mouseX, mouseY, 1.0F);
        }
        return HunterExample.texts(GAME.field_71466_p);
    }

    public static List<String> frame() {
        // -1,-1 is off the screen, so no tooltip joins the frame's texts.
        return frame(-1, -1);
    }

    /** The ids of the payloads the player's connection was sent. */
    public static List<Integer> sentIds() throws IOException {
        List<Integer> ids = new ArrayList<Integer>();
        for (Packet250CustomPayload packet : player.field_71174_a.sent) {
            ids.add(new DataInputStream(new ByteArrayInputStream(packet.field_73629_c)).readInt());
        }
        return ids;
    }

    /** The last payload sent, checked for its channel and id, ready to read its fields. */
    public static DataInputStream lastSent(int id) throws IOException {
        List<Packet250CustomPayload> sent = player.field_71174_a.sent;
        // Throws when nothing has been sent since the reset.
        Packet250CustomPayload packet = sent.get(sent.size() - 1);
        assertEquals("hunter", packet.field_73630_a);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
        assertEquals(id, in.readInt());
        return in;
    }

    /** Turns the real mouse wheel over the window (positive: down), then lets the screen handle its input. */
    public static void wheel(int notches) throws Exception {
        // Robot sends real system input, so these tests need a display and the window on it.
        robot().mouseWheel(notches);
        handleInput();
    }

    /** Presses and releases a real key (an AWT key code), then lets the screen handle its input. */
    public static void key(int awtKeyCode) throws Exception {
        Robot robot = robot();
        robot.keyPress(awtKeyCode);
        robot.keyRelease(awtKeyCode);
        handleInput();
    }

    private static Robot robot() throws Exception {
        Robot robot = new Robot();
        // 20,20 from the window's corner puts the pointer inside it, where the wheel event lands.
        robot.mouseMove(Display.getX() + 20, Display.getY() + 20);
        return robot;
    }

    private static void handleInput() throws Exception {
        // Gives the system time to deliver the events before LWJGL collects them.
        Thread.sleep(300);
        Display.processMessages();
        // Needs an open screen.
        screen().func_73862_m();
    }
}
