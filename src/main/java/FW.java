import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. The first startApp shows the canvas, makes its off-screen
 * buffer and starts the game thread; a later one, on resuming, shows the current Displayable
 * again.
 */
public class FW extends MIDlet
{
    public static FW fw;
    // the Displayable now shown
    public static Displayable current;

    public void startApp()
    {
        if(fw != null)
        {
            Display.getDisplay(this).setCurrent(current);
            return;
        }
        fw = this;
        M.instance = new M();
        current = M.instance;
        Display.getDisplay(this).setCurrent(M.instance);
        M.bufferImage = Image.createImage(M.instance.getWidth(), M.instance.getHeight());
        M.bufferGraphics = M.bufferImage.getGraphics();
        new Thread(M.instance).start();
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
