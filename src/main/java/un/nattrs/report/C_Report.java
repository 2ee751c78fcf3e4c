package un.nattrs.report;

/**
 * Constants of the T1 reports.
 */
public interface C_Report {
}
