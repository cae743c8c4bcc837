/*
 * Paints a text wrapped at word breaks to the component's width, keeping the line breaks of the
 * text. Words between <b> and </b> are drawn in the layout font. When the lines do not all fit,
 * the text narrows to leave a strip on the right whose upper half scrolls up a line when pressed
 * and whose lower half scrolls down; startline is the first line shown.
 */
package jc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Display a wrapped, scrollable text inside a component.
 */
public class TextBox extends CanvasEx {

	/** Values of inScrollRegion. */
	public static final int NO_REGION = 0;
	public static final int UP_REGION = 1;
	public static final int DOWN_REGION = 2;

	/** Width of the scroll strip and the margin around the text. */
	static final int SCROLL_WIDTH = 12;
	static final int MARGIN = 3;

	/** The 1-based number of the first line shown. */
	public int startline = 1;

	String text;
	Color colour = Color.black;
	/** The font of the words between <b> and </b>; the plain font when null. */
	Font layoutFont = null;
	/** The preferred size; a height of -1 asks for the height of the wrapped text. */
	Dimension size = null;

	/** Set by paint for inScrollRegion and the scrolling. */
	boolean scrolling = false;
	int visibleLines = 1, lineCount = 0;

	public TextBox(String s) {
		text = s;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int region = inScrollRegion(e.getX(), e.getY());
				if (region == UP_REGION && startline > 1) startline--;
				else if (region == DOWN_REGION && startline <= lineCount - visibleLines) startline++;
				repaint();
			}
		});
	}

	public TextBox(String s, Font f, Color c, Dimension d) {
		this(s);
		setFont(f);
		colour = c;
		size = d;
	}

	public void setLayoutFont(Font f) {
		layoutFont = f;
		repaint();
	}

	public void setText(String s) {
		text = s;
		repaint();
	}

	public String getText() {
		return text;
	}

	public void setFont(Font f) {
		super.setFont(f);
		repaint();
	}

	/**
	 * Tell whether a point lies in the up or down half of the scroll strip.
	 */
	public int inScrollRegion(int x, int y) {
		if (!scrolling || x < getWidth() - SCROLL_WIDTH) return NO_REGION;
		return y < getHeight()/2 ? UP_REGION : DOWN_REGION;
	}

	public Dimension getPreferredSize() {
		if (size == null) return super.getPreferredSize();
		if (size.height >= 0) return size;
		FontMetrics pm = getFontMetrics(getFont());
		FontMetrics bm = getFontMetrics(layoutFont == null ? getFont() : layoutFont);
		int lines = layout(size.width - 2*MARGIN, pm, bm).size();
		return new Dimension(size.width, lines * Math.max(pm.getHeight(), bm.getHeight()) + 2*MARGIN);
	}

	/**
	 * Break the text into lines no wider than width. Each line is a Vector of its words, with
	 * the <b> and </b> markers kept in place.
	 */
	Vector layout(int width, FontMetrics pm, FontMetrics bm) {
		Vector lines = new Vector();
		Vector line = new Vector();
		lines.addElement(line);
		boolean bold = false;
		int x = 0;
		StringTokenizer st = new StringTokenizer(text.replace("<b>", " <b> ").replace("</b>", " </b> "), " \n", true);
		while (st.hasMoreTokens()) {
			String word = st.nextToken();
			FontMetrics fm = bold ? bm : pm;
			if (word.equals("<b>") || word.equals("</b>")) {
				bold = word.equals("<b>");
				line.addElement(word);
				continue;
			}
			if (word.equals(" ")) continue;
			if (word.equals("\n") || (x > 0 && x + fm.charWidth(' ') + fm.stringWidth(word) > width)) {
				line = new Vector();
				lines.addElement(line);
				x = 0;
			}
			if (word.equals("\n")) continue;
			if (x > 0) x += fm.charWidth(' ');
			x += fm.stringWidth(word);
			line.addElement(word);
		}
		return lines;
	}

	public void paint(Graphics g) {
		Font plain = getFont() == null ? g.getFont() : getFont();
		Font boldFont = layoutFont == null ? plain : layoutFont;
		FontMetrics pm = getFontMetrics(plain), bm = getFontMetrics(boldFont);
		int lineHeight = Math.max(pm.getHeight(), bm.getHeight());
		int w = getWidth(), h = getHeight();

		visibleLines = Math.max(1, (h - 2*MARGIN) / lineHeight);
		Vector lines = layout(w - 2*MARGIN, pm, bm);
		scrolling = lines.size() > visibleLines;
		g.setColor(colour);
		if (scrolling) {
			lines = layout(w - 2*MARGIN - SCROLL_WIDTH, pm, bm);
			int x = w - SCROLL_WIDTH/2 - 1;
			g.fillPolygon(new int[] {x - 4, x, x + 4}, new int[] {MARGIN + 6, MARGIN, MARGIN + 6}, 3);
			g.fillPolygon(new int[] {x - 4, x, x + 4}, new int[] {h - MARGIN - 6, h - MARGIN, h - MARGIN - 6}, 3);
		}
		lineCount = lines.size();
		int first = scrolling ? startline - 1 : 0;

		// Every line is walked so that the bold state is right at the first line shown.
		boolean bold = false;
		for (int i = 0; i < lineCount; i++) {
			Vector line = (Vector)lines.elementAt(i);
			int x = MARGIN;
			int y = MARGIN + (i - first) * lineHeight + pm.getAscent();
			for (int j = 0; j < line.size(); j++) {
				String word = (String)line.elementAt(j);
				if (word.equals("<b>") || word.equals("</b>")) {
					bold = word.equals("<b>");
					continue;
				}
				FontMetrics fm = bold ? bm : pm;
				if (x > MARGIN) x += fm.charWidth(' ');
				if (i >= first && i < first + visibleLines) {
					g.setFont(bold ? boldFont : plain);
					g.drawString(word, x, y);
				}
				x += fm.stringWidth(word);
			}
		}
	}
}
