/*
 * Calls the game's static rules directly, without keys, while the emulator waits in the main menu.
 * It checks that the fourteen letters 'a' to 'n' pair up as exits and entries, that walls, trees
 * and boulders stop a step, how far a shot reaches and that it needs a bullet, that turns wrap,
 * and that a room holds at most five goms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules the jobs rest on, called while the game waits in the main menu.
public class RulesTest
{
    @BeforeClass
    public static void start()
    {
        Game.start();
    }

    static boolean holds(int letter)
    {
        return String.join("", intcolmaps.colmap).indexOf(letter) >= 0;
    }

    @Test
    public void everyExitLeadsToItsPairedEntry() throws Exception
    {
        for(int exit = 'a'; exit <= 'n'; exit++)
        {
            int room = intcolmaps.getmapbyin(exit), entry = intcolmaps.getmappair(exit);
            assertTrue(room >= 1 && room <= 5);
            // Pairing goes both ways: the pair of the pair is the exit again.
            assertEquals(exit, intcolmaps.getmappair(entry));
            intcolmaps.mapinit(room, entry, 0);
            assertEquals(room, intcolmaps.curmapid);
            assertTrue(holds(entry));
            int at = intcolmaps.colmap[intcolmaps.gd_y / 8].charAt(intcolmaps.gd_x / 8);
            // mapinit puts the player on the entry letter or on floor next to it.
            assertTrue(at == entry || at == ' ');
            intcolmaps.getcolmap(intcolmaps.getmapbyin(entry));
            // getmapbyin of a letter names the room holding its pair.
            assertTrue(holds(exit));
        }
    }

    static void standAt(int x, int y, int dir)
    {
        intcolmaps.gd_x = x;
        intcolmaps.gd_y = y;
        intcolmaps.gd_dir = dir;
    }

    @Test
    public void wallsTreesAndBouldersStopTheWalk() throws Exception
    {
        int tries = 0;
        do
        {
            intcolmaps.mapinit(1, 'a', 0);
            tries++;
        }while(intcolmaps.boulders[1 - 1].id == 0 && tries < 100);
        // open floor: forward and back
        standAt(32, 44, 7);
        // makededmove(-1) steps 4 px along the facing and returns the cell met; facing 7 moves
        // left, 32 to 28, and makededmove(0) steps back.
        assertEquals(' ', intcolmaps.makededmove(-1));
        assertEquals(28, intcolmaps.gd_x);
        intcolmaps.makededmove(0);
        assertEquals(32, intcolmaps.gd_x);
        standAt(24, 44, 7);
        assertEquals('#', intcolmaps.makededmove(-1));
        // From x 24 the step meets '#' and the player stays put.
        assertEquals(24, intcolmaps.gd_x);
        Marker t = intcolmaps.trees[1 - 1];
        standAt(t.x - 20, t.y, 3);
        assertEquals('#', intcolmaps.makededmove(-1));
        assertEquals(t.x - 20, intcolmaps.gd_x);
        Marker b = intcolmaps.boulders[1 - 1];
        standAt(b.x - 12, b.y - 4, 3);
        assertEquals('#', intcolmaps.makededmove(-1));
        assertEquals(b.x - 12, intcolmaps.gd_x);
    }

    /**
     * Puts gom 1 dx px to the right on the player's row, clears shotphase, fires action 5, and
     * reports whether the gom was killed.
     */
    static boolean shootAt(int dx) throws Exception
    {
        Gom g = intcolmaps.goms[1 - 1];
        g.x = intcolmaps.gd_x + dx;
        g.y = intcolmaps.gd_y;
        g.active = -1;
        intcolmaps.shotphase = 0;
        intcolmaps.makededaction(5);
        return g.active == 0;
    }

    @Test
    public void aShotReachesSoFarAndNeedsABullet() throws Exception
    {
        intcolmaps.mapinit(1, 'a', 0);
        standAt(200, 100, 3);
        intcolmaps.bulletscount = 5;
        assertTrue(!shootAt(87));
        assertTrue(!shootAt(-20));
        // Facing 3, a gom 87 px ahead or 20 px behind is missed, yet each shot still uses a
        // bullet: 5 becomes 3.
        assertEquals(3, intcolmaps.bulletscount);
        assertTrue(shootAt(86));
        intcolmaps.bulletscount = 0;
        assertTrue(!shootAt(35));
        // With no bullets nothing is hit and shotphase stays 0.
        assertEquals(0, intcolmaps.shotphase);
    }

    @Test
    public void turnsWrapAndGomsStopGrowingAtFive() throws Exception
    {
        intcolmaps.gd_dir = 1;
        intcolmaps.shotphase = 0;
        intcolmaps.makededaction(1);
        // Action 1 turns left from 1 and wraps to 8; action 2 turns right, back to 1.
        assertEquals(8, intcolmaps.gd_dir);
        intcolmaps.makededaction(2);
        assertEquals(1, intcolmaps.gd_dir);
        intcolmaps.commongomcnt = 5;
        intcolmaps.mapinit(1, 'a', -1);
        assertEquals(5, intcolmaps.gomsinroom);
        // At five, commongomcnt does not grow and the room gets five goms.
        assertEquals(5, intcolmaps.commongomcnt);
    }
}
