/*
 * Drives the Canon plug-in by feeding text scripts to StandInServer.run and asserting on the lines
 * that run prints, because its world, players and plug-in logger report particles, sounds,
 * explosions and messages with println. play captures one run's lines, red keeps only the
 * world-wide aiming-preview dust, and after cuts a list down to what follows a marker line.
 * Scripts build on CANNON, a wall button with two netherite blocks east of it, and on AIM, which
 * presses that button and lets one tick pass.
 */
package org.fenretor.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Plays the jobs through the stand-in server's start, which loads Canon from plugin.yml. */
class CanonTest {

    /** A barrel pointing east (+X), muzzle at 3.5 64.5 0.5, a stone block in its path, alice aiming along it. */
    static final String CANNON = """
            block 1 64 0 NETHERITE_BLOCK
            block 2 64 0 NETHERITE_BLOCK
            block 0 64 0 STONE_BUTTON WALL WEST
            block 10 64 0 STONE
            player alice 0 64 1 -90 0
            """;
    /**
     * AIM's single tick already prints the first preview batch of 50 red points, so counts in
     * tests that extend AIM include that batch.
     */
    static final String AIM = CANNON + "right alice 0 64 0\ntick 1\n";

    /**
     * Every report goes to System.out, so it is swapped for an in-memory autoflushing stream, and
     * the finally restores the console even when the run throws.
     */
    static List<String> play(String commands) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StandInServer.run(new StringReader(commands));
        } finally {
            System.setOut(console);
        }
        return printed.toString().lines().collect(Collectors.toList());
    }

    /**
     * The prefix matches only world-wide dust of count 1, red, size 2.0. Per-player particles
     * begin "particle for NAME" and the shell's black dust has count 10, so neither is kept.
     */
    static List<String> red(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("particle DUST x1 RED 2.0 at ")).toList();
    }

    /**
     * indexOf gives -1 for a missing marker, so the sublist then starts at 0 and the whole list
     * comes back; only the marker's first occurrence counts.
     */
    static List<String> after(List<String> lines, String line) {
        return lines.subList(lines.indexOf(line) + 1, lines.size());
    }

    @Test
    void loadsEnablesAndDisablesFromPluginYml() throws Exception {
        assertEquals(List.of("[Canon] Canon and mortar plugin activated", "[Canon] Canon and mortar plugin disabled"),
                play(""));
    }

    @Test
    void aimingDrawsFiftyPointsEveryTenTicksAlongTheGaze() throws Exception {
        // The first batch is drawn on AIM's tick. Nine more ticks pass and the gaze moves before
        // the eleventh tick, which draws the second batch: 2 × 50 = 100 points.
        List<String> red = red(play(AIM + "tick 9\nplayer alice 0 64 1 -70 -20\ntick 1\n"));
        assertEquals(100, red.size());
        assertEquals("particle DUST x1 RED 2.0 at 3.50 64.50 0.50", red.get(0));
        // The second point is 1.80 further east and 0.03 lower than the muzzle, though alice looks
        // level.
        assertEquals("particle DUST x1 RED 2.0 at 5.30 64.47 0.50", red.get(1));
        assertNotEquals(red.get(1), red.get(51));
    }

    @Test
    void noStoneButtonOnTwoNetheriteBlocksStartsNothing() throws Exception {
        String oneBlock = CANNON.replace("block 2 64 0 NETHERITE_BLOCK\n", "");
        assertTrue(red(play(oneBlock + "right alice 0 64 0\ntick 20\n")).isEmpty());
        assertTrue(red(play(CANNON + "right alice 1 64 0\ntick 20\n")).isEmpty());
        // A right-click on the air with no session starts nothing and does not fail.
        assertEquals(play(""), play(CANNON + "right alice\ntick 20\n"));
    }

    @Test
    void lockedAimNoLongerFollowsTheGaze() throws Exception {
        List<String> red = red(play(AIM + "right alice\nplayer alice 0 64 1 -70 -20\ntick 10\n"));
        assertEquals(red.subList(0, 50), red.subList(50, 100));
    }

    @Test
    void firingSendsAShellThatExplodesAtTheFirstSolidBlock() throws Exception {
        List<String> lines = play(AIM + "right alice\nright alice 0 64 0\ntick 20\nright alice 0 64 0\ntick 1\n");
        // The explosion sound at the muzzle marks the shot. The black dust then prints once for
        // the world and once for alice, and next appears 0.90 further east.
        List<String> flight = after(lines, "sound ENTITY_GENERIC_EXPLODE 0.5 1.0 at 3.50 64.50 0.50");
        assertEquals(List.of("particle DUST x10 BLACK 3.5 at 3.50 64.50 0.50",
                "particle for alice DUST x10 BLACK 3.5 at 3.50 64.50 0.50",
                "particle DUST x10 BLACK 3.5 at 4.40 64.50 0.50"), flight.subList(0, 3));
        // The shell stops at 10.70, inside the stone at block x 10, and the message gives the
        // floored block coordinates.
        List<String> afterExplosion = after(flight, "explosion 4.0 at 10.70 64.22 0.50");
        assertEquals("to alice: [Canon and mortar] Explosion at x: 10 y: 64 z: 0", afterExplosion.get(0));
        // The session ended: the last right-click starts a new one.
        assertEquals(50, red(afterExplosion).size());
        assertFalse(flight.subList(0, 17).stream().anyMatch(line -> line.contains("RED")));
    }

    @Test
    void aShellExplodesAtAPlayerInItsPath() throws Exception {
        // bob's feet are at y 64 and the shell passes at 64.44, within his 1.8 height, so it
        // explodes at his x of 7.10 before reaching the stone.
        List<String> lines = play(AIM + "player bob 7.1 64 0.5 0 0\nright alice\nright alice 0 64 0\ntick 20\n");
        assertTrue(lines.contains("explosion 4.0 at 7.10 64.44 0.50"));
        assertTrue(lines.contains("to alice: [Canon and mortar] Explosion at x: 7 y: 64 z: 0"));
    }

    @Test
    void whileLockedAnotherButtonOrTheAirFiresNothing() throws Exception {
        List<String> lines = play(AIM + "block 0 70 0 STONE_BUTTON WALL WEST\nright alice\nright alice 0 70 0\nright alice\ntick 20\n");
        assertTrue(lines.stream().noneMatch(line -> line.startsWith("sound") || line.contains("BLACK") || line.startsWith("Could not")));
        // 150 points are three batches, drawn on ticks 1, 11 and 21 of the 21 ticks run, so
        // neither the other button nor the air clicks ended the locked session.
        assertEquals(150, red(lines).size());
    }

    @Test
    void cancelEndsTheSessionAndALeftClickWithoutOneSaysNothing() throws Exception {
        List<String> lines = play(AIM + "left alice\ntick 20\n");
        List<String> rest = after(lines, "to alice: [Canon and mortar] Shot canceled");
        assertEquals(List.of("[Canon] Canon and mortar plugin disabled"), rest);
        assertEquals(List.of("[Canon] Canon and mortar plugin activated", "[Canon] Canon and mortar plugin disabled"),
                play(CANNON + "left alice\nleft alice 0 64 0\n"));
    }

    @Test
    void floorAndCeilingButtonsGiveVerticalBarrelsAimedBareOutsideTheWindow() throws Exception {
        String floor = "block 0 64 0 STONE_BUTTON FLOOR NORTH\nblock 0 63 0 NETHERITE_BLOCK\nblock 0 62 0 NETHERITE_BLOCK\n";
        // bob looks level toward +Z, across the vertical barrel, yet the preview starts below the
        // two blocks under the floor button and runs straight down, with its second point 2.03
        // lower.
        List<String> down = red(play(floor + "player bob 3 64 3 0 0\nright bob 0 64 0\ntick 1\n"));
        assertEquals("particle DUST x1 RED 2.0 at 0.50 61.50 0.50", down.get(0));
        assertEquals("particle DUST x1 RED 2.0 at 0.50 59.47 0.50", down.get(1));

        // A ceiling barrel, fired with a level gaze: the shell leaves at the bare barrel speed of 1.0
        // and its rising speed is then held at 0.9.
        String ceiling = "block 0 64 0 STONE_BUTTON CEILING NORTH\nblock 0 65 0 NETHERITE_BLOCK\nblock 0 66 0 NETHERITE_BLOCK\n";
        List<String> lines = play(ceiling + "player bob 3 64 3 0 0\nright bob 0 64 0\ntick 1\nright bob\nright bob 0 64 0\ntick 3\n");
        List<String> up = red(lines);
        assertEquals("particle DUST x1 RED 2.0 at 0.50 67.50 0.50", up.get(0));
        assertEquals("particle DUST x1 RED 2.0 at 0.50 69.47 0.50", up.get(1));
        // Token 7 of "particle DUST x10 BLACK 3.5 at X Y Z" is Y. The filter skips the per-player
        // copies, which begin "particle for".
        assertEquals(List.of("67.50", "68.50", "69.40"), lines.stream().filter(line -> line.startsWith("particle DUST x10"))
                .map(line -> line.split(" ")[7]).toList());
    }

    @Test
    void thePreviewEndsInsideTheFirstSolidBlock() throws Exception {
        List<String> red = red(play(AIM));
        assertEquals("particle DUST x1 RED 2.0 at 10.70 64.14 0.50", red.get(4));
        // Points 4 to 49 are one repeated line, so once the preview enters the stone it stops
        // advancing but still prints all 50 points.
        assertEquals(List.of(red.get(4)), red.subList(4, 50).stream().distinct().toList());
    }
}
