package un.nattrs.t1;

/**
 * Constants of the T1 document. Its classes implement it; none is needed yet (the page layout
 * constants PADDING and BOTTOM_PADDING come from AWVisualTemplate).
 */
public interface C_T1
{
}
