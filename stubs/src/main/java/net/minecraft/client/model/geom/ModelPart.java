// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

/** A part of a model: a pivot, a rotation and named children. */
public final class ModelPart {

    /** The stand-in's own need: the pivot, in pixels. */
    public float x;
    /** The stand-in's own need: the pivot, in pixels. */
    public float y;
    /** The stand-in's own need: the pivot, in pixels. */
    public float z;
    /** The stand-in's own need: the rotation, in radians. */
    public float xRot;
    /** The stand-in's own need: the rotation, in radians. */
    public float yRot;
    /** The stand-in's own need: the rotation, in radians. */
    public float zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    /** The stand-in's own: a part without cubes, with its children by name. */
    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    /** The stand-in's own need: a child by name. */
    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    /** Moves the pose to the part's pivot and turns it by the part's rotation. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }
}
