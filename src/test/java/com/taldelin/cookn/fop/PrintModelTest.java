/*
 * Pins down the values PrintModel gives for each paper format and theme mode. The tests cover the
 * defaults, which preference keys each mode reads, the constructor whose third argument ignores
 * saved values, reset across formats, and an unknown format. values joins fourteen getters into
 * one string, so an empty getter shows as an extra space.
 */
package com.taldelin.cookn.fop;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class PrintModelTest {

	/**
	 * This is the workbench store PrintModel reads, and the tests write saved values into it
	 * directly.
	 */
	private final IPreferenceStore store = PlatformUI.getPreferenceStore();

	@After
	public void clearSavedValues() {
		// A reset on one model brings every format back to its defaults, as
		// resetBringsEveryFormatBackToItsDefaults shows, so this one call clears whatever a test
		// saved.
		new PrintModel(PrintPreferences.A4, false).reset();
	}

	/**
	 * Margins left, right, top, bottom; text height; card tops 2 and 3; paper width and height;
	 * theme left, top, top 2, top 3 and height.
	 */
	private static String values(PrintModel model) {
		// A4 has no text height or card tops, giving "1 1 1 1    8.5 11": four spaces around the
		// three empty values.
		return model.getLeftMargin() + " " + model.getRightMargin() + " " + model.getTopMargin() + " "
				+ model.getBottomMargin() + " " + model.getTextHeight() + " " + model.getTop2Margin() + " "
				+ model.getTop3Margin() + " " + model.getPaperWidth() + " " + model.getPaperHeight() + " | "
				+ model.getThemeLeftMargin() + " " + model.getThemeTopMargin() + " " + model.getThemeTop2Margin() + " "
				+ model.getThemeTop3Margin() + " " + model.getThemeHeight();
	}

	@Test
	public void eachFormatAndModeHasItsDefaults() {
		// A4 and Custom Size share their defaults in both modes. Only the card formats change with
		// the theme flag, and 4x6 has no third top.
		assertEquals("1 1 1 1    8.5 11 | 0 0   11", values(new PrintModel(PrintPreferences.A4, false)));
		assertEquals("1 1 1 1    8.5 11 | 0 0   11", values(new PrintModel(PrintPreferences.A4, true)));
		assertEquals("1 1 1 1    8.5 11 | 0 0   11", values(new PrintModel(PrintPreferences.CUSTOM_SIZE, false)));
		assertEquals("1 1 1 1    8.5 11 | 0 0   11", values(new PrintModel(PrintPreferences.CUSTOM_SIZE, true)));
		assertEquals("1.800 1.800 1.100  2.950 4.100 7.100 8.5 11 | 1.600 1.000 4.000 7.000 3",
				values(new PrintModel(PrintPreferences._3X5_CARD, false)));
		assertEquals("2.100 2.100 1.300  2.500 4.300 7.300 8.5 11 | 1.600 1.000 4.000 7.000 3",
				values(new PrintModel(PrintPreferences._3X5_CARD, true)));
		assertEquals("1.375 1.375 1.375  3.950 5.875  8.5 11 | 1.150 1.175 5.650  4",
				values(new PrintModel(PrintPreferences._4X6_CARD, false)));
		assertEquals("1.600 1.600 1.600  3.300 6.150  8.5 11 | 1.150 1.175 5.650  4",
				values(new PrintModel(PrintPreferences._4X6_CARD, true)));
	}

	@Test
	public void aSavedValueIsReadBackUnderTheKeysOfItsMode() {
		PrintModel print = new PrintModel(PrintPreferences._4X6_CARD, true);
		// These keys come from the theme-mode model, so the non-theme 4x6 model below still shows
		// its defaults.
		store.setValue(print.getRightMarginPref(), "1.25");
		store.setValue(print.getTextHeightPref(), "3.1");
		store.setValue(PrintPreferences.A4leftmargin, "0.75");
		store.setValue(PrintPreferences.Cpaperwidth, "6");

		assertEquals("1.600 1.25 1.600  3.1 6.150  8.5 11 | 1.150 1.175 5.650  4",
				values(new PrintModel(PrintPreferences._4X6_CARD, true)));
		assertEquals("1.375 1.375 1.375  3.950 5.875  8.5 11 | 1.150 1.175 5.650  4",
				values(new PrintModel(PrintPreferences._4X6_CARD, false)));
		// The non-theme A4 model reads A4leftmargin, while the theme model reads another key and
		// keeps 1.
		assertEquals("0.75", new PrintModel(PrintPreferences.A4, false).getLeftMargin());
		assertEquals("1", new PrintModel(PrintPreferences.A4, true).getLeftMargin());
		assertEquals("6", new PrintModel(PrintPreferences.CUSTOM_SIZE, true).getPaperWidth());
	}

	@Test
	public void theDefaultModelIgnoresSavedValues() {
		store.setValue(PrintPreferences._3top2, "4.5");
		store.setValue(PrintPreferences._3ttop1, "0.9");

		// The plain non-theme 3x5 model reads _3top2, yet with the third argument true both saved
		// values are ignored.
		assertEquals("4.5", new PrintModel(PrintPreferences._3X5_CARD, false).getTop2Margin());
		assertEquals("1.800 1.800 1.100  2.950 4.100 7.100 8.5 11 | 1.600 1.000 4.000 7.000 3",
				values(new PrintModel(PrintPreferences._3X5_CARD, false, true)));
	}

	@Test
	public void resetBringsEveryFormatBackToItsDefaults() {
		store.setValue(PrintPreferences.A4toppmargin, "2");
		store.setValue(PrintPreferences.Ctpaperheight, "9");
		store.setValue(PrintPreferences._3ptop3, "7.5");
		store.setValue(PrintPreferences._3theight, "2");
		store.setValue(PrintPreferences._4rightpmargin, "1.2");
		store.setValue(PrintPreferences._2paperwidth, "9");
		store.setValue(PrintPreferences._4tCleftmargin, "1");

		// A single reset on a 3x5 model must undo values saved under the keys of every format.
		new PrintModel(PrintPreferences._3X5_CARD, false).reset();

		assertEquals("1 1 1 1    8.5 11 | 0 0   11", values(new PrintModel(PrintPreferences.A4, true)));
		assertEquals("1 1 1 1    8.5 11 | 0 0   11", values(new PrintModel(PrintPreferences.CUSTOM_SIZE, false)));
		assertEquals("2.100 2.100 1.300  2.500 4.300 7.300 8.5 11 | 1.600 1.000 4.000 7.000 3",
				values(new PrintModel(PrintPreferences._3X5_CARD, true)));
		assertEquals("1.600 1.600 1.600  3.300 6.150  8.5 11 | 1.150 1.175 5.650  4",
				values(new PrintModel(PrintPreferences._4X6_CARD, true)));
	}

	@Test
	public void anUnknownFormatLeavesEveryValueAndKeyEmpty() {
		PrintModel model = new PrintModel("A5", false);
		// An unknown name yields empty strings, not nulls, for every value and key, since a null
		// would print as "null".
		assertEquals("", values(model).replaceAll("[ |]", ""));
		assertEquals("", model.getLeftMarginPref() + model.getPaperWidthPref() + model.getThemeHeightPref());
	}
}
