/*
 * Paints one Image inside the component, either stretched to the full component size or scaled to
 * keep the image's shape and centred. The component is passed as the image's observer. paint
 * returns early while the image size is unknown, and imageUpdate repaints once loading completes.
 */
package jc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Display a picture inside a component.
 */
public class PictureBox extends CanvasEx {

	/**
	 * When true, paint scales the image to keep its width-to-height ratio instead of stretching it
	 * to the component.
	 */
	boolean maintainAspectRatio;
	
	/** The image to display. */
	Image img;
	
	/**
	 * The complete PictureBox constructor.
	 * @param i The image to display.
	 * @param maintainAspectRatio True if the picture is to retain its shape when scaled to the
	 * picture box's component.
	 */
	public PictureBox(Image i, boolean maintainAspectRatio) 
	{
		this.maintainAspectRatio = maintainAspectRatio;
		img = i;
	}
	
	/**
	 * A no-arguments constructor that constructs an empty picture-box.
	 */
	public PictureBox() {
		this(null, false);
	}
	
	/**
	 * Set the image to be displayed by the picture-box.
	 * @param i The image to display.
	 */
	public void setImage(Image i) {
		img = i;
		repaint();
	}
	
	/**
	 * When notified of an image update, repaint once the image is complete.
	 * @param img The image causing the update call.
	 * @param infoflags The image observer flags.
	 * @return false if its image is fully loaded; true otherwise.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		if ( (infoflags & ALLBITS) != 0 ) { // Image is complete so we can refresh the view.
			repaint();
			// Returning false tells the image producer that no further updates are wanted.
			return false;
		}
		return true;
	}

	/**
	 * Paint the picture box and the image it contains.
	 * @param g The graphics context.
	 */
	public void paint( Graphics g ) {
		if ( img == null ) {
			g.setColor(Color.black);
			g.drawString("[No Image]", 0, 10);
			return;
		}
		int w = getWidth(), h = getHeight();
		int x_offset = 0, y_offset = 0;
		int width = w;
		int height = h;
		if ( maintainAspectRatio ) {
			int img_width, img_height;
			// getWidth and getHeight return -1 until the image dimensions are known.
			if ( (img_width = img.getWidth(this)) == -1 ) 
				return; // ImageObserver will call repaint..
			if ( (img_height = img.getHeight(this)) == -1 ) 
				return; // ImageObserver will call repaint..
			// Fit the image's side that is longer relative to the component, and scale the other
			// to keep its aspect ratio.
			if ( (double)img_width / img_height > (double)w / h ) {
				// Example: a 200 by 100 image in a 300 by 300 box keeps width 300 and gets height
				// 300 * 100 / 200 = 150.
				height = (int)Math.round( (double)width * img_height / img_width );
			}
			else {
				// An image relatively as tall or taller keeps the full height and narrows instead;
				// for example, 100 by 200 in 300 by 300 gives width 150.
				width = (int)Math.round( (double)height * img_width / img_height );
			}
		}
		// The offsets centre the drawn image; in the wide example, y_offset is (300 - 150) / 2 =
		// 75. Without aspect scaling both offsets are zero.
		x_offset = (w - width)/2;
		y_offset = (h - height)/2;
		g.drawImage(img, x_offset, y_offset, width, height, this);
	}
}
