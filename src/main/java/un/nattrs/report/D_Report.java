package un.nattrs.report;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * Criteria of a T1 report: registration dates, offices of departure and arrival, and the report type.
 */
public class D_Report extends Document implements C_Report {

	private static final long serialVersionUID = 1L;

	public D_Report() {
		DataSet normal = getNormal();
		normal.add("LNG");
		DataSet criteria = normal.seg("CRITERIA");
		DataSet reg = criteria.seg("REG");
		reg.add("STA");
		reg.add("END");
		DataSet cuo = criteria.seg("CUO");
		cuo.seg("DEP").add("COD");
		cuo.ds("DEP").add("NAM");
		cuo.seg("ARR").add("COD");
		cuo.ds("ARR").add("NAM");
		criteria.add("TYP_REPORT");
	}
}
