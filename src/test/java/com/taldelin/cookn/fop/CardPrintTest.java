/*
 * Checks the recipe card path end to end. split runs RecipeCardSplitter.splitRecipe with the text
 * area a PrintModel gives for the format. print joins the fragments in card order into a named
 * card document and converts recipe.xml or cookbook.xml. The PDFs are then read back for text,
 * page count, positions, pictures and dash patterns. Preferences set within a test stay in the
 * shared workbench store for its later calls, and the @After method passes them to
 * PrintTestSupport.clearPreferences.
 */
package com.taldelin.cookn.fop;

import static com.taldelin.cookn.fop.PrintTestSupport.pages;
import static com.taldelin.cookn.fop.PrintTestSupport.picture;
import static com.taldelin.cookn.fop.PrintTestSupport.pictures;
import static com.taldelin.cookn.fop.PrintTestSupport.set;
import static com.taldelin.cookn.fop.PrintTestSupport.text;
import static com.taldelin.cookn.fop.PrintTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

import com.taldelin.cookn.core.support.FileSupport;

public class CardPrintTest {

	private static final String STEW = "Beef Stew";
	/**
	 * Each ingredient is short enough for one row, and the long-recipe test looks for every one of
	 * them verbatim in the PDF text.
	 */
	private static final String[] INGREDIENTS = { "2 lb beef chuck", "3 carrots", "2 onions", "1 cup red wine" };

	@After
	public void clearPreferences() {
		PrintTestSupport.clearPreferences();
	}

	/**
	 * Builds count numbered lines, "Step 1 stir the pot." and so on, each ending in a newline.
	 * fillOrder reads the numbers back to tell which card holds which part; a count of 0 gives "".
	 */
	private static String steps(int count) {
		StringBuffer steps = new StringBuffer();
		for (int i = 1; i <= count; i++) {
			steps.append("Step ").append(i).append(" stir the pot.\n");
		}
		return steps.toString();
	}

	/**
	 * Splits a recipe as a caller does: the text width and height from PrintModel for the format,
	 * start card and white space from the preferences.
	 */
	private static Map<Integer, List<String>> split(String format, String title, int servings, String[] ingredients,
			String instructions, String bg) throws Exception {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		PrintModel model = new PrintModel(format, store.getBoolean("printtheme"));
		// Text width is the paper width less both margins, e.g. 8.5 − 2.100 − 2.100 = 4.3 for 3x5
		// with printtheme.
		double textWidth = Double.parseDouble(model.getPaperWidth()) - Double.parseDouble(model.getLeftMargin())
				- Double.parseDouble(model.getRightMargin());
		String startCard = store.getString("startCard");
		// Unlike writeCards, the left offset is 0, numbering starts at card 1, and the flag after
		// it is false, as for the last recipe of a document.
		return RecipeCardSplitter.getInstance().splitRecipe(title, "A hearty stew.\nBest made a day ahead.", ingredients,
				instructions, "Cook 3 h", "6 bowls", FileSupport.getTempFile().getAbsolutePath(), servings, 0, textWidth,
				Double.parseDouble(model.getTextHeight()), 0, startCard.isEmpty() ? 1 : Integer.parseInt(startCard),
				!store.getBoolean("reducespace"), 0, 0, format.equals(PrintPreferences._3X5_CARD) ? 3 : 2, 1, false, bg);
	}

	/**
	 * Writes the fragments in card-number order as the card document and prints the document.
	 */
	private static PdfPrint print(Map<Integer, List<String>> cards, String cardDocument, String document)
			throws Exception {
		StringBuffer xml = new StringBuffer("<cards>");
		// Copying into a TreeMap puts the fragments in ascending card number, whatever kind of map
		// splitRecipe returned.
		for (List<String> card : new TreeMap<Integer, List<String>>(cards).values()) {
			for (String fragment : card) {
				xml.append(fragment);
			}
		}
		PrintTestSupport.write(cardDocument, xml.append("</cards>").toString());
		// The card document is written before converting, since converting recipe.xml on a card
		// format reads it.
		return PrintTestSupport.convert(document, false, null, PrintType.RECIPE);
	}

	private static boolean perforated(File pdf) throws Exception {
		for (String content : PrintTestSupport.contents(pdf)) {
			// Scans each PDF content stream for a dash-pattern operator: an array, then a phase,
			// then d on its own.
			if (content.matches("(?s).*\\] \\S+ d\n.*")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aLongRecipeFillsSeveralCardsWithEveryLineOfItsText() throws Exception {
		String[][] formats = { { PrintPreferences._3X5_CARD, "recipe3Cardws.xml" },
				{ PrintPreferences._4X6_CARD, "recipe2Cardws.xml" } };
		for (String[] format : formats) {
			set("_paperformat=" + format[0]);
			// Sixty steps overflow one card, so the recipe runs across at least three.
			Map<Integer, List<String>> cards = split(format[0], STEW, 6, INGREDIENTS, steps(60), "");
			PdfPrint pdf = print(cards, format[1], "recipe.xml");

			String text = text(pdf.getPdf());
			assertTrue(format[0] + " " + cards.keySet(), cards.size() >= 3);
			// The first card opens with the title and servings on one row, then time and yield,
			// then each description line.
			assertTrue(text, text.startsWith(STEW + " Serves 6 People\nCook 3 h 6 bowls\nA hearty stew.\nBest made a day ahead.\n"));
			for (String line : (String.join("\n", INGREDIENTS) + "\n" + steps(60)).split("\n")) {
				assertTrue(line, text.contains(line));
			}
			// The dash pattern is found only in getPdf; getPrintPdf must hold the same text
			// without it.
			assertTrue(perforated(pdf.getPdf()));
			assertFalse(perforated(pdf.getPrintPdf()));
			assertEquals(text, text(pdf.getPrintPdf()));
		}
	}

	@Test
	public void theStartCardLeavesTheSlotsBeforeItEmpty() throws Exception {
		set("_paperformat=3x5 Card", "startCard=3", "reducespace=true");
		// With startCard 3 on 3x5, slots 1 and 2 stay empty. The name recipe3Card3 has no ws
		// suffix because reducespace is true.
		PdfPrint three = print(split(PrintPreferences._3X5_CARD, STEW, 1, INGREDIENTS, steps(2), ""), "recipe3Card3.xml",
				"recipe.xml");
		set("_paperformat=4x6 Card", "startCard=2");
		// The reducespace value from the first set call is still in the store, so the 4x6 document
		// name has no ws suffix either.
		PdfPrint four = print(split(PrintPreferences._4X6_CARD, STEW, 1, INGREDIENTS, steps(2), ""), "recipe2Card2.xml",
				"recipe.xml");

		assertTrue(text(three.getPdf()).startsWith(STEW + "\n"));
		assertEquals(1, pages(three.getPdf()));
		// The bounds are the slot tops from PrintModelTest in points: 7.1 × 72 = 511.2 for the
		// third 3x5 card, and 5.875 × 72 = 423 for the second 4x6 card.
		assertTrue(top(three.getPdf(), STEW) > 7.1 * 72);
		assertTrue(top(four.getPdf(), STEW) > 5.875 * 72);
	}

	/**
	 * The cards in the order splitRecipe fills them, read from the step each one begins with.
	 */
	private static List<Integer> fillOrder(Map<Integer, List<String>> cards) {
		// Keys are first step numbers, so the TreeMap orders cards by where their text falls in
		// the recipe. For example, card 4 beginning at step 30 and card 2 at step 55 list as 4,
		// then 2.
		Map<Integer, Integer> byFirstStep = new TreeMap<Integer, Integer>();
		for (Map.Entry<Integer, List<String>> card : cards.entrySet()) {
			Matcher step = Pattern.compile("Step (\\d+) ").matcher(String.join("", card.getValue()));
			// Every card must hold a step, which is why the callers pass no ingredients and many
			// steps.
			assertTrue(card.getKey() + " " + card.getValue(), step.find());
			byFirstStep.put(Integer.valueOf(step.group(1)), card.getKey());
		}
		return new ArrayList<Integer>(byFirstStep.values());
	}

	@Test
	public void printBackFillsEachCardsBackBeforeTheNextFront() throws Exception {
		set("printback=true");
		List<Integer> three = fillOrder(split(PrintPreferences._3X5_CARD, "Stew", 1, new String[0], steps(200), ""));
		List<Integer> four = fillOrder(split(PrintPreferences._4X6_CARD, "Stew", 1, new String[0], steps(200), ""));

		assertTrue(three + " " + four, three.size() >= 7 && four.size() >= 7);
		// With printback, 3x5 text runs 1, 4, 2, 5, 3, 6, so each card's text continues three
		// numbers on, on the next page; 4x6 pairs 1 with 3 and 2 with 4. subList trims the
		// expectation to the cards actually made.
		assertEquals(Arrays.asList(1, 4, 2, 5, 3, 6, 7, 10, 8, 11, 9, 12).subList(0, three.size()), three);
		assertEquals(Arrays.asList(1, 3, 2, 4, 5, 7, 6, 8, 9, 11, 10, 12).subList(0, four.size()), four);
	}

	@Test
	public void aTitleOrAnIngredientWiderThanItsColumnWrapsOntoMoreRows() throws Exception {
		String title = "A Very Long Recipe Title That Cannot Possibly Fit On One Card Row";
		String ingredient = "two pounds of beef chuck cut into cubes and trimmed";
		set("_paperformat=3x5 Card");
		String text = text(print(split(PrintPreferences._3X5_CARD, title, 1, new String[] { ingredient }, steps(1), ""),
				"recipe3Cardws.xml", "recipe.xml").getPdf());

		// Neither the title nor the ingredient appears in one piece. The title's words are
		// separated only by spaces or newlines, and it still opens the text.
		assertFalse(text, text.contains(title) || text.contains(ingredient));
		assertTrue(text, text.matches("(?s)" + title.replace(" ", "[ \n]") + "\n.*"));
		for (String word : ingredient.split(" ")) {
			assertTrue(word, text.contains(word));
		}
		// The text must hold a newline followed by three spaces somewhere after the wrapped rows.
		assertTrue(text, text.contains("\n   "));
	}

	@Test
	public void wrappingNeverGivesAnEmptyRow() {
		Font font = new Font("Helvetica", Font.PLAIN, 10);
		// Widths run from 10 to 71 points, passed as points / 72.0 (36 gives 0.5). No width in
		// that range may yield an empty string among the rows.
		for (int points = 10; points < 72; points++) {
			String[] rows = RecipeCardSplitter.getInstance().splitString("Stir the pot. Simmer.", points / 72.0, font);
			assertFalse(points + " " + Arrays.toString(rows), Arrays.asList(rows).contains(""));
		}
	}

	@Test
	public void aRecipeWithoutServingsOrTitleStillOpensItsFirstCard() throws Exception {
		set("_paperformat=3x5 Card");
		String noServings = text(print(split(PrintPreferences._3X5_CARD, STEW, 0, INGREDIENTS, steps(2), ""),
				"recipe3Cardws.xml", "recipe.xml").getPdf());
		String noTitle = text(print(split(PrintPreferences._3X5_CARD, "", 1, INGREDIENTS, steps(2), ""),
				"recipe3Cardws.xml", "recipe.xml").getPdf());

		// Servings 0 leaves the serves phrase off the title row, and an empty title makes time and
		// yield the first line.
		assertTrue(noServings, noServings.startsWith(STEW + "\nCook 3 h 6 bowls\n"));
		assertTrue(noTitle, noTitle.startsWith("Cook 3 h 6 bowls\n"));
	}

	@Test
	public void aDescriptionLineIsJustifiedOnlyWhenAskedTo() {
		// Unescaping lets the checks compare against literal markup; the last argument chooses
		// justification.
		String justified = StringEscapeUtils.unescapeXml(FOTags.addDescription("Best made", "black", "normal", "Helvetica", "10", "12", true));
		String plain = StringEscapeUtils.unescapeXml(FOTags.addDescription("Best made", "black", "normal", "Helvetica", "10", "12", false));

		assertTrue(justified, justified.startsWith("<fo:block text-align-last = \"justify\" ") && justified.endsWith("</fo:block>"));
		assertFalse(plain, plain.contains("justify"));
	}

	@Test
	public void theThemePictureIsOnEveryCardWithPrinttheme() throws Exception {
		String theme = picture("card-theme.png");
		ApacheFopPDFConverter.backgroundImageFileName = theme;
		set("_paperformat=3x5 Card", "startCard=3", "printtheme=true");

		// With startCard 3 and printtheme, pictures must report 3 even though only slot 3 holds
		// text.
		assertEquals("3", pictures(print(split(PrintPreferences._3X5_CARD, STEW, 1, INGREDIENTS, steps(2), theme),
				"recipe3Card3ws.xml", "recipe.xml").getPdf()));
	}

	@Test
	public void aCookbookOn4x6CardsReadsTheFirstCardDocument() throws Exception {
		set("_paperformat=4x6 Card", "startCard=2");
		// For cookbook.xml, writeCards drops the start-card and ws suffixes, so a cookbook on 4x6
		// reads recipe2Card.xml even with startCard 2.
		String text = text(print(split(PrintPreferences._4X6_CARD, STEW, 1, INGREDIENTS, steps(2), ""), "recipe2Card.xml",
				"cookbook.xml").getPdf());

		assertTrue(text, text.startsWith(STEW + "\n"));
	}
}
