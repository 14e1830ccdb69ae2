package org.garnovia.content.research;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The sequencing game's scoring rules. */
class SequencingTest {

    @Test
    void answerMarksExactFirstAndNeverOverReportsARepeatedBase() {
        assertEquals("GGGG", Sequencing.answer("ATGC", "ATGC"));
        // Every base of the genome is guessed, but none is in its place, so all four are marked Y.
        assertEquals("YYYY", Sequencing.answer("ATGC", "TAC" + "G"));
        // One A in the genome, already matched exactly: the other guessed As are absent.
        assertEquals("GXXX", Sequencing.answer("ATGC", "AAAA"));
        // Two As in the genome, one exact: only one misplaced A may be present.
        assertEquals("GYXX", Sequencing.answer("AGAT", "AACA"));
        assertEquals("XXXX", Sequencing.answer("AAAA", "TGCT"));
    }

    @Test
    void learnKeepsOnlyExactBasesAndCompleteWantsEveryOne() {
        String mask = Sequencing.unknownMask(4);
        assertFalse(Sequencing.complete(mask));
        String guess = "ACGG";
        // ACGG against ATGC matches exactly only at positions 0 and 2, so learn fills just those:
        // A?G?.
        mask = Sequencing.learn(mask, guess, Sequencing.answer("ATGC", guess));
        assertEquals("A?G?", mask);
        assertFalse(Sequencing.complete(mask));
        // CTAC matches exactly at 1 (T) and 3 (C), which fills the last unknowns.
        mask = Sequencing.learn(mask, "CTAC", Sequencing.answer("ATGC", "CTAC"));
        assertEquals("ATGC", mask);
        assertTrue(Sequencing.complete(mask));
    }
}
