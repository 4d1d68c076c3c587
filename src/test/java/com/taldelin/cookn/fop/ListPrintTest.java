/*
 * Prints menu, nutrition, recipe list and shopping list documents and compares each PDF's whole
 * extracted text with the expected lines. A last test checks that lists under a card format are
 * still sized from the A4 preferences.
 */
package com.taldelin.cookn.fop;

import static com.taldelin.cookn.fop.PrintTestSupport.print;
import static com.taldelin.cookn.fop.PrintTestSupport.set;
import static com.taldelin.cookn.fop.PrintTestSupport.size;
import static com.taldelin.cookn.fop.PrintTestSupport.text;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ListPrintTest {

	static final String MENU = "<menu><title>Sunday Dinner</title><course><name>Starter</name><dish>Tomato Soup</dish>"
			+ "</course><course><name>Main</name><dish>Roast Chicken</dish><dish>Green Beans</dish></course></menu>";

	static final String SHOPLIST = "<shoplist><title>Groceries</title><item><quantity>2 lb</quantity><name>Flour</name>"
			+ "<brand>Millers</brand></item><item><quantity>1</quantity><name>Milk</name><brand>Dairy Best</brand></item></shoplist>";

	@After
	public void clearPreferences() {
		PrintTestSupport.clearPreferences();
	}

	@Test
	public void eachListDocumentPrintsItsText() throws Exception {
		String menu = text(print("menu.xml", MENU, false, null, PrintType.MENU).getPdf());
		// This document is printed with the default type, RECIPE. Its second recipe has no
		// servings or nutrition, so only its title appears.
		String nutrition = text(print("nutrition.xml", "<nutrition><recipe><title>Pancakes</title><servings>4</servings>"
				+ "<nutrition><nutrient name=\"Calories\" amount=\"220\" unit=\"kcal\"/><nutrient name=\"Fat\" amount=\"6\" unit=\"g\"/>"
				+ "</nutrition></recipe><recipe><title>Soup</title></recipe></nutrition>").getPdf());
		PdfPrint list = print("recipelist.xml", "<recipelist><title>All Recipes</title><recipe><title>Pancakes</title>"
				+ "<category>Breakfast</category></recipe><recipe><title>Soup</title><category>Lunch</category></recipe></recipelist>",
				false, null, PrintType.LIST);

		assertEquals("Sunday Dinner\nStarter\nTomato Soup\nMain\nRoast Chicken\nGreen Beans\n", menu);
		assertEquals("Pancakes\nServings: 4\nNutrition\nCalories 220 kcal\nFat 6 g\nSoup\n", nutrition);
		assertEquals("All Recipes\nRecipe Category\nPancakes Breakfast\nSoup Lunch\n", text(list.getPdf()));
		// For a list, getPdf and getPrintPdf return equal files.
		assertEquals(list.getPdf(), list.getPrintPdf());
	}

	@Test
	public void theShoppingListShowsBrandsOnlyWithPrintbrand() throws Exception {
		String withoutBrands = text(print("shoplist.xml", SHOPLIST, false, null, PrintType.SHOPPING).getPdf());
		set("printbrand=true");
		String withBrands = text(print("shoplist.xml", SHOPLIST, false, null, PrintType.SHOPPING).getPdf());

		// printbrand adds both the Brand heading and each item's brand.
		assertEquals("Groceries\nQuantity Item\n2 lb Flour\n1 Milk\n", withoutBrands);
		assertEquals("Groceries\nQuantity Item Brand\n2 lb Flour Millers\n1 Milk Dairy Best\n", withBrands);
	}

	@Test
	public void aMenuAndAShoppingListUnderACardFormatComeOutOnAFullPage() throws Exception {
		set("_paperformat=3x5 Card", "_3paperwidth=5", "_3paperheight=3", "A4paperwidth=8", "A4paperheight=10");

		// 576x720 is 8 × 72 by 10 × 72, so the A4 width and height set here size a menu or
		// shopping list, not the 5 by 3 card values.
		assertEquals("576x720", size(print("menu.xml", MENU, false, null, PrintType.MENU).getPdf()));
		assertEquals("576x720", size(print("shoplist.xml", SHOPLIST, false, null, PrintType.SHOPPING).getPdf()));
	}
}
