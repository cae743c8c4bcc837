/*
 * Runs a triad card-sorting task as an AWT bean. Card texts, or images from a zip, and an optional
 * triad list are read from sources given to the setters, arranged into groups of three, and shown
 * one group at a time in three CardPanels. init must run after the setters: it loads cards, then
 * triads, then either orders the cards by the triads or shuffles them, and finally shows group 0.
 * Keys and control-panel buttons change each card's status. doNext records those statuses in
 * output before advancing, doSubmit records the last group and notifies SubmitEventListeners, and
 * generateReport turns output and the card order into one string.
 */
package MoT;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import jc.Alert;
import jc.FontPicker;
import jc.Sniffer;
import jc.StringUtils;
import jc.io.CipherInputStream;
import jc.io.RemoteFileInputStream;
import jc.io.TextFileInputStream;
import jc.jcBean;

public class MoTBean extends jcBean
							implements 	ActionListener,
										KeyListener,
										MouseListener{
	// sorting modes; PRT is the Preference Ranking Task
	final static int NONE = 0;
	final static int OOO = 1;
	final static int RRT = 2;
	/**
	 * setMoTType stores SRT for both "SRT" and "RRT", so checks for RRT are always paired with a
	 * check for SRT.
	 */
	final static int SRT = 3; // interchangeable with RRT
	final static int PRT = 4;
	final static int SRT_FRAMEWORK = 5;
	
	// user select methods
	final static int sOneButton = 1;
	final static int sTwoButton = 2;
	
	final static boolean DEBUG = false;
	
	// beanParams
	String cards_source, triads_source, user,
			datatype, target, mot_type_string,
			item_noun,most_short,most_long,
			least_short,least_long,odd_short,odd_long,
			fontname;

	/**
	 * Stays NONE until setMoTType runs, and any unrecognised type string resets it to NONE; under
	 * NONE, checkButtons enables the buttons only when constraint >= 0.
	 */
	int mot_type;

	// beanParams
	int fontstyle, fontsize, blocksize,constraint;
	int userSelectMethod;
	
	// beanParams
	boolean showstatuspane, showinstructionpane,showquitbutton,
			showhelpbutton,showfontbutton,randomise_triad_sequence,
			randomise_triad_sets,stripnumbers;
	
	FontPicker fp;
	
	// cards contain strings of the form "1234 All cards must have a number"
	Vector cardstrings;

	/**
	 * Created and filled only when the cards source ends in .zip and images are enabled; init
	 * resets it to null before loading.
	 */
	Hashtable images;
	
	boolean hasImages;
	
	/**
	 * Holds one Integer per group, indexed by group number, in the encoding built by feedOutput;
	 * generateReport expects an entry for every group.
	 */
	Vector output;
	/**
	 * currentRedoGroup starts at -1 so the first nextUnsorted call begins its scan at group 0.
	 */
	int numCards, numGroups, currentGroup, currentRedoGroup = -1, numUnsort;
	
	/**
	 * Each row holds three card numbers that arrangeTriads matches against the leading number of
	 * each card string.
	 */
	int[][] triads;
	int numTriads, redoRemaining;
	
	CardPanel cardPanel1, cardPanel2, cardPanel3;
	
	Progress_bar totalProgress;
	InstructionPane instructionPane;
	ControlPanel controlPanel;
	
	/**
	 * Each constructor call overwrites this static field, so it refers to the most recently built
	 * bean.
	 */
	public static MoTBean mot;
	
	/**
	 * mostCard and leastCard are only reset to null here; selectedCardPanel is the keyboard focus
	 * for space-bar hits.
	 */
	CardPanel selectedCardPanel, mostCard, leastCard;
	boolean bossKey;

	/**
	 * Defaults here apply until the setters are called, and init must follow those setters for
	 * them to take effect.
	 */
	public MoTBean(){
		fp = null;
		mot = this;
		mousedown = false;
		bossKey = false;
		hasImages = false;
		images = null;
		cards_source = "";
		triads_source = "";
		mot_type_string = "SRT";
		blocksize = 0;
		user = "";
		datatype = "";
		target = "";
		item_noun = "item";
		most_short = "MOST";
		most_long = "Most Applicable to you";
		least_short = "LEAST";
		least_long = "Least Applicable to you";
		odd_short = "DIFFERENT";
		odd_long = "different from the other two";
		constraint = -1;
		showstatuspane = false;
		showinstructionpane = true;
		showquitbutton = true;
		showhelpbutton = true;
		showfontbutton = true;
		randomise_triad_sequence = true;
		randomise_triad_sets = true;
		stripnumbers = true;
		fontname = "SansSerif";
		fontstyle = Font.PLAIN;
		fontsize = 11;
		userSelectMethod = sOneButton;

		cardPanel1 = new CardPanel();
		cardPanel2 = new CardPanel();
		cardPanel3 = new CardPanel();
		totalProgress = new Progress_bar();
		controlPanel = new ControlPanel();
		instructionPane = new InstructionPane();

		Panel cardsTotalPanel = new Panel();
		cardsTotalPanel.setLayout(new BorderLayout());

		Panel cardPanel = new Panel();
			cardPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,20));
			cardPanel.add(cardPanel1);
			cardPanel.add(cardPanel2);
			cardPanel.add(cardPanel3);

		cardsTotalPanel.add("North",cardPanel);
		cardsTotalPanel.add("Center",controlPanel);
		cardsTotalPanel.add("South",totalProgress);

		// Layout: the row of three cards sits north, the control panel in the centre, the progress
		// bar south, and the instruction pane east of everything.
		this.setLayout(new BorderLayout());
		this.add("Center",cardsTotalPanel);
		this.add("East",instructionPane);

		// Key events reach keyPressed only while the bean itself has focus, which is why the
		// Enter-key alerts call requestFocus afterwards.
		cardsTotalPanel.addMouseListener(this);
		cardPanel.addMouseListener(this);
		addKeyListener(this);
	}

	public static String getBeanInfo() {
		// Joins the name and version, then the date and the credit, on three lines.
		return getBeanName()+" "+getBeanVersion()+"\n"+getBeanDate()+"\n"+getBeanCredit();
	}
	public static String getBeanName() {
		return "Method of Triads";
	}
	public static String getBeanVersion() {
		return "2.8.1";
	}
	public static String getBeanDate() {
		return "6 May 2015";
	}
	public static String getBeanCredit() {
		return "© Such & Such Limited, 2001-2015.";
	}
	public void setCardsSource(String cs) {
		cards_source = cs;
	}
	public void setTriadsSource(String ts) {
		triads_source = ts;
	}
	/**
	 * "RRT" maps to SRT and also forces both randomisation flags on; a later setRandomiseTriad*
	 * call can still override them.
	 */
	public void setMoTType(String type) {
		mot_type_string = type;
		mot_type = NONE;
		if (mot_type_string.equals("OOO")) {
			mot_type = OOO;
		}
		else if (mot_type_string.equals("SRT")) {
			mot_type = SRT;
		}
		else if (mot_type_string.equals("PRT")) {
			mot_type = PRT;
		}
		else if (mot_type_string.equals("RRT")){
			mot_type = SRT;
			setRandomiseTriadSequence(true);
			setRandomiseTriadSets(true);
		}
	}
	public void setItemNoun(String str) {
		item_noun = str;
	}
	public void setMostShort(String str) {
		most_short = str;
	}
	public void setMostLong(String str) {
		most_long = str;
	}
	public void setLeastShort(String str) {
		least_short = str;
	}
	public void setLeastLong(String str) {
		least_long = str;
	}
	public void setOddShort(String str) {
		odd_short = str;
	}
	public void setOddLong(String str) {
		odd_long = str;
	}
	/**
	 * Used by randomiseTriads; 0 or less means the whole triad sequence is shuffled as one block.
	 */
	public void setBlocksize(int bs) {
		blocksize = bs;
	}	
	/**
	 * Any value >= 0 makes checkButtons enable Next and Submit regardless of how many cards are
	 * marked; the default -1 leaves the per-mode rules in force.
	 */
	public void setConstraint(int cs) {
		constraint = cs;
	}	
	public void setStatusPane(boolean ssp) {
		showstatuspane = ssp;
	}
	public void setInstructionPane(boolean sip) {
		showinstructionpane = sip;
	}
	public void setQuitButton(boolean sqb) {
		showquitbutton = sqb;
	}
	public void setHelpButton(boolean shb) {
		showhelpbutton = shb;
	}
	public void setFontButton(boolean sfb) {
		showfontbutton = sfb;
	}
	
	public void setRandomiseTriadSequence(boolean rs) {
		randomise_triad_sequence = rs;
	}
	
	public void setRandomiseTriadSets(boolean rs) {
		randomise_triad_sets = rs;
	}
	
	public void setStripNumbers(boolean sn) {
		stripnumbers = sn;
	}
	
	public void setFontName(String str) {
		fontname = str;
	}
	public void setFontStyle(int style) {
		fontstyle = style;
	}
	public void setFontSize(int size) {
		fontsize = size;
	}
	
	/**
	 * Matching is case-insensitive. Any string other than "sTwoButton", or two-button mode
	 * requested on a JVM reported below 1.4, ends up as one-button mode.
	 */
	public void setUserSelectMethod(String methodStr) {
		if (methodStr.equalsIgnoreCase("sTwoButton")) {
			if (jvmVersion < 1.4) {
				methodStr = "sOneButton";
				System.out.println("WARNING: Two-button mode not available in this version of Java (requires 1.4+)");
			}
		}
		if (methodStr.equalsIgnoreCase("sTwoButton")) {
			userSelectMethod = sTwoButton;
			System.out.println("Two-button mode selected");
		}
		else {
			userSelectMethod = sOneButton;
			System.out.println("One-button mode selected");
		}
	}
	
	public void init() {
		super.init();
		
		hasImages = false;
		images = null;
		
		// initialise interface components
		totalProgress.init();
		controlPanel.init();
		instructionPane.init();
		instructionPane.setVisible(showinstructionpane);
		
		// initialise progress trackers
		currentGroup = 0;
		
		// A failed card load is only logged, so cardstrings keeps whatever it held before.
		if (!loadCards()) System.out.println("Could not load cards data: "+cards_source);
		if (!loadTriads()) System.out.println("Could not load triads data: "+triads_source);

		// Without triads, groups are formed from a random shuffle; with them, the triad file fixes
		// which three cards appear together.
		if (triads != null) {
			randomiseTriads(randomise_triad_sequence,randomise_triad_sets);
			arrangeTriads();
		}
		else shuffleCards();

		Font cardFont = new Font(fontname, fontstyle, fontsize);
		cardPanel1.setCardFont(cardFont);
		cardPanel2.setCardFont(cardFont);
		cardPanel3.setCardFont(cardFont);

		selectedCardPanel = null;
		mostCard = null;
		leastCard = null;

		// loadDeck reads three cards per group, so it runs only when at least one card was loaded.
		if (numCards > 0) loadDeck();
	} // init

	public Dimension preferredSize() {
		return new Dimension(740, 280);
	}
	
	public Dimension minimumSize() {
		return new Dimension(740, 280);
	}
	
	/**
	 * Group g shows cards g, g+numGroups and g+2*numGroups. For example, with 9 cards (numGroups
	 * 3), group 1 shows cards 1, 4 and 7. Cards beyond 3*numGroups are never shown.
	 */
	public void loadDeck() {
		// reset card panels
		cardPanel1.setStatus(CardPanel.NONE);
		cardPanel2.setStatus(CardPanel.NONE);
		cardPanel3.setStatus(CardPanel.NONE);
		cardPanel1.textBox.startline = 1;
		cardPanel2.textBox.startline = 1;
		cardPanel3.textBox.startline = 1;
		mostCard = null;
		leastCard = null;
		cardPanel1.loadCardContent((String)cardstrings.elementAt(currentGroup));
		cardPanel2.loadCardContent((String)cardstrings.elementAt(currentGroup+numGroups));
		cardPanel3.loadCardContent((String)cardstrings.elementAt(currentGroup+2*numGroups));

		totalProgress.updateProgress(currentGroup,numGroups);
		// In OOO mode both buttons start disabled; checkButtons then re-evaluates them from the
		// reset statuses.
		if (mot_type == OOO) {
			controlPanel.nextButton.setEnabled(false);
			controlPanel.submitButton.setEnabled(false);
		}
		checkButtons();
	} // loadDeck	
	
	/**
	 * Returns false only for an empty source. Otherwise it chooses a reader by file suffix, then
	 * sets numGroups and a fresh output vector.
	 */
	public boolean loadCards() {
		if (cards_source.length() == 0) return false;
		cardstrings = new Vector(50,25);
		RemoteFileInputStream rfis = new RemoteFileInputStream(cards_source);
		// A .zip source is handed to ImageLoader, which fills both the images table and
		// cardstrings. On VMs that Sniffer.isMicrosoftVM flags, an alert is shown instead and no
		// cards are added.
		if (cards_source.endsWith(".zip")) {
			if (Sniffer.isMicrosoftVM()) {
				(new Alert(getBeanFrame(),"Not supported","Images on cards are not supported with this version of Java.\nPlease visit www.java.com to install the latest version.")).present();
			}
			else {
				hasImages = true;
				images = new Hashtable();
				ImageLoader.loadFromZip(rfis,images,cardstrings);
			}
			cardPanel1.setDisplayImages(hasImages);
			cardPanel2.setDisplayImages(hasImages);
			cardPanel3.setDisplayImages(hasImages);
		}
		else {
			TextFileInputStream fis;
			// A .enc source is read through CipherInputStream before the lines are split.
			if (cards_source.endsWith(".enc")) {
				CipherInputStream cis = new CipherInputStream(rfis);
				fis = new TextFileInputStream(cis);
			}
			else {
				fis = new TextFileInputStream(rfis);
			}
			String line = fis.readln();
			while (! fis.EOF) {
				String card = line.trim();
				if (card.length() > 0) {
					// Blank lines are skipped, and each remaining trimmed line is passed through
					// StringUtils.deAngleQuotes before it is stored.
					cardstrings.addElement(StringUtils.deAngleQuotes(card));
				}
				line = fis.readln();
			}
		}
		numCards = cardstrings.size();
		// Integer division, so 10 cards give 3 groups and the tenth card goes unused.
		numGroups = numCards/3;
		output = new Vector(numGroups);
		System.out.println(numCards);
		
		return true;
	} // loadCards
	
	// randomise card order
	void shuffleCards() {
		int index;
		Random rand = new Random();
		// On each pass, one card chosen at random from the first 'cards' entries moves to the end,
		// so the moved cards build up a random tail. With 3 cards, three passes choose from 3, 2
		// and 1 candidates.
		for (int cards = cardstrings.size(); cards > 0; cards--) {
			index = Math.abs(rand.nextInt() % cards);
			String temp = (String)cardstrings.elementAt(index);
			cardstrings.removeElementAt(index);
			cardstrings.addElement(temp);
		}
	}
	
	// reads triads data from source
	public boolean loadTriads() {
		// triads is cleared first so a failed or empty load leaves init on the shuffle path.
		triads = null;
		if (triads_source.length() == 0) return false;
		RemoteFileInputStream rfis = new RemoteFileInputStream(triads_source);
		TextFileInputStream fis;
		if (triads_source.endsWith(".enc")) {
			CipherInputStream cis = new CipherInputStream(rfis);
			fis = new TextFileInputStream(cis);
		}
		else {
			fis = new TextFileInputStream(rfis);
		}

		// get number of triads
		Vector temp_vector = new Vector();
		String line = fis.readln();
		while (! fis.EOF) {
			String triad = line.trim();
			if (triad.length() > 0) {
				temp_vector.addElement(triad);
			}
			line = fis.readln();
		}
		numTriads = temp_vector.size();
		// An empty file returns false and leaves triads null.
		if (numTriads == 0) return false;

		// extract indices
		triads = new int[numTriads][3];

		for (int i = 0; i < numTriads; i++) {
			String item = (String)temp_vector.elementAt(i);
			StringTokenizer st = new StringTokenizer(item);
			for (int j = 0; j < 3; j++) {
				if (st.hasMoreTokens()) {
					String str = st.nextToken();
					// Each line needs at least three whitespace-separated integers; extra tokens
					// are ignored, and a short line aborts the load with false.
					triads[i][j] = Integer.parseInt(str);
				}
				else {
					System.out.println("Triad format error: triad "+i+", "+j);
					triads = null;
					return false;
				}
			}
		}
		return true;
	}
	
	// randomises order of triads in array
	public void randomiseTriads(boolean seq, boolean sets) {
		int index;
		int[] temp;

		Random rand = new Random();
		if (seq) {
			// block randomisation: shuffle within consecutive blocks of blocksize triads
			if (blocksize > 0) {
				// Blocks are taken from the end of the array. With 10 triads and blocksize 4, the
				// blocks are 6..9, then 2..5, then 0..1, since Math.min trims the last block to
				// what remains.
				for (int count = numTriads; count > 0; count -= blocksize) {
					for (int tb = Math.min(blocksize, count); tb > 0; tb--) {
						// Picks an index in count-tb..count-1 and swaps it into slot count-tb.
						// This fills the block from its low end, so triads never leave their
						// block.
						index = count - Math.abs(rand.nextInt() % tb) - 1;
						temp = triads[index];
						triads[index] = triads[count-tb];
						triads[count-tb] = temp;
					}
				}
			}
			else {
				int index2;
				// Without blocks, a standard Fisher–Yates pass over all triads: slot count-1
				// receives a random element from 0..count-1.
				for (int count = numTriads; count > 0; count--) {
					index2 = Math.abs(rand.nextInt() % count);
					temp = triads[index2];
					triads[index2] = triads[count - 1];
					triads[count - 1] = temp;
				}
			}
		}
		
		// triads set order
		if (sets) {
			int index2;
			// Swaps each position of a triad with a random position in the same row, so only the
			// order of cards within a triad changes and never which cards form it.
			for (int i = 0; i < numTriads; i++) {
				for (int j = 0; j < 3; j++) {
					index2 = Math.abs(rand.nextInt() % 3);
					int value = triads[i][j];
					triads[i][j] = triads[i][index2];
					triads[i][index2] = value;
				}
			}
		}
	}
	
	// arrange cardstrings from triads
	void arrangeTriads() {
		// Maps each card's leading number to its full string. A duplicate number keeps the later
		// card, and a card whose first token does not parse is stored under the index
		// StringUtils.parseInteger returns.
		Hashtable indices = new Hashtable();
		
		for (int i = 0; i < numCards; i++) {
			String temp = (String)cardstrings.elementAt(i);
			StringTokenizer st = new StringTokenizer(temp);
			int index = 0;
			if (st.hasMoreTokens()) {
				String str = st.nextToken();
				index = StringUtils.parseInteger(str,0);
			}
			indices.put(new Integer(index),temp);
		}
		
		Vector ordered_strings = new Vector(numCards);
		
		// Appends the first card of every triad, then every second card, then every third. This
		// gives the stride layout loadDeck reads, so numGroups becomes numTriads.
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < numTriads; i++) {
				int index = triads[i][j];
				ordered_strings.addElement(indices.get(new Integer(index)));
			}
		}
		// A triad number with no matching card adds a null entry here, because Hashtable.get
		// returns null for a missing key.
		cardstrings = ordered_strings;
		numCards = cardstrings.size();
		numGroups = numCards/3;
		
		output = new Vector(numGroups);
	}
	
	/**
	 * Returns the run of digits at the start of the card text, such as "1234" from "1234 All cards
	 * must have a number", or an empty string if the text starts with a non-digit.
	 */
	public String getItemNumber(String card) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < card.length(); i++) {
			char c = card.charAt(i);
			if (c < '0' || c > '9') return sb.toString();
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The current group's statuses must be recorded before currentGroup advances, since feedOutput
	 * writes to the slot it is given.
	 */
	public void doNext() {
		feedOutput(currentGroup);
		currentGroup ++;
		loadDeck();
		// When the last group is reached, the control panel switches to its submit state.
		if (currentGroup == numGroups-1) controlPanel.submitReady();
		updateInstructions();
	}

	/**
	 * Records the final group and fills the progress bar before listeners are notified.
	 */
	public void doSubmit() {
		feedOutput(currentGroup);
		totalProgress.updateProgress(numGroups,numGroups);
		controlPanel.submitButton.setEnabled(false);
		notifySubmitEvent();
	}

	public void doCancel() {
		controlPanel.nextButton.setEnabled(false);
		controlPanel.submitButton.setEnabled(false);
		controlPanel.quitButton.setEnabled(false);
		(new Alert(frame,"Quit","The study was quit and nothing was saved.")).present();
	}
	
	public void doHelp() {
		(new Alert(frame,"Help",instructionPane.text.getText())).present();
		requestFocus();
	}

	void clearCardStatus() {
		cardPanel1.setStatus(CardPanel.NONE);
		cardPanel2.setStatus(CardPanel.NONE);
		cardPanel3.setStatus(CardPanel.NONE);
	}
	
	/**
	 * Sums the three statuses; updateInstructions and checkButtons both rely on this total.
	 */
	int getCardStates() {
		return cardPanel1.status+cardPanel2.status+cardPanel3.status;
	}

	CardPanel getSelectedCardPanel() {
		return selectedCardPanel;
	}

	public void selectNextCard() {
		CardPanel cp = getSelectedCardPanel();
		if (cp != null) cp.setSelectionStatus(false);
		// Cycles forward 1→2→3→1. With no current selection it starts on card 3.
		cp = (cp == cardPanel1) ? cardPanel2 : (cp == cardPanel2) ? cardPanel3 : (cp == cardPanel3) ? cardPanel1 : cardPanel3;
		cp.setSelectionStatus(true);
		selectedCardPanel = cp;
	}
	
	public void selectPrevCard() {
		CardPanel cp = getSelectedCardPanel();
		if (cp != null) cp.setSelectionStatus(false);
		// Cycles backward 1→3→2→1. With no current selection it starts on card 1.
		cp = (cp == cardPanel1) ? cardPanel3 : (cp == cardPanel2) ? cardPanel1 : (cp == cardPanel3) ? cardPanel2 : cardPanel1;
		cp.setSelectionStatus(true);
		selectedCardPanel = cp;
	}
	
	public void checkButtons() {
		// SRT needs a status total above 2, while OOO and PRT need any non-zero total. A constraint
		// of 0 or more enables both buttons regardless of mode.
		boolean status = ((mot_type == SRT || mot_type == RRT) && constraint < 0 && cardPanel1.status + cardPanel2.status + cardPanel3.status > 2) || constraint >= 0 || ((mot_type == OOO || mot_type == PRT) && cardPanel1.status + cardPanel2.status + cardPanel3.status > 0);
		controlPanel.nextButton.setEnabled(status);
		controlPanel.submitButton.setEnabled(status);
	}

	public void updateInstructions() {
		// A total of 0 or 2 shows step 1, 1 shows step 2, and anything above 2 shows step 3.
		int buttons = getCardStates();
		
		if (buttons == 0)
			instructionPane.showStep(mot_type,1);
		else if (buttons == 1)
			instructionPane.showStep(mot_type,2);
		else if (buttons == 2)
			instructionPane.showStep(mot_type,1);
		else if (buttons > 2)
			instructionPane.showStep(mot_type,3);
	}

	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		// Ctrl+B clears the current cards, then for each remaining group hits one random card (two
		// distinct cards outside OOO), advances with doNext except on the last group, and finally
		// submits.
		if (e.isControlDown() && code == KeyEvent.VK_B) {
			// fill the remaining groups with random choices and submit
			System.out.println("Boss Key");
			CardPanel[] cps = new CardPanel[3];
			cps[0] = cardPanel1; cps[1] = cardPanel2; cps[2] = cardPanel3;
			for (int i = 0; i < cps.length; i++) cps[i].setStatus(CardPanel.NONE);
			mostCard = null;
			leastCard = null;
			Random rand = new Random();
			for (int j = currentGroup; j < numGroups; j++) {
				int c1 = Math.abs(rand.nextInt() % 3);
				cps[c1].hit();
				if (mot_type == SRT || mot_type == RRT || mot_type == PRT) {
					int c2 = c1;
					while (c2 == c1) c2 = Math.abs(rand.nextInt() % 3);
					// The loop above redraws until c2 differs from c1, so two different cards are
					// hit.
					cps[c2].hit();
				}
				if (j < numGroups-1) doNext();
			}
			doSubmit();
		}
		else if (code == KeyEvent.VK_RIGHT) {
			selectNextCard();
		}
		else if (code == KeyEvent.VK_LEFT) {
			selectPrevCard();
		}
		else if (code == KeyEvent.VK_SPACE) {
			CardPanel cp = getSelectedCardPanel();
			if (cp != null) cp.hit();
		}
		else if (code == KeyEvent.VK_ENTER) {
			// Enter acts only on a button that is still attached to controlPanel and enabled;
			// otherwise it shows the mode's reminder alert.
			if (controlPanel.nextButton.getParent() == controlPanel && controlPanel.nextButton.isEnabled())
				doNext();
			else if (controlPanel.submitButton.getParent() == controlPanel && controlPanel.submitButton.isEnabled())
				doSubmit();
			else {
				if (mot_type == OOO) (new Alert(frame,"Halt!","Before proceeding you must indicate the odd one out by clicking on a relevant box.")).present();
				else if (mot_type == SRT || mot_type == RRT) (new Alert(frame,"Halt","Before proceeding you must indicate two decisions by selecting the relevant boxes.")).present();
				else if (mot_type == PRT) (new Alert(frame,"Halt!","Before proceeding you must choose at least one item.")).present();
				
				requestFocus();
			}
		}
	} //keyPressed
	
	public void keyReleased(KeyEvent e) {
		// Set true only when the released key is B with Ctrl held, and set false by any other
		// release.
		bossKey = e.isControlDown() && e.getKeyCode() == KeyEvent.VK_B;
	}
	
	public void keyTyped(KeyEvent e) {}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == this.controlPanel.nextButton) {
			if (controlPanel.nextButton.isEnabled()) {
				doNext();
			}
		}
		else if (source == this.controlPanel.quitButton) {
			if (controlPanel.quitButton.isEnabled()) {
				doCancel();
			}
		}
		else if (source == this.controlPanel.submitButton) {
			if (controlPanel.submitButton.isEnabled()) {
				doSubmit();
			}
		}
		else if (source == this.controlPanel.helpButton) {
			if (controlPanel.helpButton.isEnabled()) {
				doHelp();
			}
		}
		else if (source == this.controlPanel.fontButton) {
			// One FontPicker is created lazily and reused. Its FONT_PICKED event comes back
			// through this listener and applies the chosen font to all three cards.
			if (fp == null) fp = new FontPicker(this);
			fp.showWithFont(this.cardPanel1.textBox.getFont());
		}
		else if (fp != null && source == this.fp && e.getID() == FontPicker.FONT_PICKED) {
			cardPanel1.setCardFont(fp.font);
			cardPanel2.setCardFont(fp.font);
			cardPanel3.setCardFont(fp.font);
		}
	}
	
	public void feedOutput(int i) {
		// encode the three card states as 1000 + digits per card
		int buttons = (1000 + cardPanel1.status*100) + (1000 + cardPanel2.status * 10) + (1000 + cardPanel3.status);

		// The encoded value is 3000 + s1*100 + s2*10 + s3; statuses 2, 1 and 0 give 3210. The
		// first visit to a group appends its entry, and a revisit replaces it in place.
		if (output.size() < i + 1) {
			output.addElement(new Integer(buttons));
			if ((mot_type == SRT || mot_type == RRT) && buttons <= 3000) numUnsort ++;
		}
		else {
			if ((mot_type == SRT || mot_type == RRT) && buttons > 3000 && ((Integer)output.elementAt(i)).intValue() <= 3000) numUnsort --;
			output.setElementAt(new Integer(buttons),i);
		}
	}

	public void nextUnsorted() {
		int candidate = 3001;
		// Advances currentRedoGroup until it finds a group whose recorded value is 3000 or less,
		// or until it reaches the last group.
		while (candidate > 3000 && currentRedoGroup < numGroups-1) {
			currentRedoGroup++;
			candidate = ((Integer)output.elementAt(currentRedoGroup)).intValue();
		}
		return;
	}
	
	public String generateReport() {
		String reportString = "";
		String[] item = new String[3];
		String[] orderedItems = new String[3];
		int[] positions = new int[3];

		for (int i = 0; i < numGroups; i++) {
			item[0] = getItemNumber((String)cardstrings.elementAt(i));
			item[1] = getItemNumber((String)cardstrings.elementAt(i+numGroups));
			item[2] = getItemNumber((String)cardstrings.elementAt(i+2*numGroups));

			// Dropping the 3000 leaves the three status digits. For example, 3210 gives 210, so
			// the positions are 2, 1 and 0.
			int data = ((Integer)output.elementAt(i)).intValue() % 1000;
			
			positions[0] = data/100;
			positions[1] = (data % 100) / 10;
			positions[2] = (data % 10);
			
			int card_total = positions[0] + positions[1] + positions[2];
			// = means items of equal standing; with no card marked, all three stand equal in card
			// order.
			if (card_total == 0) {
				positions[0] = 1; positions[1] = 0; positions[2] = 2;
			}
			else if (card_total < 3) {
				// If the positions sum to 1 or 2, the first card at position 0 takes the
				// missing value. Positions 1, 0, 0 (total 1) become 1, 2, 0.
				for (int j = 0; j < 3; j++) {
					if (positions[j] == 0) {
						positions[j] = 3 - card_total;
						break;
					}
				}
			}
			
			// Each rank slot is written only if some card holds that position, so the code relies
			// on the positions being 0, 1 and 2 in some order.
			for (int k = 0; k < 3; k++) {
				orderedItems[positions[k]] = item[k];
			}

			// Each group is written as rank 1, rank 0, rank 2. A total of 1 or 2 marks the tied
			// pair with '=', a total of 0 joins all three with '=', and a ';' ends each group.
			if (mot_type == OOO || card_total == 3) {
				reportString += orderedItems[1] + ' ' + orderedItems[0] + ' ' + orderedItems [2];
			}
			else if (card_total == 1) {
				reportString += orderedItems[1] + ' ' + orderedItems[0] + '=' + orderedItems [2];
			}
			else if (card_total == 2) {
				reportString += orderedItems[1] + '=' + orderedItems[0] + ' ' + orderedItems [2];
			}
			else if (card_total == 0) {
				reportString += orderedItems[1] + '=' + orderedItems[0] + '=' + orderedItems [2];
			}
			reportString += ';';
		}
		return reportString;
	} // generateReport
	
	/**
	 * Read and changed only under the bean's lock, through the synchronized add/remove methods and
	 * the clone below.
	 */
	private Vector listeners = new Vector();
	
	public synchronized void addSubmitEventListener(SubmitEventListener l) {
		listeners.addElement(l);
	}
	
	public synchronized void removeSubmitEventListener(SubmitEventListener l) {
		listeners.removeElement(l);
	}
	
	protected void notifySubmitEvent() {
		SubmitEvent e = new SubmitEvent(this);
		Vector targets;
		synchronized(this) {
			// The shallow copy lets listeners add or remove themselves during dispatch without
			// changing this loop. Events are delivered in registration order.
			targets = (Vector)listeners.clone();
		}
		
		// walk through the listener list
		// calling submitEventAction()
		// for all the listeners
		for (int i = 0; i < targets.size(); i++) {
			SubmitEventListener target = (SubmitEventListener)targets.elementAt(i);
			target.submitEventAction(e);
		}
	}	
}
