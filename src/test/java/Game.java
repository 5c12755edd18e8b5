import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts FW once per test JVM in the headless emulator, as the host does, and sends keys and
 * reads the screen the way the tests need.
 */
public class Game
{
    public static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5, SOFT2 = -7;
    // the flat colours of the placeholder art
    public static final int FON = 0x14285a, MMHL = 0xffff00, MMW = 0xa0a0a0, VICTORY = 0xf0c800, PANEL = 0x47537e;
    // one shot's second hit point along each facing 1..8
    public static final int[] SX = {0, 35, 35, 35, 0, -35, -35, -35};
    public static final int[] SY = {-35, -35, 0, 35, 35, 35, 0, -35};

    public static void start()
    {
        if(M.instance == null)
        {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "FW"});
        }
        await("the main menu", () -> mainMenu() > 0, 20000);
    }

    public static void await(String what, BooleanSupplier done, long ms)
    {
        long end = System.currentTimeMillis() + ms;
        while(!done.getAsBoolean())
        {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pause(20);
        }
    }

    public static void pause(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    // holds the key for ms, as a person would, then lets it go
    public static void hold(int key, long ms)
    {
        M.instance.keyPressed(key);
        pause(ms);
        M.instance.keyReleased(key);
        pause(150);
    }

    public static void press(int key)
    {
        hold(key, 150);
    }

    public static int pixel(int x, int y)
    {
        int[] rgb = new int[1];
        M.bufferImage.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    // the highlighted item, read off the screen: 1 or 2, 0 when no menu shows
    public static int menuItem()
    {
        if(M.mmitems == null || M.mmitems[2 - 1] == null)
        {
            return 0;
        }
        int a = pixel(M.mmitems[1 - 1].x + 1, M.mmitems[1 - 1].y + 1);
        int b = pixel(M.mmitems[2 - 1].x + 1, M.mmitems[2 - 1].y + 1);
        if(a == MMHL && b == MMW)
        {
            return 1;
        }
        return (a == MMW && b == MMHL) ? 2 : 0;
    }

    // the highlighted item of the main menu over fon.png, else 0
    public static int mainMenu()
    {
        return pixel(1, 1) == FON ? menuItem() : 0;
    }

    // a room drawn since its mapinit: neither the menu nor the stats screen shows
    public static boolean inRoom()
    {
        return intgraphics.pngcurmap.getWidth() == 352 && intcolmaps.fuckphase == 0 && pixel(1, 1) != FON && pixel(6, 6) != PANEL;
    }

    // from the main menu: item 1, then fire
    public static void newGame()
    {
        start();
        if(mainMenu() == 2)
        {
            press(UP);
        }
        await("item 1", () -> mainMenu() == 1, 2000);
        intcolmaps.curmapid = 0;
        press(FIRE);
        await("a room", () -> intcolmaps.curmapid > 0 && inRoom(), 5000);
    }

    // puts every gom of the room to sleep for good, as a killed one
    public static void calm()
    {
        for(int g = 1; g <= 5; g++)
        {
            intcolmaps.goms[g - 1].delay = 0;
            intcolmaps.goms[g - 1].active = 0;
        }
    }

    // wakes gom 1 at dx, dy from the player; the others sleep
    public static void placeGom(int dx, int dy)
    {
        Gom g = intcolmaps.goms[1 - 1];
        g.x = intcolmaps.gd_x + dx;
        g.y = intcolmaps.gd_y + dy;
        g.delay = 1;
        g.active = -1;
    }
}
