/*
 * Whenever applied, fires a DoCloseEvent on the document given at construction and ignores the
 * triggering event itself.
 */
package un.nattrs.t1unloadctn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;

import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1unloadctn.D_T1UnloadCtn;

public class R_EndOfTransaction extends Rule implements C_T1Gen{

	private D_T1UnloadCtn doc;
	
	public R_EndOfTransaction(D_T1UnloadCtn doc) {
		this.doc = doc;
	}
	
	public void apply(KernelEvent e) {
		doc.fire(new DoCloseEvent(doc));
	}

}
