/**
 * Holds six integer fields; Copy overwrites each from another Gom and returns this.
 */
public class Gom
{
    public int delay = 0;
    public int x = 0;
    public int y = 0;
    public int ph = 0;
    public int dir = 0;
    public int active = 0;

    public Gom Copy(Gom g)
    {
        delay = g.delay;
        x = g.x;
        y = g.y;
        ph = g.ph;
        dir = g.dir;
        active = g.active;
        return this;
    }

}
