package un.nattrs.enroutecontrol;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Light view of a stored T1 for the en route control: its identification and registration, the
 * transport, packages and seals to check, the drivers' and seals' images, and the numbered control
 * sheets (CTL). The paths are those of the T1. TMP/NBR holds the number of controls already done.
 */
public class DL_T1
    extends Document
    implements CL_T1 {

    public DL_T1() {
        DataSet n = getNormal();

        DataSet ide = n.seg("IDE");
        ide.add("BAR");
        DataSet reg = ide.seg("REG");
        reg.add("SER");
        reg.add("NBR");
        reg.add("DAT");

        n.seg("TMP").add("NBR");

        DataSet mot = n.seg("TPT").seg("MOT");
        DataSet dpa = mot.seg("DPA");
        dpa.add("NAM");
        dpa.add("CTY");
        DataSet brd = mot.seg("BRD");
        brd.add("NAM");
        brd.add("CTY");

        n.seg("PTY").seg("NBR").add("PCK");

        DataSet sls = n.seg("TRS").seg("SLS");
        sls.add("NBR");
        sls.add("IDE");

        DataSet img = n.seg("IMG");
        img.add("DR1");
        img.add("DR2");
        img.add("SIL");

        n.add(new KNumberedSubDataSet("CTL", DSL_Control.class));
    }
}
