/*
 * Holds every game image and the screen metrics as statics shared by all code. The static
 * initializer fills each array with 1x1 placeholders; loadgraphicsgame then replaces them from
 * resources, drawing a progress bar with loaderscreen and infobackground into M's buffer after
 * each group. loadgraphicsmap swaps in a map image and records its size. Class setup reads
 * M.loopIndex, and the metrics read M.bufferImage, so both must exist before this class is used.
 */
import javax.microedition.lcdui.Image;

public class intgraphics
{
    public intgraphics()
    {
    }
    public static int centerx = 0;
    public static int centery = 0;
    public static int sizex = 0;
    public static int sizey = 0;
    public static int mapwidth = 0;
    public static int mapheight = 0;

    //phases
    public static Image pngcurmap = Image.createImage(1, 1);
    /**
     * Indexes 0..7 hold the dgl frames and 8..15 the dgr frames.
     */
    public static Image[] pngded = new Image[16];
    public static Image pngbullets = Image.createImage(1, 1);
    public static Image pngkilled = Image.createImage(1, 1);
    public static Image[] pngshot;
    /**
     * Three groups of eight frames: gg1 at 0..7, gg2 at 8..15 and gg3 at 16..23.
     */
    public static Image[] pnggom;
    public static Image[] pngbang;
    public static Image[] pngfck;
    public static Image[] pngint;
    public static Image[] pngmmhl;//main menu items
    public static Image[] pngmmw; //main menu items
    /**
     * Backdrop image reused by ingamemenu and victory.
     */
    public static Image scr = Image.createImage(1, 1);

    // placeholder images until loadgraphicsgame runs
    static
    {
        // Array sizes and loop bounds must match those used in loadgraphicsgame, or a slot stays a
        // 1x1 placeholder.
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 15; M.loopIndex[0]++)
        {
            pngded[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pngshot = new Image[8];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 7; M.loopIndex[0]++)
        {
            pngshot[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pnggom = new Image[24];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 23; M.loopIndex[0]++)
        {
            pnggom[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pngbang = new Image[2];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 1; M.loopIndex[0]++)
        {
            pngbang[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pngfck = new Image[2];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 1; M.loopIndex[0]++)
        {
            pngfck[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pngint = new Image[5];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 4; M.loopIndex[0]++)
        {
            pngint[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pngmmhl = new Image[2];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 1; M.loopIndex[0]++)
        {
            pngmmhl[M.loopIndex[0]] = Image.createImage(1, 1);
        }
        pngmmw = new Image[2];
        for(M.loopIndex[0] = 0; M.loopIndex[0] <= 1; M.loopIndex[0]++)
        {
            pngmmw[M.loopIndex[0]] = Image.createImage(1, 1);
        }
    }

    /**
     * Centres use integer division, so an odd size rounds down: a width of 175 gives centerx 87.
     */
    public static void initgraphicsparams()
    throws Exception
    {
        sizex = M.bufferImage.getWidth();
        sizey = M.bufferImage.getHeight();
        centerx = sizex/2;
        centery = sizey/2;
    }

    /**
     * Draws the panel from infobackground, then a 10-pixel-high bar 30 pixels narrower than the
     * buffer, centred both ways, outlined and filled in proportion to nn of max.
     */
    public static void loaderscreen(int nn, int max)
    throws Exception
    {
        int bary = 0;
        int barx = 0;
        int barw = 0;

        infobackground();
        bary = (M.bufferImage.getHeight() - 10)/2;
        barw = M.bufferImage.getWidth() - 30;
        barx = (M.bufferImage.getWidth() - barw)/2;

        M.bufferGraphics.setColor(29, 173, 255);
        M.bufferGraphics.drawRect(barx, bary, barw, 10);
        // nn must stay within 0..max and max must be nonzero. Multiplying first keeps precision:
        // 146*40/55 = 106.
        M.bufferGraphics.fillRect(barx, bary, barw*nn/max, 10);
        M.instance.repaint();
        M.instance.serviceRepaints();
    }

    /**
     * icount 55 equals the sum of every step below: 8*5 + 2*2 + 4*1 + 3 + 2*2, so the bar reaches
     * full width after the last menu image.
     */
    public static void loadgraphicsgame()
    throws Exception
    {
        Image ref = null;
        int progress = 0;
        int icount = 55;//loader progress total
        int ii = 0;

        //ded left/right, shots and goms
        for(ii = 1; ii <= 8; ii++)
        {
            ref = Image.createImage("/dgl" + ii + ".png");
            pngded[ii - 1] = ref;
            ref = Image.createImage("/dgr" + ii + ".png");
            // Offsetting by 8 puts the right-facing frames right after the eight left-facing ones.
            pngded[ii + 8 - 1] = ref;
            ref = Image.createImage("/sh1" + ii + ".png");
            pngshot[ii - 1] = ref;
            ref = Image.createImage("/gg1" + ii + ".png");
            pnggom[ii - 1] = ref;
            ref = Image.createImage("/gg2" + ii + ".png");
            pnggom[ii + 8 - 1] = ref;
            ref = Image.createImage("/gg3" + ii + ".png");
            pnggom[ii + 16 - 1] = ref;
            progress += 5;
            loaderscreen(progress, icount);
        }
        //fire
        for(ii = 1; ii <= 2; ii++)
        {
            ref = Image.createImage("/fck" + ii + ".png");
            pngfck[ii - 1] = ref;
            ref = Image.createImage("/bang" + ii + ".png");
            pngbang[ii - 1] = ref;
            progress += 2;
            loaderscreen(progress, icount);
        }
        //intersreen
        for(ii = 1; ii <= 4; ii++)
        {
            ref = Image.createImage("/tree" + ii + ".png");
            pngint[ii - 1] = ref;
            progress += 1;
            loaderscreen(progress, icount);
        }
        // The boulder has no progress step of its own; the following +3 also covers the bullets
        // and killed images.
        ref = Image.createImage("/boulder.png");
        pngint[5 - 1] = ref;
//bullets
        pngbullets = Image.createImage("/bullets.png");
        pngkilled = Image.createImage("/killed.png");
        progress += 3;
        loaderscreen(progress, icount);
//mainmenu and others menu
        for(ii = 1; ii <= 2; ii++)
        {
            ref = Image.createImage("/mmhl" + ii + ".png");
            pngmmhl[ii - 1] = ref;
            ref = Image.createImage("/mmw" + ii + ".png");
            pngmmw[ii - 1] = ref;
            progress += 2;
            loaderscreen(progress, icount);
        }
    }

    /**
     * Loads "/map" plus iref plus ".png", so iref must name an existing resource; mapwidth and
     * mapheight follow the image size.
     */
    public static void loadgraphicsmap(int iref)
    throws Exception
    {
        pngcurmap = Image.createImage("/map" + iref + ".png");
        mapwidth = pngcurmap.getWidth();
        mapheight = pngcurmap.getHeight();
    }

    /**
     * Paints a white screen with a black outline, then a dark blue panel inset by 4 pixels with
     * its own black outline.
     */
    public static void infobackground()
    throws Exception
    {
        M.bufferGraphics.setColor(255, 255, 255);
        M.bufferGraphics.fillRect(0, 0, M.bufferImage.getWidth() - 1, M.bufferImage.getHeight() - 1);
        M.bufferGraphics.setColor(0, 0, 0);
        M.bufferGraphics.drawRect(0, 0, M.bufferImage.getWidth() - 1, M.bufferImage.getHeight() - 1);
        M.bufferGraphics.setColor(71, 83, 126);
        M.bufferGraphics.fillRect(4, 4, M.bufferImage.getWidth() - 9, M.bufferImage.getHeight() - 9);
        M.bufferGraphics.setColor(0, 0, 0);
        M.bufferGraphics.drawRect(4, 4, M.bufferImage.getWidth() - 9, M.bufferImage.getHeight() - 9);
    }

}
