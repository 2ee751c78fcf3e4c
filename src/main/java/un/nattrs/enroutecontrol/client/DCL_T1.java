/*
 * Client document for the T1 en route control that registers an end-of-transaction rule; the
 * one-argument initRules registers nothing.
 */
package un.nattrs.enroutecontrol.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.nattrs.enroutecontrol.CL_T1;
import un.nattrs.enroutecontrol.DL_T1;
import un.nattrs.enroutecontrol.client.rules.R_EndOfTransaction;

public class DCL_T1
    extends ClientDocument
    implements CL_T1 {

    /* * * R U L E S  * * */
    void initRules(DL_T1 doc) {}

    void initRules(DL_T1 doc, VDL_T1 vd) {
        // The rule gets the visual document and is registered for the OPERATION_DONE event.
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
    }
}
