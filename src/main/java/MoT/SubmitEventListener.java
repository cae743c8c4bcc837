/*
 * Receives the SubmitEvent of a MoTBean.
 */
package MoT;

import java.util.EventListener;

public interface SubmitEventListener extends EventListener {

	public void submitEventAction(SubmitEvent e);
}
