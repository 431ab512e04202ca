/*
 * Renders item tooltips through the optional Custom Tooltips mod. Its event class is looked up by
 * reflection once. draw() then builds an event for the stack at the scaled mouse position and
 * posts it on the Forge event bus inside its own orthographic projection, restoring GL state
 * afterwards. If the class or its (ItemStack, int, int) constructor is missing, draw() returns
 * false and draws nothing.
 */
package com.github.norlarel.hunter.client.gui;

import java.lang.reflect.Constructor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.Event;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Мягкая интеграция с модом Custom Tooltips: вызывает его событие
 * {@code RenderTooltipEvent}, чтобы улучшенный тултип рисовался над нашими GUI.
 * Если мод отсутствует, метод молчит.
 */
public final class CustomTooltipHelper {

    private CustomTooltipHelper() {
    }

    private static boolean lookupDone = false;
    private static Constructor<?> eventConstructor;

    private static void resolve() {
        if (lookupDone) {
            return;
        }
        // The flag is set before the lookup, so a failed lookup is never retried.
        lookupDone = true;
        try {
            Class<?> eventClass = Class.forName("ru.kriperOok.customtooltips.RenderTooltipEvent");
            eventConstructor = eventClass.getConstructor(ItemStack.class, int.class, int.class);
        } catch (Throwable t) {
            eventConstructor = null;
        }
    }

    /**
     * Пытается отрисовать улучшенный тултип Custom Tooltips для {@code stack}.
     *
     * @return {@code true}, если событие было успешно опубликовано.
     */
    public static boolean draw(ItemStack stack, int x, int y) {
        resolve();
        if (eventConstructor == null || stack == null) {
            return false;
        }
        // The finally block restores the matrices and attributes only when this flag shows the
        // pushes were reached.
        boolean pushedState = false;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);

            int realX;
            int realY;
            // While the cursor is grabbed, the center of the scaled screen is used as the
            // position.
            if (Mouse.isGrabbed()) {
                realX = sr.func_78326_a() / 2;
                realY = sr.func_78328_b() / 2;
            } else {
                // Raw mouse coordinates are in display pixels with the origin at the bottom-left,
                // so they are scaled to GUI units and Y is flipped. For example, with display
                // height 480, scaled height 240 and mouse Y 100: 240 - 50 - 1 = 189.
                realX = Mouse.getX() * sr.func_78326_a() / mc.field_71443_c;
                realY = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / mc.field_71440_d - 1;
            }

            Event event = (Event) eventConstructor.newInstance(stack, realX, realY);

            // Сохраняем GL-состояние и задаём ортографическую проекцию под размер экрана GUI.
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            // The projection spans the scaled width and height, with Y growing downward and depth
            // from 1000 to 3000. The later translate to -2000 places drawing in the middle of that
            // depth range.
            GL11.glOrtho(0.0D, sr.func_78327_c(), sr.func_78324_d(), 0.0D, 1000.0D, 3000.0D);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            pushedState = true;
            GL11.glLoadIdentity();
            GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            // Drawing itself is left to the mod's event handler; true means only that the post
            // completed without throwing.
            MinecraftForge.EVENT_BUS.post(event);
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            if (pushedState) {
                // Pops in reverse order of the pushes and leaves the modelview matrix mode active.
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_PROJECTION);
                GL11.glPopMatrix();
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopAttrib();
            }
        }
    }
}
