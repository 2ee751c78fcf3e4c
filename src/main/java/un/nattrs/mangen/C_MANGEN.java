package un.nattrs.mangen;

import java.awt.Color;

/**
 * Constants of the manifest generation.
 */
public interface C_MANGEN {

	/**
	 * Paths, under a found T1's normal data, of the ten columns of the T1 list: office of
	 * departure and of destination, validation date and number, principal, declarant, local
	 * reference, time limit, arrival and termination dates.
	 */
	String[] SEARCH_T1_VIEW_FIELDS = { "IDE.CUO.DPA.COD", "IDE.CUO.DES.COD", "IDE.AST.DAT",
			"IDE.AST.NBR", "TRS.RSP.COD", "DEC.COD", "DEC.REF.NBR", "TRS.LIM.DAT", "IDE.ARR.DAT",
			"IDE.TER.DAT" };

	/** Background of a Conform T1's row. */
	Color COLOR_CONFORM = new Color(204, 255, 204);

	/** Background of a selected Conform T1's row, under white text. */
	Color COLOR_CONFORM_SELECTED = new Color(0, 120, 60);
}
