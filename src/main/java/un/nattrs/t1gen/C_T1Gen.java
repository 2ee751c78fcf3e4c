package un.nattrs.t1gen;

/**
 * Shared by the T1 generation modules (t1gen, t1unloadctn, t1ctnlines); their classes name no
 * constant of it.
 */
public interface C_T1Gen {
}
