// Stand-in for Forge's RenderLevelStageEvent: posted at each stage of drawing a frame.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    /**
     * Forge defines more stages than these four, such as AFTER_ENTITIES.
     */
    public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES }

    private final Stage stage;
    private final PoseStack poseStack;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack) {
        this.stage = stage;
        this.poseStack = poseStack;
    }

    public Stage getStage() { return stage; }

    public PoseStack getPoseStack() { return poseStack; }
}
