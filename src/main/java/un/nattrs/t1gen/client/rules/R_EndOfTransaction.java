/*
 * Whatever event triggers this rule, it fires a DoCloseEvent on the document given at
 * construction, asking that document to close.
 */
package un.nattrs.t1gen.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.D_T1Gen;

public class R_EndOfTransaction extends Rule implements C_T1Gen {

	private D_T1Gen doc;
	
	public R_EndOfTransaction (D_T1Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		doc.fire(new DoCloseEvent(doc));		
	}
}
