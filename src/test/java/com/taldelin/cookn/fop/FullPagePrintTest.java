/*
 * Prints recipe, cookbook and list documents in full-page formats through PrintTestSupport.print,
 * which takes a document name and its XML. Each test checks the extracted text, page size, page
 * count, picture counts or text positions as one preference is switched. PANCAKES carries every
 * optional part of a recipe, while SOUP holds only a title, one ingredient and instructions.
 */
package com.taldelin.cookn.fop;

import static com.taldelin.cookn.fop.PrintTestSupport.pages;
import static com.taldelin.cookn.fop.PrintTestSupport.picture;
import static com.taldelin.cookn.fop.PrintTestSupport.pictures;
import static com.taldelin.cookn.fop.PrintTestSupport.print;
import static com.taldelin.cookn.fop.PrintTestSupport.set;
import static com.taldelin.cookn.fop.PrintTestSupport.size;
import static com.taldelin.cookn.fop.PrintTestSupport.text;
import static com.taldelin.cookn.fop.PrintTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.taldelin.cookn.core.support.FileSupport;

public class FullPagePrintTest {

	/**
	 * The image element holds only a key, PHOTO-1, which has to be mapped in the images argument
	 * before a picture is printed.
	 */
	static final String PANCAKES = "<recipe><title>Pancakes &amp; Syrup</title><servings>4</servings>"
			+ "<time>20 min</time><yield>8 pancakes</yield><description>Light and fluffy.</description>"
			+ "<image>PHOTO-1</image><ingredients><ingredient>1 cup flour</ingredient><ingredient>2 eggs</ingredient>"
			+ "<ingredient>1 cup milk</ingredient><ingredient>pinch of salt</ingredient></ingredients>"
			+ "<instructions>Mix the flour.\nWhisk in the eggs.</instructions>"
			+ "<nutrition><nutrient name=\"Calories\" amount=\"220\" unit=\"kcal\"/></nutrition></recipe>";

	static final String SOUP = "<recipe><title>Tomato Soup</title><ingredients><ingredient>6 tomatoes</ingredient>"
			+ "</ingredients><instructions>Simmer.</instructions></recipe>";

	@After
	public void clearPreferences() {
		PrintTestSupport.clearPreferences();
	}

	@Test
	public void aRecipePrintsOnFullPagesWithTheDefaultPreferences() throws Exception {
		PdfPrint pdf = print("recipe.xml", PANCAKES);

		String text = text(pdf.getPdf());
		// &amp; in the title comes out as a plain ampersand. The order is title, servings, time,
		// yield, description, ingredients, then directions.
		assertTrue(text, text.contains("Pancakes & Syrup\nServings: 4\nTime: 20 min\nYield: 8 pancakes\nLight and fluffy.\n"
				+ "Ingredients\n1 cup flour\n2 eggs\n1 cup milk\npinch of salt\nDirections\nMix the flour.\nWhisk in the eggs.\n"));
		assertFalse(text, text.contains("Nutrition") || text.contains("PHOTO-1"));
		assertEquals(text, text(pdf.getPrintPdf()));
		// 612x792 is 8.5 × 72 by 11 × 72, the A4 defaults of PrintModel in points.
		assertEquals("612x792", size(pdf.getPdf()));
		assertEquals(PrintType.RECIPE, pdf.getPrintType());
		assertTrue(text(print("recipe.xml", SOUP.replace("Tomato", "Crème brûlée")).getPdf()).startsWith("Crème brûlée Soup\n"));
	}

	@Test
	public void aDocumentMissingFromThePrintFolderGivesNoPdf() throws Exception {
		// Deleting first makes sure the name is absent; convert still returns a PdfPrint, but
		// neither of its files may exist.
		FileSupport.getTempFile("recipes.xml").delete();
		PdfPrint pdf = PrintTestSupport.convert("recipes.xml", false, null, PrintType.RECIPE);

		assertFalse(pdf.getPdf().exists() || pdf.getPrintPdf().exists());
	}

	@Test
	public void twoColumnsPutTheLargerHalfOfTheIngredientsOnTheLeft() throws Exception {
		set("ings2cols=true");
		String text = text(print("recipe.xml", PANCAKES.replace("</ingredients>", "<ingredient>nutmeg</ingredient></ingredients>")).getPdf());

		// With five ingredients the left column takes three, and each row pairs the nth left item
		// with the nth right one.
		assertTrue(text, text.contains("Ingredients\n1 cup flour pinch of salt\n2 eggs nutmeg\n1 cup milk\nDirections"));
	}

	@Test
	public void nutritionIsPrintedOnlyWithShownut() throws Exception {
		set("shownut=true");
		assertTrue(text(print("recipe.xml", PANCAKES).getPdf()).contains("Nutrition\nCalories 220 kcal\n"));
		set("shownut=false", "ings2cols=true");
		assertFalse(text(print("recipe.xml", PANCAKES).getPdf()).contains("Calories"));
	}

	@Test
	public void thePictureFromTheImagesMapIsPrintedOnlyWithShowimg() throws Exception {
		Map<String, String> images = Collections.singletonMap("PHOTO-1", picture("photo.png"));

		set("showimg=true");
		PdfPrint withPicture = print("recipe.xml", PANCAKES, false, images, PrintType.RECIPE);
		set("showimg=false");
		PdfPrint without = print("recipe.xml", PANCAKES, false, images, PrintType.RECIPE);

		// The map key must match the image text, and with showimg off the mapped picture is
		// dropped. The key itself is never printed.
		assertEquals("1", pictures(withPicture.getPdf()));
		assertEquals("0", pictures(without.getPdf()));
		assertFalse(text(withPicture.getPdf()).contains("PHOTO-1") || text(without.getPdf()).contains("PHOTO-1"));
	}

	@Test
	public void reduceSpaceBringsThePartsOfARecipeCloser() throws Exception {
		float spaced = top(print("recipe.xml", PANCAKES).getPdf(), "Directions");
		set("reducespace=true");
		float reduced = top(print("recipe.xml", PANCAKES).getPdf(), "Directions");

		// Reduce space must lower the Directions heading's top value by more than 20 while keeping
		// it above 0.
		assertTrue(spaced + " " + reduced, reduced > 0 && reduced < spaced - 20);
	}

	@Test
	public void recipesStartANewPageUnlessMultipleRecipesIsOn() throws Exception {
		String recipes = "<recipes>" + PANCAKES + SOUP + "</recipes>";
		PdfPrint apart = print("recipes.xml", recipes);
		set("multiplerecipes=true");
		PdfPrint together = print("recipes.xml", recipes);

		// Without multiplerecipes each recipe starts a page. With it, the soup title follows the
		// last pancake step directly.
		assertEquals(2, pages(apart.getPdf()));
		assertEquals(1, pages(together.getPdf()));
		assertTrue(text(together.getPdf()).contains("Whisk in the eggs.\nTomato Soup\n"));
	}

	@Test
	public void aCookbookPrintsItsTitleThenEachChapterWithItsRecipes() throws Exception {
		String cookbook = "<cookbook><title>Family Favourites</title><chapter><title>Breakfast</title>" + PANCAKES
				+ "</chapter><chapter><title>Soups</title>" + SOUP + "</chapter></cookbook>";
		PdfPrint pdf = print("cookbook.xml", cookbook, false, null, PrintType.COOKBOOK);

		String text = text(pdf.getPdf());
		assertTrue(text, text.matches("(?s)Family Favourites\nBreakfast\nPancakes & Syrup\n.*\nSoups\nTomato Soup\n.*"));
		assertEquals(3, pages(pdf.getPdf()));
	}

	@Test
	public void customSizeUsesItsOwnPaperSizeAndTheBleedAddsAQuarterInch() throws Exception {
		set("_paperformat=Custom Size", "Cpaperwidth=6", "Cpaperheight=9", "A4paperwidth=7");

		assertEquals("432x648", size(print("recipe.xml", SOUP).getPdf()));
		// The bleed flag adds 18 points, a quarter inch, to each side of the size: 450 by 666.
		assertEquals("450x666", size(print("recipe.xml", SOUP, true, null, PrintType.RECIPE).getPdf()));
	}

	@Test
	public void theThemePictureLiesBehindEveryPageWithPrinttheme() throws Exception {
		String recipes = "<recipes><theme>theme.png</theme>" + SOUP + SOUP + "</recipes>";
		// The theme picture comes from this static field. The first document has no theme element
		// and printtheme is off, so its two pages show none.
		ApacheFopPDFConverter.backgroundImageFileName = picture("theme.png");
		set("_paperformat=Full Page");
		assertEquals("0 0", pictures(print("recipes.xml", "<recipes>" + SOUP + SOUP + "</recipes>").getPdf()));

		set("printtheme=true");
		// With printtheme, each of the two pages shows one picture, and a recipe list shows it on
		// its single page.
		assertEquals("1 1", pictures(print("recipes.xml", recipes).getPdf()));
		assertEquals("1", pictures(print("recipelist.xml", "<recipelist><theme>theme.png</theme><title>All Recipes</title></recipelist>",
				false, null, PrintType.LIST).getPdf()));
	}
}
