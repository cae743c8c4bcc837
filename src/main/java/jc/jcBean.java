/*
 * Base panel for beans. The constructor records the JVM version and sets a white background, and
 * both the insets and the painted outline follow the border width. The enclosing Frame is looked
 * up on demand and cached. The class implements the key and mouse listener interfaces: the key
 * handlers are empty, while mouse press and release keep a flag so that refocus takes the keyboard
 * focus back only once the button is up.
 */
package jc;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * jcBean provides consistent basic bean functionality to inheriting classes.
 */
public class jcBean extends Panel implements KeyListener,MouseListener {
	/** A reference to the enclosing Frame of the Bean. */
	public Frame frame = null;

	/** The bean's JVM version */
	public double jvmVersion;

	/** The number of pixels width to draw around the edge of the bean.
	It also sets the bean's insets. */
	public int border;

	/** The background colour of the bean. */
	public Color bgcolour;

	/**
	 * True from a mouse press until its release, among the mouse events this object receives.
	 */
	public boolean mousedown = false;

	/**
	 * The jcBean constructor.
	 */
	public jcBean() {
		super();
		// 1.1 is kept as the version when Sniffer reports a Microsoft VM; otherwise Sniffer
		// supplies the value.
		jvmVersion = 1.1;
		if ( !Sniffer.isMicrosoftVM() ) {
			jvmVersion = Sniffer.getJVMVersion();
		}
		border = 0;
		bgcolour = Color.white;
		setBackground(bgcolour);
	}

	/**
	* Initialise the bean by locating its enclosing frame.
	*/
	public void init() {
		getBeanFrame();
	}
	
	/**
	 * Request the size of the insets.
	 */
	public Insets getInsets() {
		return new Insets(border, border, border, border);
	}

	/**
	 * Paint the bean.
	 *@param g A reference to the graphics class.
	 */
	public void paint( Graphics g ) {
		g.setColor(Color.black);
		Dimension sz = getSize();
		int	left = 0,
			top = 0,
			width = sz.width,
			height = sz.height;

		// Each pass draws a rectangle one pixel further in, so a border of 3 gives three nested
		// one-pixel outlines matching the insets, and a border of 0 draws nothing.
		for ( int i = 0; i < border; i ++ ) g.drawRect(left+i, top+i, width-i*2-1, height-i*2-1);
	}

	/**
	 * Find the enclosing frame of the bean.
	 * @return A reference to a Frame object.
	 */
	public Frame getBeanFrame() {
		// The search runs only while no frame is cached, so a null result is retried on the next
		// call, for instance after the bean has been placed in a window.
		if ( frame == null ) {
			Container c = this;
			// Walks up the parent chain until a Frame is found or the top of the hierarchy is
			// passed.
			while ( c != null ) {
				if ( c instanceof Frame ) break;
				c = c.getParent();
			}
			frame = null;
			if ( c != null ) frame = (Frame) c;
		}
		return frame;
	}

	/**
	* Key events are ignored here.
	*/
	public void keyPressed( KeyEvent evt ) {}
	public void keyReleased( KeyEvent evt ) { }
	public void keyTyped( KeyEvent evt ) { }


	/**
	* Take the keyboard focus unless a mouse button is held down.
	*/
	public void refocus() {
		// Skipping the request while a button is down avoids taking the focus in the middle of a
		// press.
		if ( !mousedown ) requestFocus();
	}
        
	/** Dummy. */
	public void mouseClicked(MouseEvent evt) {}

	/** Keep a note that the user has the mouse button down so an automatic
	release of focus does not take place. */ 
	public void mousePressed(MouseEvent evt) {
		mousedown = true;
	}

	/** Return the keyboard focus to the bean when the mouse button is released.
	Note that the focus only returns at mouse release, not mouse click. */
	public void mouseReleased(MouseEvent evt) {
		mousedown = false;
		refocus();
	}

	public void mouseEntered(MouseEvent evt) { }
	public void mouseExited(MouseEvent evt) { }
}
