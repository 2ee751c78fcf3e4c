package un.nattrs.serial.t1.ast;

/**
 * Constants of the validation serial document. Its classes implement it; none is needed yet.
 */
public interface C_Ast {
}
