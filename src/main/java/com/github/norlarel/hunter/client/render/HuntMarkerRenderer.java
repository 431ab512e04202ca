/*
 * Draws a two-line floating label over each player who is the target of a hunt held in
 * HunterClientState, on every RenderWorldLastEvent. Views are grouped by lowercased target name,
 * and each group's rewards are summed per currency while its timer shows the longest remaining
 * time. renderLabel then draws both lines centred at the target's interpolated position just above
 * its height, facing the viewer and visible through terrain.
 */
package com.github.norlarel.hunter.client.render;

import com.github.norlarel.hunter.client.DurationFormat;
import com.github.norlarel.hunter.client.HunterClientState;
import com.github.norlarel.hunter.client.HunterCurrencyClient;
import com.github.norlarel.hunter.client.HunterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;

public final class HuntMarkerRenderer {

    /**
     * Vertical offsets in the label's scaled text units. The amount line sits 11 units above the
     * timer line.
     */
    private static final int AMOUNT_LINE_Y = -24;
    private static final int TIMER_LINE_Y = -13;

    @ForgeSubscribe
    public void onRenderWorld(RenderWorldLastEvent event) {
        // Returns early when there are no hunts or no world or player, so no GL state is touched
        // in those cases.
        List<HunterView> snapshot = HunterClientState.snapshot();
        if (snapshot.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }

        // Lowercasing merges orders whose target names differ only in case, and LinkedHashMap
        // keeps groups in snapshot order.
        Map<String, List<HunterView>> byTarget = new LinkedHashMap<String, List<HunterView>>();
        for (HunterView view : snapshot) {
            String key = view.targetName.toLowerCase();
            List<HunterView> group = byTarget.get(key);
            if (group == null) {
                group = new ArrayList<HunterView>();
                byTarget.put(key, group);
            }
            group.add(view);
        }

        for (List<HunterView> group : byTarget.values()) {
            // Each view's name is tried in turn until one finds the player; targets not in the
            // loaded world, and the local player, get no label.
            EntityPlayer target = null;
            for (int i = 0; target == null && i < group.size(); i++) {
                target = minecraft.field_71441_e.func_72924_a(group.get(i).targetName);
            }
            if (target == null || target == minecraft.field_71439_g) {
                continue;
            }

            // Totals per currency: views worth 100 of a, 50 of b and 20 of a give a=120, b=50 in
            // first-seen order. seconds keeps the largest remaining time in the group.
            Map<String, Integer> amounts = new LinkedHashMap<String, Integer>();
            int seconds = 0;
            for (HunterView view : group) {
                Integer current = amounts.get(view.currency);
                amounts.put(view.currency, (current == null ? 0 : current) + view.amount);
                seconds = Math.max(seconds, view.secondsRemainingNow());
            }

            StringBuilder amountLine = new StringBuilder("§c☠");
            boolean first = true;
            for (Map.Entry<String, Integer> e : amounts.entrySet()) {
                // Totals of zero or less are skipped. If every total is skipped, the line is just
                // the red skull.
                if (e.getValue() <= 0) continue;
                // The first amount gets a single space and later ones a grey plus sign between
                // them.
                amountLine.append(first ? " " : " §7+ ").append("§c").append(e.getValue())
                        .append(' ').append(HunterCurrencyClient.name(e.getKey()));
                first = false;
            }

            // Each coordinate is blended between its previous and current value: previous 10,
            // current 12 and partialTicks 0.25 give 10.5. The y value also adds field_70131_O plus
            // 0.5 to place the label above the player.
            float x = (float) (target.field_70142_S + (target.field_70165_t - target.field_70142_S) * event.partialTicks);
            float y = (float) (target.field_70137_T + (target.field_70163_u - target.field_70137_T) * event.partialTicks) + target.field_70131_O + 0.5F;
            float z = (float) (target.field_70136_U + (target.field_70161_v - target.field_70136_U) * event.partialTicks);
            renderLabel(x, y, z, amountLine.toString(), "§f" + DurationFormat.format(seconds), event.partialTicks);
        }
    }

    private void renderLabel(float x, float y, float z, String line1, String line2, float partialTicks) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // The pushed attributes and the nested try/finally restore the GL state and matrix even if
        // drawing throws. Without them depth testing, blending and the depth mask stay altered for
        // later rendering.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_FOG_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_TEXTURE_BIT);
        try {
            GL11.glPushMatrix();
            try {
                EntityPlayer viewer = minecraft.field_71439_g;
                float vx = (float) (viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * partialTicks);
                float vy = (float) (viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * partialTicks);
                float vz = (float) (viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * partialTicks);
                // The translation is the label position minus the viewer's interpolated position.
                GL11.glTranslatef(x - vx, y - vy, z - vz);
                // Rotates about Y and then X by the two angles on RenderManager.field_78727_a,
                // turning the text plane toward the view direction.
                GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0.0F, 1.0F, 0.0F);
                GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1.0F, 0.0F, 0.0F);
                float scale = 0.02666667F;
                // The negative x and y factors turn GL's y-up space into the font's y-down space,
                // so text is drawn upright and not mirrored.
                GL11.glScalef(-scale, -scale, scale);
                // With depth testing off and depth writes masked, the label draws over terrain and
                // does not hide geometry drawn after it.
                GL11.glDisable(GL11.GL_DEPTH_TEST);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glDisable(GL11.GL_LIGHTING);
                GL11.glDisable(GL11.GL_FOG);
                GL11.glDepthMask(false);
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);

                // Each line is shifted left by half its pixel width to centre it, so a width of 60
                // starts at x = -30.
                int w1 = minecraft.field_71466_p.func_78256_a(line1);
                int w2 = minecraft.field_71466_p.func_78256_a(line2);
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                minecraft.field_71466_p.func_78276_b(line1, -w1 / 2, AMOUNT_LINE_Y, 0xFF5555);
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                minecraft.field_71466_p.func_78276_b(line2, -w2 / 2, TIMER_LINE_Y, 0xFFFFFF);

                GL11.glEnable(GL11.GL_DEPTH_TEST);
            } finally {
                GL11.glPopMatrix();
            }
        } finally {
            GL11.glPopAttrib();
        }
    }
}
