import javax.microedition.lcdui.Image;

/**
 * Helpers for the collision rows and the screen buffer.
 */
public class S
{
    // char code at a 0-based index
    public static int charat(String row, int index)
    {
        return row.charAt(index);
    }

    // row with the char at a 0-based index replaced by code
    public static String setchar(String row, int code, int index)
    {
        return row.substring(0, index) + (char)code + row.substring(index + 1);
    }

    // a new image holding that area of M.bufferImage
    public static Image subimage(int x, int y, int w, int h)
    {
        return Image.createImage(M.bufferImage, x, y, w, h, 0);
    }
}
