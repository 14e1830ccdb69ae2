// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.common.SoundAction;

/** The shared properties of a fluid's source and flowing forms. */
public class FluidType {

    /**
     * These are stored only: no getters read them back, unlike NeoForge's getLightLevel,
     * getDensity, getSound and the rest.
     */
    private final String descriptionId;
    private final int lightLevel;
    private final int density;
    private final int viscosity;
    private final Rarity rarity;
    private final boolean canSwim;
    private final boolean canDrown;
    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.lightLevel = properties.lightLevel;
        this.density = properties.density;
        this.viscosity = properties.viscosity;
        this.rarity = properties.rarity;
        this.canSwim = properties.canSwim;
        this.canDrown = properties.canDrown;
        this.sounds = Map.copyOf(properties.sounds);
    }

    /** The values a {@link FluidType} is made from. */
    public static final class Properties {

        private String descriptionId;
        private int lightLevel = 0;
        private int density = 1000;
        private int viscosity = 1000;
        private Rarity rarity = Rarity.COMMON;
        private boolean canSwim = true;
        private boolean canDrown = false;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
