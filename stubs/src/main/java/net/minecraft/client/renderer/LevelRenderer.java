// Stand-in for Minecraft's LevelRenderer: draws a line box, recorded in world coordinates with its colour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private static final String[] COLOURS = {"black", "blue", "green", "cyan", "red", "magenta", "yellow", "white"};

    // The box comes relative to the camera, as it is drawn; the camera's position is added back for the record.
    public static void m_109646_(PoseStack pose, VertexConsumer buffer, AABB box, float r, float g, float b, float a) {
        Vec3 cam = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        AABB w = box.m_82386_(cam.f_82479_, cam.f_82480_, cam.f_82481_);
        int colour = (r > 0.5f ? 4 : 0) + (g > 0.5f ? 2 : 0) + (b > 0.5f ? 1 : 0);
        buffer.boxes().add("box " + MinecraftServer.fmt(w.f_82288_, w.f_82289_, w.f_82290_) + " to "
                + MinecraftServer.fmt(w.f_82291_, w.f_82292_, w.f_82293_) + " " + COLOURS[colour]);
    }
}
