/*
 * Builds one cover document as a paperback and as a hardcover through CoverFile.createCoverFile
 * with the help bundle's cover.xsl. It then checks each PDF's page size and text, and the column
 * width in the FO file written beside it.
 */
package com.taldelin.cookn.fop;

import static com.taldelin.cookn.fop.PrintTestSupport.picture;
import static com.taldelin.cookn.fop.PrintTestSupport.size;
import static com.taldelin.cookn.fop.PrintTestSupport.text;
import static com.taldelin.cookn.fop.PrintTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;

import com.taldelin.cookn.core.support.FileSupport;

public class CoverFileTest {

	@Test
	public void paperbackAndHardcoverCoversSpanTheGivenWidthWithTheirOwnPanels() throws Exception {
		String cover = "<cover><title>Family Favourites</title><author>The Müllers</author>"
				+ "<back>Recipes from three generations.</back></cover>";
		File xslt = new File(FileLocator.toFileURL(Platform.getBundle("com.taldelin.cookn.help").getEntry("html/xsl/cover.xsl")).getPath());
		String workspace = FileSupport.getTempFile().getAbsolutePath();
		String background = picture("cover.png");

		// Width 12.5, spine 0.5 and height 11 are the same in both calls, as is the 0; only the
		// hardcover flag differs.
		File paperback = CoverFile.createCoverFile("paperback.pdf", write("cover.xml", cover), xslt, workspace, 12.5, 0.5, 0, 11, false, background);
		File hardcover = CoverFile.createCoverFile("hardcover.pdf", write("cover.xml", cover), xslt, workspace, 12.5, 0.5, 0, 11, true, background);

		for (File pdf : new File[] { paperback, hardcover }) {
			String text = text(pdf);
			// 900x792 is 12.5 × 72 by 11 × 72, so both covers span the given width and height in
			// points, whatever the hardcover flag.
			assertEquals("900x792", size(pdf));
			assertTrue(text, text.contains("Recipes from three generations.") && text.contains("Family Favourites\nThe Müllers"));
		}
		// Each FO file takes its PDF's base name. The column width is where the two covers differ:
		// 5.75in for the paperback against 5.25in for the hardcover.
		assertTrue(FileUtils.readFileToString(FileSupport.getTempFile("paperback.fo")).contains("column-width=\"5.75in\""));
		assertTrue(FileUtils.readFileToString(FileSupport.getTempFile("hardcover.fo")).contains("column-width=\"5.25in\""));
	}
}
