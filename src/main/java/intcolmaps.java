/*
 * Runs one room of a top-down game: it keeps the current map's walkable grid as rows of
 * characters, places the player, trees, boulders, a bullet pickup and goms, moves them, resolves
 * shots and room exits, and draws the scene into M.bufferGraphics. mapinit has to run first for
 * each room, because it loads the grid through getcolmap, stamps obstacles into it and resets
 * every actor. makededaction then turns player actions into turns, steps, exits and shots,
 * makegomsmove steps the goms toward the player and reports contact, and rendermap draws the
 * result. All state lives in public static fields shared by these methods, and positions are
 * pixels at 8 per grid cell.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class intcolmaps
{// колизия карты
	/**
	 * One string per grid row, read as colmap[row - 1] at character col - 1. '#' blocks, a space
	 * is walkable and the letters a to n mark exits. getcolmap overwrites the rows, mapinit stamps
	 * '#' into them for trees and boulders, and makededmove reads them.
	 */
	public static String colmap[] = new String[26];
	/**
	 * For trees and boulders, id 0 marks an unused slot. Positions become pixels once mapinit has
	 * placed them. For corpses, id counts down the frames left to show.
	 */
	public static Marker trees[], boulders[], corpse[];
	/**
	 * curmaptime holds the room's start in milliseconds, truncated to int. curmapnum counts rooms
	 * entered with a nonzero withnext, and its parity decides whether the bullet pickup appears.
	 */
	public static int curmapid, curmaptime, curmapnum, curmapin;
	public static Gom goms[];
	/**
	 * commongomcnt is the number of goms spawned into each new room and grows to at most 5.
	 * gomsinroom starts at that count and drops by one per kill. gomkilled only grows.
	 */
	public static int gomsinroom, gomkilled, commongomcnt;
	/**
	 * mapinit resets it to 0. rendermap draws the normal player sprite only at 0, and above 0 it
	 * draws pngbang or pngfck frames at the player's spot instead.
	 */
	public static int fuckphase;
	/**
	 * The pickup's id is 1 while it lies in the room, 0 once taken and -1 in rooms that have none.
	 */
	public static Marker bullet;
	/**
	 * shotphase is 0 when idle and 1 or 2 while the shot sprite shows. bulletscount gains 5 per
	 * pickup and loses 1 per shot.
	 */
	public static int shotphase, livescount, bulletscount;
	/**
	 * gd_x and gd_y are pixels. gd_ph is the walk frame, 1..8 after the first step. gd_dir is the
	 * facing, 1..8, clockwise from smaller y.
	 */
	public static int gd_x, gd_y, gd_ph, gd_dir;
	/**
	 * Maps a 1..9 movement cell, laid out as in makegomsmove's grid comment, to a facing 1..8.
	 * mapinit fills it.
	 */
	public static int vx2dir[];

	/**
	 * Builds every array slot up front, so later code can dereference any element. The loops count
	 * with M.loopIndex[0].
	 */
	static
	{
		M.loopIndex[0] = 0;
		do
		{
			colmap[M.loopIndex[0]] = new String();
			M.loopIndex[0]++;
		}
		while (M.loopIndex[0] < 26);
		curmapid = 0;
		curmaptime = 0;
		curmapnum = 0;
		curmapin = 0;
		trees = new Marker[6];
		M.loopIndex[0] = 0;
		do
		{
			trees[M.loopIndex[0]] = new Marker();
			M.loopIndex[0]++;
		}
		while (M.loopIndex[0] < 6);
		boulders = new Marker[3];
		M.loopIndex[0] = 0;
		do
		{
			boulders[M.loopIndex[0]] = new Marker();
			M.loopIndex[0]++;
		}
		while (M.loopIndex[0] < 3);
		goms = new Gom[5];
		M.loopIndex[0] = 0;
		do
		{
			goms[M.loopIndex[0]] = new Gom();
			M.loopIndex[0]++;
		}
		while (M.loopIndex[0] < 5);
		corpse = new Marker[5];
		M.loopIndex[0] = 0;
		do
		{
			corpse[M.loopIndex[0]] = new Marker();
			M.loopIndex[0]++;
		}
		while (M.loopIndex[0] < 5);
		commongomcnt = 0;
		gomsinroom = 0;
		gomkilled = 0;
		fuckphase = 0;
		bullet = new Marker();
		shotphase = 0;
		livescount = 0;
		bulletscount = 0;
		gd_x = 0;
		gd_y = 0;
		gd_ph = 0;
		gd_dir = 0;
		// The entries stay zero until mapinit writes the table.
		vx2dir = new int[9];
	}
	/**
	 * Every branch overwrites all 26 rows with the fixed layout of map inmap. An inmap outside
	 * 1..5 leaves colmap as it was, including the '#' stamps from the previous mapinit.
	 */
	public static void getcolmap(int inmap) throws Exception
	{
		if (inmap == 1)
		{
			colmap[1 - 1] = "############################################";
			colmap[2 - 1] = "############ ################## ############";
			colmap[3 - 1] = "#####  ####    ##############    ####  #####";
			colmap[4 - 1] = "#####  ####    ##############    ####  #####";
			colmap[5 - 1] = "####     #     #  ##    #   #     #     ####";
			colmap[6 - 1] = "###                                     ####";
			colmap[7 - 1] = "###                                     ####";
			colmap[8 - 1] = "###                                      ###";
			colmap[9 - 1] = "####                                    ####";
			colmap[10 - 1] = "####                                    ####";
			colmap[11 - 1] = "###                                      ###";
			colmap[12 - 1] = "####                                     ###";
			colmap[13 - 1] = "####                                    ####";
			colmap[14 - 1] = "#####                                   ####";
			colmap[15 - 1] = "#####                                   ####";
			colmap[16 - 1] = "####                                    ####";
			colmap[17 - 1] = "####                                    ####";
			colmap[18 - 1] = "####                                     ###";
			colmap[19 - 1] = "####                                      ##";
			// The 'a' cells on the right edge of map 1 lead, through getmapbyin, to map 2, and
			// getmappair turns them into entry 'b' on map 2's left edge.
			colmap[20 - 1] = "####                                       a";
			colmap[21 - 1] = "#####                                      a";
			colmap[22 - 1] = "##                                         a";
			colmap[23 - 1] = "### #                                      a";
			colmap[24 - 1] = "#####            ###                   ####a";
			colmap[25 - 1] = "#######        ##############        #######";
			colmap[26 - 1] = "#########iiiii################hhhhhh########";
		}
		if (inmap == 2)
		{
			colmap[1 - 1] = "############################################";
			colmap[2 - 1] = "###### #####################################";
			colmap[3 - 1] = "######                       ###        ####";
			colmap[4 - 1] = "##                                        ##";
			colmap[5 - 1] = "#####                                      #";
			colmap[6 - 1] = "#####                                   ####";
			colmap[7 - 1] = "####                                     ###";
			colmap[8 - 1] = "####                                    ####";
			colmap[9 - 1] = "####                                    ####";
			colmap[10 - 1] = "#####                                   ####";
			colmap[11 - 1] = "#####                                   ####";
			colmap[12 - 1] = "#####                                   ####";
			colmap[13 - 1] = "#####                                   ####";
			colmap[14 - 1] = "####                                    ####";
			colmap[15 - 1] = "####                                    ####";
			colmap[16 - 1] = "####                                     ###";
			colmap[17 - 1] = "####                                    ####";
			colmap[18 - 1] = "###                                     ####";
			colmap[19 - 1] = "b#                                       ###";
			colmap[20 - 1] = "b                                        ###";
			colmap[21 - 1] = "b                                       ####";
			colmap[22 - 1] = "b                                          #";
			colmap[23 - 1] = "b                                         ##";
			colmap[24 - 1] = "b##############           ###          #####";
			colmap[25 - 1] = "###############################       ######";
			colmap[26 - 1] = "################################cccccc######";
		}
		if (inmap == 3)
		{
			colmap[1 - 1] = "#######jjjjjjj################gggggg########";
			colmap[2 - 1] = "#######        ##############       ########";
			colmap[3 - 1] = "######                               #######";
			colmap[4 - 1] = "#####                                 #####f";
			colmap[5 - 1] = "### #                                      f";
			colmap[6 - 1] = "##                                         f";
			colmap[7 - 1] = "#####                                      f";
			colmap[8 - 1] = "####                                       f";
			colmap[9 - 1] = "####                                       f";
			colmap[10 - 1] = "#####                                     ##";
			colmap[11 - 1] = "#####                                    ###";
			colmap[12 - 1] = "#####                                   ####";
			colmap[13 - 1] = "#####                                   ####";
			colmap[14 - 1] = "####                                    ####";
			colmap[15 - 1] = "####                                    ####";
			colmap[16 - 1] = "####                                    ####";
			colmap[17 - 1] = "####                                     ###";
			colmap[18 - 1] = "####                                     ###";
			colmap[19 - 1] = "####                                    ####";
			colmap[20 - 1] = "#####                                    ###";
			colmap[21 - 1] = "####                                     ###";
			colmap[22 - 1] = "###                                   ######";
			colmap[23 - 1] = "#####                                #######";
			colmap[24 - 1] = "#################        ##            #####";
			colmap[25 - 1] = "#############################         ######";
			colmap[26 - 1] = "##############################kkkkkkk#######";
		}
		if (inmap == 4)
		{
			colmap[1 - 1] = "##############################dddddddddd####";
			colmap[2 - 1] = "##############################          ####";
			colmap[3 - 1] = "###############   ###########           ####";
			colmap[4 - 1] = "e                                    #######";
			colmap[5 - 1] = "e                                    #######";
			colmap[6 - 1] = "e                                     ######";
			colmap[7 - 1] = "e                                     ######";
			colmap[8 - 1] = "e                                      #####";
			colmap[9 - 1] = "###                                    #####";
			colmap[10 - 1] = "####                                   #####";
			colmap[11 - 1] = "####                                   #####";
			colmap[12 - 1] = "####                                   #####";
			colmap[13 - 1] = "####                                    ####";
			colmap[14 - 1] = "####                                    ####";
			colmap[15 - 1] = "####                                   #####";
			colmap[16 - 1] = "####                                   #####";
			colmap[17 - 1] = "####                                    ####";
			colmap[18 - 1] = "####                                   #####";
			colmap[19 - 1] = "####                                   #####";
			colmap[20 - 1] = "####                                   #####";
			colmap[21 - 1] = "####                                  ######";
			colmap[22 - 1] = "###                                      ###";
			colmap[23 - 1] = "####                                  ######";
			colmap[24 - 1] = "######                    ####       #######";
			colmap[25 - 1] = "#########          #########################";
			colmap[26 - 1] = "##########nnnnnnn###########################";
		}
		if (inmap == 5)
		{
			// Map 5 has exits only on its top row. 'l' returns to map 3 at entry 'k', and 'm'
			// returns to map 4 at entry 'n'.
			colmap[1 - 1] = "######llllllll#################mmmmmmm######";
			colmap[2 - 1] = "## #           ################       ######";
			colmap[3 - 1] = "##              ##  ##  #####            ###";
			colmap[4 - 1] = "##                                       ###";
			colmap[5 - 1] = "##                                     #####";
			colmap[6 - 1] = "##                                     #####";
			colmap[7 - 1] = "##                                     #####";
			colmap[8 - 1] = "##                                    ######";
			colmap[9 - 1] = "##                                    ######";
			colmap[10 - 1] = "##                                     #####";
			colmap[11 - 1] = "###                                    #####";
			colmap[12 - 1] = "###                                    #####";
			colmap[13 - 1] = "###                                    #####";
			colmap[14 - 1] = "###                                    #####";
			colmap[15 - 1] = "###                                    #####";
			colmap[16 - 1] = "###                                    #####";
			colmap[17 - 1] = "###                                    #####";
			colmap[18 - 1] = "###                                  #######";
			colmap[19 - 1] = "###                                   ######";
			colmap[20 - 1] = "###                                      ###";
			colmap[21 - 1] = "###                                      ###";
			colmap[22 - 1] = "###                                      ###";
			colmap[23 - 1] = "###             ##   ## ###             ####";
			colmap[24 - 1] = "##  #######################             ####";
			colmap[25 - 1] = "####################################### ####";
			colmap[26 - 1] = "############################################";
		}
	}
	public static int getmapbyin(int inma) throws Exception
	{// exit letter -> id of the map it leads to
		int tmp = 0;
		// Stays -1 for any code outside a..n, and makededaction tests for this with nextmap > 0.
		// The five letter sets are disjoint, so at most one assignment below fires. Example: 'c'
		// on map 2's bottom row gives 4.
		int outma = -1;
		boolean tomap1 = (inma == 'j') | (inma == 'g') | (inma == 'b');
		boolean tomap2 = (inma == 'a') | (inma == 'd');
		boolean tomap3 = (inma == 'h') | (inma == 'i') | (inma == 'e') | (inma == 'l');
		boolean tomap4 = (inma == 'c') | (inma == 'f') | (inma == 'm');
		boolean tomap5 = (inma == 'k') | (inma == 'n');
		if (tomap1)
		{
			outma = 1;
		}
		if (tomap2)
		{
			outma = 2;
		}
		if (tomap3)
		{
			outma = 3;
		}
		if (tomap4)
		{
			outma = 4;
		}
		if (tomap5)
		{
			outma = 5;
		}
		return outma;
	}
	public static int getmappair(int inma) throws Exception
	{// exit letter -> paired entry letter on the other map
		boolean tmp1, tmp2, tmp3, tmp4, tmp5;
		// The letters pair as a-b, c-d, e-f, g-h, i-j, k-l and m-n. The first of each pair adds 1
		// and the second subtracts 1, so pairing twice returns the letter. Any other code yields
		// 0, which matches no entry in mapinit and leaves the player where it was. Example: 'k'
		// gives 'l'.
		int outma = 0;
		tmp1 = inma == 'a';
		tmp2 = inma == 'b';
		tmp3 = inma == 'c';
		tmp4 = inma == 'd';
		if (tmp1)
		{
			outma = inma + 1;
		}
		if (tmp2)
		{
			outma = inma - 1;
		}
		if (tmp3)
		{
			outma = inma + 1;
		}
		if (tmp4)
		{
			outma = inma - 1;
		}
		tmp1 = inma == 'e';
		tmp2 = inma == 'f';
		tmp3 = inma == 'g';
		tmp4 = inma == 'h';
		if (tmp1)
		{
			outma = inma + 1;
		}
		if (tmp2)
		{
			outma = inma - 1;
		}
		if (tmp3)
		{
			outma = inma + 1;
		}
		if (tmp4)
		{
			outma = inma - 1;
		}
		tmp1 = inma == 'i';
		tmp2 = inma == 'j';
		tmp3 = inma == 'k';
		tmp4 = inma == 'l';
		if (tmp1)
		{
			outma = inma + 1;
		}
		if (tmp2)
		{
			outma = inma - 1;
		}
		if (tmp3)
		{
			outma = inma + 1;
		}
		if (tmp4)
		{
			outma = inma - 1;
		}
		tmp1 = inma == 'm';
		tmp2 = inma == 'n';
		if (tmp1)
		{
			outma = inma + 1;
		}
		if (tmp2)
		{
			outma = inma - 1;
		}
		return outma;
	}
	public static void mapdedinit(int xx, int yy, int dr) throws Exception
	{// dir: 1- top, 2 - rpt, 3 - rpr, 4 - rbr, 5 - rbot, 6 - rbl, 7 - rpl, 8 - rpb
		// Cell numbers become pixels at 8 per cell. makededmove reads the cell back as column 1 +
		// gd_x / 8 in a 1-based row, so xx 43 gives gd_x 344 and column 44. gd_ph is left as it
		// was.
		gd_x = xx * 8;
		gd_y = yy * 8;
		gd_dir = dr;
	}
	public static void mapinit(int mapid, int midma, int withnext) throws Exception
	{
		boolean tmp1, tmp2, tmp3, tmp4, tmp5, tmp6;
		// With a nonzero withnext the call counts as entering a new room: curmapnum grows here and
		// commongomcnt grows after spawning. makededaction passes -1.
		curmapid = mapid;
		curmapin = midma;
		if (withnext != 0)
		{
			curmapnum++;
		}
		// The fresh rows from getcolmap must exist before the tree and boulder loops stamp '#'
		// into them. Reloading a map wipes the old stamps.
		getcolmap(mapid);
		intgraphics.loadgraphicsmap(mapid);
		tmp1 = midma == 'a';
		tmp2 = midma == 'b';
		tmp3 = midma == 'c';
		tmp4 = midma == 'd';
		tmp5 = midma == 'e';
		tmp6 = midma == 'f';
		// The entry letter picks the player's cell and facing. It is the partner of the exit just
		// used, found by getmappair.
		if (tmp1)
		{
			mapdedinit(43, 22, 7);
		}
		if (tmp2)
		{
			// Example: leaving map 1 through 'a' enters map 2 at 'b', giving gd_x 16, gd_y 176 and
			// facing 3, which makededmove steps by dx +4.
			mapdedinit(2, 22, 3);
		}
		if (tmp3)
		{
			mapdedinit(34, 25, 1);
		}
		if (tmp4)
		{
			mapdedinit(34, 2, 5);
		}
		if (tmp5)
		{
			mapdedinit(2, 7, 3);
		}
		if (tmp6)
		{
			mapdedinit(43, 7, 7);
		}
		tmp1 = midma == 'g';
		tmp2 = midma == 'h';
		tmp3 = midma == 'i';
		tmp4 = midma == 'j';
		tmp5 = midma == 'k';
		tmp6 = midma == 'l';
		if (tmp1)
		{
			mapdedinit(34, 2, 5);
		}
		if (tmp2)
		{
			mapdedinit(34, 25, 1);
		}
		if (tmp3)
		{
			mapdedinit(12, 25, 1);
		}
		if (tmp4)
		{
			mapdedinit(12, 2, 5);
		}
		if (tmp5)
		{
			mapdedinit(33, 25, 1);
		}
		if (tmp6)
		{
			mapdedinit(11, 2, 5);
		}
		tmp1 = midma == 'm';
		tmp2 = midma == 'n';
		if (tmp1)
		{
			mapdedinit(35, 2, 5);
		}
		if (tmp2)
		{
			mapdedinit(14, 25, 1);
		}
		// Every slot is cleared first, and rendermap skips id 0, so only the counts picked below
		// are shown.
		for (int n = 1; 6 >= n; n++)
		{
			trees[n - 1].id = 0;
		}
		for (int n = 1; 3 >= n; n++)
		{
			boulders[n - 1].id = 0;
		}
		for (int n = 1; 5 >= n; n++)
		{
			corpse[n - 1].id = 0;
		}

		// The mask clears the sign bit, so each remainder stays in
		// 0..n-1. Here treecnt is 2..6 and bouldercnt is 0..3.
		int treecnt = 2 + (M.RNG.nextInt() & Integer.MAX_VALUE) % (6 - 2 + 1);
		int bouldercnt = 0 + (M.RNG.nextInt() & Integer.MAX_VALUE) % (3 - 0 + 1);
		// Trees 1..treecnt are filled in order. treecnt is at least 2, so the random tree index
		// used for spawning goms always names a placed tree.
		for (int n = 1; treecnt >= n; n++)
		{
			// The id 1..4 selects pngint[id - 1] when rendermap draws the tree.
			trees[n - 1].id = 1 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 4;
			// Retries until the centre cell is a space (char 32). x in 8..35 and y in 6..20 keep
			// the 3x3 stamp inside the grid. A later centre can't land on an earlier stamp, but
			// stamps may overlap.
			do
			{
				trees[n - 1].x = 8 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 28;
				trees[n - 1].y = 6 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 15;
			}
			while (!(S.charat(colmap[trees[n - 1].y - 1], trees[n - 1].x - 1) == 32));
			// a tree blocks the 3x3 cells around it
			for (int row = trees[n - 1].y - 1; trees[n - 1].y + 1 >= row; row++)
			{
				for (int col = trees[n - 1].x - 1; trees[n - 1].x + 1 >= col; col++)
				{
					colmap[row - 1] = S.setchar(colmap[row - 1], 35, col - 1);
				}
			}
			// Conversion to pixels waits until after stamping, because the stamp loop indexes
			// colmap by cell number.
			trees[n - 1].x = trees[n - 1].x * 8;
			trees[n - 1].y = trees[n - 1].y * 8;
		}
		for (int n = 1; bouldercnt >= n; n++)
		{
			// Id 5 makes rendermap draw pngint[4], an image index that the tree ids 1..4 never
			// reach.
			boulders[n - 1].id = 5;
			do
			{
				boulders[n - 1].x = 8 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 28;
				boulders[n - 1].y = 6 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 15;
			}
			while (!(S.charat(colmap[boulders[n - 1].y - 1], boulders[n - 1].x - 1) == 32));
			// A boulder blocks only its own cell, unlike the 3x3 block of a tree.
			colmap[boulders[n - 1].y - 1] = S.setchar(colmap[boulders[n - 1].y - 1], 35, boulders[n - 1].x - 1);
			boulders[n - 1].x = boulders[n - 1].x * 8;
			boulders[n - 1].y = boulders[n - 1].y * 8;
		}
		// All five goms are reset, including any still active from the last room. delay 0 keeps a
		// slot dormant, since makegomsmove only wakes goms with delay > 0.
		for (int n = 1; 5 >= n; n++)
		{
			goms[n - 1].delay = 0;
			// The random phase starts each gom's walk cycle at a different frame.
			goms[n - 1].ph = (M.RNG.nextInt() & Integer.MAX_VALUE) % 8;
			goms[n - 1].active = 0;
		}
		// Spawn delays are whole seconds: the first gom waits 1, and each later one waits 1..4
		// more than the one before. Example: draws of 3 and 1 give delays 1, 4 and 5.
		int spawndelay = 1;
		for (int n = 1; commongomcnt >= n; n++)
		{
			// Each spawned gom starts on the pixel position of a random placed tree.
			int tree = 1 + (M.RNG.nextInt() & Integer.MAX_VALUE) % treecnt;
			goms[n - 1].delay = spawndelay;
			goms[n - 1].active = 0;
			goms[n - 1].dir = 1;
			goms[n - 1].x = trees[tree - 1].x;
			goms[n - 1].y = trees[tree - 1].y;
			spawndelay += +1 + (M.RNG.nextInt() & Integer.MAX_VALUE) % (4 - 1 + 1);
		}
		gomsinroom = commongomcnt;
		// makegomsmove subtracts this from a clock truncated the same way. Because int subtraction
		// wraps, the elapsed time stays correct for about 24 days.
		curmaptime = (int) System.currentTimeMillis();
		// The mask is -1 only while commongomcnt is below 5, so any nonzero withnext adds one gom
		// per room up to the five slots. The room just built still uses the old count.
		if ((withnext & (commongomcnt >= 5 ? 0 : -1)) != 0)
		{
			commongomcnt++;
		}
		// The pickup appears only when curmapnum is even, so it shows in every second room. Like
		// trees, it is placed on a free cell and then converted to pixels.
		if (curmapnum % 2 == 0)
		{
			bullet.id = 1;
			do
			{
				bullet.x = 8 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 28;
				bullet.y = 6 + (M.RNG.nextInt() & Integer.MAX_VALUE) % 15;
			}
			while (!(S.charat(colmap[bullet.y - 1], bullet.x - 1) == 32));
			bullet.x = bullet.x * 8;
			bullet.y = bullet.y * 8;
		}
		else
		{
			// Id -1 hides the pickup from both rendermap and makededmove, which act only on id 1.
			bullet.id = -1;
		}
		// 7, 8, 9
		// 4, 5, 6
		// 1, 2, 3
		vx2dir[1 - 1] = 8;
		vx2dir[2 - 1] = 1;
		vx2dir[3 - 1] = 2;
		vx2dir[4 - 1] = 7;
		vx2dir[5 - 1] = 1;
		vx2dir[6 - 1] = 3;
		vx2dir[7 - 1] = 6;
		vx2dir[8 - 1] = 5;
		vx2dir[9 - 1] = 4;
		// Both resets let the new room start with the normal player sprite. makededaction ignores
		// every action while shotphase is nonzero.
		fuckphase = 0;
		shotphase = 0;
	}
	public static int makegomsmove() throws Exception
	{// 7, 8, 9
		// 4, 5, 6
		// 1, 2, 3
		boolean tmp1, tmp2, tmp4, tmp5;
		int cell;
		// The result is the 1-based index of the highest-numbered active gom within 16 px of the
		// player on both axes, or 0 if there is none.
		int outkill = 0;
		for (int g = 1; 5 >= g; g++)
		{
			// A gom wakes once the whole seconds elapsed in the room exceed its delay. Example:
			// delay 3 wakes it at 4000 ms. Goms with delay 0, including shot ones, never wake.
			tmp1 = goms[g - 1].delay > 0;
			tmp2 = ((int) System.currentTimeMillis() - curmaptime) / 1000 > goms[g - 1].delay;
			// active holds 0 or -1, so ~active is -1 only for an inactive gom, and the three masks
			// AND to nonzero only when all three conditions hold.
			if ((~goms[g - 1].active & (tmp1 ? -1 : 0) & (tmp2 ? -1 : 0)) != 0)
			{
				goms[g - 1].active = -1;
			}
		}

		for (int g = 1; 5 >= g; g++)
		{
			if (goms[g - 1].active != 0)
			{
				// ph cycles 0..7, one step per call, and rendermap turns it into a walk frame.
				goms[g - 1].ph++;
				if (goms[g - 1].ph > 7)
				{
					goms[g - 1].ph = 0;
				}
				// cell is one of the grid above. Its base is 7 when the gom moves toward
				// larger y, 1 toward smaller y, and 4 when level. Then add 2 for a step right, 0
				// for left, 1 for no horizontal step.
				cell = 4;
				if (goms[g - 1].y < gd_y)
				{
					cell = 7;
					goms[g - 1].y++;
				}
				else if (goms[g - 1].y > gd_y)
				{
					cell = 1;
					goms[g - 1].y--;
				}
				if (goms[g - 1].x < gd_x)
				{
					cell += 2;
					goms[g - 1].x++;
				}
				else if (goms[g - 1].x > gd_x)
				{
					goms[g - 1].x--;
				}
				else
				{
					cell++;
				}
				// Example: a gom at (100, 50) with the player at (60, 90) steps to (99, 51). cell
				// stays 7, and vx2dir gives facing 6, which is toward larger y and smaller x. Goms
				// move 1 px per axis per call and never read colmap, so walls don't stop them.
				goms[g - 1].dir = vx2dir[cell - 1];
				int dx = goms[g - 1].x - gd_x;
				int dy = goms[g - 1].y - gd_y;
				if (dx < 0)
				{
					dx = -dx;
				}
				if (dy < 0)
				{
					dy = -dy;
				}
				// Goms keep moving after contact. Each later match overwrites outkill, so the
				// highest index wins.
				tmp4 = dx < 17;
				tmp5 = dy < 17;
				if (tmp4 & tmp5)
				{// там от (+-16, -16) !!
					outkill = g;
				}
			}
		}
		return outkill;
	}
	public static int makededmove(int forward) throws Exception
	{// dir: 1- top, 2 - rpt, 3 - rpr, 4 - rbr, 5 - rbot, 6 - rbl, 7 - rpl, 8 - rpb
		boolean tmp1, tmp2, tmp3, tmp4, tmp5;
		// The result is the character of the cell the step aims at, returned whether or not the
		// player moved.
		int outcmd = 0;
		int dx = 0;
		int dy = 0;
		// Facing 1 is toward smaller y, and the numbers run clockwise. Each facing sets dx and dy
		// independently, so 2, 4, 6 and 8 set both.
		tmp2 = gd_dir == 1;
		tmp3 = gd_dir == 2;
		tmp4 = gd_dir == 8;
		if (tmp2 | tmp3 | tmp4)
		{
			// 4 px per step. Diagonal facings change both axes, so they cover more
			// ground per step.
			dy = -4;
		}
		tmp2 = gd_dir == 4;
		tmp3 = gd_dir == 5;
		tmp4 = gd_dir == 6;
		if (tmp2 | tmp3 | tmp4)
		{
			dy = 4;
		}
		tmp2 = gd_dir == 2;
		tmp3 = gd_dir == 3;
		tmp4 = gd_dir == 4;
		if (tmp2 | tmp3 | tmp4)
		{
			dx = 4;
		}
		tmp2 = gd_dir == 6;
		tmp3 = gd_dir == 7;
		tmp4 = gd_dir == 8;
		if (tmp2 | tmp3 | tmp4)
		{
			dx = -4;
		}
		// any value other than -1 moves backwards
		if (~forward != 0)
		{
			dx = -dx;
			dy = -dy;
		}
		// The cell is looked up at the position after the step. Example: gd_x 16 and gd_y 176 with
		// dx +4 give column 1 + 20 / 8 = 3 and row 1 + 176 / 8 = 23.
		int nx = 1 + (gd_x + dx) / 8;
		int ny = 1 + (gd_y + dy) / 8;
		int col = S.charat(colmap[ny - 1], nx - 1);
		// Only a space lets the player move, so the player never stands on '#' or on an exit
		// letter. The letter only comes back to the caller.
		outcmd = col;
		// x мы имеем в пикселях, col в char = 8px
		tmp1 = col == 32;
		if (tmp1)
		{
			gd_x += dx;
			gd_y += dy;
			gd_ph++;
			// The walk frame wraps from 8 to 1, so it stays in 1..8 once the player has moved.
			if (gd_ph > 8)
			{
				gd_ph = 1;
			}
		}
		// The pickup is checked on every call, even when the step was refused.
		if (bullet.id == 1)
		{
			dx = gd_x - bullet.x;
			dy = gd_y - bullet.y;
			if (dx < 0)
			{
				dx = -dx;
			}
			if (dy < 0)
			{
				dy = -dy;
			}
			tmp4 = dx < 17;
			tmp5 = dy < 17;
			if (tmp4 & tmp5)
			{// там от (+-16, -16) !!
				// Id 0 hides the pickup for the rest of the room. It comes back only when mapinit
				// runs on an even curmapnum.
				bullet.id = 0;
				bulletscount += 5;
			}
		}
		return outcmd;
	}
	public static void interscreen() throws Exception
	{
		int xi, yi;
		// The panel background is loaded into intgraphics.scr on each call.
		intgraphics.scr = Image.createImage("/ovalbg.png");
		intgraphics.infobackground();
		// Three panels sit on a diagonal: bullets at one third of the width and a quarter of the
		// height, kills at two thirds and half, and lives at one third and three quarters. Each
		// image and number is offset from its anchor.
		xi = (M.bufferImage.getWidth() / 3);
		yi = (M.bufferImage.getHeight() / 4);
		M.bufferGraphics.drawImage(intgraphics.scr, xi - 29, yi - 22, Graphics.TOP|Graphics.LEFT);
		M.bufferGraphics.drawImage(intgraphics.pngbullets, xi - 10, yi - 10, Graphics.TOP|Graphics.LEFT);
		M.bufferGraphics.setColor(255, 255, 255);
		M.bufferGraphics.drawString("" + bulletscount, xi + 3, yi + 3, Graphics.TOP|Graphics.LEFT);
		xi = (M.bufferImage.getWidth() / 3 * 2);
		yi = (M.bufferImage.getHeight() / 2);
		M.bufferGraphics.drawImage(intgraphics.scr, xi - 29, yi - 22, Graphics.TOP|Graphics.LEFT);
		M.bufferGraphics.drawImage(intgraphics.pngkilled, xi - 22, yi - 20, Graphics.TOP|Graphics.LEFT);
		M.bufferGraphics.setColor(255, 255, 255);
		M.bufferGraphics.drawString("" + gomkilled, xi + 5, yi + 3, Graphics.TOP|Graphics.LEFT);
		xi = (M.bufferImage.getWidth() / 3);
		yi = (M.bufferImage.getHeight() / 4 * 3);
		M.bufferGraphics.drawImage(intgraphics.scr, xi - 29, yi - 22, Graphics.TOP|Graphics.LEFT);
		M.bufferGraphics.drawImage(intgraphics.pngshot[1 - 1], xi - 39, yi - 35, Graphics.TOP|Graphics.LEFT);
		M.bufferGraphics.setColor(255, 255, 255);
		M.bufferGraphics.drawString("" + livescount, xi + 9, yi + 3, Graphics.TOP|Graphics.LEFT);
		M.instance.repaint();
		M.instance.serviceRepaints();
		// The screen stays up for a fixed pause before input is read again.
		intsystem.sleep(1000);
		// drop buffered key codes, then wait until no key is held
		int kc;
		// M.pressedKey is read and cleared until a read finds 0, so no stored key press carries
		// into the new room.
		do
		{
			kc = M.pressedKey;
			M.pressedKey = 0;
		}
		while (kc != 0);
		// The empty loop spins until M.heldKey becomes intport.wda_none. Only something outside
		// this method can change that, so the caller blocks until the key is released.
		while (M.heldKey != intport.wda_none)
		{
		}
	}
	public static void makededaction(int aid) throws Exception
	{
		boolean tmp1, tmp2, tmp3;
		// Every action is ignored while shotphase is nonzero. rendermap returns it to 0 two frames
		// after a shot.
		if (shotphase == 0)
		{
			tmp1 = aid == 1;
			if (tmp1)
			{
				// Action 1 turns counter-clockwise and wraps from 1 to 8. Action 2 below turns
				// clockwise and wraps from 8 to 1.
				gd_dir--;
				if (gd_dir < 1)
				{
					gd_dir = 8;
				}
			}
			tmp1 = aid == 2;
			if (tmp1)
			{
				gd_dir++;
				if (gd_dir > 8)
				{
					gd_dir = 1;
				}
			}
			tmp1 = aid == 3;
			if (tmp1)
			{
				// The forward step passes -1. A result that is neither '#' nor a space is an exit
				// letter. Cells stamped for trees and boulders are '#', so they never count as
				// exits.
				int moved = makededmove(-1);
				tmp2 = moved != '#';
				tmp3 = moved != ' ';
				if (tmp2 & tmp3)
				{
					interscreen();
					int nextmap = getmapbyin(moved);
					if (nextmap > 0)
					{
						// Example: moved 'a' loads map 2 at entry 'b', counting a new room and
						// growing commongomcnt.
						mapinit(nextmap, getmappair(moved), -1);
					}
				}
			}
			tmp1 = aid == 4;
			if (tmp1)
			{
				// Backing up passes 0 and ignores the returned character, so approached backwards
				// an exit cell acts like a wall.
				makededmove(0);
			}
			// The bullet is spent even when nothing is hit.
			if (aid == 5 && (bulletscount > 0))
			{
				shotphase = 1;
				bulletscount--;
				// sx and sy are ±35 along each axis the facing moves in, and 0 otherwise, with the
				// same facing groups as makededmove.
				int sx = 0;
				int sy = 0;
				tmp1 = gd_dir == 2;
				tmp2 = gd_dir == 3;
				tmp3 = gd_dir == 4;
				if (tmp1 | tmp2 | tmp3)
				{
					sx = 35;
				}
				tmp1 = gd_dir == 6;
				tmp2 = gd_dir == 7;
				tmp3 = gd_dir == 8;
				if (tmp1 | tmp2 | tmp3)
				{
					sx = -35;
				}
				tmp1 = gd_dir == 8;
				tmp2 = gd_dir == 1;
				tmp3 = gd_dir == 2;
				if (tmp1 | tmp2 | tmp3)
				{
					sy = -35;
				}
				tmp1 = gd_dir == 4;
				tmp2 = gd_dir == 5;
				tmp3 = gd_dir == 6;
				if (tmp1 | tmp2 | tmp3)
				{
					sy = 35;
				}
				int hit = 0;
				for (int g = 1; 5 >= g; g++)
				{
					if (goms[g - 1].active != 0)
					{
						// the shot is checked at four points along its line
						int ax = gd_x + sx / 2 - goms[g - 1].x;
						int ay = gd_y + sy / 2 - goms[g - 1].y;
						if (ax < 0)
						{
							ax = -ax;
						}
						if (ay < 0)
						{
							ay = -ay;
						}
						tmp1 = ax < 17;
						tmp2 = ay < 17;
						if (tmp1 & tmp2)
						{// там от (+-16, -16) !!
							hit = -1;
						}
						ax = gd_x + sx - goms[g - 1].x;
						ay = gd_y + sy - goms[g - 1].y;
						if (ax < 0)
						{
							ax = -ax;
						}
						if (ay < 0)
						{
							ay = -ay;
						}
						tmp1 = ax < 17;
						tmp2 = ay < 17;
						if (tmp1 & tmp2)
						{// там от (+-16, -16) !!
							hit = -1;
						}
						ax = gd_x + sx + sx / 2 - goms[g - 1].x;
						ay = gd_y + sy + sy / 2 - goms[g - 1].y;
						if (ax < 0)
						{
							ax = -ax;
						}
						if (ay < 0)
						{
							ay = -ay;
						}
						tmp1 = ax < 17;
						tmp2 = ay < 17;
						if (tmp1 & tmp2)
						{// там от (+-16, -16) !!
							hit = -1;
						}
						ax = gd_x + sx * 2 - goms[g - 1].x;
						ay = gd_y + sy * 2 - goms[g - 1].y;
						if (ax < 0)
						{
							ax = -ax;
						}
						if (ay < 0)
						{
							ay = -ay;
						}
						tmp1 = ax < 17;
						tmp2 = ay < 17;
						if (tmp1 & tmp2)
						{// там от (+-16, -16) !!
							hit = -1;
						}
						// Both exits below return, so one shot kills at most one gom, the first
						// hit in index order. delay 0 stops makegomsmove from waking it again.
						if (hit != 0)
						{
							goms[g - 1].active = 0;
							goms[g - 1].delay = 0;
							gomsinroom--;
							gomkilled++;
							// kill this gom
							for (int c = 1; 5 >= c; c++)
							{
								// Id 15 is a frame countdown that rendermap decrements. If all
								// five slots are busy, the kill still counts but no corpse shows.
								if (corpse[c - 1].id == 0)
								{
									corpse[c - 1].id = 15;
									corpse[c - 1].x = goms[g - 1].x;
									corpse[c - 1].y = goms[g - 1].y;
									return;
								}
							}
							return;
						}
					}
				}
			}
		}
	}
	public static void rendermap(int x, int y, int pose, int rightframe) throws Exception
	{
		// pose: 1- top, 2 - rpt, 3 - rpr, 4 - rbr, 5 - rbot, 6 - rbl, 7 - rpl, 8 - rpb
		boolean tmp1;
		// x and y are the player's pixel position. cx and cy give the screen offset of the map's
		// top-left corner, which is added to every sprite.
		int cx = 0, cy = 0, centred = 0;
		int idx;
		// A map wider than the screen follows the player. Example: with centerx 88, sizex 176 and
		// mapwidth 352, x 40 gives 48, clamped to 0, and x 340 gives -252, clamped to -176, so no
		// gap shows past the map edge.
		tmp1 = intgraphics.mapwidth > intgraphics.sizex;
		if (tmp1)
		{
			cx = intgraphics.centerx - x;
			if (cx > 0)
			{
				cx = 0;
			}
			if (cx + intgraphics.mapwidth < intgraphics.sizex)
			{
				cx = intgraphics.sizex - intgraphics.mapwidth;
			}
		}
		else
		{
			// A narrower map is centred, which asks for the border fill at the end.
			cx = (intgraphics.sizex - intgraphics.mapwidth) / 2;
			// centred is set if either axis is centred.
			centred = -1;
		}
		tmp1 = intgraphics.mapheight > intgraphics.sizey;
		if (tmp1)
		{
			cy = intgraphics.centery - y;
			if (cy > 0)
			{
				cy = 0;
			}
			if (cy + intgraphics.mapheight < intgraphics.sizey)
			{
				cy = intgraphics.sizey - intgraphics.mapheight;
			}
		}
		else
		{
			cy = (intgraphics.sizey - intgraphics.mapheight) / 2;
			centred = -1;
		}
		// Later draws cover earlier ones: map, boulders, corpses, pickup, player, goms, the
		// fuckphase frames, and trees last over everything.
		M.bufferGraphics.drawImage(intgraphics.pngcurmap, cx, cy, Graphics.TOP|Graphics.LEFT);
		for (int n = 1; 3 >= n; n++)
		{
			tmp1 = boulders[n - 1].id == 5;
			if (tmp1)
			{
				M.bufferGraphics.drawImage(intgraphics.pngint[5 - 1], cx + boulders[n - 1].x - 12, cy + boulders[n - 1].y - 10, Graphics.TOP|Graphics.LEFT);
			}
		}
		for (int n = 1; 5 >= n; n++)
		{
			tmp1 = corpse[n - 1].id > 0;
			if (tmp1)
			{
				M.bufferGraphics.drawImage(intgraphics.pngkilled, cx + corpse[n - 1].x - 17, cy + corpse[n - 1].y - 12, Graphics.TOP|Graphics.LEFT);
				// Counting the id down here means a corpse from makededaction shows for 15 frames
				// and then frees its slot.
				corpse[n - 1].id--;
			}
		}
		if (bullet.id == 1)
		{
			M.bufferGraphics.drawImage(intgraphics.pngbullets, cx + bullet.x - 9, cy + bullet.y - 4, Graphics.TOP|Graphics.LEFT);
		}
		tmp1 = fuckphase == 0;
		if (tmp1)
		{
			if (shotphase == 0)// обычная стойка ГГ
			{
				// pose 1..8 picks a facing. A nonzero rightframe picks the second set of eight, so
				// pngded is read at 1..16.
				idx = pose;
				if (rightframe != 0)
				{
					idx += 8;
				}
				M.bufferGraphics.drawImage(intgraphics.pngded[idx - 1], cx + x - 17, cy + y - 17, Graphics.TOP|Graphics.LEFT);
			}
			else
			{// на фазе выстрела
				// The shot sprite shows for shotphase 1 and 2. Going past 2 resets it to 0, which
				// lets makededaction accept actions again.
				M.bufferGraphics.drawImage(intgraphics.pngshot[pose - 1], cx + x - 33, cy + y - 33, Graphics.TOP|Graphics.LEFT);
				shotphase++;
				if (shotphase > 2)
				{
					shotphase = 0;
				}
			}
		}

		for (int g = 1; 5 >= g; g++)
		{
			if (goms[g - 1].active != 0)
			{
				// ph 0..7 gives frames 0, 0, 1, 1, 0, 0, 2, 2, a back-and-forth cycle over three
				// images.
				int frame = goms[g - 1].ph / 2;
				tmp1 = frame == 2;
				if (tmp1)
				{
					frame = 0;
				}
				else
				{
					tmp1 = frame == 3;
					if (tmp1)
					{
						frame = 2;
					}
				}
				// Frames are stored in blocks of eight facings, so idx runs from 1 to 24.
				idx = goms[g - 1].dir + frame * 8;
				M.bufferGraphics.drawImage(intgraphics.pnggom[idx - 1], cx + goms[g - 1].x - 12, cy + goms[g - 1].y - 12, Graphics.TOP|Graphics.LEFT);
			}
		}
		// then rend fuck :/
		tmp1 = fuckphase > 0;
		if (tmp1)
		{
			// Each image holds for five values of fuckphase. Example: 37 gives step 7 and
			// pngbang[1], and 42 gives step 8, then 0 and pngfck[0].
			int step = fuckphase / 5;
			tmp1 = step < 8;
			if (tmp1)
			{
				idx = 1 + step % 2;
				M.bufferGraphics.drawImage(intgraphics.pngbang[idx - 1], cx + x - 32, cy + y - 32, Graphics.TOP|Graphics.LEFT);
			}
			else
			{
				step = (step - 8);
				idx = 1 + step % 2;
				M.bufferGraphics.drawImage(intgraphics.pngfck[idx - 1], cx + x - 17, cy + y - 15, Graphics.TOP|Graphics.LEFT);
			}
		}
		for (int n = 1; 6 >= n; n++)
		{
			tmp1 = trees[n - 1].id > 0;
			if (tmp1)
			{
				M.bufferGraphics.drawImage(intgraphics.pngint[trees[n - 1].id - 1], cx + trees[n - 1].x - 36, cy + trees[n - 1].y - 28, Graphics.TOP|Graphics.LEFT);
			}
		}
		// Fills the margins that centring leaves with a flat colour on both sides. Example: sizex
		// 240 and mapwidth 200 give cx 20, so strips 0..20 and 220..240 are filled.
		if (centred != 0)// если что то рисуется со смещение в мизе
		{
			M.bufferGraphics.setColor(175, 192, 253);
			tmp1 = cy > 0;
			if (tmp1)
			{
				M.bufferGraphics.fillRect(0, 0, intgraphics.sizex, cy);
				M.bufferGraphics.fillRect(0, intgraphics.sizey - cy, intgraphics.sizex, cy);
			}
			tmp1 = cx > 0;
			if (tmp1)
			{
				M.bufferGraphics.fillRect(0, 0, cx, intgraphics.sizey);
				M.bufferGraphics.fillRect(intgraphics.sizex - cx, 0, cx, intgraphics.sizey);
			}
		}
	}
}
