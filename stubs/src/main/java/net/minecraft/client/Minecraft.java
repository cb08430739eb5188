// Stand-in for Minecraft's client: the level the player sees, the camera and the render buffers.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public final GameRenderer f_91063_ = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft m_91087_() { return INSTANCE; }

    public RenderBuffers m_91269_() { return renderBuffers; }
}
