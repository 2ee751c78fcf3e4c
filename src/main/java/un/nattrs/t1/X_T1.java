package un.nattrs.t1;

/**
 * What an XML export or import of a T1 carries: the declared data, without what the offices add
 * (registration, acceptance and arrival numbers, the results of their controls) and the images.
 */
public class X_T1
{
	private static final String[] DOCUMENT_TO_XML_SPEC = {
		"IDE/TYP", "IDE/CUO", "CMP", "DEC", "PTY", "GEN", "TPT", "ITM", "IN1", "IN2", "TRS/RSP",
		"TRS/SGT", "FIN"
	};

	/**
	 * The paths under the normal root that are exported and imported, in the format of the
	 * kernel's KR_Export and KR_Import.
	 */
	public static String[] getDocumentToXMLSpec()
	{
		return DOCUMENT_TO_XML_SPEC;
	}
}
