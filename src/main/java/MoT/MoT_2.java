/*
 * Hosts a MoTBean inside an applet. init reads each study setting from an applet parameter,
 * falling back to the given default, and passes it to the bean. It then makes the bean fill the
 * applet and starts the user timer. Focus that the applet gains is handed on to the bean. When the
 * bean fires a submit event, the timer is stopped and the bean's report is sent, with the elapsed
 * duration, to a wrReport call through LiveConnect.
 */
package MoT;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import jc.Sniffer;
import jc.jcApplet;

/**
 * The applet that wraps up the MoTBean with all the parameters for rank order study.
 *
 */
public class MoT_2 extends jcApplet implements SubmitEventListener, FocusListener{
	/**
	 * The only constructor for MoT_2 class
	 */
	public MoT_2() 	
	{
		super();
	}

	/**
	 * Get the applet information.
	 *
	 *@return     A string containing the applet information.
	 */
	public String getAppletInfo() {
		// Delegates to the static description kept by MoTBean.
		return MoTBean.getBeanInfo();
	}

	/**
	* A reference to an instance of the MoTBean class.
	*/
	public MoTBean mot;

	/**
	* Initialise the applet
	*/
	public void init() {
		super.init();
		useLiveConnect();
		mot = new MoTBean();
		// The older dataurl and triadsurl values are applied first so that they become the
		// defaults for the cards_source and triads_source lookups below.
		mot.setCardsSource( getParameter("dataurl", "") ); 
		mot.setTriadsSource( getParameter("triadsurl", "") );
		mot.setCardsSource( getParameter("cards_source", mot.cards_source) ); // This parameter over-rides dataurl parameter.
		mot.setTriadsSource( getParameter("triads_source", mot.triads_source) ); // This parameter over-rides triadsurl parameter.

		mot.setMoTType( getParameter("mot_type", "SRT") );
		mot.setBlocksize( getParameter("blocksize", 0) );
		mot.setItemNoun( getParameter("item_noun", "item") );

		mot.setMostShort( getParameter("most_short", "MOST") );
		mot.setMostLong( getParameter("most_long", "Most Applicable to you") );
		mot.setLeastShort( getParameter("least_short", "LEAST") );
		mot.setLeastLong( getParameter("least_long", "Least Applicable to you") );
		mot.setOddShort( getParameter("odd_short", "DIFFERENT") );
		mot.setOddLong( getParameter("odd_long", "odd one out") );
	
		// On a Mac the selection method is always sOneButton and the userselectmethod parameter is
		// not read at all.
		mot.setUserSelectMethod( Sniffer.isMac() ? "sOneButton" : getParameter("userselectmethod", "sTwoButton") );

		mot.setConstraint( getParameter("constrain", -1) );
		mot.setStatusPane(  getParameter("showstatuspane", false) );

		mot.setInstructionPane( getParameter("showinstructionpane", true) );
		mot.setQuitButton( getParameter("showquitbutton", true) );
		mot.setHelpButton( getParameter("showhelpbutton", true) );
		mot.setFontButton( getParameter("showfontbutton", true) );

		mot.setRandomiseTriadSequence( getParameter("randomise_triad_sequence", true) );
		mot.setRandomiseTriadSets( getParameter("randomise_triad_sets", true) );
		mot.setStripNumbers( getParameter("stripnumbers", true) );

		mot.setFontName(  getParameter("fontname", "SansSerif") );
		mot.setFontStyle( getBitsetParameter("fontstyle", "plain", new String[]{"plain", "bold", "italic" }) );
		mot.setFontSize(  getParameter("fontsize", 11) );

		// The bean is laid out and registered as submit listener before its own init runs, and the
		// timer is started only after all setup is done.
		this.setLayout( new BorderLayout() );
		this.add("Center", mot);
		mot.addSubmitEventListener(this);
		mot.init();
		addFocusListener(this);
		startUserTimer();
	}

	/**
	* Request that the MoTBean receives focus for the arrow keys and other
	* accelerators.
	*/
	public void focusGained(FocusEvent e) {
		// Passing focus to the bean lets its keyboard accelerators work when the applet itself is
		// focused.
		mot.requestFocus();
	}

	/**
	* Dummy.
	*/
	public void focusLost(FocusEvent e) {
	}

	/**
	* The SubmitEventListener interface requires a method to handle the
	* submit event.  Stop the user timer, get a report from the MoTBean and
	* pass it with the duration to wrReport via LiveConnect.
	*/
	public void submitEventAction(SubmitEvent e) {
		stopUserTimer();
		String report = mot.generateReport();
		// The report is placed inside double quotes in the script text and followed by the
		// inherited duration, forming a single wrReport call.
		liveConnect("wrReport(\""+report+"\", "+duration+");");
	}
}
