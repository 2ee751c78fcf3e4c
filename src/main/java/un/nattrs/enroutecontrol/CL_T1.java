package un.nattrs.enroutecontrol;

/**
 * Constants of the en route control document. Its classes implement it; none is needed yet.
 */
public interface CL_T1 {
}
