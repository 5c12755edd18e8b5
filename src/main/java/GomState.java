/**
 * Holds the same six fields as Gom as a separate type; Copy overwrites each and returns this.
 */
public class GomState
{
    public int delay = 0;
    public int x = 0;
    public int y = 0;
    public int ph = 0;
    public int dir = 0;
    public int active = 0;

    public GomState Copy(GomState f)
    {
        delay = f.delay;
        x = f.x;
        y = f.y;
        ph = f.ph;
        dir = f.dir;
        active = f.active;
        return this;
    }
}
