/*
 * Plays one game through its steps in name order: a new game in a room, walking and turning,
 * shooting a gom, walking back out through the entry into the next room, picking up the bullet
 * box, and the pause menu. Each test starts from the state the one before left, so none can run
 * alone. Most start with Game.calm() so goms do not get in the way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 3, 4, 5, 8, 6 and 9, in that order, through one game.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
    /**
     * colmap holds one char per 8×8 cell, row by y, so pixel 45,20 reads row 2, column 5.
     */
    static int cell(int px, int py)
    {
        return intcolmaps.colmap[py / 8].charAt(px / 8);
    }

    static int sign(int v)
    {
        return Integer.signum(v);
    }

    @Test
    public void t1NewGame() throws Exception
    {
        Game.newGame();
        assertEquals(3, intcolmaps.livescount);
        assertEquals(5, intcolmaps.bulletscount);
        int in = intcolmaps.curmapin;
        assertTrue(in >= 'a' && in <= 'n');
        // The room shown is the one getmapbyin gives for the entry letter's pair.
        assertEquals(intcolmaps.getmapbyin(intcolmaps.getmappair(in)), intcolmaps.curmapid);
        assertEquals(352, intgraphics.mapwidth);
        assertTrue(String.join("", intcolmaps.colmap).indexOf(in) >= 0);
        // standing at the entry, facing into the room
        int d = intcolmaps.gd_dir;
        // Only the sign of SX and SY is used, giving a point 4 px ahead: facing 3 (35, 0) checks
        // x+4, y.
        assertEquals(' ', cell(intcolmaps.gd_x + sign(Game.SX[d - 1]) * 4, intcolmaps.gd_y + sign(Game.SY[d - 1]) * 4));
        int trees = 0;
        for(Marker t : intcolmaps.trees)
        {
            if(t.id > 0)
            {
                trees++;
                // A marker's cell is the one 8 px up and left of its x, y: a tree at 40,40 must
                // sit on a '#' at row 4, column 4.
                assertEquals('#', cell(t.x - 8, t.y - 8));
            }
        }
        assertTrue(trees >= 2 && trees <= 6);
        for(Marker b : intcolmaps.boulders)
        {
            if(b.id > 0)
            {
                assertEquals('#', cell(b.x - 8, b.y - 8));
            }
        }
    }

    @Test
    public void t2WalkAndTurn() throws Exception
    {
        Game.calm();
        int d = intcolmaps.gd_dir;
        Game.press(Game.RIGHT);
        // Right turns one facing up, wrapping 8 to 1; '4' turns it back.
        assertEquals(d % 8 + 1, intcolmaps.gd_dir);
        Game.press('4');
        assertEquals(d, intcolmaps.gd_dir);
        int x = intcolmaps.gd_x, y = intcolmaps.gd_y, ph = intcolmaps.gd_ph;
        Game.hold(Game.UP, 250);
        // Each step moves 4 px; facing 3, three steps add 12 to gd_x, so steps is 3.
        int steps = Math.abs(intcolmaps.gd_x - x + intcolmaps.gd_y - y) / 4;
        assertTrue(steps >= 2);
        assertEquals(x + sign(Game.SX[d - 1]) * 4 * steps, intcolmaps.gd_x);
        assertEquals(y + sign(Game.SY[d - 1]) * 4 * steps, intcolmaps.gd_y);
        // gd_ph goes up by one per step and wraps 8 to 1: ph 7 after 3 steps is (6+3)%8+1 = 2.
        assertEquals((ph - 1 + steps) % 8 + 1, intcolmaps.gd_ph);
        x = intcolmaps.gd_x;
        y = intcolmaps.gd_y;
        Game.hold('8', 100);
        int back = Math.abs(intcolmaps.gd_x - x + intcolmaps.gd_y - y) / 4;
        assertTrue(back >= 1);
        // Holding '8' walks backwards, against the facing.
        assertEquals(x - sign(Game.SX[d - 1]) * 4 * back, intcolmaps.gd_x);
    }

    @Test
    public void t3Shoot() throws Exception
    {
        int d = intcolmaps.gd_dir, b = intcolmaps.bulletscount, k = intcolmaps.gomkilled;
        // The gom sits on the shot's second hit point for the current facing.
        Game.placeGom(Game.SX[d - 1], Game.SY[d - 1]);
        Game.press(Game.FIRE);
        Game.await("the kill", () -> intcolmaps.gomkilled == k + 1, 2000);
        assertEquals(b - 1, intcolmaps.bulletscount);
        assertEquals(0, intcolmaps.goms[1 - 1].active);
        // Right after the kill, the corpse's id is between 1 and 15; it must reach 0 within 3 s.
        assertTrue(intcolmaps.corpse[1 - 1].id > 0 && intcolmaps.corpse[1 - 1].id <= 15);
        Game.await("the corpse's last frame", () -> intcolmaps.corpse[1 - 1].id == 0, 3000);
    }

    @Test
    public void t4LeaveRoom() throws Exception
    {
        Game.calm();
        int in = intcolmaps.curmapin, num = intcolmaps.curmapnum, goms = intcolmaps.commongomcnt;
        // The opposite facing: 1 gives 5 and 6 gives 2, reached with four Right turns.
        int back = (intcolmaps.gd_dir + 3) % 8 + 1;
        for(int i = 1; i <= 4; i++)
        {
            Game.press(Game.RIGHT);
        }
        assertEquals(back, intcolmaps.gd_dir);
        // back the way we came, onto the entry's own letter
        M.instance.keyPressed(Game.UP);
        Game.await("the stats screen", () -> Game.pixel(6, 6) == Game.PANEL, 3000);
        M.instance.keyReleased(Game.UP);
        Game.await("the next room", () -> intcolmaps.curmapnum == num + 1 && Game.inRoom(), 5000);
        assertEquals(intcolmaps.getmapbyin(in), intcolmaps.curmapid);
        // Leaving by letter in leads to room getmapbyin(in), at the paired letter.
        assertEquals(intcolmaps.getmappair(in), intcolmaps.curmapin);
        assertEquals(goms, intcolmaps.gomsinroom);
        // The new room gets the old commongomcnt goms, and the count grows by one.
        assertEquals(goms + 1, intcolmaps.commongomcnt);
    }

    @Test
    public void t5PickUpBullets() throws Exception
    {
        Game.calm();
        assertEquals(1, intcolmaps.bullet.id);
        // The bullet box lies on open floor.
        assertEquals(' ', cell(intcolmaps.bullet.x - 8, intcolmaps.bullet.y - 8));
        int d = intcolmaps.gd_dir, b = intcolmaps.bulletscount;
        intcolmaps.bullet.x = intcolmaps.gd_x + sign(Game.SX[d - 1]) * 20;
        intcolmaps.bullet.y = intcolmaps.gd_y + sign(Game.SY[d - 1]) * 20;
        Game.hold(Game.UP, 100);
        // Moved 20 px ahead, one short walk picks it up for 5 bullets and clears its id.
        assertEquals(b + 5, intcolmaps.bulletscount);
        assertEquals(0, intcolmaps.bullet.id);
        Game.hold('2', 100);
        // Walking back over the spot gives nothing, as the box is gone.
        assertEquals(b + 5, intcolmaps.bulletscount);
    }

    @Test
    public void t6Pause() throws Exception
    {
        Game.calm();
        int x = intcolmaps.gd_x, y = intcolmaps.gd_y, b = intcolmaps.bulletscount, room = intcolmaps.curmapid;
        int screen = Game.pixel(1, 30);
        Game.press(Game.SOFT2);
        Game.await("the pause menu", () -> Game.menuItem() == 1, 2000);
        // The pause menu draws over the room, so this pixel is unchanged and not the menu
        // backdrop.
        assertEquals(screen, Game.pixel(1, 30));
        assertNotEquals(Game.FON, screen);
        Game.press(Game.FIRE);
        Game.await("the game again", () -> Game.menuItem() == 0, 2000);
        assertEquals(x, intcolmaps.gd_x);
        assertEquals(y, intcolmaps.gd_y);
        assertEquals(b, intcolmaps.bulletscount);
        assertEquals(room, intcolmaps.curmapid);
        Game.press(Game.SOFT2);
        Game.await("the pause menu", () -> Game.menuItem() == 1, 2000);
        Game.press(Game.DOWN);
        // Item 2 of the pause menu leads to the main menu.
        Game.press(Game.FIRE);
        Game.await("the main menu", () -> Game.mainMenu() == 1, 2000);
    }
}
