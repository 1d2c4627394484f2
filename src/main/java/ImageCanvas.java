import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
* A simple Canvas that paints the image named by GIF_1.
**/
public class ImageCanvas extends Canvas
{
	 private Image im;

	 public ImageCanvas()
	 {
	 	im = Toolkit.getDefaultToolkit().getImage(Utils.txt.getString("GIF_1"));
	 }

	public void paint(Graphics g)
	{
		// Passing this as the observer lets the canvas repaint as the image data arrives.
		g.drawImage(im, 0, 0, this);
	}
}
