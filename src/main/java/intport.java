/**
 * Static key codes and the frame delay, all zero until portinitkeymapping sets the device key
 * codes and delaymsec to 75; play calls it before any key comparison. wda_soft3 and wda_soft4
 * share one value, and wda_none stays 0.
 */
public class intport
{
    public static int wda_none = 0;
    public static int wda_left = 0;
    public static int wda_right = 0;
    public static int wda_up = 0;
    public static int wda_down = 0;
    public static int wda_fire = 0;
    public static int wda_soft1 = 0;
    public static int wda_soft2 = 0;
    public static int wda_soft3 = 0;
    public static int wda_soft4 = 0;

    // Nokia raw key codes
    static public void portinitkeymapping()
    throws Exception
    {
        wda_none = 0;
        wda_left = -3;
        wda_right = -4;
        wda_up = -1;
        wda_down = -2;
        wda_fire = -5;
        wda_soft1 = -6;
        wda_soft2 = -7;
        wda_soft3 = 0x1000;
        wda_soft4 = 0x1000;

        delaymsec = 75;
    }

    public static int delaymsec = 0;

}
