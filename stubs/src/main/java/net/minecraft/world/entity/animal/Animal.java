// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A farm animal. */
public abstract class Animal extends AgeableMob {

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** One to three experience points. */
    @Override
    protected int getBaseExperienceReward() {
        return 1 + (int) (random.nextFloat() * 3.0F);
    }
}
