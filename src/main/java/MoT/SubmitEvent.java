/*
 * The event a MoTBean sends its SubmitEventListeners when the user submits the study.
 */
package MoT;

import java.util.EventObject;

public class SubmitEvent extends EventObject {

	public SubmitEvent(Object source) {
		super(source);
	}
}
