/**
 * Holds an id and a position; Copy overwrites all three fields and returns this.
 */
public class Bullet
{
    public int id = 0;
    public int x = 0;
    public int y = 0;

    public Bullet Copy(Bullet ff)
    {
        id = ff.id;
        x = ff.x;
        y = ff.y;
        return this;
    }
}
