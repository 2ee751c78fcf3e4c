package un.nattrs.t1;

import so.kernel.core.FinderInfo;

/**
 * The fields the T1 finder searches on: the offices of departure and of destination, the
 * validation date, the exporter, the consignee and the declarant.
 */
public class F_Search_T1 extends FinderInfo
{
	private static final String STRING = "so.kernel.core.types.String";

	public F_Search_T1()
	{
		addField("IDE.CUO.DPA.COD", STRING);
		addField("IDE.CUO.DES.COD", STRING);
		addField("IDE.AST.DAT", "so.kernel.core.types.Date");
		addField("CMP.EXP.COD", STRING);
		addField("CMP.CON.COD", STRING);
		addField("DEC.COD", STRING);
	}
}
