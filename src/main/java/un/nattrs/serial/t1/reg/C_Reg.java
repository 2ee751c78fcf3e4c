package un.nattrs.serial.t1.reg;

/**
 * Constants of the declaration numbering document. Its classes implement it; none is needed yet.
 */
public interface C_Reg
	{
	}
