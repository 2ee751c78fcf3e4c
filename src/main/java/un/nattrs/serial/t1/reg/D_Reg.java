package un.nattrs.serial.t1.reg;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * Declaration numbering serial: per year (YER) and customs office (SIT), the serial character
 * (CHR) and the initial and current numbers (SER) from which T1 registration numbers are given.
 */
public class D_Reg extends Document implements C_Reg
	{
	public D_Reg()
		{
		DataSet n = getNormal();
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
