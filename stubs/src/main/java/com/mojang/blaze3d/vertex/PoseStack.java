// Stand-in for Blaze3D's PoseStack: the transform stack (the stand-in draws without one).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
