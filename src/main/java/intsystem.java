public class intsystem
{
    public intsystem()
    {
    }
    public static int lasttime = 0;

    static
    {
        lasttime = (int)System.currentTimeMillis();
    }
    // busy-waits until itime ms have passed since the previous call
    public static void sleep(int itime)
    throws Exception
    {
        int curtime = 0;

        // Truncating to int is harmless because only differences are compared.
        do
        {
            curtime = (int)System.currentTimeMillis();
        }while(!((curtime - lasttime) > itime));
        // Measured from the previous return, so a late call returns at once. With lasttime 1000
        // and itime 75, it returns at 1076.
        lasttime = curtime;
    }

}
