/*
 * Uses the settings page through the console host: saving clamped values that hold after a
 * restart, refusing a player without the admin node, and ignoring a non-finite number.
 */
package com.draralio.gravestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SettingsTest extends HostTest {

    @Test
    void saveWritesClampedValuesThatHoldAfterARestart() throws Exception {
        // The time of 100000 and the radius of 0 are both out of range, to test the clamping on
        // save.
        String saved = run("perm gravestone.admin", "/gravestone",
                "edit #TimeToCollectSetting #Input.Value 100000", "edit #MarkerRadiusSetting #Input.Value 0",
                "edit #AutoRemoveMarkersSetting #CheckBox.Value false", "click #SaveButton");
        assertTrue(saved.contains("Gravestone settings saved."), saved);

        start();
        // The saved time is clamped to 86400 and the radius is raised to 1.
        assertEquals(86400, config().getTimeToCollectGrave());
        assertEquals(1, config().getAutoRemoveDeathMarkerRadius());
        assertFalse(config().isAutoRemoveDeathMarkers());
    }

    @Test
    void aPlayerWithoutTheAdminNodeIsRefused() {
        String refused = run("/gravestone");
        assertTrue(refused.contains("You don't have permission to do that.") && !refused.contains("page:"), refused);
    }

    @Test
    void aNonFiniteNumberKeepsTheCurrentValue() {
        // NaN is not taken, so the vertical range keeps its default of 3.
        run("perm gravestone.admin", "/gravestone", "edit #VerticalRangeSetting #Input.Value NaN", "click #SaveButton");
        assertEquals(3, config().getGraveSearchVerticalRange());
    }
}
