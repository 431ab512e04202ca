/*
 * Static drawing helpers for the hunter screens: textured quads from a pixel region of a sheet or
 * from a whole texture, solid ARGB rectangles, scissor clipping in GUI coordinates, double-scale
 * multi-line centred text, item icons with a hover test, and item tooltips. Most helpers bind
 * their own texture and enable blending, then on exit set blend, texture or depth state to a fixed
 * value rather than the caller's earlier value. drawItemStack is the exception: it pushes and pops
 * GL attributes around one shared RenderItem. drawItemTooltip first offers the stack to
 * CustomTooltipHelper and falls back to drawTooltip with the lines from tooltipFor.
 */
package com.github.norlarel.hunter.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class HunterGuiUtil {

    /**
     * Shared by all calls; its z level is raised to 100 while an item is drawn and set back to 0
     * afterwards.
     */
    private static final RenderItem ITEM_RENDERER = new RenderItem();

    private HunterGuiUtil() {}

    public static void drawTexturePixels(ResourceLocation texture, int x, int y, int width, int height,
                                         int textureX, int textureY, int regionWidth, int regionHeight,
                                         float sheetSize) {
        // Pixel region to UV: textureX 88 and width 96 on a 512 sheet give u from 0.171875 to
        // 0.359375.
        float u0 = textureX / sheetSize;
        float v0 = textureY / sheetSize;
        float u1 = (textureX + regionWidth) / sheetSize;
        float v1 = (textureY + regionHeight) / sheetSize;

        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        // Vertices go bottom-left, bottom-right, top-right, top-left, with v1 at the bottom so the
        // image is not flipped.
        t.func_78374_a(x, y + height, 0, u0, v1);
        t.func_78374_a(x + width, y + height, 0, u1, v1);
        t.func_78374_a(x + width, y, 0, u1, v0);
        t.func_78374_a(x, y, 0, u0, v0);
        t.func_78381_a();

        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void drawFullTexture(ResourceLocation texture, int x, int y, int width, int height) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        // UV runs 0..1, so the whole texture is stretched over the rectangle.
        t.func_78374_a(x, y + height, 0, 0, 1);
        t.func_78374_a(x + width, y + height, 0, 1, 1);
        t.func_78374_a(x + width, y, 0, 1, 0);
        t.func_78374_a(x, y, 0, 0, 0);
        t.func_78381_a();

        GL11.glDisable(GL11.GL_BLEND);
    }

    public static final ResourceLocation MONEY_ICON =
            new ResourceLocation("hunter", "textures/gui/npcMoney.png");
    public static final ResourceLocation VAULT_ICON =
            new ResourceLocation("hunter", "textures/gui/vault.png");

    public static final int MONEY_ICON_SIZE = 16;

    public static void scissor(int x, int y, int width, int height) {
        Minecraft mc = Minecraft.func_71410_x();
        ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        // For example, at scale 2 with display height 720, y 42 and height 132 give a scissor
        // bottom of 720-(174*2) = 372 real pixels.
        int scale = sr.func_78325_e();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // GL scissor works in real pixels with a bottom-left origin
        GL11.glScissor(x * scale, mc.field_71440_d - (y + height) * scale, width * scale, height * scale);
    }

    public static void scissorOff() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public static void drawSolidRect(int x, int y, int width, int height, int argbColor) {
        // Unpacks ARGB; 0x80FF0000 gives alpha 128/255 and red 1.0.
        float a = ((argbColor >> 24) & 0xFF) / 255.0F;
        float r = ((argbColor >> 16) & 0xFF) / 255.0F;
        float g = ((argbColor >> 8) & 0xFF) / 255.0F;
        float b = (argbColor & 0xFF) / 255.0F;
        // Texturing is off so the flat colour is not sampled from the bound texture; it is turned
        // back on at the end.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78369_a(r, g, b, a);
        t.func_78377_a(x, y + height, 0);
        t.func_78377_a(x + width, y + height, 0);
        t.func_78377_a(x + width, y, 0);
        t.func_78377_a(x, y, 0);
        t.func_78381_a();
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public static void drawLargeCenteredText(FontRenderer fontRenderer, String text, int centerX, int y, int color) {
        float scale = 2.0F;
        // Each line advances by (font height + 2) * 2; a height of 9 gives 22 px.
        int lineHeight = (int) ((fontRenderer.field_78288_b + 2) * scale);
        // Limit -1 keeps trailing empty strings, so a trailing newline still advances y.
        for (String line : text.split("\n", -1)) {
            GL11.glPushMatrix();
            GL11.glTranslatef(centerX, y, 0.0F);
            GL11.glScalef(scale, scale, scale);
            // Width is measured in unscaled units and drawn at -w/2 inside the scaled matrix, so
            // each line is centred on centerX.
            int w = fontRenderer.func_78256_a(line);
            fontRenderer.func_78276_b(line, -w / 2, 0, color);
            GL11.glPopMatrix();
            y += lineHeight;
        }
    }

    public static boolean drawItemStack(int x, int y, ItemStack stack, int mouseX, int mouseY) {
        return drawItemStack(x, y, stack, mouseX, mouseY, 1.0F);
    }

    public static boolean drawItemStack(int x, int y, ItemStack stack, int mouseX, int mouseY, float scale) {
        if (stack == null) return false;
        Minecraft mc = Minecraft.func_71410_x();

        // Pushing these attribute groups keeps lighting and depth changes from leaking; finally
        // pops them even if rendering throws.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_TEXTURE_BIT);
        try {
            RenderHelper.func_74520_c();
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(true);
            ITEM_RENDERER.field_77023_b = 100.0F;

            // At other scales the origin is moved to x,y before scaling, so the icon keeps its
            // top-left corner and grows right and down.
            if (scale == 1.0F) {
                ITEM_RENDERER.func_82406_b(mc.field_71466_p, mc.func_110434_K(), stack, x, y);
                ITEM_RENDERER.func_77021_b(mc.field_71466_p, mc.func_110434_K(), stack, x, y);
            } else {
                GL11.glPushMatrix();
                GL11.glTranslatef(x, y, 0.0F);
                GL11.glScalef(scale, scale, scale);
                ITEM_RENDERER.func_82406_b(mc.field_71466_p, mc.func_110434_K(), stack, 0, 0);
                ITEM_RENDERER.func_77021_b(mc.field_71466_p, mc.func_110434_K(), stack, 0, 0);
                GL11.glPopMatrix();
            }

            ITEM_RENDERER.field_77023_b = 0.0F;
        } finally {
            GL11.glPopAttrib();
        }
        // Texturing is forced on after the pop, whatever the caller had.
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        // The return value is the hover test over a 16*scale square (32x32 at 2.0), not whether
        // drawing succeeded; a null stack returns false.
        int footprint = (int) (16 * scale);
        return mouseX >= x && mouseX < x + footprint && mouseY >= y && mouseY < y + footprint;
    }

    @SuppressWarnings("unchecked")
    public static List<String> tooltipFor(ItemStack stack) {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        // The lines come from the stack, given the current player and the settings flag
        // field_82882_x.
        return stack.func_82840_a(player, Minecraft.func_71410_x().field_71474_y.field_82882_x);
    }

    public static void drawItemTooltip(FontRenderer fontRenderer, ItemStack stack, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        if (stack == null) return;
        // If CustomTooltipHelper.draw returns true, the standard tooltip is skipped.
        if (CustomTooltipHelper.draw(stack, mouseX, mouseY)) return;
        drawTooltip(fontRenderer, tooltipFor(stack), mouseX, mouseY, screenWidth, screenHeight);
    }

    public static void drawTooltip(FontRenderer fontRenderer, List<String> lines, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        if (lines == null || lines.isEmpty()) return;

        int maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, fontRenderer.func_78256_a(line));
        }

        // The box starts 12 px right of and 12 px above the cursor and is pulled back only at the
        // right and bottom screen edges.
        int x = mouseX + 12;
        int y = mouseY - 12;
        int boxWidth = maxWidth + 6;
        // Each line takes font height + 1; three lines at height 9 give 3*10+4 = 34.
        int boxHeight = lines.size() * (fontRenderer.field_78288_b + 1) + 4;
        if (x + boxWidth > screenWidth) x = screenWidth - boxWidth;
        if (y + boxHeight > screenHeight) y = screenHeight - boxHeight;

        // The depth test is off so the tooltip covers item icons; it is re-enabled at the end.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        Tessellator t = Tessellator.field_78398_a;
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        t.func_78382_b();
        float a = 0.7529412F;
        t.func_78369_a(0.05F, 0.05F, 0.10F, a);
        // The background extends 3 px past the box on the left, right and bottom, and 4 px above
        // it.
        t.func_78377_a(x - 3, y + boxHeight + 3, 0);
        t.func_78377_a(x + boxWidth + 3, y + boxHeight + 3, 0);
        t.func_78377_a(x + boxWidth + 3, y - 4, 0);
        t.func_78377_a(x - 3, y - 4, 0);
        t.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);

        for (int i = 0; i < lines.size(); i++) {
            fontRenderer.func_78261_a(lines.get(i), x, y + i * (fontRenderer.field_78288_b + 1), 0xFFFFFF);
        }
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }
}
