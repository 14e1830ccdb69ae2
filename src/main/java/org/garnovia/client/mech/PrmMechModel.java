/*
 * Connects the mech entity to GeckoLib rendering. It registers two Molang variables for the
 * drill's aim and, on every animation update, feeds them the entity's current aim yaw and pitch
 * after the default queries are applied.
 */
package org.garnovia.client.mech;

import net.minecraft.resources.ResourceLocation;

import org.garnovia.content.mech.PrmMechEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.loading.math.MathParser;
import software.bernie.geckolib.loading.math.value.Variable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** Модель PRM-3 (GeckoLib). */
public class PrmMechModel extends DefaultedEntityGeoModel<PrmMechEntity> {
    // имена Molang-переменных наведения бура; регистрируются в registerVariables()
    public static final String DRILL_YAW = "variable.drill_yaw";
    public static final String DRILL_PITCH = "variable.drill_pitch";

    /**
     * Registers both variables with a default of 0 so animation expressions can reference them;
     * applyMolangQueries then only sets their values.
     */
    public static void registerVariables() {
        MathParser.registerVariable(new Variable(DRILL_YAW, 0.0));
        MathParser.registerVariable(new Variable(DRILL_PITCH, 0.0));
    }

    public PrmMechModel() {
        // DefaultedEntityGeoModel derives the geometry, animation and texture locations from this
        // namespace and path.
        super(ResourceLocation.fromNamespaceAndPath("matrix", "prm3"));
    }

    @Override
    public void applyMolangQueries(AnimationState<PrmMechEntity> state, double animTime) {
        super.applyMolangQueries(state, animTime);
        // передаём в анимацию поворот бура за целью
        PrmMechEntity mech = state.getAnimatable();
        // The angles are read once into locals so both lambdas return fixed values for this
        // update.
        double yaw = mech.aimYaw(), pitch = mech.aimPitch();
        MathParser.setVariable(DRILL_YAW, () -> yaw);
        MathParser.setVariable(DRILL_PITCH, () -> pitch);
    }
}
