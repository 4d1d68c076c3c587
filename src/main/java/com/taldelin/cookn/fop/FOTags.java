/*
 * Produces escaped XSL-FO text for recipe cards on 8.5in by 11in pages. The open and close tags
 * pair up across methods: addPageStart draws a full-page background, then opens a page-sequence, a
 * flow, a single-column table and a table-body; addStartCard1 opens a table-row and a table-cell;
 * addStartCard opens a positioned block-container inside the cell; addEndCard closes those three
 * in reverse; addPageEnd closes the four page-level tags. Content builders such as
 * addTitleAndServings, addIngredient, addDescription and addTheme each return a balanced fragment
 * whose tags open and close within it. The only shared state is the pair of static image-size
 * caches that addTheme fills, which last as long as the class is loaded.
 */
package com.taldelin.cookn.fop;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Static builders for XSL-FO fragments returned as strings. Each tag goes through getTag and each
 * attribute through getAttribute, so the output is entity-escaped text (&lt;, &gt;, &quot;), not
 * raw markup. Callers join fragments, so start and end methods must be nested in matching order.
 */
public class FOTags {

	private static final String SPACE = " ";
	/**
	 * The _WITH_ATTRIB constants stop before ">", so builders append SPACE, getAttribute results
	 * and then CLOSE_TAG. The plain _START_TAG forms already include ">" and take no attributes.
	 */
	protected static final String BLOCK_CONTAINER_START_TAG = "<fo:block-container>";
	protected static final String BLOCK_CONTAINER_START_TAG_WITH_ATTRIB = "<fo:block-container";
	protected static final String BLOCK_CONTAINER_END_TAG = "</fo:block-container>";
	protected static final String BLOCK_CONTAINER_EMPTY_TAG = "<fo:block-container/>";
	protected static final String BLOCK_START_TAG = "<fo:block>";
	protected static final String BLOCK_START_TAG_WITH_ATTRIB = "<fo:block";
	protected static final String BLOCK_END_TAG = "</fo:block>";
	protected static final String BLOCK_EMPTY_TAG = "<fo:block/>";
	/**
	 * Under text-align-last="justify", this space leader stretches to fill the rest of the line,
	 * which addTitleAndServings relies on to push its second inline to the right edge.
	 */
	protected static final String LEADER_WITH_SPACE = "<fo:leader leader-pattern=\"space\"/>";
	protected static final String LEADER_EMPTY_TAG = "<fo:leader/>";
	protected static final String INLINE_START_TAG = "<fo:inline>";
	protected static final String INLINE_START_TAG_WITH_ATTRIB = "<fo:inline";
	protected static final String INLINE_END_TAG = "</fo:inline>";
	protected static final String INLINE_EMPTY_TAG = "<fo:inline/>";
	protected static final String LIST_ITEM_START_TAG = "<fo:list-item>";
	protected static final String LIST_ITEM_END_TAG = "</fo:list-item>";
	protected static final String LIST_ITEM_LABEL_START_TAG = "<fo:list-item-label>";
	protected static final String LIST_ITEM_LABEL_START_TAG_WITH_ATTRIB = "<fo:list-item-label";
	protected static final String LIST_ITEM_LABEL_END_TAG = "</fo:list-item-label>";
	protected static final String LIST_ITEM_BODY_START_TAG = "<fo:list-item-body>";
	protected static final String LIST_ITEM_BODY_START_TAG_WITH_ATTRIB = "<fo:list-item-body";
	protected static final String LIST_ITEM_BODY_END_TAG = "</fo:list-item-body>";
	protected static final String GRAPHIC_TAG_WITH_ATTRIB = "<fo:external-graphic";
	/**
	 * Like every other tag, CLOSE_TAG passes through getTag, so it is written as &gt;.
	 */
	protected static final String CLOSE_TAG = ">";
	/**
	 * Caches of measured image sizes, keyed by the backgroundImage string, with values such as
	 * "8.5in". addTheme writes both maps together and reads from them only when both hold the key.
	 */
	public static Map<String, String> img_width = new HashMap<String, String>();
	public static Map<String, String> img_height = new HashMap<String, String>();

	/**
	 * Builds name = &quot;value&quot; with a space on each side of "=". For example, ("top",
	 * "1in") gives top = &quot;1in&quot;. The value is inserted as given.
	 */
	public static String getAttribute(String attributeName, String value) {
		return attributeName + SPACE + "=" + SPACE + "&quot;" + value
				+ "&quot;";
	}

	/**
	 * Only <, > and " are replaced. A constant that carries its own attributes, like the
	 * list-block tag in addIngredient, therefore ends up with &quot; around its values, matching
	 * what getAttribute writes. For example, "<fo:block>" gives "&lt;fo:block&gt;".
	 */
	public static String getTag(String tagname) {
		return tagname.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
	
	/**
	 * Builds one line with title on the left and serves on the right. The first inline takes the
	 * header font settings and the second takes the body font settings, with a space leader
	 * between them.
	 */
	public static String addTitleAndServings(String title,
			String serves,
			String headerFontWeight,
			String headerFontColor,
			String headerFontStyle,
			String headerFontFamily,
			String headerFontSize,
			String bodyFontColor,
			String bodyFontStyle,
			String bodyFontFamily,
			String bodyFontSize,
			String rightMargin, boolean addBorder) {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		// Justifying the block's last line, which here is its only line, is what lets the leader
		// between the two inlines grow.
		text.append(getAttribute("text-align-last", "justify"));
		text.append(SPACE);
		// white-space-collapse="false" keeps runs of spaces in title and serves.
		text.append(getAttribute("white-space-collapse", "false"));
		text.append(SPACE);
		
		// When addBorder is false, no bottom rule is drawn, and the attribute list ends with the
		// SPACE appended above.
		if(addBorder){
			text.append(getAttribute("border-bottom-color", "black"));
			text.append(SPACE);
			text.append(getAttribute("border-bottom-style", "solid"));
			text.append(SPACE);
			text.append(getAttribute("border-bottom-width", "0.5mm"));	
		}
		
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("font-weight", headerFontWeight));
		text.append(SPACE);
		text.append(getAttribute("color", headerFontColor));
		text.append(SPACE);
		text.append(getAttribute("font-style", headerFontStyle));
		text.append(SPACE);
		text.append(getAttribute("font-family", headerFontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", headerFontSize));
		text.append(getTag(CLOSE_TAG));
		// title and serves are appended without going through getTag, so any markup characters in
		// them reach the output unchanged.
		text.append(title);
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(LEADER_WITH_SPACE));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("color", bodyFontColor));
		text.append(SPACE);
		text.append(getAttribute("font-style", bodyFontStyle));
		text.append(SPACE);
		text.append(getAttribute("font-family", bodyFontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", bodyFontSize));
		text.append(getTag(CLOSE_TAG));
		text.append(serves);
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(BLOCK_END_TAG));

		return text.toString().trim();
	}

	/**
	 * Emits a fo:list-block with one list-item. ingredient1 goes in the label and ingredient2 in
	 * the body, and both use the same body font and line height.
	 */
	public static String addIngredient(String ingredient1,
			String ingredient2,
			String bodyFontWeight,
			String bodyFontColor,
			String bodyFontFamily,
			String bodyFontSize,
			String lineHeight) {

		StringBuffer text = new StringBuffer("");
		// On a 4in (288pt) card, the body starts at 50% + 5pt = 149pt (about 2.07in). The label
		// ends 10pt earlier, at 139pt (about 1.93in).
		text.append(getTag("<fo:list-block provisional-distance-between-starts=\"50% + 5pt\" provisional-label-separation=\"10pt\">"));
		text.append(getTag(LIST_ITEM_START_TAG));
		text.append(getTag(LIST_ITEM_LABEL_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		// label-end() and body-start() are XSL-FO functions that read the two provisional
		// distances set on the list-block. The body's start-indent uses body-start() further down.
		text.append(getAttribute("end-indent", "label-end()"));
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(BLOCK_START_TAG_WITH_ATTRIB));
		text.append(SPACE);		
		text.append(getAttribute("start-indent", "0.125in"));		
		text.append(SPACE);		
		// lineHeight must be a bare number because "pt" is appended, so "12" becomes "12pt". The
		// same value is repeated on each block and inline.
		text.append(getAttribute("line-height", lineHeight+"pt"));			
		text.append(SPACE);			
		// white-space="pre" keeps spaces and line breaks in the ingredient text as written.
		text.append(getAttribute("white-space", "pre"));		
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("color", bodyFontColor));
		text.append(SPACE);
		text.append(getAttribute("font-weight", bodyFontWeight));
		text.append(SPACE);
		text.append(getAttribute("font-family", bodyFontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", bodyFontSize));
		text.append(SPACE);
		text.append(getAttribute("line-height", lineHeight+"pt"));
		text.append(getTag(CLOSE_TAG));
		text.append(ingredient1);
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(BLOCK_END_TAG));
		text.append(getTag(LIST_ITEM_LABEL_END_TAG));
		text.append(getTag("<fo:list-item-body start-indent=\"body-start()\">"));
		text.append(getTag(BLOCK_START_TAG_WITH_ATTRIB));
		text.append(SPACE);					
		text.append(getAttribute("line-height", lineHeight+"pt"));			
		text.append(SPACE);			
		text.append(getAttribute("white-space", "pre"));		
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		
		text.append(getAttribute("color", bodyFontColor));
		text.append(SPACE);
		text.append(getAttribute("font-weight", bodyFontWeight));
		text.append(SPACE);
		text.append(getAttribute("font-family", bodyFontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", bodyFontSize));
		text.append(SPACE);
		text.append(getAttribute("line-height", lineHeight+"pt"));
		text.append(getTag(CLOSE_TAG));
		text.append(ingredient2);
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(BLOCK_END_TAG));
		text.append(getTag(LIST_ITEM_BODY_END_TAG));
		text.append(getTag(LIST_ITEM_END_TAG));
		text.append(getTag("</fo:list-block>"));

		return text.toString().trim();
	}

	/**
	 * Builds the same block as the six-argument overload, then, if justify is true, adds
	 * text-align-last="justify" to its opening tag.
	 */
	public static String addDescription(String description,
			String bodyFontColor,
			String bodyFontStyle,
			String bodyFontFamily,
			String bodyFontSize,
			String lineHeight, boolean justify) {

		StringBuffer text = new StringBuffer("");
		
		text.append(addDescription(description,
				 bodyFontColor,
				 bodyFontStyle,
				 bodyFontFamily,
				 bodyFontSize,
				lineHeight));
		
		if (justify) {
			// The insert point is the length of getTag("<fo:block"), which is "&lt;fo:block" at 12
			// characters. The result therefore begins "&lt;fo:block text-align-last =
			// &quot;justify&quot; start-indent …". This works only while the overload's output
			// starts with that tag.
			text.insert(getTag(BLOCK_START_TAG_WITH_ATTRIB).length(), SPACE
					+ getAttribute("text-align-last", "justify"));
		}
		
		return text.toString().trim();
	}
	
	/**
	 * One block holding an inline with the body font settings, followed by an empty leader.
	 * start-indent moves the text 0.031in in from the container edge.
	 */
	public static String addDescription(String description,
			String bodyFontColor,
			String bodyFontStyle,
			String bodyFontFamily,
			String bodyFontSize,
			String lineHeight) {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("start-indent", "0.031in"));
		text.append(SPACE);
		text.append(getAttribute("line-height", lineHeight+"pt"));
		text.append(SPACE);
		
		// wrap-option="no-wrap" keeps the text on one line. Text wider than the card is not broken
		// onto further lines.
		text.append(getAttribute("wrap-option", "no-wrap"));
		
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("color", bodyFontColor));
		text.append(SPACE);
		text.append(getAttribute("font-style", bodyFontStyle));
		text.append(SPACE);
		text.append(getAttribute("font-family", bodyFontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", bodyFontSize));
		text.append(SPACE);
		text.append(getAttribute("line-height", lineHeight+"pt"));
		text.append(getTag(CLOSE_TAG));
		text.append(description);
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(LEADER_EMPTY_TAG));
		text.append(getTag(BLOCK_END_TAG));

		return text.toString().trim();
	}
	
	/**
	 * Produces the same markup as the six-argument addDescription. A layout change made in one is
	 * not picked up by the other.
	 */
	public static String addDirection(String direction,
			String bodyFontColor,
			String bodyFontStyle,
			String bodyFontFamily,
			String bodyFontSize,
			String lineHeight) {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("start-indent", "0.031in"));
		text.append(SPACE);
		text.append(getAttribute("line-height", lineHeight+"pt"));
		text.append(SPACE);
		
		text.append(getAttribute("wrap-option", "no-wrap"));
		
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("color", bodyFontColor));
		text.append(SPACE);
		text.append(getAttribute("font-style", bodyFontStyle));
		text.append(SPACE);
		text.append(getAttribute("font-family", bodyFontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", bodyFontSize));
		text.append(SPACE);
		text.append(getAttribute("line-height", lineHeight+"pt"));
		text.append(getTag(CLOSE_TAG));
		text.append(direction);
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(LEADER_EMPTY_TAG));
		text.append(getTag(BLOCK_END_TAG));

		return text.toString().trim();
	}

	/**
	 * A 0.1in tall block-container with hidden overflow around an empty inline. The gap stays
	 * 0.1in whatever font size is passed, because the font arguments only style the clipped
	 * inline.
	 */
	public static String addWhiteSpaceLine(String fontStyle,
			String fontFamily,
			String fontSize) {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_CONTAINER_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("height", "0.1in"));
		text.append(SPACE);
		text.append(getAttribute("overflow", "hidden"));
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(BLOCK_START_TAG));
		text.append(getTag(INLINE_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("font-style", fontStyle));
		text.append(SPACE);
		text.append(getAttribute("font-family", fontFamily));
		text.append(SPACE);
		text.append(getAttribute("font-size", fontSize));
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(BLOCK_END_TAG));
		text.append(getTag(BLOCK_CONTAINER_END_TAG));

		return text.toString().trim();
	}
	
	/**
	 * Places a graphic absolutely at left/top. The content_width and content_height arguments are
	 * always replaced, either from the cache, by measuring backgroundImage, or with "auto". Size is
	 * pixels / 200.0 inches: a 1700 x 2200 image gives 8.5in x 11.0in. backgroundImage is both the
	 * cache key and the file measured, and its URL file part must be a readable local path. url is
	 * only the src written out.
	 */
	public static String addTheme(String height,
			String content_width,
			String left,
			String top,
			String url,
			String width,
			String content_height,
			String backgroundImage) {

		StringBuffer text = new StringBuffer("");
		
		try {
			// A cache hit needs both maps to hold the key, and it skips reading the file.
			if(img_width.containsKey(backgroundImage) && img_height.containsKey(backgroundImage)){
				content_width = img_width.get(backgroundImage);
				content_height = img_height.get(backgroundImage);
			}else{
			// new URL throws for a string with no known protocol. ImageIO.read returns null when
			// no reader accepts the file, so getWidth then throws. Both cases end in the catch
			// below.
			URL urlObj = new URL(backgroundImage);
			
			BufferedImage img = ImageIO.read(new File(urlObj.getFile()));

			content_width = img.getWidth() / 200.0 + "in";
			content_height = img.getHeight() / 200.0 + "in";
			
			// Only successful measurements are stored, so an image that fails is read again on
			// every call.
			img_width.put(backgroundImage, content_width);
			img_height.put(backgroundImage, content_height);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// "auto" leaves the graphic at the size the renderer gives it, instead of a measured
			// size.
			content_width = "auto";
			content_height = "auto";
		}

		text.append(getTag(BLOCK_CONTAINER_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("height", "auto"));
		text.append(SPACE);
		text.append(getAttribute("width", "auto"));
		text.append(SPACE);		
		text.append(getAttribute("left", left));
		text.append(SPACE);
		text.append(getAttribute("top", top));
		text.append(SPACE);
		text.append(getAttribute("absolute-position", "absolute"));
		text.append(SPACE);
		text.append(getAttribute("overflow", "hidden"));
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(BLOCK_START_TAG));
		text.append(getTag(GRAPHIC_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("background", "transparent"));
		text.append(SPACE);
		text.append(getAttribute("content-width", content_width));
		text.append(SPACE);
		text.append(getAttribute("content-height", content_height));
		text.append(SPACE);
		// url is wrapped as url(...) and written without escaping.
		text.append(getAttribute("src", "url(" + url + ")"));
		text.append(SPACE);
		// getTag("/>") yields "/&gt;", which self-closes the external-graphic after the trailing
		// SPACE.
		text.append(getTag("/>"));
		text.append(getTag(BLOCK_END_TAG));
		text.append(getTag(BLOCK_CONTAINER_END_TAG));

		return text.toString().trim();
	}
	
	/**
	 * Opens a table-row and a table-cell with white 0px top and bottom borders, and leaves both
	 * open for addEndCard to close. Unlike the other builders, the result is not trimmed.
	 */
	public static String addStartCard1(String height, String width,
			String left,
			String top
			) {

		StringBuffer text = new StringBuffer("");
		text.append(getTag("<fo:table-row>"));
		text.append(getTag("<fo:table-cell background-position=\"center\" background-repeat=\"no-repeat\" border-top-color=\"white\" border-top-width=\"0px\" border-top-style=\"solid\" border-bottom-color=\"white\" border-bottom-width=\"0px\" border-bottom-style=\"solid\">"));

		return text.toString();
	}

	/**
	 * Opens a fixed-position block-container at left/top with the given width and height and 0.1in
	 * top padding. It stays open until addEndCard.
	 */
	public static String addStartCard(String height, String width,
			String left,
			String top,
			String rightMargin) {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_CONTAINER_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("absolute-position", "fixed"));
		text.append(SPACE);
		text.append(getAttribute("top", top));
		text.append(SPACE);
		text.append(getAttribute("width", width));
		text.append(SPACE);
		text.append(getAttribute("height", height));
		text.append(SPACE);
		text.append(getAttribute("left", left));
		text.append(SPACE);
		text.append(getAttribute("padding-top", "0.1in"));
		text.append(getTag(CLOSE_TAG));

		return text.toString().trim();
	}

	/**
	 * Closes the block-container, then the cell, then the row. This is the reverse of
	 * addStartCard1 followed by addStartCard, so it must come after both.
	 */
	public static String addEndCard() {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_CONTAINER_END_TAG));
		text.append(getTag("</fo:table-cell>"));
		text.append(getTag("</fo:table-row>"));
		
		return text.toString().trim();
	}

	/**
	 * Returns an empty string, so calling it adds nothing to the output. addIngredientEnd below
	 * does the same.
	 */
	public static String addIngredientStart() {

		StringBuffer text = new StringBuffer("");

		return text.toString().trim();
	}

	public static String addIngredientEnd() {

		StringBuffer text = new StringBuffer("");

		return text.toString().trim();
	}

	/**
	 * The background is drawn from fileName through addPerforations before the table opens, so it
	 * sits at the page origin beneath the rows. master-reference "simpleA4" must name a page
	 * master in the enclosing document's layout-master-set.
	 */
	public static String addPageStart(String fileName) {

		StringBuffer text = new StringBuffer("");
		
		text.append(getTag("<fo:page-sequence master-reference=\"simpleA4\">"));
		text.append(getTag("<fo:flow flow-name=\"xsl-region-body\">"));
		text.append(addPerforations(fileName));
		
		text.append(getTag("<fo:table width=\"8.5in\" table-layout=\"fixed\">"));
		text.append(getTag("<fo:table-column />"));
		text.append(getTag("<fo:table-body>"));

		return text.toString().trim();
	}

	/**
	 * Closes table-body, table, flow and page-sequence, mirroring addPageStart. Every card row
	 * must be closed with addEndCard before this is called.
	 */
	public static String addPageEnd() {

		StringBuffer text = new StringBuffer("");
		text.append(getTag("</fo:table-body>"));
		text.append(getTag("</fo:table>"));
		text.append(getTag("</fo:flow>"));
		text.append(getTag("</fo:page-sequence>"));
		return text.toString().trim();

	}

	/**
	 * A block holding only an empty inline.
	 */
	public static String addEmptyBlock() {

		StringBuffer text = new StringBuffer("");
		text.append(getTag(BLOCK_START_TAG));
		text.append(getTag(INLINE_START_TAG));
		text.append(getTag(INLINE_END_TAG));
		text.append(getTag(BLOCK_END_TAG));

		return text.toString().trim();
	}
	
	/**
	 * Uses the same container and graphic markup as addTheme, but with a fixed 8.5in by 11.0in
	 * size at 0in, 0in and no measuring or caching. bgSvg goes into src unescaped.
	 */
	public static String addPerforations(String bgSvg) {

		StringBuffer text = new StringBuffer("");
		
		text.append(getTag(BLOCK_CONTAINER_START_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("width", "8.5in"));
		text.append(SPACE);
		text.append(getAttribute("height", "11.0in"));
		text.append(SPACE);		
		text.append(getAttribute("left", "0in"));
		text.append(SPACE);
		text.append(getAttribute("top", "0in"));
		text.append(SPACE);
		text.append(getAttribute("absolute-position", "absolute"));
		text.append(SPACE);
		text.append(getAttribute("overflow", "hidden"));
		text.append(getTag(CLOSE_TAG));
		text.append(getTag(BLOCK_START_TAG));
		text.append(getTag(GRAPHIC_TAG_WITH_ATTRIB));
		text.append(SPACE);
		text.append(getAttribute("background", "transparent"));
		text.append(SPACE);
		text.append(getAttribute("content-width", "8.5in"));
		text.append(SPACE);
		text.append(getAttribute("content-height", "11.0in"));
		text.append(SPACE);
		text.append(getAttribute("src", "url(" + bgSvg + ")"));
		text.append(SPACE);
		text.append(getTag("/>"));
		text.append(getTag(BLOCK_END_TAG));
		text.append(getTag(BLOCK_CONTAINER_END_TAG));

		return text.toString().trim();
	}
}
