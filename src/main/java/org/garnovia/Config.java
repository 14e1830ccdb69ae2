/*
 * Declares and builds the mod's configuration with NeoForge's ModConfigSpec builder, in six
 * sections: crusher, URM-2, VM-3, MRS-4, BM-12 and mech. The static initializer runs once, when
 * the class loads. It opens each section with push, defines that section's values with a default
 * and an allowed range, and closes it with pop. Only after all of them are defined does it build
 * SPEC. The mod constructor registers SPEC as a COMMON config. The public value handles stay bound
 * to that spec and are read from it at runtime.
 */
package org.garnovia;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Mod config; tuning values for the crusher live in the "crusher" section. */
public class Config {
    /**
     * The builder is only used inside the static initializer below, which needs it until SPEC is
     * built from it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Crusher section: electrical load, stall and overdrive limits, crush speed and slag odds.
     */
    public static final ModConfigSpec.DoubleValue COIL_RESISTANCE;
    public static final ModConfigSpec.DoubleValue RATED_POWER;
    public static final ModConfigSpec.DoubleValue MIN_POWER_FRACTION;
    public static final ModConfigSpec.DoubleValue MAX_OVERDRIVE;
    public static final ModConfigSpec.IntValue TICKS_PER_ITEM;
    public static final ModConfigSpec.DoubleValue SLAG_CHANCE;
    public static final ModConfigSpec.DoubleValue CHEAP_SLAG_CHANCE;

    /**
     * URM-2 section: the same electrical trio, plus cycle timing, scrap in, matter out and tank
     * size.
     */
    public static final ModConfigSpec.DoubleValue URM2_COIL_RESISTANCE;
    public static final ModConfigSpec.DoubleValue URM2_RATED_POWER;
    public static final ModConfigSpec.DoubleValue URM2_MIN_POWER_FRACTION;
    public static final ModConfigSpec.IntValue URM2_TICKS_PER_CYCLE;
    public static final ModConfigSpec.IntValue URM2_SCRAP_PER_CYCLE;
    public static final ModConfigSpec.IntValue URM2_MATTER_PER_CYCLE;
    public static final ModConfigSpec.IntValue URM2_TANK_CAPACITY;

    /**
     * VM-3 section: only the electrical trio, with no timing values of its own.
     */
    public static final ModConfigSpec.DoubleValue VM3_COIL_RESISTANCE;
    public static final ModConfigSpec.DoubleValue VM3_RATED_POWER;
    public static final ModConfigSpec.DoubleValue VM3_MIN_POWER_FRACTION;

    /**
     * MRS-4 section: the electrical trio, plus multipliers on matter cost and synthesis time, and
     * a tank.
     */
    public static final ModConfigSpec.DoubleValue MRS4_COIL_RESISTANCE;
    public static final ModConfigSpec.DoubleValue MRS4_RATED_POWER;
    public static final ModConfigSpec.DoubleValue MRS4_MIN_POWER_FRACTION;
    public static final ModConfigSpec.DoubleValue MRS4_COST_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MRS4_TIME_MULTIPLIER;
    public static final ModConfigSpec.IntValue MRS4_TANK_CAPACITY;

    /**
     * BM-12 section: the electrical trio plus a cycle length that grows with maximum health.
     */
    public static final ModConfigSpec.DoubleValue BM12_COIL_RESISTANCE;
    public static final ModConfigSpec.DoubleValue BM12_RATED_POWER;
    public static final ModConfigSpec.DoubleValue BM12_MIN_POWER_FRACTION;
    public static final ModConfigSpec.DoubleValue BM12_BASE_TICKS;
    public static final ModConfigSpec.DoubleValue BM12_TICKS_PER_HEALTH;

    /**
     * Mech section: the PRM-3 battery and the rack that charges and assembles it.
     */
    public static final ModConfigSpec.IntValue MECH_BATTERY;
    public static final ModConfigSpec.DoubleValue CHARGER_EFFICIENCY;
    public static final ModConfigSpec.DoubleValue RACK_COIL_RESISTANCE;
    public static final ModConfigSpec.DoubleValue RACK_RATED_POWER;
    public static final ModConfigSpec.DoubleValue RACK_ASSEMBLY_ENERGY;

    static {
        // Each push must be closed by the matching pop before the next push, or the next section
        // would nest inside this one. Because push scopes the keys, keys such as "coilResistance"
        // can repeat across sections without clashing.
        BUILDER.comment("Electric crusher").push("crusher");

        // Ohm's law: the terminal voltage is I⋅R and, for a linear load, the
        // delivered power P = U⋅I = U²/R -> R = U²/P. Power Grid's electric
        // motor has R = 25.6 (258 V across it at 2600 W).
        COIL_RESISTANCE = BUILDER
                .comment("Resistance between the two terminals, in ohms (Power Grid's electric motor uses 25.6).")
                .defineInRange("coilResistance", 25.6, 0.1, 100_000.0);
        // By R = U²/P from the comment above, 258² / 2600 = 66564 / 2600 ≈ 25.6, so the defaults
        // for resistance and rated power go together.
        RATED_POWER = BUILDER
                .comment("Power in watts at which the crusher works at normal speed (~258 V across 25.6 ohm).")
                .defineInRange("ratedPower", 2_600.0, 1.0, 10_000_000.0);
        // With the defaults, the stall point is 0.1 × 2600 W = 260 W.
        MIN_POWER_FRACTION = BUILDER
                .comment("Below this fraction of the rated power the crusher stalls.")
                .defineInRange("minPowerFraction", 0.1, 0.0, 1.0);
        // The lower bound of 1.0 keeps the cap from ever falling below normal speed.
        MAX_OVERDRIVE = BUILDER
                .comment("Speed cap when supplied with more than the rated power (2.0 = up to twice as fast).")
                .defineInRange("maxOverdrive", 2.0, 1.0, 16.0);

        // At the default 40 ticks and 20 ticks per second, one item takes 2 s at rated power.
        TICKS_PER_ITEM = BUILDER
                .comment("Ticks needed to crush one item at rated power.")
                .defineInRange("ticksPerItem", 40, 1, 72_000);
        // This chance and the one below are probabilities in [0, 1]; 0.5 means half of plain
        // blocks become slag.
        SLAG_CHANCE = BUILDER
                .comment("Chance that a plain block (not in #matrix:crusher_no_slag) turns into slag instead of scrap.")
                .defineInRange("slagChance", 0.5, 0.0, 1.0);
        CHEAP_SLAG_CHANCE = BUILDER
                .comment("Chance that a free-to-gather block (#matrix:crusher_cheap: dirt, grass, flowers, sand...) turns into slag.")
                .defineInRange("cheapSlagChance", 0.75, 0.0, 1.0);
        // Closes "crusher" so that the next push opens a sibling section, not a child of it.
        BUILDER.pop();

        BUILDER.comment("URM-2 separator").push("urm2");

        URM2_COIL_RESISTANCE = BUILDER
                .comment("Resistance between the URM-2 terminals, in ohms.")
                .defineInRange("coilResistance", 12.8, 0.1, 100_000.0);
        // Checking the pairing with R = U²/P: 320² / 8000 = 102400 / 8000 = 12.8 ohm, which
        // matches the resistance default above.
        URM2_RATED_POWER = BUILDER
                .comment("Power in watts at which the URM-2 runs at full speed (~320 V across 12.8 ohm).")
                .defineInRange("ratedPower", 8_000.0, 1.0, 100_000_000.0);
        // With the defaults, the cut-off is 0.25 × 8000 W = 2000 W.
        URM2_MIN_POWER_FRACTION = BUILDER
                .comment("Below this fraction of the rated power the URM-2 stops (and its fan stands still).")
                .defineInRange("minPowerFraction", 0.25, 0.0, 1.0);

        URM2_TICKS_PER_CYCLE = BUILDER
                .comment("Ticks one cycle takes at rated power (600 = 30 s).")
                .defineInRange("ticksPerCycle", 600, 1, 1_000_000);
        // The upper bound of 64 matches one full item stack.
        URM2_SCRAP_PER_CYCLE = BUILDER
                .comment("Scrap consumed per cycle.")
                .defineInRange("scrapPerCycle", 16, 1, 64);
        URM2_MATTER_PER_CYCLE = BUILDER
                .comment("Liquid matter produced per cycle, in mB (1000 mB = one bucket).")
                .defineInRange("matterPerCycle", 50, 1, 100_000);
        // With the defaults, an empty 8000 mB tank fills after 8000 / 50 = 160 cycles. The minimum
        // is one bucket.
        URM2_TANK_CAPACITY = BUILDER
                .comment("Internal liquid matter tank, in mB.")
                .defineInRange("tankCapacity", 8_000, 1000, 1_000_000);
        BUILDER.pop();

        BUILDER.comment("VM-3 recipe recording computer").push("vm3");
        VM3_COIL_RESISTANCE = BUILDER
                .comment("Resistance between the Power Grid terminals, in ohms (lower draws more power).")
                .defineInRange("coilResistance", 25.6, 0.1, 10_000.0);
        // Against 25.6 ohm, the rated 2000 W needs about √(2000 × 25.6) ≈ 226 V across the
        // terminals.
        VM3_RATED_POWER = BUILDER
                .comment("Power at which recording runs at full speed, in watts.")
                .defineInRange("ratedPower", 2_000.0, 1.0, 1_000_000.0);
        VM3_MIN_POWER_FRACTION = BUILDER
                .comment("Below this fraction of the rated power the computer does not work.")
                .defineInRange("minPowerFraction", 0.25, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.comment("MRS-4 matter replicator").push("mrs4");
        MRS4_COIL_RESISTANCE = BUILDER
                .comment("Resistance between the Power Grid terminals, in ohms (lower draws more power).")
                .defineInRange("coilResistance", 6.4, 0.1, 10_000.0);
        // Against the 6.4 ohm above, 10000 W corresponds to √64000 ≈ 253 V.
        MRS4_RATED_POWER = BUILDER
                .comment("Power at which synthesis runs at full speed, in watts.")
                .defineInRange("ratedPower", 10_000.0, 1.0, 1_000_000.0);
        MRS4_MIN_POWER_FRACTION = BUILDER
                .comment("Below this fraction of the rated power the replicator does not work.")
                .defineInRange("minPowerFraction", 0.25, 0.0, 1.0);
        MRS4_COST_MULTIPLIER = BUILDER
                .comment("Multiplier on the liquid matter value of items (values: data/*/matrix_matter_values, derived through recipes).")
                .defineInRange("costMultiplier", 1.0, 0.01, 1000.0);
        // By the quoted formula, a cost of 100 gives 40 + 10 × 10 = 140 ticks, which is then
        // scaled by this multiplier.
        MRS4_TIME_MULTIPLIER = BUILDER
                .comment("Multiplier on the synthesis time (40 + 10 * sqrt(cost) ticks at rated power).")
                .defineInRange("timeMultiplier", 1.0, 0.01, 1000.0);
        MRS4_TANK_CAPACITY = BUILDER
                .comment("Internal liquid matter tank, in mB.")
                .defineInRange("tankCapacity", 16_000, 1000, 1_000_000);
        BUILDER.pop();

        BUILDER.comment("BM-12 biological replicator").push("bm12");
        BM12_COIL_RESISTANCE = BUILDER
                .comment("Resistance between the Power Grid terminals, in ohms (lower draws more power).")
                .defineInRange("coilResistance", 2.0, 0.1, 10_000.0);
        // Against 2 ohm, 32000 W also corresponds to √64000 ≈ 253 V, but at about 126 A, four
        // times the MRS-4's current.
        BM12_RATED_POWER = BUILDER
                .comment("Power at which a cycle runs at full speed, in watts.")
                .defineInRange("ratedPower", 32_000.0, 1.0, 1_000_000.0);
        BM12_MIN_POWER_FRACTION = BUILDER
                .comment("Below this fraction of the rated power the replicator does not work.")
                .defineInRange("minPowerFraction", 0.25, 0.0, 1.0);
        BM12_BASE_TICKS = BUILDER
                .comment("Cycle length at rated power: base ticks ...")
                .defineInRange("baseTicks", 100.0, 1.0, 100_000.0);
        // With the defaults, a creature with 20 maximum health takes 100 + 10 × 20 = 300 ticks. A
        // value of 0 makes every cycle take only the base ticks.
        BM12_TICKS_PER_HEALTH = BUILDER
                .comment("... plus this many ticks per point of maximum health.")
                .defineInRange("ticksPerHealth", 10.0, 0.0, 10_000.0);
        BUILDER.pop();

        BUILDER.comment("PRM-3 work mech and the mech rack").push("mech");
        // By the figures in the comment, a full default battery lasts 4,000,000 J / 2000 W = 2000
        // s of walking, or about 667 s with one drill running as well.
        MECH_BATTERY = BUILDER
                .comment("Battery capacity of the PRM-3, in joules (walking takes 2 kW, each drill 4 kW).")
                .defineInRange("battery", 4_000_000, 10_000, 1_000_000_000);
        // At the rack's rated 24 kW and 0.9 efficiency, 21.6 kW reaches the battery, so an empty
        // default battery needs about 185 s.
        CHARGER_EFFICIENCY = BUILDER
                .comment("Share of the mech rack's power that ends up in the docked mech's battery.")
                .defineInRange("chargerEfficiency", 0.9, 0.0, 1.0);
        RACK_COIL_RESISTANCE = BUILDER
                .comment("Resistance between the mech rack terminals, in ohms (8: the rated 24 kW at 55 A, which any copper wire carries).")
                .defineInRange("rackResistance", 8.0, 0.1, 10_000.0);
        // A tenth of the default is 2400 W.
        RACK_RATED_POWER = BUILDER
                .comment("Rated power of the mech rack, in watts (below a tenth of it the rack does not assemble).")
                .defineInRange("rackRatedPower", 24_000.0, 1.0, 10_000_000.0);
        // At the rated 24 kW, the default 3.6 MJ takes 150 s, or 3000 ticks.
        RACK_ASSEMBLY_ENERGY = BUILDER
                .comment("Energy the mech rack takes to assemble a PRM-3 from its parts, in joules.")
                .defineInRange("rackAssemblyEnergy", 3_600_000.0, 1.0, 1_000_000_000.0);
        BUILDER.pop();

        // This must run after every define, because values added to the builder after build are
        // not part of SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * SPEC is package-private and assigned once, at the end of the static initializer. The mod
     * constructor hands it to registerConfig.
     */
    static final ModConfigSpec SPEC;
}
