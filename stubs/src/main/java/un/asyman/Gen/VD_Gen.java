/* Stand-in of another program's view (un.asyman.Gen): one page showing a manifest's reference, office, date and T1s. */
package un.asyman.Gen;

import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_Gen extends KVisualDocument {
	private static final long serialVersionUID = 1L;

	public VD_Gen() { setTitle("Manifest"); }

	protected void initializeForms() {
		addForm(new VisualForm("Manifest") {
			private static final long serialVersionUID = 1L;

			protected void initializePages() { addPage(new Page()); }

			public boolean isTabbedPaneAlwaysVisible() { return false; }
		});
	}

	static class Page extends AWVisualTemplate {
		private static final long serialVersionUID = 1L;
		private final ElfField mid = elfFieldPool.getElfField(), cuo = elfFieldPool.getElfField(),
				dat = elfFieldPool.getElfField(), t1s = elfFieldPool.getElfField();

		Page() {
			super("Manifest", 520, 300);
			add(10, 10, 150, 20, "Reference");
			add(160, 10, 200, 20, mid, "Reference");
			add(10, 35, 150, 20, "Office");
			add(160, 35, 200, 20, cuo, "Office");
			add(10, 60, 150, 20, "Date");
			add(160, 60, 200, 20, dat, "Date");
			add(10, 85, 150, 20, "T1s");
			add(160, 85, 350, 200, t1s, "T1s");
		}

		public void initFacets() {
			addFacetText(mid, de("MID"));
			addFacetText(cuo, de("CUO"));
			addFacetDate(dat, de("DAT"), "Date");
			addFacetMemo(t1s, de("T1S"));
		}
	}
}
