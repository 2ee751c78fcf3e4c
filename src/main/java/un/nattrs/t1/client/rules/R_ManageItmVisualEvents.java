package un.nattrs.t1.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VF_T1;

/**
 * Enables or disables operation events of the document
 * when one of its visual forms gains the focus.
 * 
 */
public class R_ManageItmVisualEvents extends Rule implements C_T1
{

	public void apply(KernelEvent e)
	{
		// Only form-focus events may reach this rule; any other event makes the cast throw.
		GUIFormGainFocusEvent ev = (GUIFormGainFocusEvent)e;
		D_T1 doc = (D_T1)ev.getSource();
		VisualForm vf = ev.getForm();
		
		// VF_T1 and its subclasses enable 1025 and 1027; any other form disables them.
		if (vf instanceof VF_T1)
		{
			// operation events 1025 and 1027 are only available on the main T1 form
	        doc.setEnabledOperationEvent(1025, true);
	        doc.setEnabledOperationEvent(1027, true);
		}
		else
		{
           doc.setEnabledOperationEvent(1025, false);
           doc.setEnabledOperationEvent(1027, false);
		}
		
		// 2155 is only ever disabled here, when NRD is empty. This rule does not re-enable it once
		// NRD has a value.
		if (doc.ds("IDE").ds("RGD").de("NRD").getContent() == null)
		{
			doc.setEnabledOperationEvent(2155, false);
		}
	}
	
}
