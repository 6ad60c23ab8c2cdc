/*
 * Drives deaths and gravestone use through the console host. It covers where the grave is placed,
 * opening by the owner and by others, expiry, items that do not fit and the no-spot fallback.
 * Setting changes go through config() before run().
 */
package com.draralio.gravestone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GravestoneTest extends HostTest {

    @Test
    void deathPutsItemsInAGraveThatTheOwnerOpens() {
        // Default settings, so the grave goes at the death block and the location message is sent.
        String died = run("give Rock 20", "give Apple 3", "tp 5 64 5", "die", "look");
        assertTrue(died.contains("chat: Your items are in a gravestone at 5 64 5."), died);
        assertTrue(died.contains("inventory: empty") && died.contains("block Gravestone at 5 64 5"), died);

        // The owner opening the grave gets every stack back and the block is removed.
        String opened = run("use 5 64 5", "look");
        assertTrue(opened.contains("inventory: 20 Rock, 3 Apple"), opened);
        assertFalse(opened.contains("block Gravestone"), opened);
    }

    @Test
    void locatorTriesUpThenBelowThenRingsAndSoftBlocksOnlyWhenAllowed() {
        // A Soil block at the death point sends the grave one block up.
        assertTrue(run("block 5 64 5 Soil", "give Rock 1", "tp 5 64 5", "die").contains("at 5 65 5"));
        // Grass is kept while soft-block replacement is off, so the grave goes one block up as
        // with Soil.
        assertTrue(run("block 6 64 6 Grass", "give Rock 1", "tp 6 64 6", "die").contains("at 6 65 6"));
        config().setGraveReplaceSoftBlocks(true);
        // With replacement on, the Grass block itself becomes the grave.
        assertTrue(run("block 7 64 7 Grass", "give Rock 1", "tp 7 64 7", "die").contains("at 7 64 7"));
        // The death block and the three above it are filled, the default vertical range of 3, so
        // the grave goes one block below.
        String below = run("block 9 65 9 Soil", "block 9 66 9 Soil", "block 9 67 9 Soil", "block 9 68 9 Soil",
                "give Rock 1", "tp 9 65 9", "die");
        assertTrue(below.contains("at 9 64 9"), below);
        // With the column above the death point filled, the grave goes to the first free spot in
        // the surrounding ring, 11 64 11.
        String ring = run("block 12 64 12 Soil", "block 12 65 12 Soil", "block 12 66 12 Soil", "block 12 67 12 Soil",
                "give Rock 1", "tp 12 64 12", "die");
        assertTrue(ring.contains("at 11 64 11"), ring);
    }

    @Test
    void othersAreRefusedWithTheSecondsLeftUnlessTheyMayBreakOthers() {
        run("give Rock 20", "tp 5 64 5", "die", "player Bob");
        String refused = run("use 5 64 5", "look");
        // Either value is allowed, since a second boundary may pass between the death and the use.
        assertTrue(refused.matches("(?s).*Its items expire in (300|299) seconds.*"), refused);
        assertTrue(refused.contains("inventory: empty"), refused);
        // The break-others node lets another player take the items.
        assertTrue(run("perm gravestone.break.others", "use 5 64 5", "look").contains("inventory: 20 Rock"));
    }

    @Test
    void anExpiredGraveIsEmptiedAndBrokenUnlessTimeIsIgnored() {
        // A time of 0 with a 1.1 second wait makes the grave expire before it is used.
        config().setTimeToCollectGrave(0);
        String expired = run("give Rock 20", "tp 5 64 5", "die", "wait 1.1", "use 5 64 5", "look");
        assertTrue(expired.contains("This gravestone has expired"), expired);
        assertTrue(expired.contains("inventory: empty") && !expired.contains("block Gravestone"), expired);

        config().setIgnoreTime(true);
        assertTrue(run("give Rock 20", "tp 5 64 5", "die", "wait 1.1", "use 5 64 5", "look").contains("inventory: 20 Rock"));
    }

    @Test
    void itemsThatDoNotFitAreDroppedOneBlockAbove() {
        // "give Full 900" fills the inventory, so the grave's items cannot fit when it is opened.
        run("give Rock 20", "tp 5 64 5", "die", "give Full 900");
        String opened = run("use 5 64 5", "look");
        // Items that do not fit drop one block above the grave's block.
        assertTrue(opened.contains("dropped 20 Rock at 5.0 65.0 5.0"), opened);
    }

    @Test
    void withoutASpotItemsDropWhenFallbackIsOnAndStayWhenOff() {
        // Both ranges at 0 mean only the death block is tried, and the Soil placed there makes
        // that fail.
        config().setGraveSearchVerticalRange(0);
        config().setGraveSearchHorizontalRange(0);
        String dropped = run("block 5 64 5 Soil", "give Rock 20", "tp 5.5 64 5.5", "die", "look");
        assertTrue(dropped.contains("dropped 20 Rock at 5.5 64.0 5.5") && dropped.contains("inventory: empty"), dropped);

        config().setGraveFallbackDropItems(false);
        // With fallback off the items stay in the inventory.
        assertTrue(run("give Rock 20", "tp 5.5 64 5.5", "die", "look").contains("inventory: 20 Rock"));
    }
}
