/*
 * Drives the death points page through the console host: listing two death points, removing one,
 * automatic removal on walking back, the teleport node and a stale list entry.
 */
package com.draralio.gravestone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DeathPointsTest extends HostTest {

    @Test
    void pageListsDeathPointsAndRemovesOne() {
        // Two deaths at different points, so the page lists two entries with X 10 and X -20.
        String page = run("tp 10 64 10", "die", "tp -20 64 5", "die", "/deathpoints");
        assertTrue(page.contains("Death on day 1") && page.contains("X: 10") && page.contains("X: -20"), page);
        // Without the teleport node the page has no teleport button.
        assertFalse(page.contains("#TeleportButton"), page);

        // Entry 0 is the death at X 10, so only the one at X -20 should remain.
        String removed = run("click #DeathPointList[0] #RemoveButton", "look");
        assertTrue(removed.contains("Death point removed."), removed);
        assertFalse(removed.contains("X: 10") || removed.contains("at 10.0 64.0 10.0"), removed);
        assertTrue(removed.contains("death point on day 1 at -20.0 64.0 5.0"), removed);
    }

    @Test
    void markersWithinTheRadiusAreDroppedWhenWalkedBackTo() {
        // Standing at X 33 is 3 blocks from the point at X 30, inside the default radius of 5, and
        // 7 blocks from the one at X 40.
        String walked = run("tp 30 64 30", "die", "tp 40 64 30", "die", "tp 33 64 30", "look");
        assertTrue(walked.contains("1 death point(s) reached and removed."), walked);
        assertFalse(walked.contains("death point on day 1 at 30.0"), walked);
        assertTrue(walked.contains("death point on day 1 at 40.0 64.0 30.0"), walked);
    }

    @Test
    void teleportNeedsTheTeleportNode() {
        run("tp 10 64 10", "die", "/deathpoints");
        // The host reports a click on a button that the page lacks as "is not shown".
        assertTrue(run("click #DeathPointList[0] #TeleportButton").contains("is not shown"));

        // The page is opened again after the node is granted, because the buttons are built when
        // the page opens.
        String moved = run("perm gravestone.deathpoints.teleport", "/deathpoints",
                "click #DeathPointList[0] #TeleportButton", "look");
        assertTrue(moved.contains("page closed") && moved.contains("Teleported to your death point."), moved);
        assertTrue(moved.contains("at 10.0 64.0 10.0, facing"), moved);
    }

    @Test
    void aMarkerGoneSinceThePageOpenedGivesTheMissingNotice() {
        // Going back to 10 64 10 after the page opened removes that point by walking, so entry 0
        // on the open page points to a death point that is gone.
        String missing = run("perm gravestone.deathpoints.teleport", "tp 10 64 10", "die", "tp -20 64 5", "die",
                "/deathpoints", "tp 10 64 10", "click #DeathPointList[0] #TeleportButton");
        assertTrue(missing.contains("That death point no longer exists."), missing);

        // Removing the stale entry leaves the list with only the X -20 point.
        String stale = run("click #DeathPointList[0] #RemoveButton");
        assertFalse(stale.contains("X: 10"), stale);
        assertTrue(stale.contains("X: -20"), stale);
    }

    @Test
    void clearRemovesAllAndClosesThePage() {
        // Clearing closes the page, and a later /deathpoints reports no death points.
        String cleared = run("tp 10 64 10", "die", "tp -20 64 5", "die", "/deathpoints", "click #ClearButton");
        assertTrue(cleared.contains("page closed") && cleared.contains("All death points cleared."), cleared);
        assertTrue(run("/deathpoints").contains("You have no death points."));
    }
}
