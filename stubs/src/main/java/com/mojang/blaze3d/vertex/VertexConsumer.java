// Stand-in for Blaze3D's VertexConsumer: collects the boxes drawn into a buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    private final List<String> boxes = new ArrayList<>();

    public List<String> boxes() { return boxes; }
}
