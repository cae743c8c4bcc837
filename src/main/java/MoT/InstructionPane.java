/*
 * Shows the instructions for the current test type in a text box and marks the step the user is
 * on. init builds the step texts from wording held on MoTBean.mot, so it must run after those
 * fields are set and before any showStep call; until then the step arrays are null. showStep picks
 * the array for a test type, adjusts it for the last group, and rewrites the text box.
 */
package MoT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;

import jc.TextBox;

public class InstructionPane extends Panel {

	TextBox text;
	int current_step;

	String[] SRTsteps;
	String[] PRTsteps;
    String[] OOOsteps;

	public InstructionPane() {

		SRTsteps = null;

        OOOsteps = null;

        PRTsteps = null;

		setLayout(new BorderLayout());

		text = new TextBox( "", new Font("SansSerif",Font.PLAIN,11), Color.black, new Dimension(180,-1) );
		text.setLayoutFont( new Font("SansSerif", Font.BOLD, 11) );

		add("Center",text);

		// Clicks on the instructions also go to MoTBean.mot.
		text.addMouseListener(MoTBean.mot);
		addMouseListener(MoTBean.mot);
	}


	public void init() {



            OOOsteps = new String[] {
                    "1. Click on the item you consider the " + MoTBean.mot.odd_long +   ".",
                    "2. If you are happy with your choice, click the Show Next Group button to continue on to the next set.",
                    "If you change your mind about a choice, click on the card again to unselect it."
                    };

            // SRTsteps and PRTsteps are built only for these two select methods; with any other
            // value they stay null.
            if (MoTBean.mot.userSelectMethod == MoTBean.sOneButton) {

                SRTsteps = new String[] {
                        "1. Click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.most_long + ".",
                        "2. Click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.least_long + ".",
                        "3. If you are happy with your choices, click the Show Next Group button to continue on to the next set.",
                        "If you change your mind about a choice, click on the card again to unselect it."
                };


            } else if (MoTBean.mot.userSelectMethod == MoTBean.sTwoButton) {

                SRTsteps = new String[] {
                        "1. Left-click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.most_long + ".",
                        "2. Right-click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.least_long + ".",
                        "3. If you are happy with your choices, click the Show Next Group button to continue on to the next set.",
                        "If you change your mind about a choice, click on the card again to unselect it."
                };
            }

            if (MoTBean.mot.userSelectMethod == MoTBean.sOneButton) {

                // The PRT lines use Either and And/Or prefixes in place of step numbers, so the
                // user may pick one or both.
                PRTsteps = new String[] {
                        "<b>Either:</b> Click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.most_long + ".",
                        "<b>And/Or:</b>. Click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.least_long + ".",
                        "If you are happy with your choices, click the Show Next Group button to continue on to the next set.",
                        "If you change your mind about a choice, click on the card again to unselect it."
                };


            } else if (MoTBean.mot.userSelectMethod == MoTBean.sTwoButton) {

                PRTsteps = new String[] {
                        "<b>Either:</b> Left-click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.most_long + ".",
                        "<b>And/Or:</b>. Right-click on the " + MoTBean.mot.item_noun+ " you think is " + MoTBean.mot.least_long + ".",
                        "If you are happy with your choices, click the Show Next Group button to continue on to the next set.",
                        "If you change your mind about a choice, click on the card again to unselect it."
                };
            }


		// Starts with step 1 marked.
		showStep(MoTBean.mot.mot_type, 1);
	}

	public void showStep(int mot_type, int step) {

        // An unknown type keeps this empty array.
        String[] steps = new String[0];

        if (mot_type==MoTBean.OOO) {
            steps = OOOsteps;
        } else if (mot_type==MoTBean.SRT || mot_type==MoTBean.SRT_FRAMEWORK) {
            steps = SRTsteps;
        } else if (mot_type==MoTBean.PRT) {
            steps = PRTsteps;
        }

		String s = "";

        // On the last group the Show Next Group entry, second from the end, is overwritten in the
        // shared array itself, so the Submit wording also stays for later calls; for SRT that
        // entry is step 3.
        if (MoTBean.mot.currentGroup == (MoTBean.mot.numGroups-1) ) {
            steps[steps.length-2] = "If you are happy with your choices, click the Submit button to save your results.";
        }

		for (int i=0;i<steps.length;i++) {

			// Step is 1-based, so step 2 wraps steps[1] in bold markers; PRT lines are never
			// marked.
			if (mot_type!=MoTBean.PRT && ((i+1) == step)) {
				s += "<b>";
			}
			s += steps[i];
			if (mot_type!=MoTBean.PRT && ((i+1) == step)) {
				s += "</b>";
			}
			// A blank line follows every entry, including the last.
			s += "\n\n";
		}

		text.setText(s);
	}

}
