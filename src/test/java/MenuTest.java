/*
 * Checks the main menu in the emulator. Launch shows the canvas with a buffer of its size and item
 * 1 highlighted. Up, Down and the keys '8' and '2' move the highlight, wrapping between the two
 * items. Key '5' on item 2 ends the MIDlet. Name order runs Exit last, since FW.fw is no longer
 * the running MIDlet after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// Jobs 1 and 2; Exit ends the MIDlet, so it comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    @Test
    public void t1Launch()
    {
        Game.start();
        assertSame(M.instance, Display.getDisplay(FW.fw).getCurrent());
        assertEquals(M.instance.getWidth(), M.bufferImage.getWidth());
        assertEquals(M.instance.getHeight(), M.bufferImage.getHeight());
        assertNotNull(M.bufferGraphics);
        // The room image is 176 px wide in the menu; Game.inRoom looks for 352.
        assertEquals(80, intgraphics.pngmmhl[2 - 1].getWidth());
        assertEquals(176, intgraphics.pngcurmap.getWidth());
        assertEquals(1, Game.mainMenu());
    }

    @Test
    public void t2MenuWraps()
    {
        Game.start();
        Game.press(Game.DOWN);
        Game.await("item 2", () -> Game.mainMenu() == 2, 2000);
        Game.press('8');
        Game.await("item 1 again", () -> Game.mainMenu() == 1, 2000);
        Game.press(Game.UP);
        // Up from item 1 wraps to item 2.
        Game.await("item 2 from the top", () -> Game.mainMenu() == 2, 2000);
        Game.press('2');
        Game.await("item 1", () -> Game.mainMenu() == 1, 2000);
    }

    @Test
    public void t3Exit()
    {
        Game.start();
        Game.press(Game.DOWN);
        Game.await("item 2", () -> Game.mainMenu() == 2, 2000);
        Game.press('5');
        Game.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != FW.fw, 5000);
    }
}
