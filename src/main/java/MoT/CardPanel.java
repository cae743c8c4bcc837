/*
 * Shows one card as wrapped text or as a picture, framed by a coloured band whose colour marks the
 * card as most, least or neither, with a short label drawn in the bottom margin. Mouse events on
 * the panel and its child box lead to hit, hitLeft or hitRight. These update this card's status
 * and the shared mostCard and leastCard references on MoTBean.mot. They then ask the bean to
 * refresh the instructions and buttons.
 */
package MoT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import jc.PictureBox;
import jc.TextBox;

public class CardPanel extends Panel implements MouseListener {

	static final int MOST 		= 1;
	static final int LEAST 		= 2;
	static final int NONE 		= 0;

	/**
	 * Band thickness, gap between band and content, and extra bottom room for the label; with
	 * these defaults getInsets puts content 8 pixels in on three sides and 28 from the bottom.
	 */
	int statusinset   			= 4;
	int borderinset   			= 4;
	int textinset     			= 20;

	Color mostColor 			= new Color(0,0,150);
	Color leastColor			= new Color(240,150,0);
	Color noneColor    			= Color.white;
	Color bgColor 				= new Color(255,255,200);

	Color statusColor  			= noneColor;

	boolean  displayImages 		= false;

	TextBox textBox;
	PictureBox pictureBox;

	/**
	 * Changed together with statusColor and label only through setStatus.
	 */
	int status;				// NONE, MOST, LEAST

	String label         	= ""; // String to display at bottom of panel

	boolean buttonLike  	= false;  // Whether highlight on mouseover and "do it" on mouseclick
	boolean pressed     	= false;

	public CardPanel() {

		setLayout(new BorderLayout());

		textBox = new TextBox("[No cards]");
		// Each child box reports to both this panel and MoTBean.mot, so clicks on the card body
		// reach the selection logic as well as the bean.
		textBox.addMouseListener(this);
		textBox.addMouseListener(MoTBean.mot);

		pictureBox = new PictureBox(null,true);
		pictureBox.addMouseListener(this);
		pictureBox.addMouseListener(MoTBean.mot);

		setDisplayImages(false);

		addMouseListener(MoTBean.mot);
	}

	public void setDisplayImages(boolean flag) {

		displayImages = flag;

		// Only one of the two boxes is a child at a time; the other is kept, so switching back
		// needs no rebuild.
		removeAll();

		if ( displayImages ) {
			setBackground( Color.white );
			add("Center", pictureBox);
		} else {
			setBackground(bgColor);
			add("Center", textBox);
		}
	}

	public Insets getInsets() {

		// Insets takes top, left, bottom, right, so textinset goes to the bottom edge only,
		// reserving the strip where paint draws the label.
		return new Insets(
		statusinset + borderinset,
		statusinset + borderinset,
		statusinset + borderinset + textinset,
		statusinset + borderinset);
	}

	public Dimension preferredSize()		{ return new Dimension(170,150); }

	public void paint(Graphics g) {

		Dimension size = getSize();
		Insets insets = getInsets();

		// A local copy lets the hover hint below replace the text for this paint only, leaving the
		// label field untouched.
		String label = this.label;

		// Draw status band -----------------------------------
		if ( status != NONE || !buttonLike ) {
			// A hovered card with no status gets a light grey band as its highlight; every other
			// case uses the status colour, which is white for NONE.
			g.setColor(statusColor);
		} else {
			g.setColor(Color.lightGray);
		}

		// Each strip is insets minus statusinset thick, 4 pixels with the defaults; the bottom
		// strip starts 24 pixels above the bottom edge and covers the label area, and its
		// oversized height is clipped to the panel.
		g.fillRect(0,0,size.width,insets.top-statusinset);
		g.fillRect(0,0,insets.left-statusinset,size.height);
		g.fillRect(size.width-insets.right+statusinset,0,insets.right-statusinset,size.height);
		g.fillRect(0,size.height-insets.bottom+statusinset,size.width,size.height);


		if ( status == NONE ) {

			if ( buttonLike ) {

				// A value of 0 or 2 gives the most hint and 1 gives the least hint; any other
				// value leaves the label blank, as setStatus(NONE) left it.
				int cardStates = MoTBean.mot.getCardStates();

				if (MoTBean.mot.mot_type==MoTBean.OOO) {
					label = MoTBean.mot.odd_short;
				} else if (MoTBean.mot.userSelectMethod==MoTBean.sOneButton) {
					if ((cardStates==0)||(cardStates==2)) {
						label = MoTBean.mot.most_short;
					} else if (cardStates==1) {
						label = MoTBean.mot.least_short;
					}
				} else if (MoTBean.mot.userSelectMethod==MoTBean.sTwoButton) {
					label = MoTBean.mot.most_short+" or "+MoTBean.mot.least_short+"?";

				}

			} else {
				// An idle card with no status gets a thin black outline just inside the band; on a
				// 170 by 150 panel it starts at 3,3 and is 163 by 123.
				g.setColor(Color.black);
				g.drawRect(insets.left-statusinset-1,
				   insets.top-statusinset-1,
				   size.width - (insets.right + insets.left -statusinset*2)+1,
				   size.height - (insets.bottom + insets.top -statusinset*2)+1 );

			}
		} else {

			if ( buttonLike ) {
				// A hovered card that already has a status keeps its coloured band and shows the
				// grey highlight in the inner ring, borderinset wide, instead.
				g.setColor(Color.lightGray);
				g.fillRect(insets.left-borderinset, insets.top-borderinset, size.width-insets.right, borderinset);
				g.fillRect(insets.left-borderinset, insets.top-borderinset, borderinset, size.height-insets.bottom);
				g.fillRect(insets.left, size.height-insets.bottom, size.width-insets.right - borderinset, borderinset);
				g.fillRect(size.width-insets.right,insets.top,borderinset,size.height - insets.bottom - borderinset);
			}

		}

		g.setColor(Color.white);
		g.setFont(new Font("",Font.BOLD,12));
		FontMetrics fm = g.getFontMetrics();

		// Centred horizontally, with the baseline half a line height above the bottom edge, inside
		// the bottom strip.
		g.drawString(label, (size.width - fm.stringWidth(label))/2, size.height - fm.getHeight()/2 );

	}

	void setCardFont(Font f) {

		if ( textBox != null )		textBox.setFont(f);
	}

	public void setStatus(int s) {
		// Codes other than MOST, LEAST and NONE change nothing.
		if ( s == MOST ) {

			statusColor = mostColor;
			status = MOST;

			// For the other test types a MOST card keeps whatever label it had.
			if ((MoTBean.mot.mot_type==MoTBean.SRT)||(MoTBean.mot.mot_type==MoTBean.PRT)||(MoTBean.mot.mot_type==MoTBean.SRT_FRAMEWORK)) {
				label = MoTBean.mot.most_short;
			} else if (MoTBean.mot.mot_type==MoTBean.OOO) {
				label = "DIFFERENT";
			}
			repaint();

		} else if ( s == LEAST ) {

			statusColor = leastColor;
			status = LEAST;
			label  = MoTBean.mot.least_short;

			repaint();

		} else if ( s == NONE ) {
			statusColor = noneColor;
			status = NONE;
			label = "";

			repaint();

		}

	}

	/**
	 * Drops everything up to the first space, so "12 Apple pie" becomes "Apple pie"; a string
	 * without a space is returned unchanged.
	 */
	String stripCardNumber(String s) {
		// Strip card number from front of label for display
		String label = s;
		int n = s.indexOf(' ');
		if ( n > -1 ) {
			label = s.substring(n).trim();
		}

		return label;
	}



	public void loadCardContent(String s) {

		if ( displayImages ) {

			// The raw card string is the key into the image map; stripnumbers is not applied on
			// this path.
			Image image = (Image)MoTBean.mot.images.get(s);
			pictureBox.setImage( image );

		} else {

			if ( MoTBean.mot.stripnumbers ) s = stripCardNumber(s);
			textBox.setText(s);

		}
	}


	public void setSelectionStatus(boolean flag) {

		// For these types a card without status is not highlighted once getCardStates reaches 3,
		// while a card holding a status still is.
		if ( (MoTBean.mot.mot_type==MoTBean.SRT)||(MoTBean.mot.mot_type==MoTBean.SRT_FRAMEWORK)||(MoTBean.mot.mot_type==MoTBean.PRT) ) {
			buttonLike = flag && ((MoTBean.mot.getCardStates())<3 || status!=NONE); // always highlight status cards
		} else {
			buttonLike = flag;
		}

		repaint();
	}




	//======================================
	// MouseListener Interface
	//======================================


	// MouseEvent.getButton is looked up reflectively; falls back to the first button
	public int getButton(MouseEvent e) {

		int n = MouseEvent.BUTTON1;

		try {
			Object r = e.getClass().getMethod("getButton", null).invoke(e,null);
			// A result that is not an Integer keeps the BUTTON1 default.
			if (r instanceof Integer) {
					n = ((Integer)r).intValue();
			}
		} catch (Exception ex) {
			n = MouseEvent.BUTTON1;

		}


		return n;
	}

	public void mouseClicked(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {

		if ( displayImages || (textBox != null && textBox.inScrollRegion(e.getX(),e.getY()) == TextBox.NO_REGION) ) {

			pressed = true;
			repaint();

		}

	}
	public void mouseReleased(MouseEvent e) {

		if ( displayImages || (textBox.inScrollRegion(e.getX(),e.getY()) == TextBox.NO_REGION) ) {

			pressed = false;
			repaint();

			// Selection happens on release; which handler runs depends on the test type and the
			// select method.
			if (MoTBean.mot.mot_type==MoTBean.OOO) {
				hit();
			} else if (MoTBean.mot.mot_type==MoTBean.PRT && MoTBean.mot.userSelectMethod==MoTBean.sOneButton) {
				// a card already marked "most" turns into "least" while no "least" card is chosen
				if (status==MOST && MoTBean.mot.leastCard==null) {
					MoTBean.mot.mostCard = null;
					setStatus(NONE);
					hitRight();
				} else {
					hit();
				}
			} else if (MoTBean.mot.userSelectMethod==MoTBean.sTwoButton) {
				// The left button marks most and the right button marks least.
				int n = getButton(e);
				if (n==MouseEvent.BUTTON1) {
					hitLeft();
				} else if (n==MouseEvent.BUTTON3) {
					hitRight();
				} else {
					hit(); // any other button acts as a "toggle" command
				}
			} else {
				hit();
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		// Clears the highlight from the panel that MoTBean.mot reports as selected before
		// highlighting this one.
		CardPanel p = MoTBean.mot.getSelectedCardPanel();
		if ( p != null && p != this ) {
			p.setSelectionStatus(false);
		}

		setSelectionStatus(true);
		setCursor( new Cursor(Cursor.HAND_CURSOR) );
	}
	public void mouseExited(MouseEvent e) {
		setSelectionStatus(false);
		setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
	}


	public void hit() {

		// Click cycle for the ranking types: a marked card is cleared, and an unmarked card takes
		// MOST if that slot is free, else LEAST if free, else stays unmarked when both are taken.
		if ((MoTBean.mot.mot_type==MoTBean.SRT)||(MoTBean.mot.mot_type==MoTBean.SRT_FRAMEWORK)||(MoTBean.mot.mot_type==MoTBean.PRT)) {

			if ( status == MOST ){

				setStatus(NONE);
				MoTBean.mot.mostCard = null;

			} else if ( status == LEAST ){

				setStatus(NONE);
				MoTBean.mot.leastCard = null;

			} else if ( status == NONE ){

				if (MoTBean.mot.mostCard == null) {
					setStatus(MOST);
					MoTBean.mot.mostCard = this;
				} else if (MoTBean.mot.leastCard == null) {
					setStatus(LEAST);
					MoTBean.mot.leastCard = this;
				}
			}

		} else {

			if (MoTBean.mot.mot_type==MoTBean.OOO) {
				// Toggle/Untoggle selected card;  select selected card and unselect current card

				if ( status == NONE ){
					// Card is not the oddie;  user can select only one
					if ( MoTBean.mot.mostCard != null || MoTBean.mot.leastCard != null ) {
						// Clear last clicked card;  single-click in OOO mode
						MoTBean.mot.clearCardStatus();
					}

					setStatus(MOST);
					MoTBean.mot.mostCard = this;
				} else {
					setStatus(NONE);
					MoTBean.mot.mostCard = null;
					MoTBean.mot.leastCard = null;
				}

			}

		}

		// Both calls follow every hit, so the instructions and button states track the new
		// selection.
		MoTBean.mot.updateInstructions();

		MoTBean.mot.checkButtons();
	}

	public void hitLeft() {

		// The previous most card is reset first, even when it is this card.
		if ( MoTBean.mot.mostCard != null ) {
			MoTBean.mot.mostCard.setStatus(NONE);
		}

		// Clicking the current most card again only clears it.
		if ( MoTBean.mot.mostCard == this ){

			MoTBean.mot.mostCard = null;

		} else {

				setStatus(MOST);
				MoTBean.mot.mostCard = this;
				// If this card was the least card, setStatus(MOST) has already replaced its
				// colour, so only the reference needs clearing.
				if (MoTBean.mot.leastCard == MoTBean.mot.mostCard) {
					MoTBean.mot.leastCard = null;
				}

		}

		MoTBean.mot.updateInstructions();

		MoTBean.mot.checkButtons();
	}

	public void hitRight() {

		// Mirrors hitLeft for the least slot: if this card held MOST, the most reference is
		// dropped once it turns LEAST.
		if ( MoTBean.mot.leastCard != null ) {
			MoTBean.mot.leastCard.setStatus(NONE);
		}

		if ( MoTBean.mot.leastCard == this ){

			MoTBean.mot.leastCard = null;

		} else {

				setStatus(LEAST);
				MoTBean.mot.leastCard = this;

				if (MoTBean.mot.mostCard == MoTBean.mot.leastCard) {
					MoTBean.mot.mostCard = null;
				}
		}

		MoTBean.mot.updateInstructions();

		MoTBean.mot.checkButtons();
	}


}
