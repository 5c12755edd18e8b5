import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Job 11
public class VictoryTest
{
    @Test
    public void victoryAtHundredKills()
    {
        Game.newGame();
        Game.calm();
        intcolmaps.gomkilled = 99;
        int d = intcolmaps.gd_dir;
        Game.placeGom(Game.SX[d - 1], Game.SY[d - 1]);
        Game.press(Game.FIRE);
        int x = M.bufferImage.getWidth() / 2, y = M.bufferImage.getHeight() / 2;
        Game.await("the victory screen", () -> Game.pixel(x, y) == Game.VICTORY, 5000);
        Game.pause(1500);
        assertEquals(Game.VICTORY, Game.pixel(x, y));
        // Fire leaves the victory screen, and the main menu does not take it as a choice.
        Game.press(Game.FIRE);
        Game.await("the main menu", () -> Game.mainMenu() > 0, 3000);
        Game.pause(500);
        assertEquals(1, Game.mainMenu());
    }
}
