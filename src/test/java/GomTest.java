/*
 * Drives one game in the emulator to check that a sleeping gom wakes after its delay, walks toward
 * the player and bites, costing one life and returning the player to the same entry of the same
 * room, and that a bite on the last life ends at the main menu. The tests run in name order and
 * share that game, so t2 needs the room t1 leaves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 7 and 10: a gom costs a life, the last life ends the game.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GomTest
{
    @Test
    public void t1GomWakesWalksAndBites() throws Exception
    {
        Game.newGame();
        int in = intcolmaps.curmapin, x = intcolmaps.gd_x, y = intcolmaps.gd_y, lives = intcolmaps.livescount;
        Gom g = intcolmaps.goms[1 - 1];
        int delay = g.delay;
        assertTrue(delay >= 1);
        assertEquals(0, g.active);
        Game.await("the gom to wake", () -> g.active != 0, (delay + 2) * 1000);
        // The wait allows the delay plus two seconds, but at least delay plus one seconds must
        // have passed since curmaptime: with delay 2, it waits up to 4000 ms and needs 3000 ms.
        assertTrue((int)System.currentTimeMillis() - intcolmaps.curmaptime >= (delay + 1) * 1000);
        Game.calm();
        Game.hold(Game.UP, 150);
        Game.placeGom(60, 60);
        Game.pause(300);
        // from down-right it walks up-left, 1 px a frame on each axis, turned to its heading
        int dx = g.x - intcolmaps.gd_x;
        assertEquals(dx, g.y - intcolmaps.gd_y);
        // Placed at +60,+60, after 300 ms the offsets must still be equal and between 16 and 60:
        // closer, not yet there.
        assertTrue(dx > 16 && dx < 60);
        assertEquals(8, g.dir);
        Game.await("the bite", () -> intcolmaps.livescount == lives - 1, 5000);
        Game.await("the bang", () -> intcolmaps.fuckphase > 0, 1000);
        Game.await("the stats screen", () -> Game.pixel(6, 6) == Game.PANEL, 10000);
        Game.await("the room again", Game::inRoom, 5000);
        assertEquals(in, intcolmaps.curmapin);
        assertEquals(x, intcolmaps.gd_x);
        assertEquals(y, intcolmaps.gd_y);
    }

    @Test
    public void t2GameOver()
    {
        Game.calm();
        intcolmaps.livescount = 1;
        // With livescount 1, a gom 8 px to the right bites at once and the count drops to 0.
        Game.placeGom(8, 0);
        Game.await("the stats screen", () -> Game.pixel(6, 6) == Game.PANEL, 10000);
        Game.await("the main menu", () -> Game.mainMenu() == 1, 5000);
        assertEquals(0, intcolmaps.livescount);
    }
}
