package org.garnovia.content.research;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/**
 * The sequencing game. A genome is a fixed-length string of bases drawn from
 * {@value #BASES}, derived from the world seed and species. Each mask position is
 * either known (shown as that base) or unknown (shown as {@value #UNKNOWN}); every
 * guess is scored per position against the true genome: {@value #EXACT} for an exact
 * match, {@value #PRESENT} for a base that exists elsewhere in the genome,
 * {@value #ABSENT} otherwise. Duplicates are resolved exact-first, so feedback never
 * over-reports a base. Length follows the species' max health and the attempt count
 * follows the length.
 */
public final class Sequencing {

    /** A-T-G-C: adenine, thymine, guanine, cytosine. */
    public static final String BASES = "ATGC";

    public static final char EXACT = 'G';
    public static final char PRESENT = 'Y';
    public static final char ABSENT = 'X';
    public static final char UNKNOWN = '?';

    public static final int MIN_LENGTH = 4;
    public static final int MAX_LENGTH = 8;
    /** Upper bound on guesses per analysis. */
    public static final int MAX_ATTEMPTS = 8;

    private Sequencing() {
    }

    /** Genome length from the species' base max health (default 20), clamped to MIN_LENGTH..MAX_LENGTH. */
    public static int length(EntityType<?> type) {
        double health = 20.0D;
        if (DefaultAttributes.hasSupplier(type)) {
            AttributeSupplier attributes = DefaultAttributes.getSupplier(type);
            if (attributes.hasAttribute(Attributes.MAX_HEALTH)) {
                health = attributes.getBaseValue(Attributes.MAX_HEALTH);
            }
        }
        // Four bases plus one per 10 health, rounded. 10 health gives 5, 20 gives 6, 25 gives 7,
        // and 40 or more caps at 8.
        return Math.max(MIN_LENGTH, Math.min(MAX_LENGTH, MIN_LENGTH + (int) Math.round(health / 10.0D)));
    }

    /** Two more guesses than the genome length, capped at {@link #MAX_ATTEMPTS}. */
    public static int attempts(int length) {
        // Length 4 gets 6 guesses and length 5 gets 7. Lengths 6 to 8 all get 8.
        return Math.min(MAX_ATTEMPTS, length + 2);
    }

    /**
     * Derive the genome from the world seed and species id, so the same species always
     * has the same genome in a world. Bases draw uniformly from {@link #BASES}; repeats
     * are allowed.
     */
    public static String genome(long worldSeed, ResourceLocation species, int length) {
        // Changing this seed mix, the draw order or BASES gives every species a new genome, while
        // players' stored masks keep the old bases.
        Random random = new Random(worldSeed * 31L + species.toString().hashCode() * 0x9E3779B97F4A7C15L);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(BASES.charAt(random.nextInt(BASES.length())));
        }
        return sb.toString();
    }

    /**
     * Score {@code guess} against {@code genome} one position at a time: exact
     * positions are marked first, then each guessed base that isn't exact claims an
     * unclaimed genome base of the same value - present while one remains, absent once
     * spent, so duplicates never over-report.
     */
    public static String answer(String genome, String guess) {
        char[] out = new char[genome.length()];
        int[] left = new int[BASES.length()];

        // Exact-first: exact positions are marked and their bases removed from contention.
        for (int i = 0; i < genome.length(); i++) {
            if (guess.charAt(i) == genome.charAt(i)) {
                out[i] = EXACT;
            } else {
                // Non-exact genome bases are counted per base. Only these counts can be claimed by
                // misplaced guesses.
                left[BASES.indexOf(genome.charAt(i))]++;
            }
        }
        // Misplaced guesses claim the remaining bases of their value, else absent.
        for (int i = 0; i < genome.length(); i++) {
            if (out[i] == EXACT) {
                continue;
            }
            // A guessed character outside BASES has no count and scores absent. For example,
            // genome "ATGC" and guess "AAAT" score "GXXY", because the extra A's find no unclaimed
            // A.
            int index = BASES.indexOf(guess.charAt(i));
            if (index >= 0 && left[index] > 0) {
                out[i] = PRESENT;
                left[index]--;
            } else {
                out[i] = ABSENT;
            }
        }
        return new String(out);
    }

    /** A fresh mask with nothing proven yet. */
    public static String unknownMask(int length) {
        return String.valueOf(UNKNOWN).repeat(length);
    }

    /**
     * Fold one scored guess into accumulated knowledge. Only exact feedback is kept:
     * an exact position proves the base there, so the mask adopts the guessed base.
     * Present and absent feedback leave the mask unchanged.
     */
    public static String learn(String mask, String guess, String answer) {
        char[] chars = mask.toCharArray();
        // The loop stops at the shorter of mask and answer, so any extra mask positions stay as
        // they were.
        for (int i = 0; i < chars.length && i < answer.length(); i++) {
            if (answer.charAt(i) == EXACT) {
                chars[i] = guess.charAt(i);
            }
        }
        return new String(chars);
    }

    /** A mask is complete (fully known) when no position is still {@link #UNKNOWN}. */
    public static boolean complete(String mask) {
        return mask.indexOf(UNKNOWN) < 0;
    }
}
