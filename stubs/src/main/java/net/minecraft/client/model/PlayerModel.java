// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player's model, with wide or slim arms. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {

    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
    }

    @Override
    public String toString() {
        return slim ? "PlayerModel[slim]" : "PlayerModel[wide]";
    }
}
