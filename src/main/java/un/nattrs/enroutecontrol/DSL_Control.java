package un.nattrs.enroutecontrol;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * One en route control sheet of DL_T1, as the T1's control sheets: the conform flags of the
 * transport at departure and at the border (name and nationality), of the number of packages and
 * of the seals (number and marks), and the place, date, time and comments of the control.
 */
public class DSL_Control
    extends KNumberedSubDocument
    implements CL_T1 {

    public DSL_Control() {
        DataSet n = getNormal();

        DataSet tpt = n.seg("TPT");
        DataSet dpa = tpt.seg("DPA");
        dpa.add("NAM");
        dpa.add("CTY");
        DataSet brd = tpt.seg("BRD");
        brd.add("NAM");
        brd.add("CTY");

        n.seg("NBR").add("PCK");

        DataSet sls = n.seg("SLS");
        sls.add("NBR");
        sls.add("IDE");

        n.add("LOC");
        n.add("DAT");
        n.add("TIM");
        n.add("FRE");
    }
}
