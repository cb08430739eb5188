/*
 * Draws wireframe outlines in the client world once per frame, at the after-translucent stage,
 * when ClientCommands.RENDER_ENABLED is set. It walks ClientZoneStorage.ZONES, skips zones whose
 * dimension id differs from the current level's, and outlines active zones green and inactive ones
 * red. It then outlines each position in ClientDirtyStore.DIRTY as a yellow one-block box. All
 * boxes share one line buffer, which is flushed at the end.
 */
package net.Brarenex.regenerative_zones.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.Brarenex.regenerative_zones.commands.ClientCommands;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class ZoneRenderer {

    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event) {
        if (!ClientCommands.RENDER_ENABLED) return;

        // Filtering on a single stage keeps the boxes from being drawn again at every other render
        // stage of the frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel clientLevel = mc.f_91073_;
        if (clientLevel == null) return;

        // Get current dimension
        ResourceKey<Level> currentDim = clientLevel.m_46472_();

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        VertexConsumer builder = buffer.m_6299_(RenderType.m_110504_());
        // Draw all zones in the current dimension
        for (ClientZoneStorage.ClientZone zone : ClientZoneStorage.ZONES) {

            // The comparison uses the level key's location because ClientZone stores a plain
            // ResourceLocation rather than a ResourceKey.
            if (!zone.dimensionId().equals(currentDim.m_135782_())) continue; // skip zones in other dims

            // Choose color based on active state
            float r, g, b;
            if (zone.active()) {
                r = 0f; g = 1f; b = 0f;
            } else {
                r = 1f; g = 0f; b = 0f;
            }

            drawBox(poseStack, builder, zone.bounds(), r, g, b, 1f);
        }

        for (BlockPos pos : ClientDirtyStore.DIRTY) {
            // Spans the unit cube at the block, e.g. pos (3,64,5) gives a box from (3,64,5) to
            // (4,65,6).
            AABB box = new AABB(pos);
            drawBox(poseStack, builder, box, 1f, 1f, 0f, 1f);
        }

        // Ending this render type's batch submits the queued lines now.
        buffer.m_109912_(RenderType.m_110504_());
    }

    private static void drawBox(PoseStack poseStack, VertexConsumer builder, AABB box, float r, float g, float b, float a) {
        double camX = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().f_82479_;
        double camY = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().f_82480_;
        double camZ = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().f_82481_;

        // Boxes are in world coordinates, so subtracting the camera position makes them
        // camera-relative. For example, a box edge at x=100 seen from a camera at x=98 is drawn at
        // x=2.
        AABB shifted = box.m_82386_(-camX, -camY, -camZ);
        LevelRenderer.m_109646_(poseStack, builder, shifted, r, g, b, a);
    }
}
