/*
 * Drives the mod outside a real game session. It opens the game, puts a player named Steve in a
 * world with a second player, builds the mod class by reflection and runs its
 * FMLInitializationEvent handlers, then feeds it server payloads through deliver. Order and
 * writeNames write fields in the server's layout, so orders() and playServer() build menu payloads
 * that the tests reuse. main must go game, world, mod, payloads in that order, because deliver
 * reads the player from the game. It then redraws the open screen each frame and prints what was
 * drawn and what the player's connection sent.
 */
package com.github.norlarel.hunter.example;

import com.github.norlarel.hunter.HunterClientMod;
import com.github.norlarel.hunter.common.network.PacketBufferUtil;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkMod;

import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

/**
 * The start: does the game's part and no more. Opens the stand-in game, joins a world, loads the
 * mod as FML does, plays the server's side with a few payloads (the server itself is not here and
 * answers nothing after that), then runs the game's loop until the window is closed or no screen
 * is left open.
 */
public final class HunterExample {

    /**
     * Shared item instances; tests compare decoded stacks against these by identity, so they must
     * stay single static objects.
     */
    public static final Item DIAMOND = new Item(264, "Алмаз");
    public static final Item IRON = new Item(265, "Железный слиток");
    public static final Item SWORD = new Item(276, "Алмазный меч");

    /** The @NetworkMod packet handler and its channels. */
    public final IPacketHandler handler;
    private final List<String> channels;

    /** Loads the mod as FML does: the @Mod class, its init handlers, its packet handler. */
    public HunterExample(Class<?> modClass) throws Exception {
        // The mod class needs a no-argument constructor that reflection can reach; any reflection
        // exception propagates out of this constructor.
        Object mod = modClass.getDeclaredConstructor().newInstance();
        // getMethods lists only public methods, so an init handler that is not public is never
        // called.
        for (Method method : modClass.getMethods()) {
            // Only @Mod.EventHandler methods whose first parameter is FMLInitializationEvent run,
            // each with its own new event; handlers for other phases are skipped.
            if (method.isAnnotationPresent(Mod.EventHandler.class)
                    && method.getParameterTypes()[0] == FMLInitializationEvent.class) {
                method.invoke(mod, new FMLInitializationEvent());
            }
        }
        // The packet handler class and the channel list both come from this one annotation.
        NetworkMod network = modClass.getAnnotation(NetworkMod.class);
        handler = network.packetHandler().getDeclaredConstructor().newInstance();
        channels = Arrays.asList(network.channels());
    }

    /** Opens the game (guiScale 1, 1024x768), or returns the one already open. */
    public static Minecraft openGame() {
        // A game that already exists is reused, so repeated calls, as the tests make, share one
        // instance.
        Minecraft game = Minecraft.func_71410_x() != null ? Minecraft.func_71410_x() : new Minecraft(1024, 768);
        // guiScale is set to 1 even on reuse, so screen coordinates equal the 1024x768 pixel
        // positions the tests click at.
        game.field_71474_y.guiScale = 1;
        return game;
    }

    /** Joins a world as "Steve", with a few stacks, and "Alex" standing near. */
    public static EntityClientPlayerMP joinWorld(Minecraft game) {
        EntityClientPlayerMP player = new EntityClientPlayerMP("Steve", new NetClientHandler());
        // Slots 0 and 1 hold the sword and a full stack of 64 diamonds; the order form's test
        // picks hotbar slot 1 and expects exactly this stack.
        ItemStack[] inventory = player.field_71071_by.field_70462_a;
        inventory[0] = new ItemStack(SWORD, 1, 0);
        inventory[1] = new ItemStack(DIAMOND, 64, 0);
        inventory[9] = new ItemStack(DIAMOND, 10, 0);
        inventory[10] = new ItemStack(IRON, 32, 0);
        EntityPlayer other = new EntityPlayer("Alex");
        other.field_70165_t = other.field_70142_S = 3;
        other.field_70161_v = other.field_70136_U = 2;
        WorldClient world = new WorldClient();
        world.players.add(player);
        world.players.add(other);
        // deliver later passes the game's player to the handler, so this assignment must happen
        // before any payload is delivered.
        game.field_71439_g = player;
        game.field_71441_e = world;
        return player;
    }

    /** Hands a server payload to the mod's handler when it is on one of its channels. */
    public void deliver(Packet250CustomPayload packet) {
        // A null packet, or one on a channel the mod did not declare, never reaches the handler;
        // the handler's first argument is always null here.
        if (packet != null && channels.contains(packet.field_73630_a)) {
            handler.onPacketData(null, packet, Minecraft.func_71410_x().field_71439_g);
        }
    }

    /** An order as the server writes it. */
    public static final class Order {
        public final String id;
        public final String orderer;
        public final String target;
        public final int amount;
        public String currency = "vault";
        public int seconds = 3600;
        public final List<ItemStack> items = new ArrayList<ItemStack>();
        public String description = "";
        public final List<String> requests = new ArrayList<String>();
        public final List<String> hunters = new ArrayList<String>();

        public Order(String id, String orderer, String target, int amount) {
            this.id = id;
            this.orderer = orderer;
            this.target = target;
            this.amount = amount;
        }

        /**
         * Field order here is the wire order: the wire test decodes it with HunterView.read in
         * exactly this sequence, with an int count before each list.
         */
        public void write(DataOutput out) throws IOException {
            PacketBufferUtil.writeString(out, id);
            PacketBufferUtil.writeString(out, orderer);
            PacketBufferUtil.writeString(out, target);
            out.writeInt(amount);
            PacketBufferUtil.writeString(out, currency);
            out.writeInt(seconds);
            // The count includes null entries, and each entry goes to writeItemStack; the wire
            // test shows the reader drops nulls.
            out.writeInt(items.size());
            for (ItemStack item : items) {
                PacketBufferUtil.writeItemStack(out, item);
            }
            PacketBufferUtil.writeString(out, description);
            writeNames(out, requests);
            writeNames(out, hunters);
        }
    }

    /**
     * Writes an int count followed by each name; used for an order's requests and hunters and, on
     * its own, for the online-player payload.
     */
    public static void writeNames(DataOutput out, List<String> names) throws IOException {
        out.writeInt(names.size());
        for (String name : names) {
            PacketBufferUtil.writeString(out, name);
        }
    }

    /** A payload with an id and a list of orders (open menu, replace all). */
    public static Packet250CustomPayload orders(int id, final Order... orders) {
        // With no orders this writes a count of 0, which the test reset sends with id 101 to empty
        // the order list.
        return PacketBufferUtil.createPacket(id, out -> {
            out.writeInt(orders.length);
            for (Order order : orders) {
                order.write(out);
            }
        });
    }

    /** Plays the server's side once: currency names, balances, online players, storage, the menu. */
    public void playServer() {
        // Id 108 carries two display names: the first is shown for vault amounts and the second
        // for lk, as the order-info test's expected texts show.
        deliver(PacketBufferUtil.createPacket(108, out -> {
            PacketBufferUtil.writeString(out, "§9монетки");
            PacketBufferUtil.writeString(out, "§bЛ§7.§bК§7.");
        }));
        // Id 105 carries two ints, the balances.
        deliver(PacketBufferUtil.createPacket(105, out -> {
            out.writeInt(1500);
            out.writeInt(40);
        }));
        // Id 107 is the online-player list, written with writeNames.
        deliver(PacketBufferUtil.createPacket(107, out -> writeNames(out, Arrays.asList("Alex", "Herobrine", "Notch"))));
        // Id 106 is the storage: a count of 2, then exactly that many stacks.
        deliver(PacketBufferUtil.createPacket(106, out -> {
            out.writeInt(2);
            PacketBufferUtil.writeItemStack(out, new ItemStack(IRON, 16, 0));
            PacketBufferUtil.writeItemStack(out, new ItemStack(DIAMOND, 2, 0));
        }));
        // Three cases for the menu: another player's order with a hunter, Steve's own order with a
        // reward item and a pending request, and one that does not involve Steve.
        Order bounty = new Order("o1", "Notch", "Alex", 150);
        bounty.description = "Украл алмазы из общего сундука у спавна.";
        bounty.hunters.add("Herobrine");
        Order mine = new Order("o2", "Steve", "Alex", 20);
        mine.currency = "lk";
        mine.seconds = 7200;
        mine.items.add(new ItemStack(DIAMOND, 3, 0));
        mine.requests.add("Herobrine");
        Order other = new Order("o3", "Herobrine", "Notch", 500);
        other.seconds = 600;
        // Sent last with id 100, which opens the menu, so main's loop has a screen to run on.
        deliver(orders(100, bounty, mine, other));
    }

    /** The texts the renderer was asked to draw, without formatting codes. */
    public static List<String> texts(FontRenderer font) {
        List<String> texts = new ArrayList<String>();
        for (FontRenderer.Drawn drawn : font.drawn) {
            // Removes each § together with the character after it, so §9монетки becomes монетки.
            texts.add(drawn.text.replaceAll("\u00a7.", ""));
        }
        return texts;
    }

    public static void main(String[] args) throws Exception {
        Minecraft game = openGame();
        EntityClientPlayerMP player = joinWorld(game);
        new HunterExample(HunterClientMod.class).playServer();
        GuiScreen shown = null;
        int sentSeen = 0;
        // The loop ends when the window is asked to close or when no screen is open, for example
        // after Escape closes the menu.
        while (!Display.isCloseRequested() && game.field_71462_r != null) {
            Display.processMessages();
            // Input is handled before the screen is read again, because handling it can close or
            // replace the screen; the null check covers closing.
            game.field_71462_r.func_73862_m();
            GuiScreen screen = game.field_71462_r;
            if (screen == null) {
                break;
            }
            screen.func_73876_c();
            // Clearing the drawn list first means texts() reports only this frame.
            game.field_71466_p.drawn.clear();
            // The world's last-render event is posted before the screen is drawn, the same order
            // that frame() uses in the tests.
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(0.0F));
            // Mouse pixels are scaled to screen units, and Y is flipped because the mouse counts
            // up from the bottom; for a screen 768 high, mouse y 0 gives 767.
            int mouseX = Mouse.getX() * screen.field_73880_f / game.field_71443_c;
            int mouseY = screen.field_73881_g - Mouse.getY() * screen.field_73881_g / game.field_71440_d - 1;
            screen.func_73863_a(mouseX, mouseY, 0.0F);
            // Drawn texts are printed only when a different screen appears, not on every frame.
            if (screen != shown) {
                shown = screen;
                System.out.println("== " + screen.getClass().getSimpleName() + " shows: " + texts(game.field_71466_p));
            }
            // sentSeen persists across frames so each sent payload is printed once; its first four
            // bytes are read as the payload id.
            for (; sentSeen < player.field_71174_a.sent.size(); sentSeen++) {
                byte[] data = player.field_71174_a.sent.get(sentSeen).field_73629_c;
                System.out.println("[sent] id " + ByteBuffer.wrap(data).getInt() + ", " + data.length + " bytes");
            }
            // Frames are capped at 30 per second.
            Display.update(false);
            Display.sync(30);
        }
        Display.destroy();
    }
}
