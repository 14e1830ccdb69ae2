// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/** Takes the vertices of what is drawn, one attribute at a time. */
public interface VertexConsumer {

    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float normalX, float normalY, float normalZ);

    /** The colour from 0..1 components. */
    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** The packed light, as the second UV pair. */
    default VertexConsumer setLight(int packedLight) {
        return setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    /** The packed overlay, as the first UV pair. */
    default VertexConsumer setOverlay(int packedOverlay) {
        return setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    /** A vertex at the position moved by the pose. */
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f v = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x(), v.y(), v.z());
    }

    /** The normal turned by the pose. */
    default VertexConsumer setNormal(PoseStack.Pose pose, float normalX, float normalY, float normalZ) {
        // The game uses the pose's stored normal matrix; here it is derived from the position
        // matrix on every call.
        Vector3f v = pose.pose().normal(new Matrix3f()).transform(new Vector3f(normalX, normalY, normalZ)).normalize();
        return setNormal(v.x(), v.y(), v.z());
    }
}
