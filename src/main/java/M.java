/*
 * Runs the whole game on a thread: run calls play, which sets up shared state, key codes and
 * graphics, lays out the menu, shows this canvas and loops the main menu until the exit item is
 * chosen. Every screen is drawn into the static bufferImage through bufferGraphics and then pushed
 * with repaint and serviceRepaints; paint only copies that buffer. Key callbacks on the event
 * thread write pressedKey and heldKey, which the menus and ingame poll in busy loops. instance,
 * bufferImage and bufferGraphics are read but never assigned here, so they must be set before run
 * starts.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class M extends FullCanvas implements Runnable
{
    /**
     * Created in play and used by ingame to pick the starting map.
     */
    public static Random RNG;
    public static M instance;
    public static Image bufferImage;
    public static Graphics bufferGraphics;
    /**
     * Last pressed key code, with 0 meaning no press pending; readers clear it after taking it.
     */
    public static volatile int pressedKey;
    /**
     * Code of the key currently down, or wda_none once a key is released.
     */
    public static volatile int heldKey;
    /**
     * Shared counter array; element 0 is the loop variable in play and in the intgraphics static
     * initializer.
     */
    public static int[] loopIndex;
    /**
     * Main menu choice: 1 starts a game and 2 exits.
     */
    public static int mmresult;
    public static Marker[] mmitems;

    /**
     * All drawing happens elsewhere into bufferImage; this only copies the finished frame to the
     * screen.
     */
    public void paint(Graphics g)
    {
        g.drawImage(bufferImage, 0, 0, Graphics.TOP|Graphics.LEFT);
    }

    /**
     * Runs the entire game; an exception out of play is caught and dropped, which ends this
     * thread.
     */
    public void run()
    {
        try
        {
            play();
        }
        catch(Exception e) {}
    }

    /**
     * Synchronized on the canvas, the same lock the menus take when they read and clear
     * pressedKey.
     */
    public synchronized void keyPressed(int ikeycode)
    {
        // pressedKey gives menus one event per press, and heldKey lets ingame act every pass while
        // the key stays down.
        // heldKey is set first, so a reader that sees the press also sees the key held.
        heldKey = ikeycode;
        pressedKey = ikeycode;
    }

    /**
     * Any release clears heldKey, even if another key is still down.
     */
    public void keyReleased(int ikeycode)
    {
        heldKey = intport.wda_none;
    }

    public M()
    {
    }

    /**
     * Needs the menu images from loadgraphicsgame, because both items are centred horizontally by
     * their highlighted image widths and placed as a pair with a 4-pixel gap between them.
     */
    public static void initmenu() throws Exception
    {
        int itop = 0;
        itop += intgraphics.pngmmhl[1 - 1].getHeight();
        itop += intgraphics.pngmmhl[2 - 1].getHeight();
        itop += 4;
        // Integer division runs before the doubling; for a 208-pixel buffer and two 20-pixel
        // items, 208 - 44 = 164, 164/3 = 54, times 2 gives a top of 108.
        itop = (bufferImage.getHeight() - itop)/3*2;
//start game
        mmitems[1 - 1].x = (bufferImage.getWidth() - intgraphics.pngmmhl[1 - 1].getWidth())/2;
        mmitems[1 - 1].y = itop;
//exit
        mmitems[2 - 1].x = (bufferImage.getWidth() - intgraphics.pngmmhl[2 - 1].getWidth())/2;
        // The exit item sits below the start item's highlighted height plus the same 4-pixel gap
        // counted above.
        mmitems[2 - 1].y = itop + intgraphics.pngmmhl[1 - 1].getHeight() + 4;
    }

    /**
     * Loads fon.png as the backdrop and redraws the menu after each key: up or '2' and down or '8'
     * move the highlight, wrapping between items 1 and 2, and fire or '5' returns the highlighted
     * item.
     */
    public static int mainmenu() throws Exception
    {
        int ii = 0;
        int curitem = 0;
        int icod = 0;
        intgraphics.pngcurmap = Image.createImage("/fon.png");
        curitem = 1;
        do
        {
            bufferGraphics.setColor(9, 64, 96);
            bufferGraphics.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
            bufferGraphics.drawImage(intgraphics.pngcurmap, 0, 0, Graphics.TOP|Graphics.LEFT);
            for(ii = 1; ii <= 2; ii++)
            {
                if(curitem == ii)
                    bufferGraphics.drawImage(intgraphics.pngmmhl[ii - 1], mmitems[ii - 1].x, mmitems[ii - 1].y, Graphics.TOP|Graphics.LEFT);
                else
                    bufferGraphics.drawImage(intgraphics.pngmmw[ii - 1], mmitems[ii - 1].x, mmitems[ii - 1].y, Graphics.TOP|Graphics.LEFT);
            }
            M.instance.repaint();
            M.instance.serviceRepaints();
            // wait for a key press, then for its release
            do
            {
                // Read and cleared under keyPressed's lock, so a press that lands in between is
                // kept for the next pass.
                synchronized(M.instance)
                {
                    icod = M.pressedKey;
                    M.pressedKey = 0;
                }
            }while(icod == 0);
            // Waiting for release keeps a still-held fire key from reaching ingame through heldKey
            // right after a choice.
            while((M.heldKey != intport.wda_none)){}
            // Any other key just redraws with the highlight unchanged.
            if((icod == intport.wda_up) | (icod == '2'))
            {
                curitem--;
                if(!(curitem >= 1))
                {
                    curitem = 2;
                }
            }
            if((icod == intport.wda_down) | (icod == '8'))
            {
                curitem++;
                if(!(curitem <= 2))
                {
                    curitem = 1;
                }
            }
        }while(!((icod == intport.wda_fire) | (icod == '5')));
        return curitem;
    }

    /**
     * Same selection loop and item images as mainmenu, but the backdrop is intgraphics.scr, set
     * once before the loop from S.subimage at full buffer size; ingame leaves the game when this
     * returns 2.
     */
    public static int ingamemenu() throws Exception
    {
        int ii = 0;
        int curitem = 0;
        int icod = 0;
        intgraphics.scr = S.subimage(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
        curitem = 1;
        do
        {
            bufferGraphics.setColor(9, 64, 96);
            bufferGraphics.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
            bufferGraphics.drawImage(intgraphics.scr, 0, 0, Graphics.TOP|Graphics.LEFT);
            for(ii = 1; ii <= 2; ii++)
            {
                if(curitem == ii)
                    bufferGraphics.drawImage(intgraphics.pngmmhl[ii - 1], mmitems[ii - 1].x, mmitems[ii - 1].y, Graphics.TOP|Graphics.LEFT);
                else
                    bufferGraphics.drawImage(intgraphics.pngmmw[ii - 1], mmitems[ii - 1].x, mmitems[ii - 1].y, Graphics.TOP|Graphics.LEFT);
            }
            M.instance.repaint();
            M.instance.serviceRepaints();
            // wait for a key press, then for its release
            do
            {
                synchronized(M.instance)
                {
                    icod = M.pressedKey;
                    M.pressedKey = 0;
                }
            }while(icod == 0);
            while((M.heldKey != intport.wda_none)){}
            if((icod == intport.wda_up) | (icod == '2'))
            {
                curitem--;
                if(!(curitem >= 1))
                {
                    curitem = 2;
                }
            }
            if((icod == intport.wda_down) | (icod == '8'))
            {
                curitem++;
                if(!(curitem <= 2))
                {
                    curitem = 1;
                }
            }
        }while(!((icod == intport.wda_fire) | (icod == '5')));
        return curitem;
    }


    /**
     * Centres victory.png using the literal offsets 132 and 176 rather than the image's own size.
     */
    public static void victory() throws Exception
    {
        int icod = 0;
        bufferGraphics.setColor(255, 255, 255);
        bufferGraphics.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
        intgraphics.scr = Image.createImage("/victory.png");
        bufferGraphics.drawImage(intgraphics.scr, (bufferImage.getWidth() - 132)/2, (bufferImage.getHeight() - 176)/2, Graphics.TOP|Graphics.LEFT);
        M.instance.repaint();
        M.instance.serviceRepaints();
        // intsystem.sleep counts from its previous call, so this pause can be shorter than one
        // second.
        intsystem.sleep(1000);
        // Drops the key latched during play, then waits for a new press and its release, so the
        // main menu does not act on it.
        M.pressedKey = 0;
        do
        {
            synchronized(M.instance)
            {
                icod = M.pressedKey;
                M.pressedKey = 0;
            }
        }while(!(icod != 0));
        // Returns only after the key is released, so mainmenu does not see it held.
        while((M.heldKey != intport.wda_none)){}
    }

    /**
     * Resets the counters for a new game, then plays one map per outer pass until no lives remain.
     * The inner loop turns the held key into an action, animates, and ends on quitting from the
     * in-game menu, on makegomsmove returning a positive value, or once gomkilled passes 99.
     */
    public static void ingame() throws Exception
    {
        int ihold = 0;
        int jj = 0;
        int kk = 0;
        int icod = 0;
        boolean bbreak = false;
        //sys
        intcolmaps.gd_ph = 1;
        //bullet
        intcolmaps.bullet.id = -1;
        //goms
        intcolmaps.commongomcnt = 1;
        intcolmaps.gomkilled = 0;
        intcolmaps.curmapnum = 1;
        //delo
        intcolmaps.bulletscount = 5;
        intcolmaps.livescount = 3;
        //start map
        intcolmaps.curmapin = 'a' + (RNG.nextInt()&Integer.MAX_VALUE)%14;
        do
        {
            intcolmaps.mapinit(intcolmaps.getmapbyin(intcolmaps.getmappair(intcolmaps.curmapin)), intcolmaps.curmapin, 0);
            bbreak = false;
            do
            {
                // heldKey holds one code and the mapped codes all differ, so at most one branch
                // below sets icod.
                ihold = M.heldKey;
                // action: 1 left, 2 right, 3 up, 4 down, 5 fire
                icod = intport.wda_none;
                if((ihold == intport.wda_up) | (ihold == '2'))
                {
                    icod = 3;
                }
                if((ihold == intport.wda_down) | (ihold == '8'))
                {
                    icod = 4;
                }
                if((ihold == intport.wda_left) | (ihold == '4'))
                {
                    icod = 1;
                }
                if((ihold == intport.wda_right) | (ihold == '6'))
                {
                    icod = 2;
                }
                if((ihold == intport.wda_fire) | (ihold == '5') | (ihold == '0'))
                {
                    icod = 5;
                }
                // Unmapped keys cause no action, but the frame below still animates.
                if((icod != intport.wda_none))
                {
                    intcolmaps.makededaction(icod);
                }
                // keep animating while left, right or fire is still held
                do
                {
                    icod = M.heldKey;
                    jj = intcolmaps.makegomsmove();
                    intcolmaps.rendermap(intcolmaps.gd_x, intcolmaps.gd_y, intcolmaps.gd_dir, intcolmaps.gd_ph >= 5 ? 0 : -1);
                    M.instance.repaint();
                    M.instance.serviceRepaints();
                    intsystem.sleep(intport.delaymsec);
                }while(!((icod != intport.wda_left) & (icod != intport.wda_right) & (icod != intport.wda_fire) & (icod != '4') & (icod != '6') & (icod != '5') & (icod != '0')));
                // Tests the code last read in the animation loop, so soft2 must still be held when
                // that loop ends.
                if((icod == intport.wda_soft2))
                {
                    kk = ingamemenu();
                    if(kk == 2)
                    {
                        bbreak = true;
                    }
                }
            }while(!((bbreak) | (jj > 0) | (intcolmaps.gomkilled > 99)));
            if(bbreak)
            {
                return;
            }
            if((intcolmaps.gomkilled > 99))
            {
                victory();
                return;
            }
            // Costs a life, takes the gom that returned out of play, and keeps animating, clearing
            // any other gom that returns, until fuckphase exceeds 5*16 = 80.
            if((jj > 0))
            {
                intcolmaps.goms[jj - 1].delay = 0;
                intcolmaps.goms[jj - 1].active = 0;
                intcolmaps.livescount--;
                do
                {
                    jj = intcolmaps.makegomsmove();
                    if((jj > 0))
                    {
                        intcolmaps.goms[jj - 1].delay = 0;
                        intcolmaps.goms[jj - 1].active = 0;
                    }
                    intcolmaps.rendermap(intcolmaps.gd_x, intcolmaps.gd_y, intcolmaps.gd_dir, intcolmaps.gd_ph >= 5 ? 0 : -1);
                    M.instance.repaint();
                    M.instance.serviceRepaints();
                    intsystem.sleep(intport.delaymsec);
                    intcolmaps.fuckphase++;
                }while(!(intcolmaps.fuckphase > 5 * 16));
            }
            // Runs after every finished map pass, including one that cost a life; when lives run
            // out, control returns to mainmenu without victory.
            intcolmaps.interscreen();
        }while(!(intcolmaps.livescount < 1));
    }

    /**
     * Order matters: loopIndex before the first use of intgraphics, key mapping before any
     * comparison with wda codes, screen size before loading, and loaded images before initmenu.
     */
    public static void play() throws Exception
    {
//inits
        RNG = new Random();
        // The intgraphics static initializer uses loopIndex[0], so this allocation must come
        // before intgraphics is first touched in initgraphicsparams.
        loopIndex = (new int[25]);
        pressedKey = 0;
        heldKey = intport.wda_none;
        mmresult = 0;
        mmitems = new Marker[2];
        for(loopIndex[0] = 0; loopIndex[0] <= 1; loopIndex[0]++)
        {
            mmitems[loopIndex[0]] = new Marker();
        }
//game
        intport.portinitkeymapping();
        intgraphics.initgraphicsparams();
        intgraphics.loadgraphicsgame();

        initmenu();
        // The canvas is made current only after loading, so the loader bar is drawn before it is
        // shown.
        Display.getDisplay(FW.fw).setCurrent(instance);
        FW.current = instance;
        do
        {
            mmresult = mainmenu();
            if(mmresult == 1)
            {
                ingame();
            }
        }while(!(mmresult == 2));
        // Reached only after mainmenu returns 2.
        FW.fw.destroyApp(true);
    }

}
