package un.nattrs.serial.t1.ast;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * T1 validation serial: per year (YER) and customs office (SIT), the serial character (CHR) and
 * the initial and current numbers (SER) from which validation numbers are given. LNG holds the
 * user's language, set by R_SetLocale and R_ChkLanguage.
 */
public class D_Ast extends Document implements C_Ast {

  public D_Ast() {
    DataSet n = getNormal();
    n.add("LNG");
    n.add("YER");
    n.add("CHR");
    DataSet sit = n.seg("SIT");
    sit.add("COD");
    sit.add("NAM");
    DataSet ser = n.seg("SER");
    ser.add("INI");
    ser.add("CUR");
  }

}
