/*
 * Draws a bordered bar showing how far the user has got through a set of items, with a centred
 * line of text. The text gives the finished percentage and, when nonzero, the percentage not fully
 * ranked. updateProgress turns counts into whole percentages, reading the unranked count from the
 * shared MoTBean.mot instance, and then repaints. paint fills the bar in XOR mode over the text.
 */
package MoT;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
* A class inherited from Panel which displays a progress bar.
*
* The bar shows the percentage of items done out of the total, and the
* text also reports the percentage of items not fully ranked, if any.
*/ 
public class Progress_bar extends Panel {
	
	/** The percentage complete and the percentage not fully ranked. */
	int percent, unsortPercent;

	/**
	* Constructor for Progress_bar class.
	*/
	public Progress_bar() {
		// Mouse events on the bar go to the shared MoTBean.mot, so that instance must exist before
		// a Progress_bar is built.
		addMouseListener(MoTBean.mot);
	}
	
	/**
	* Initialise the progress_bar.
	*/
	public void init() {
		// A zero total is ignored, so this call changes nothing and both percentages keep their
		// initial value of zero.
		updateProgress(0,0);
	}
	
	/**
	* Return our preferred size
	*
	*@return An instance of Dimension representing the preferred size.
	*/
	public Dimension preferredSize() {
		return new Dimension( 600, 40 );
	}
	
	/* Overridden system methods.. */
	/**
	* Add 10px between the bar and the edge of the bean.
	*
	*@return An instance of Insets
	*/
	public Insets getInsets() { return new Insets(10,10,10,10); }

	/**
	* Update the progress of the blue progress bar in this component.
	* Nothing changes when total is zero.
	*
	*@param done The number of items done to date.
	*@param total The total number of items.
	*/
	public void updateProgress( int done, int total ) {
		if ( total != 0 ) {
			// Example: 3 done of 8 gives 37.5, rounded to 38. A zero total is skipped to avoid
			// dividing by zero, which leaves the previous percentages on show.
			percent = (int) Math.round( (double) done / total * 100 );
			unsortPercent = (int) Math.round( (double) MoTBean.mot.numUnsort / total * 100 );
			repaint();
		}
	}
	
	/**
	* Redraw the Bean.
	*
	*@param g Pointer to a Graphics class.
	*/
	public void paint( Graphics g ) {
		Dimension sz = getSize();
		Insets ins = getInsets();
		g.setColor( new Color(0,0,150) );
		g.drawRect(ins.left,
					ins.top,
					sz.width - (ins.left+ins.right),
					sz.height - (ins.top+ins.bottom));
		g.setFont(new Font("", Font.BOLD, 11 ));
		String s = "You have finished " + percent + "%";
		if ( unsortPercent > 0 ) s += ", " + unsortPercent + "% not fully ranked.";
		FontMetrics fm = g.getFontMetrics();
		g.drawString(s, (sz.width - fm.stringWidth(s))/2, sz.height/2+fm.getDescent()+2 );

		// XOR mode keeps the text readable where the filled bar covers it.
		g.setXORMode( Color.white );
		// The inner width is multiplied by percent before dividing by 100, so integer division
		// loses little; at 100 percent the fill spans the inside of the outline.
		g.fillRect(ins.left+1, ins.top+1, percent * (sz.width - (ins.left+ins.right+1) ) /100, sz.height - (ins.top+ins.bottom+1) );
	}
}
