/*
 * Lays out one recipe as XSL-FO tag strings spread over index cards printed several to a sheet:
 * three cards per page with the 3x5 model or two with the 4x6 model. splitRecipe reads fonts and
 * margins from the Eclipse preference store and a PrintModel, measures text with AWT font metrics,
 * wraps each field with splitString, and appends rows to the current card until its height budget
 * is spent, then closes that card and opens the next. getNextCardNumber picks the next card
 * number, interleaving front and back positions when back printing is on. addCardStartPostition
 * and addCardEndPostition emit page and card open/close tags keyed on a card's position on its
 * page. The singleton keeps the font list, margins, theme offsets and current card number between
 * calls, so the first addCardStartPostition overload relies on splitRecipe having set those
 * fields.
 */
package com.taldelin.cookn.fop;

import com.taldelin.cookn.core.support.FileSupport;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.fonts.FontEventListener;
import org.apache.fop.fonts.FontTriplet;
import org.apache.fop.tools.fontlist.FontListGenerator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

/**
 * This is where the 'wrapping' magic happens. Split up the recipe into chunks
 * for each card, based on the margins and the size of the card. Determining the
 * appropriate card size for the text content is the key here.
 */
public class RecipeCardSplitter {

	/**
	 * Font families FOP can use for PDF output, keyed by family name. It is filled once, on the
	 * first splitRecipe call, and kept for the singleton's lifetime, so isFontAvailable must not
	 * run before initializeFontFamilies.
	 */
	private SortedMap fontFamilies = null;

	/**
	 * Divisor that turns a font size into inches in pointToInch: 10pt body text gives 10/84, about
	 * 0.119in per row. When it is 0 the conversions use 72 instead. Line widths in splitString
	 * always use 72 per inch, whatever this value is.
	 */
	public static int DPI = 84;
	/**
	 * Lazily created shared instance; the fields below carry state from one splitRecipe call into
	 * the next.
	 */
	private static RecipeCardSplitter splitter = null;
	private double themeHeight = 0.0;
	/**
	 * Theme offsets for each card position on a page, set by splitRecipe from the PrintModel and
	 * read by the first addCardStartPostition overload. theme3Top is refreshed only in the
	 * three-per-page layout.
	 */
	private double theme1Top = 0.0;
	private double theme2Top = 0.0;
	private double theme3Top = 0.0;
	private double themeLeft = 0.0;
	/**
	 * Margins from the PrintModel; they keep the previous call's values when numberOfCardsPerPage
	 * is neither 2 nor 3.
	 */
	private double leftMarginf;
	private double rightMarginf;
	/**
	 * Number of the card being filled; after splitRecipe returns it holds the last card used by
	 * the recipe.
	 */
	private int cardCount = 1;
	/**
	 * Set at the start of each recipe and cleared in some of getNextCardNumber's three-per-page
	 * back-printing branches. While it is set, those branches advance three positions instead of
	 * applying the back-order rule.
	 */
	private boolean newRecipe = false;

	/**
	 * Creates the instance on first use and returns that same one afterwards.
	 */
	public static RecipeCardSplitter getInstance() {

		if (splitter == null) {
			splitter = new RecipeCardSplitter();
		}

		return splitter;
	}

	/*
	 * Pass each recipe field as input along with few required card parameters
	 * to determine HOW the title will appear on more than one card as
	 * needed, based ONLY on the input values for the margins of the card and
	 * the overall size of the card TYPE (3x5, 4x6).
	 * 
	 * Must calculate the width of the title + servings field separately so I
	 * know its width. I want 70% width for title field and 30% width for
	 * servings field then.
	 */
	public Map<Integer, List<String>> splitRecipe(String title,
			String description, String[] ingredients, String instructions,
			String lefttime, String yield, String workspacePath, int servings,
			double actualCardWidth, double textWidth, double actualCardHeight,
			double bottomMargin, int startCardNumber,
			boolean includeWhiteSpace, double leftMargin, double rightMargin,
			int numberOfCardsPerPage, int cardCountAvail, boolean multiple,
			String bg) throws FOPException {

		// card number/list of FO tags that make up the contents for that card
		Map<Integer, List<String>> cardMap = new HashMap<Integer, List<String>>();

		newRecipe = true;

		// Starting theme height in inches; the PrintModel value replaces it for 3 or 2 cards per
		// page.
		themeHeight = Double.parseDouble("3");

		int divisor = numberOfCardsPerPage;
		double card1Top = 0;
		double card2Top = 0;
		double card3Top = 0;
		cardCount = cardCountAvail;
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		boolean print_back = store.getBoolean("printback");
		
		
		// Three cards per page uses the 3x5 model and writes bg3.svg with three theme offsets; two
		// per page uses the 4x6 model and bg2.svg. Any other value leaves the card tops at 0 and
		// the margins as they were.
		if (divisor == 3) {
			PrintModel model = new PrintModel("3x5 Card", store
					.getBoolean("printtheme"));
			actualCardWidth = 5.0;
			card1Top = Double.parseDouble(model.getTopMargin());
			card2Top = Double.parseDouble(model.getTop2Margin());
			card3Top = Double.parseDouble(model.getTop3Margin());
			leftMarginf = Double.parseDouble(model.getLeftMargin());
			rightMarginf = Double.parseDouble(model.getRightMargin());
			theme1Top = Double.parseDouble(model.getThemeTopMargin());
			theme2Top = Double.parseDouble(model.getThemeTop2Margin());
			theme3Top = Double.parseDouble(model.getThemeTop3Margin());
			themeLeft = Double.parseDouble(model.getThemeLeftMargin());
			themeHeight = Double.parseDouble(model.getThemeHeight());
			// The card region is 8.5in less both margins, which overrides the 5.0 set above.
			// Margins of 0.75 and 0.75 give 7.0in.
			actualCardWidth = 8.5 - (leftMarginf + rightMarginf);
			SvgHelper.getInstance().createBackground("bg3.svg",
					model.getThemeTopMargin(), model.getThemeTop2Margin(),
					model.getThemeTop3Margin(), model.getThemeHeight(), "5",
					"11", "8.5", leftMarginf + "");
		} else if (divisor == 2) {
			PrintModel model = new PrintModel("4x6 Card", store
					.getBoolean("printtheme"));
			actualCardWidth = 6.0;
			card1Top = Double.parseDouble(model.getTopMargin());
			card2Top = Double.parseDouble(model.getTop2Margin());
			leftMarginf = Double.parseDouble(model.getLeftMargin());
			rightMarginf = Double.parseDouble(model.getRightMargin());
			theme1Top = Double.parseDouble(model.getThemeTopMargin());
			theme2Top = Double.parseDouble(model.getThemeTop2Margin());
			themeLeft = Double.parseDouble(model.getThemeLeftMargin());
			themeHeight = Double.parseDouble(model.getThemeHeight());
			actualCardWidth = 8.5 - (leftMarginf + rightMarginf);
			SvgHelper.getInstance().createBackground("bg2.svg",
					model.getThemeTopMargin(), model.getThemeTop2Margin(),
					model.getThemeHeight(), "6", "11", "8.5", leftMarginf + "");
		}

		// Each text preference falls back to a default when missing or empty: header normal style
		// and weight, Times New Roman, 14pt, black; body 10pt, Times New Roman, normal, black.
		String headerFontStyle = store.getString("headerfontstyle");
		if (headerFontStyle == null || headerFontStyle.isEmpty()) {
			headerFontStyle = "normal";
		}
		String headerFontWeight = store.getString("headerfontweight");
		if (headerFontWeight == null || headerFontWeight.isEmpty()) {
			headerFontWeight = "normal";
		}
		String headerFontFamily = store.getString("headerfamily");
		if (headerFontFamily == null || headerFontFamily.isEmpty()) {
			headerFontFamily = "Times New Roman";
		}
		String headerFontSize = store.getString("headerfontsize");
		if (headerFontSize == null || headerFontSize.isEmpty()) {
			headerFontSize = "14";
		}
		String headerFontColor = store.getString("headerfontcolor");
		if (headerFontColor == null || headerFontColor.isEmpty()) {
			headerFontColor = "#000000";
		}
		String bodyFontSize = store.getString("bodyfontsize");
		if (bodyFontSize == null || bodyFontSize.isEmpty()) {
			bodyFontSize = "10";
		}
		// The line height passed to the FO tags is one point above the body size, so 10pt text
		// gets 11.
		int lineHeightSize = Integer.parseInt(bodyFontSize);
		lineHeightSize++;
		String bodyFontFamily = store.getString("bodyfamily");
		if (bodyFontFamily == null || bodyFontFamily.isEmpty()) {
			bodyFontFamily = "Times New Roman";
		}
		String bodyFontStyle = store.getString("bodyfontstyle");
		if (bodyFontStyle == null || bodyFontStyle.isEmpty()) {
			bodyFontStyle = "normal";
		}
		String bodyFontColor = store.getString("bodyfontcolor");
		if (bodyFontColor == null || bodyFontColor.isEmpty()) {
			bodyFontColor = "#000000";
		}

		// The FOP font list is built once per instance, using the converter for workspacePath on
		// the first call.
		if (fontFamilies == null) {
			initializeFontFamilies(workspacePath);
		}

		// A family FOP does not list for PDF output is replaced by Helvetica. The resulting name
		// is used both for AWT measuring below and in the FO tags.
		if (!isFontAvailable(headerFontFamily)) {
			headerFontFamily = "Helvetica";
		}

		if (!isFontAvailable(bodyFontFamily)) {
			bodyFontFamily = "Helvetica";
		}

		// Body style maps to AWT only as plain or italic; other values measure as plain. Title and
		// ingredient rows are always measured bold, and the description always italic.
		int defaultFontStyle = Font.PLAIN;
		if ("italic".equals(bodyFontStyle)) {
			defaultFontStyle = Font.ITALIC;

		}
		// The leftMargin argument is replaced by the model's left margin, so the caller's value
		// never reaches the card tags.
		leftMargin = leftMarginf;
		Font defaultFont = new Font(bodyFontFamily, defaultFontStyle, Integer
				.parseInt(bodyFontSize));
		Font titleFont = new Font(headerFontFamily, Font.BOLD, Integer
				.parseInt(headerFontSize));
		Font ingredientFont = new Font(bodyFontFamily, Font.BOLD, Integer
				.parseInt(bodyFontSize));
		Font descFont = new Font(bodyFontFamily, Font.ITALIC, Integer
				.parseInt(bodyFontSize));
		// A 1x1 image supplies a Graphics only to obtain FontMetrics; nothing is drawn on it.
		BufferedImage bi = new BufferedImage(1, 1,

				BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics g = bi.getGraphics();
		FontMetrics defaultMetrics = g.getFontMetrics(defaultFont);
		FontMetrics titleMetrics = g.getFontMetrics(titleFont);
		FontMetrics ingredientMetrics = g.getFontMetrics(ingredientFont);
		FontMetrics descMetrics = g.getFontMetrics(descFont);
		// Servings text appears only for two or more servings.
		String servingsText = "";
		if (servings > 1) {
			servingsText = "Serves " + servings + " " + "People ";
		}

		// Width budgets in inches. With textWidth 4.5, each ingredient column gets (4.5 - 0.5) / 2
		// = 2.0, the title gets 4.3 * 0.7 = 3.01 and the servings 4.3 * 0.3 = 1.29. Description
		// and instructions use the full textWidth.
		double cardWidth = textWidth;
		double cardWidthForIngredients = (textWidth - 0.5) / 2;
		double cardWidthForTitle = (textWidth - 0.2) * 70 / 100;

		double cardWidthForServings = (textWidth - 0.2) * 30 / 100;
		// With one serving or none there is no servings text, so the title takes the whole 4.3in.
		if (servings <= 1) {
			cardWidthForTitle = textWidth - 0.2;
		}

		// Usable height per card keeps 0.1in in reserve, so a 3.0in card allows 2.9in of rows.
		double cardHeight = actualCardHeight - 0.1;

		// keeps track of offsets for where we are on the card
		double currentHeight = 0;
		double occupiedHeight = 0;
			
		
		// cardText collects the tag strings of the card being filled. Each finished list is stored
		// in cardMap under its card number and replaced with a fresh list.
		List<String> cardText = new ArrayList<String>();

		// Without back printing, a start at position 2 inserts one empty card, and a start at
		// position 3 inserts two, so the recipe's first card lands at the requested position. Each
		// filler is opened, given an empty block, closed and stored like a normal card.
		if (startCardNumber == 2 && !print_back) {

			cardText = new ArrayList<String>();
	
			addCardStartPostition(cardText, cardCount, card1Top, card2Top,
					card3Top, leftMargin, actualCardWidth, actualCardHeight,
					numberOfCardsPerPage, rightMarginf,bg);
			
			cardText.add(FOTags.addEmptyBlock());
						
			RecipeCardSplitter.addCardEndPostition(cardText, cardCount, numberOfCardsPerPage);
			
			cardMap.put(cardCount, cardText);

			cardCount = getNextCardNumber(cardCount, print_back,
					numberOfCardsPerPage, cardCountAvail);

			cardText = new ArrayList<String>();
			occupiedHeight=currentHeight;
			
		} else if (startCardNumber == 3 && !print_back) {

			cardText = new ArrayList<String>();
		
			addCardStartPostition(cardText, cardCount, card1Top, card2Top,
					card3Top, leftMargin, actualCardWidth, actualCardHeight,
					numberOfCardsPerPage, rightMarginf,bg);
			
			cardText.add(FOTags.addEmptyBlock());
			
			RecipeCardSplitter.addCardEndPostition(cardText, cardCount, numberOfCardsPerPage);
			
			cardMap.put(cardCount, cardText);

			cardCount = getNextCardNumber(cardCount, print_back,
					numberOfCardsPerPage, cardCountAvail);

			cardText = new ArrayList<String>();
			occupiedHeight=currentHeight;
			
			cardText = new ArrayList<String>();
		
			addCardStartPostition(cardText, cardCount, card1Top, card2Top,
					card3Top, leftMargin, actualCardWidth, actualCardHeight,
					numberOfCardsPerPage, rightMarginf,bg);
			
			cardText.add(FOTags.addEmptyBlock());
			
			RecipeCardSplitter.addCardEndPostition(cardText, cardCount, numberOfCardsPerPage);
			
			
			cardMap.put(cardCount, cardText);
		
			 cardCount = getNextCardNumber(cardCount, print_back, numberOfCardsPerPage, cardCountAvail);
			 
			 cardText = new ArrayList<String>();  
			 occupiedHeight=currentHeight;
		}

		// Title rows: the wrapped title is paired row by row with the wrapped servings text. Both
		// heights are multiplied by the title's row count, so the comparison comes down to one
		// line of each. The chosen row height depends only on the font size string; a 14pt header
		// gives 14/84 = 0.167in.
		String text[] = {};
		if (servings > 1) {
			text = splitString(title, cardWidthForTitle, titleFont);
			String servingsList[] = splitString(servingsText,
					cardWidthForServings, defaultFont);
			double titleHeight = text.length
					* titleMetrics.getStringBounds(title, g).getHeight();
			double servingsHeight = text.length
					* defaultMetrics.getStringBounds(servingsText, g)
							.getHeight();
			if (titleHeight >= servingsHeight) {
				currentHeight = pointToInch(titleMetrics.getStringBounds(title,
						g).getHeight(), headerFontSize);
			} else if (servingsHeight > titleHeight) {
				currentHeight = pointToInch(defaultMetrics.getStringBounds(
						servingsText, g).getHeight(), bodyFontSize);
			}
			text = mergeAandB(text, servingsList, headerFontColor,
					headerFontFamily, headerFontStyle, headerFontWeight,
					bodyFontColor, bodyFontFamily, bodyFontStyle,
					headerFontSize, bodyFontSize, rightMarginf + "", true);
		} else if (servings <= 1) {
			text = splitString(title, cardWidthForTitle, titleFont);
			text = mergeAandB(text, new String[] {}, headerFontColor,
					headerFontFamily, headerFontStyle, headerFontWeight,
					bodyFontColor, bodyFontFamily, bodyFontStyle,
					headerFontSize, bodyFontSize, rightMargin + "",
					true);
		}
		
		// Height is counted from zero for the recipe's first card, whatever the filler cards did.
		occupiedHeight = 0;
		// The first card is opened even when there are no title rows, because it is always closed.
		addCardStartPostition(cardText, cardCount, card1Top, card2Top, card3Top,
				leftMargin, actualCardWidth, actualCardHeight,
				numberOfCardsPerPage, rightMarginf,bg);
		// Each title row costs currentHeight plus a 0.07in gap. With 0.167in rows and a 2.9in
		// budget, 12 rows fit (12 * 0.237 = 2.84); the 13th would reach 3.01, so it moves to a new
		// card.
		for (int i = 0; i < text.length; i++) {
			if (occupiedHeight >= cardHeight
					|| (occupiedHeight + currentHeight) > cardHeight) {
				// out of space. process right away
				fillCard(cardText, cardHeight, occupiedHeight, currentHeight,
						bodyFontColor, bodyFontFamily, bodyFontSize,
						bottomMargin, cardCount, numberOfCardsPerPage);
			
				cardMap.put(cardCount, cardText);

				cardCount = getNextCardNumber(cardCount, print_back,
						numberOfCardsPerPage, cardCountAvail);

				// start reset
				cardText = new ArrayList<String>();
				addCardStartPostition(cardText, cardCount, card1Top, card2Top,
						card3Top, leftMargin, actualCardWidth, actualCardHeight,
						numberOfCardsPerPage, rightMarginf,bg);
				// The new card starts with the row just moved to it already counted, gap included.
				occupiedHeight = currentHeight;
				occupiedHeight += 0.07;
				cardText.add(text[i]);
			} else {
				cardText.add(text[i]);
				occupiedHeight += currentHeight;
				occupiedHeight += 0.07;

			}
		}

		// Time and yield row uses the same 70/30 split as title and servings. When there is no
		// yield, the time takes the full width less 0.2; when both are empty, nothing is added.
		double cardWidthForPrepCook = (textWidth - 0.2) * 70 / 100;
		double cardWidthForYield = (textWidth - 0.2) * 30 / 100;
		if (yield.isEmpty()) {

			cardWidthForPrepCook = textWidth - 0.2;

		}

		String lowertext[] = {};
		// Only when both are present is currentHeight recomputed, and both branches give
		// bodyFontSize / DPI. With just one of them, those rows keep the title's row height.
		if (!yield.isEmpty() && !lefttime.isEmpty()) {
			lowertext = splitString(lefttime, cardWidthForPrepCook, defaultFont);
			String servingsList[] = splitString(yield, cardWidthForYield,
					defaultFont);
			double titleHeight = lowertext.length
					* defaultMetrics.getStringBounds(lefttime, g).getHeight();
			double servingsHeight = lowertext.length
					* defaultMetrics.getStringBounds(yield, g).getHeight();
			if (titleHeight >= servingsHeight) {
				currentHeight = pointToInch(defaultMetrics.getStringBounds(
						lefttime, g).getHeight(), bodyFontSize);
			} else if (servingsHeight > titleHeight) {
				currentHeight = pointToInch(defaultMetrics.getStringBounds(
						yield, g).getHeight(), bodyFontSize);
			}
			lowertext = mergeAandB(lowertext, servingsList, bodyFontColor,
					bodyFontFamily, bodyFontStyle, "normal", bodyFontColor,
					bodyFontFamily, bodyFontStyle, bodyFontSize, bodyFontSize,
					rightMarginf + "", false);
		} else if (!lefttime.isEmpty() && yield.isEmpty()) {
			lowertext = splitString(lefttime, cardWidthForPrepCook, defaultFont);
			lowertext = mergeAandB(lowertext, new String[] {}, bodyFontColor,
					bodyFontFamily, bodyFontStyle, "normal", bodyFontColor,
					bodyFontFamily, bodyFontStyle, bodyFontSize, bodyFontSize,
					rightMargin + "", false);
		} else if (lefttime.isEmpty() && !yield.isEmpty()) {
			// A yield on its own is passed as the second list, so mergeAandB puts it in the
			// right-hand cell with an empty left cell.
			lowertext = splitString(yield, cardWidthForYield, defaultFont);
			lowertext = mergeAandB(new String[] {}, lowertext, bodyFontColor,
					bodyFontFamily, bodyFontStyle, "normal", bodyFontColor, bodyFontFamily
							, bodyFontStyle, bodyFontSize, bodyFontSize,
					rightMargin + "", false);
		}

		// Rows are placed with the same overflow rule and 0.07in gap as the title rows.
		for (int i = 0; i < lowertext.length; i++) {
			if (occupiedHeight >= cardHeight
					|| (occupiedHeight + currentHeight) > cardHeight) {
				// out of space. process right away
				fillCard(cardText, cardHeight, occupiedHeight, currentHeight,
						bodyFontColor, bodyFontFamily, bodyFontSize,
						bottomMargin, cardCount, numberOfCardsPerPage);
			
				cardMap.put(cardCount, cardText);

				cardCount = getNextCardNumber(cardCount, print_back,
						numberOfCardsPerPage, cardCountAvail);

				// start reset
				cardText = new ArrayList<String>();
				addCardStartPostition(cardText, cardCount, card1Top, card2Top,
						card3Top, leftMargin, actualCardWidth, actualCardHeight,
						numberOfCardsPerPage, rightMarginf,bg);
				occupiedHeight = currentHeight;
				occupiedHeight += 0.07;
				cardText.add(lowertext[i]);
			} else {
				cardText.add(lowertext[i]);
				occupiedHeight += currentHeight;
				occupiedHeight += 0.07;

			}
		}

		// Each newline-separated paragraph is wrapped at the full text width in italic. An empty
		// paragraph wraps to no rows, so blank lines in the description add nothing. Rows cost the
		// body size in inches plus 0.03in; the measured sample string does not change that height.
		if (!description.isEmpty()) {
			String[] descriptionSet = description.split("[\\n]");

			currentHeight = pointToInch(descMetrics.getStringBounds("whpjg", g)
					.getHeight(), bodyFontSize);

			for (int i = 0; i < descriptionSet.length; i++) {

				text = splitString(descriptionSet[i], cardWidth, descFont);
				for (int j = 0; j < text.length; j++) {
					if (occupiedHeight >= cardHeight
							|| (occupiedHeight + currentHeight) > cardHeight) {

						fillCard(cardText, cardHeight, occupiedHeight,
								currentHeight, bodyFontColor, bodyFontFamily,
								bodyFontSize, bottomMargin, cardCount,
								numberOfCardsPerPage);
						
						cardMap.put(cardCount, cardText);

						cardCount = getNextCardNumber(cardCount, print_back,
								numberOfCardsPerPage, cardCountAvail);

						// start reset
						cardText = new ArrayList<String>();
						addCardStartPostition(cardText, cardCount, card1Top,
								card2Top, card3Top, leftMargin, actualCardWidth,
								actualCardHeight, numberOfCardsPerPage,
								rightMarginf,bg);

						occupiedHeight = currentHeight;
						occupiedHeight += 0.03;
						if (j == text.length - 1) {
							cardText.add(FOTags.addDescription(
									transformString(text[j]), bodyFontColor,
									bodyFontStyle, bodyFontFamily,
									bodyFontSize, String
											.valueOf(lineHeightSize)));
						} else {
							cardText.add(FOTags.addDescription(
									transformString(text[j]), bodyFontColor,
									bodyFontStyle, bodyFontFamily,
									bodyFontSize, String
											.valueOf(lineHeightSize)));
						}

					} else {
						// Within a paragraph, every row but the last gets the extra true argument
						// of addDescription. The last row, and any row that opens a new card, use
						// the shorter form.
						if (j == text.length - 1) {
							cardText.add(FOTags.addDescription(
									transformString(text[j]), bodyFontColor,
									bodyFontStyle, bodyFontFamily,
									bodyFontSize, String
											.valueOf(lineHeightSize)));
						} else {
							cardText.add(FOTags.addDescription(
									transformString(text[j]), bodyFontColor,
									bodyFontStyle, bodyFontFamily,
									bodyFontSize, String
											.valueOf(lineHeightSize), true));
						}

						occupiedHeight += currentHeight;
						occupiedHeight += 0.03;
					}
				}
			}
		}

		// if there is still room on the card, add one more 'blank' line
		// for white space
		if (includeWhiteSpace
				&& (occupiedHeight < cardHeight && (occupiedHeight + 0.1) <= cardHeight)) {
			cardText.add(FOTags.addWhiteSpaceLine(bodyFontStyle,
					bodyFontFamily, bodyFontSize));
			occupiedHeight += 0.1;
		}

		// Ingredients are skipped when the array is empty or holds a single blank entry.
		if (ingredients.length > 0
				&& (ingredients.length != 1 || !ingredients[0].trim()
						.isEmpty())) {
			currentHeight = pointToInch(ingredientMetrics.getStringBounds(
					"whpjg", g).getHeight(), bodyFontSize);
			cardText.add(FOTags.addIngredientStart());
			List<String> column1 = new ArrayList<String>();
			List<String> column2 = new ArrayList<String>();
			List<String> columns = new ArrayList<String>();
			// Each ingredient is wrapped to a column width, and its continuation rows are indented
			// with three spaces so they stay visibly attached to it.
			for (int i = 0; i < ingredients.length; i++) {
				String[] column1Text = splitString(ingredients[i],
						cardWidthForIngredients, ingredientFont);
				int counter = 0;
				for (String line : column1Text) {

					if (counter != 0) {
						columns.add("   " + line);
					} else {
						columns.add(line);
					}
					counter++;
				}
			}
			// Rows are split into two columns, with the first taking the larger half. Five rows
			// give index 3, so the first column holds rows 0-2 and the second rows 3-4, paired as
			// (0,3), (1,4), (2, empty).
			int index = columns.size() / 2;
			index = columns.size() % 2 == 0 ? index : index + 1;
			for (int i = 0; i < index; i++) {
				column1.add(columns.get(i));
			}
			if (index <= columns.size()) {
				for (int i = index; i < columns.size(); i++) {
					column2.add(columns.get(i));
				}
			}

			text = mergeAandBLeftAligned(column1.toArray(new String[] {}),
					column2.toArray(new String[] {}), bodyFontColor,
					bodyFontFamily, bodyFontSize, lineHeightSize);

			// Each paired row costs currentHeight plus 0.03in.
			for (int i = 0; i < text.length; i++) {
				if (occupiedHeight >= cardHeight
						|| (occupiedHeight + currentHeight) > cardHeight) {
					// out of space. process right away
					String lastContent = cardText.get(cardText.size() - 1);
					if (lastContent
							.contains("&lt;fo:list-block provisional-distance-between-starts=&quot;50% + 5pt&quot; provisional-label-separation=&quot;10pt&quot;&gt;")) {
						cardText.remove(cardText.size() - 1);
					} else {
						cardText.add(FOTags.addIngredientEnd());
					}
					fillCard(cardText, cardHeight, occupiedHeight,
							currentHeight, bodyFontColor, bodyFontFamily,
							bodyFontSize, bottomMargin, cardCount,
							numberOfCardsPerPage);
					cardMap.put(cardCount, cardText);

					cardCount = getNextCardNumber(cardCount, print_back,
							numberOfCardsPerPage, cardCountAvail);

					// start reset
					cardText = new ArrayList<String>();
					addCardStartPostition(cardText, cardCount, card1Top,
							card2Top, card3Top, leftMargin, actualCardWidth,
							actualCardHeight, numberOfCardsPerPage,
							rightMarginf,bg);
					cardText.add(FOTags.addIngredientStart());
					occupiedHeight = currentHeight;
					cardText.add(text[i]);
					occupiedHeight += 0.03;
				} else {
					cardText.add(text[i]);
					occupiedHeight += currentHeight;
					occupiedHeight += 0.03;

				}
			}
			// Closes the list on the card where the ingredients end.
			cardText.add(FOTags.addIngredientEnd());
			// if there is still room on the card, add one more 'blank'
			// line for white space
			if (includeWhiteSpace
					&& (occupiedHeight < cardHeight && (occupiedHeight + 0.1) <= cardHeight)) {
				cardText.add(FOTags.addWhiteSpaceLine(bodyFontStyle,
						bodyFontFamily, bodyFontSize));
				occupiedHeight += 0.1;
			}
		}

		// print Instructions
		if (!instructions.isEmpty()) {
			// Instructions: an empty line becomes a single space, which splitString turns into one
			// empty row. Blank lines therefore keep their spacing here, unlike in the description.
			String[] instructionsSet = instructions.split("[\\n]");

			currentHeight = pointToInch(defaultMetrics.getStringBounds("whpjg",
					g).getHeight(), bodyFontSize);

			for (int i = 0; i < instructionsSet.length; i++) {
				String instruction = instructionsSet[i];
				if (instruction.isEmpty()) {
					instruction = " ";
				}

				text = splitString(instruction, textWidth, defaultFont);
				for (int j = 0; j < text.length; j++) {

					if (occupiedHeight >= cardHeight
							|| (occupiedHeight + currentHeight) > cardHeight) {

						fillCard(cardText, cardHeight, occupiedHeight,
								currentHeight, bodyFontColor, bodyFontFamily,
								bodyFontSize, bottomMargin, cardCount,
								numberOfCardsPerPage);
						
						cardMap.put(cardCount, cardText);

						cardCount = getNextCardNumber(cardCount, print_back,
								numberOfCardsPerPage, cardCountAvail);

						cardText = new ArrayList<String>();
						addCardStartPostition(cardText, cardCount, card1Top,
								card2Top, card3Top, leftMargin, actualCardWidth,
								actualCardHeight, numberOfCardsPerPage,
								rightMarginf,bg);
						// The new card starts at currentHeight alone, without the 0.03in gap
						// counted on other rows.
						occupiedHeight = currentHeight;
						if (j == text.length - 1) {
							cardText.add(FOTags.addDirection(transformString(text[j]), bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, String
									.valueOf(lineHeightSize)));
						} else {
							cardText.add(FOTags.addDirection(transformString(text[j]), bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, String
									.valueOf(lineHeightSize)));
						}

					} else {
						if (j == text.length - 1) {
							cardText.add(FOTags.addDirection(transformString(text[j]), bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, String
									.valueOf(lineHeightSize)));
						} else {
							cardText.add(FOTags.addDirection(transformString(text[j]), bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, String
									.valueOf(lineHeightSize)));
						}
						occupiedHeight += currentHeight;
						occupiedHeight += 0.03;
					}
				}
			}
		}

		// Closes the last card; when its number is a multiple of the cards per page, the page is
		// closed too.
		fillCard(cardText, cardHeight, occupiedHeight, currentHeight,
				bodyFontColor, bodyFontFamily, bodyFontSize, bottomMargin,
				cardCount, numberOfCardsPerPage);
		
		// A page that is not full is closed here only when multiple and back printing are both
		// off.
		if ((cardCount % numberOfCardsPerPage != 0) && !multiple && !print_back) {
			cardText.add(FOTags.addPageEnd());
		}

		// The map holds every card this recipe used, fillers included, keyed by card number. With
		// back printing the numbers are not consecutive, and a HashMap does not guarantee
		// iteration by card number.
		cardMap.put(cardCount, cardText);
		
		return cardMap;
	}

	/**
	 * Returns the card number after cardNumber; without back printing it is cardNumber + 1. With
	 * three per page, groups of three fronts and backs alternate: starting at 1 the order is 1, 4,
	 * 2, 5, 3, 6, 7, 10, 8, 11, 9, 12. originalCount is the number the recipe started at.
	 */
	private int getNextCardNumber(int cardNumber, boolean printBack,
			int numberOfCardsPerPage, int originalCount) {
		if(printBack == false){
			return ++cardNumber;
		}else if(numberOfCardsPerPage == 3) // For 3x5 card
		{
			int quot=cardNumber / 3;
			// quot 0 covers cards 1 and 2, which always jump three ahead.
			if(quot == 0)
			{
				newRecipe = false;
				return cardNumber + 3;
			}
			
			// Odd groups hold cards 3-5, 9-11 and so on. From 4, next is 7, in an even group and
			// not a multiple of 3, so it returns 2. From 3, next is 6, a multiple of 3, so it
			// moves on to 6. A new recipe not starting at 1 goes three ahead on its first step.
			if(quot % 2 != 0)
			{
				int next = cardNumber + 3;
				
				if(newRecipe && originalCount != 1)
				{
					newRecipe = false;
					return next;
				}	
				else
				{
					quot=next/3;
					
					if((quot % 2 == 0) && (next % 3 != 0))
					{
						return cardNumber - 2;
					}	
					else
						return next;
				}
			}
			else if((quot % 2 == 0) && (cardNumber % 3 != 0))
			{
				int next = cardNumber + 3;
				
				if(newRecipe)
				{
					newRecipe = false;
					return next;
				}
				else
				{
					quot=next/3;
					
					if(quot % 2 != 0)
						return next;
					else
						return cardNumber - 2;
				}
			}
			else if((quot % 2 == 0) && (cardNumber % 3 == 0))
			{
				return cardNumber + 1;
			}
			else
				return cardNumber - 2;

		}
		else if(numberOfCardsPerPage == 2)  // For 4x6 card
		{
			// As with 3 per page, a card's back follows it: starting from 1 the order is 1, 3, 2,
			// 4, 5, 7, 6, 8. newRecipe plays no part here.
			int quot=cardNumber / numberOfCardsPerPage;
			
			// Within each block of four, 3 steps back to 2 and 4 moves on to 5. Every other card
			// jumps two ahead.
			if(((quot % 2 == 0) && (cardNumber % 2 == 0)) || ((quot % 2 == 1) && (cardNumber % 2 == 1)))
			{
				int next = cardNumber - 1;
				
				if((quot % 2 == 0) && (cardNumber % 2 == 0))
				{
					return cardNumber + 1;
				}	
				else
					return next;
			}
			else
				return cardNumber + 2;
		}
		else
			return ++cardNumber;
	}

	/**
	 * get all font families available to FOP for PDF output
	 */
	private void initializeFontFamilies(String workspacePath)
			throws FOPException {
		// The font list comes from the shared converter's FopFactory for the PDF output format.
		// Events raised while listing go to CooknFontEventListener.
		ApacheFopPDFConverter converter = ApacheFopPDFConverter
				.getInstance(workspacePath);
		FopFactory factory = converter.getFopFactory();
		FontListGenerator gen = new FontListGenerator();
		fontFamilies = gen.listFonts(factory, "application/pdf",
				new CooknFontEventListener());
	}

	/**
	 * Exact, case-sensitive match against FOP's family names; returns false when none matches.
	 */
	private boolean isFontAvailable(String fontName) {
		Iterator iter = fontFamilies.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String firstFamilyName = (String) entry.getKey();
			if (fontName.equals(firstFamilyName)) {
				return true;
			}
		}

		return false;
	}

	// we've run out of space on the card, just get ready to start the next one.
	// note that the list passed in is mutable.
	private static void fillCard(List<String> vector, double cardHeight,
		double occupiedHeight, double currentHeight, String bodyFontColor,
		String bodyFontFamily, String bodyFontSize, double bottomMargin,
		int cardCount, int numberOfCards) {
		addCardEndPostition(vector, cardCount,
				numberOfCards);
	}

	/**
	 * Builds two-column ingredient rows with FOTags.addIngredient, pairing aList[i] with bList[i]
	 * and leaving an empty cell where one list is shorter. Both sides are escaped by
	 * transformString. splitRecipe passes the larger half as aList, so 3 and 2 entries give
	 * (a0,b0), (a1,b1), (a2, empty).
	 */
	private static String[] mergeAandBLeftAligned(String[] aList,
			String[] bList, String bodyFontColor, String bodyFontFamily,
			String bodyFontSize, int lineHeightSize) {
		List<String> list = new ArrayList<String>();
		int counter = 0;
		if (aList.length > bList.length) {
			for (int i = 0; i < bList.length; i++) {
				counter = i;
				String text = FOTags.addIngredient(transformString(aList[i]),
						transformString(bList[i]), "bold", bodyFontColor,
						bodyFontFamily, bodyFontSize, String
								.valueOf(lineHeightSize));

				list.add(text);
			}
			// After the pairing loop, counter equals bList.length, where the unpaired aList
			// entries start; with an empty bList it stays 0.
			counter = bList.length == 0 ? counter : counter + 1;
			for (int i = counter; i < aList.length; i++) {
				String text = FOTags.addIngredient(transformString(aList[i]), "",
						"bold", bodyFontColor, bodyFontFamily, bodyFontSize,
						String.valueOf(lineHeightSize));
				list.add(text);
			}

		} else if (bList.length > aList.length) {

			for (int i = 0; i < aList.length; i++) {
				counter = i;
				String text = FOTags.addIngredient(transformString(aList[i]),
						transformString(bList[i]), "bold", bodyFontColor,
						bodyFontFamily, bodyFontSize, String
								.valueOf(lineHeightSize));
				list.add(text);
			}
			counter++;
			for (int i = counter; i < bList.length; i++) {
				String text = FOTags.addIngredient("",
						transformString(bList[i]), "bold", bodyFontColor,
						bodyFontFamily, bodyFontSize, String
								.valueOf(lineHeightSize));
				list.add(text);
			}
		} else if (bList.length == aList.length) {

			for (int i = 0; i < aList.length; i++) {
				counter = i;
				String text = FOTags.addIngredient(transformString(aList[i]),
						transformString(bList[i]), "bold", bodyFontColor,
						bodyFontFamily, bodyFontSize, String
								.valueOf(lineHeightSize));
				list.add(text);
			}

		}

		return list.toArray(new String[] {});
	}

	/**
	 * Builds title/servings rows with FOTags.addTitleAndServings, pairing aList[i] with bList[i]
	 * and filling the shorter side with empty text, so the row count is the longer length. Both
	 * font sets, rightMargin and addBorder go to every row. An empty aList puts each bList entry
	 * in the right-hand cell.
	 */
	private static String[] mergeAandB(String[] aList, String[] bList,
			String headerFontColor, String headerFontFamily,
			String headerFontStyle, String headerFontWeight,
			String bodyFontColor, String bodyFontFamily, String bodyFontStyle,
			String headerFontSize, String bodyFontSize, String rightMargin,
			boolean addBorder) {
		// counter stays -1 when no pairs are made, so the tail loops then start at index 0.
		int counter = -1;
		List<String> list = new ArrayList<String>();

		if (aList.length > bList.length) {
			for (int i = 0; i < bList.length; i++) {
				counter = i;
				list
						.add(FOTags.addTitleAndServings(
								transformString(aList[i]),
								transformString(bList[i]), headerFontWeight, headerFontColor, headerFontStyle,
										headerFontFamily, headerFontSize,

								bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, rightMargin, addBorder));
			}

			for (int i = (counter + 1); i < aList.length; i++) {
				list.add(FOTags
						.addTitleAndServings(transformString(aList[i]), "", headerFontWeight, headerFontColor, headerFontStyle,
								headerFontFamily, headerFontSize,

				bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, rightMargin, addBorder));
			}

		} else if (bList.length > aList.length) {

			for (int i = 0; i < aList.length; i++) {
				counter = i;
				list
						.add(FOTags.addTitleAndServings(
								transformString(aList[i]),
								transformString(bList[i]), headerFontWeight, headerFontColor, headerFontStyle,
										headerFontFamily, headerFontSize,

				bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, rightMargin, addBorder));
			}

			if (aList.length == 0) {
				for (int i = 0; i < bList.length; i++) {
					list.add(FOTags.addTitleAndServings("", transformString(bList[i]), headerFontWeight,
											headerFontColor, headerFontStyle,
											headerFontFamily, headerFontSize,

					bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, rightMargin, addBorder));
				}
			} else {

				for (int i = (counter + 1); i < bList.length; i++) {
					list.add(FOTags.addTitleAndServings("", transformString(bList[i]),
											headerFontWeight, headerFontColor,
											headerFontStyle, headerFontFamily,
											headerFontSize,

					bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, rightMargin, addBorder));
				}
			}
		} else if (bList.length == aList.length) {
			for (int i = 0; i < aList.length; i++) {
				list.add(FOTags.addTitleAndServings(transformString(aList[i]),
										transformString(bList[i]),
										headerFontWeight, headerFontColor,
										headerFontStyle, headerFontFamily,
										headerFontSize,

				bodyFontColor, bodyFontStyle, bodyFontFamily, bodyFontSize, rightMargin, addBorder));
			}
		}

		return list.toArray(new String[] {});
	}

	/**
	 * Converts inches to whole units at DPI per inch, or 72 when DPI is 0, truncating: 1.5in at 84
	 * gives 126.
	 */
	private static int inchToPoint(double inch) {
		if (DPI == 0) {
			return (int) (inch * 72);
		}
		return (int) (inch * DPI);
	}

	/**
	 * Widths for splitString always use 72 units per inch, matching font sizes given in points.
	 * For example, 3.01in gives 216 after truncation.
	 */
	private static int inchToPointWidth(double inch) {

		return (int) (inch * 72);

	}

	/**
	 * Row height in inches comes from the font size string alone; the point argument is not read.
	 * At DPI 84, a size of 14 gives 0.167in.
	 */
	private double pointToInch(double point, String fontHeight) {
		if (DPI == 0) {
			return Double.parseDouble(fontHeight) / 72;
		}
		return Double.parseDouble(fontHeight) / DPI;
	}

	/**
	 * Wraps content into trimmed lines no wider than lineWidth inches in the given font, after
	 * removing <...> spans. Characters are added one at a time. Once the measured width reaches
	 * the limit, the line breaks after a trailing space or period; failing that, at the last space
	 * past index 0; then just after the last period; otherwise at the whole measured text.
	 */
	public String[] splitString(String content, double lineWidth, Font font) {

		// Each pass removes the span from the first '<' to the first '>', so 'a<b>c' becomes 'ac'.
		// The loop stops when the first '>' comes before the first '<', leaving later tags in
		// place.
		while (content.indexOf("<") != -1
				&& content.indexOf(">") != -1
				&& (content.indexOf("<") < content.indexOf(">"))) {
			int startIndex = content.indexOf("<");
			int endIndex = content.indexOf(">") + 1;
			String subString = content.substring(startIndex, endIndex);
			content = content.replaceFirst(Pattern.quote(subString), "");
		}

		List<String> list = new ArrayList<String>();

		BufferedImage bi = new BufferedImage(1, 1,

				BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics g = bi.getGraphics();
		FontMetrics metrics = g.getFontMetrics(font);
		int startIndex = 0;
		int completedIndex = -1;
		// i runs to content.length() inclusive, so the final substring is measured and the tail
		// can be flushed.
		for (int i = 0; i <= content.length(); i++) {

			String newString = content.substring(startIndex, i);

			// For example, if 'Preheat the ov' first reaches the limit, its last character 'v'
			// leads to a break at the last space. That emits 'Preheat the', and measuring
			// continues from ' ov'.
			if (metrics.getStringBounds(newString, g).getWidth() >= inchToPointWidth(lineWidth)) {

				char lastChar = newString.charAt(newString.length() - 1);
				int breakIndex = -1;
				if (lastChar != ' ' && lastChar != '.') {

					int index = newString.lastIndexOf(" ");
					if (index > 0) {
						breakIndex = index;
					} else {
						index = newString.lastIndexOf(".");
						if (index != -1) {
							breakIndex = index + 1;
						}
					}

				} else {
					breakIndex = newString.length();
				}
				if (breakIndex == -1) {
					breakIndex = newString.length();
				}

				String lineString = newString.substring(0, breakIndex);
				startIndex += breakIndex;
				completedIndex = startIndex;

				list.add(lineString.trim());
				// When the limit is reached on the very last character, the part after the break
				// is emitted too, since no later iteration will.
				if (i == content.length()) {
					if (breakIndex != newString.length()) {

						list.add(newString.substring(breakIndex).trim());

					}

				}

			} else {
				// At the end, the text after the last break is emitted. If no break ever happened,
				// completedIndex is -1 and the check after the loop handles it.
				if (i == content.length()) {
					if (completedIndex != -1) {
						list.add(content.substring(completedIndex,
								content.length()).trim());
					}

				}
			}

		}
		// Text that never reached the limit becomes one trimmed line; empty content yields an
		// empty array.
		if (list.size() == 0
				&& !content.isEmpty()
				&& metrics.getStringBounds(content, g).getWidth() < inchToPointWidth(lineWidth)) {
			list.add(content.trim());
		}
		return list.toArray(new String[] {});
	}

	/**
	 * Every font event is ignored, so problems during font listing produce no output.
	 */
	private final class CooknFontEventListener implements FontEventListener {
		public void fontSubstituted(Object source, FontTriplet requested,
				FontTriplet effective) {
			// ignore
		}

		public void fontLoadingErrorAtAutoDetection(Object source,
				String fontURL, Exception e) {
			// ignore
		}

		public void fontDirectoryNotFound(Object source, String dir) {
			// ignore
		}

		public void svgTextStrokedAsShapes(Object source, String fontFamily) {
			// ignore
		}

		public void glyphNotAvailable(Object source, char ch, String fontName) {
			// ignore
		}

	}

	private static String transformString(String input) {
		input = input.replace("&", "&amp;");
		// The ampersand is replaced first so the entities added below are not escaped again. Angle
		// brackets get a second level of escaping (&amp;lt;), unlike the ampersand and the quote.
		// This matches card content held as escaped markup, as the list-block check in splitRecipe
		// also expects.
		input = input.replaceAll("<", "&amp;lt;");
		input = input.replaceAll(">", "&amp;gt;");
		input = input.replace("\"", "&quot;");
		return input;
	}

	/**
	 * Opens a card. On the first position of a page (cardCount % numberOfCards == 1), it first
	 * opens the page with the XML-escaped URI of the background SVG. Then it adds the outer card
	 * tag, the theme block when the printtheme preference is on, and the inner card tag with the
	 * right margin. Position 0 is the page's last card, so card 6 with three per page uses
	 * pageTop3 and theme3Top.
	 */
	public void addCardStartPostition(List<String> card, int cardCount,
			double pageTop1, double pageTop2, double pageTop3, double pageLeft,
			double pageWidth, double pageHeight, int numberOfCards,
			double rightMargin,String bg) {
		double top = 0;
		double themeTop = 0;
		boolean pageStart = false;
		String fileName = "";
		int modulo = cardCount % numberOfCards;

		String themeWidth = "";
		// This local string shadows the field of the same name. The theme block uses 5 by 3 for
		// three per page and 6 by 4 for two.
		String themeHeight = "";

		if (numberOfCards == 3) {
			if (modulo == 1) {
				top = pageTop1;
				themeTop = theme1Top;
				pageStart = true;
			} else if (modulo == 2) {
				top = pageTop2;
				themeTop = theme2Top;
			}else if(modulo == 0){
				top = pageTop3;
				themeTop = theme3Top;
			}
			fileName = StringEscapeUtils.escapeXml(FileSupport.getTempFile("bg3.svg")
					.toURI().toString());
			themeWidth = "5";
			themeHeight = "3";
		} else if (numberOfCards == 2) {
			if (modulo == 1) {
				top = pageTop1;
				themeTop = theme1Top;
				pageStart = true;
			} else if (modulo == 0) {
				top = pageTop2;
				themeTop = theme2Top;
			}
			fileName = StringEscapeUtils.escapeXml(FileSupport.getTempFile("bg2.svg").toURI().toString());
			themeWidth = "6";
			themeHeight = "4";
		}
		if (pageStart) {
			card.add(FOTags.addPageStart(fileName));
		}
		card.add(FOTags.addStartCard1(pageHeight + "in", pageWidth + "in",
				pageLeft + "in", top + "in"));
		
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		boolean printTheme = store.getBoolean("printtheme");
		if(printTheme){
			// The theme block gets this literal placeholder as its URL, while the page start
			// carries the real file URI.
			String url = "$backgroundimage$";
			
			card.add(FOTags.addTheme(themeHeight + "in", themeWidth, themeLeft
					+ "in", themeTop + "in", url, themeWidth, themeHeight, bg));
		}
		card.add(FOTags.addStartCard(pageHeight + "in", pageWidth + "in",
				pageLeft + "in", top + "in", rightMargin + "in"));
	}
	
	/**
	 * Same tag sequence as the other overload but without the theme block and without reading
	 * preferences; the card top depends only on the card's position on the page.
	 */
	public void addCardStartPostition(List<String> card, int cardCount,
			double pageTop1, double pageTop2, double pageTop3, double pageLeft,
			double pageWidth, double pageHeight, int numberOfCards,
			double rightMargin,String bg, double theme1Top, double theme2Top, double theme3Top) {
		double top = 0;
		boolean pageStart = false;
		String fileName = "";
		int modulo = cardCount % numberOfCards;

		if (numberOfCards == 3) {
			if (modulo == 1) {
				top = pageTop1;
				pageStart = true;
			} else if (modulo == 2) {
				top = pageTop2;
			}else if(modulo == 0){
				top = pageTop3;
			}
			fileName = StringEscapeUtils.escapeXml(FileSupport.getTempFile("bg3.svg")
					.toURI().toString());
		} else if (numberOfCards == 2) {
			if (modulo == 1) {
				top = pageTop1;
				pageStart = true;
			} else if (modulo == 0) {
				top = pageTop2;
			}
			fileName = StringEscapeUtils.escapeXml(FileSupport.getTempFile("bg2.svg").toURI().toString());
		}
		
		if (pageStart) {
			card.add(FOTags.addPageStart(fileName));
		}
		card.add(FOTags.addStartCard1(pageHeight + "in", pageWidth + "in",
				pageLeft + "in", top + "in"));
		
		card.add(FOTags.addStartCard(pageHeight + "in", pageWidth + "in",
				pageLeft + "in", top + "in", rightMargin + "in"));
	}

	/**
	 * Closes a card and, at the last position on a page (cardCount a multiple of numberOfCards),
	 * the page as well. This matches the page start that addCardStartPostition adds at position 1.
	 */
	public static void addCardEndPostition(List<String> card, int cardCount,
			int numberOfCards) {

		card.add(FOTags.addEndCard());
		boolean pageEnd = false;
		int modulo = cardCount % numberOfCards;
		if (modulo == 0) {
			pageEnd = true;
		}
		if (pageEnd) {
			card.add(FOTags.addPageEnd());
		}
	}
}
