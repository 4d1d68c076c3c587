/*
 * Runs the print pipeline from the command line for one XML document. main stores the KEY=VALUE
 * arguments in the workbench preference store, copies the document into the print folder and, from
 * its theme element, sets the static ApacheFopPDFConverter.backgroundImageFileName that later
 * steps read. A file named cover.xml goes to CoverFile and stops there. For the card formats,
 * writeCards must run before convertXmlToPdf, because it writes the card document the conversion
 * reads. text pulls single values out of the parsed document.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.taldelin.cookn.core.support.FileSupport;
import com.taldelin.cookn.fop.ApacheFopPDFConverter;
import com.taldelin.cookn.fop.CoverFile;
import com.taldelin.cookn.fop.FOTags;
import com.taldelin.cookn.fop.PdfPrint;
import com.taldelin.cookn.fop.PrintModel;
import com.taldelin.cookn.fop.PrintPreferences;
import com.taldelin.cookn.fop.PrintType;
import com.taldelin.cookn.fop.RecipeCardSplitter;

/**
 * Does the caller's part for one document: PrintExample FILE.xml [KEY=VALUE ...]. Each KEY=VALUE
 * is set in the preference store; the document is copied into the print folder; on a card format
 * its recipes are split into the card document; then it is printed and the PDFs' paths are shown.
 */
public class PrintExample {

	/**
	 * args[0] is the document path and the rest are preferences. The two printed paths are the
	 * on-screen PDF and the print PDF.
	 */
	public static void main(String[] args) throws Exception {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		// Preferences go in first because every later step reads them from this same store, from
		// the paper format to the PrintModel in writeCards.
		for (int i = 1; i < args.length; i++) {
			// The limit of 2 splits at the first '=' only, so "k=a=b" stores "a=b" under k. An
			// argument with no '=' gives a one-element array, and pair[1] throws.
			String[] pair = args[i].split("=", 2);
			store.setValue(pair[0], pair[1]);
		}
		File file = new File(args[0]);
		String name = file.getName();
		// Later steps find the document by name in the print folder: createCoverFile gets this
		// copy, and convertXmlToPdf gets only the name and workspacePath.
		FileUtils.copyFile(file, FileSupport.getTempFile(name));
		String workspacePath = FileSupport.getTempFile().getAbsolutePath();

		// The original file is parsed rather than the copy; both hold the same content once the
		// copy is made.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		// The theme path is taken relative to the document's folder and turned into a file URI.
		// With no theme element, the static field keeps whatever value it already held in this
		// JVM.
		String theme = text(root, "theme");
		if (!theme.isEmpty()) {
			ApacheFopPDFConverter.backgroundImageFileName = new File(file.getParentFile(), theme).toURI().toString();
		}

		// For a cover, width, spine and height come from attributes of the root. A missing
		// attribute is "" from getAttribute, so Double.parseDouble throws, while a missing
		// hardcover parses as false.
		if (name.equals("cover.xml")) {
			// The stylesheet is resolved from the help bundle to a local file path, so the
			// platform must be running with that bundle present.
			File xslt = new File(FileLocator.toFileURL(Platform.getBundle("com.taldelin.cookn.help").getEntry("html/xsl/cover.xsl")).getPath());
			File pdf = CoverFile.createCoverFile("cover.pdf", FileSupport.getTempFile(name), xslt, workspacePath,
					Double.parseDouble(root.getAttribute("width")), Double.parseDouble(root.getAttribute("spine")), 0,
					Double.parseDouble(root.getAttribute("height")), Boolean.parseBoolean(root.getAttribute("hardcover")),
					ApacheFopPDFConverter.backgroundImageFileName);
			System.out.println(pdf.getAbsolutePath());
			return;
		}

		// Only the two card formats need a card document; every other format goes straight to
		// conversion.
		String format = store.getString(PrintPreferences.Paper_Format);
		if (format.equals(PrintPreferences._3X5_CARD) || format.equals(PrintPreferences._4X6_CARD)) {
			writeCards(root, name, format, workspacePath);
		}

		Map<String, String> images = new HashMap<String, String>();
		// Each image element's trimmed text is the key, and the value is that name as a path
		// relative to the document folder. A repeated name maps to the same URI, so duplicates
		// collapse to one entry.
		NodeList pictures = root.getElementsByTagName("image");
		for (int i = 0; i < pictures.getLength(); i++) {
			String picture = pictures.item(i).getTextContent().trim();
			images.put(picture, new File(file.getParentFile(), picture).toURI().toString());
		}
		// The print type follows the file name alone: menu.xml gives MENU, while recipes.xml
		// matches none of the four names and gives RECIPE.
		PrintType type = name.equals("cookbook.xml") ? PrintType.COOKBOOK : name.equals("menu.xml") ? PrintType.MENU
				: name.equals("shoplist.xml") ? PrintType.SHOPPING : name.equals("recipelist.xml") ? PrintType.LIST
				: PrintType.RECIPE;
		// false is the flag that FullPagePrintTest sets true to add a bleed to the page size.
		PdfPrint pdfPrint = ApacheFopPDFConverter.getInstance(workspacePath).convertXmlToPdf(name, false, images, type);
		System.out.println(pdfPrint.getPdf().getAbsolutePath());
		System.out.println(pdfPrint.getPrintPdf().getAbsolutePath());
	}

	/**
	 * Splits every recipe of the document into cards, numbered on from one recipe to the next, and
	 * writes them in card-number order into the card document that convertXmlToPdf reads.
	 */
	private static void writeCards(Element root, String name, String format, String workspacePath) throws Exception {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		// There are three slots per page on 3x5 and two on 4x6. This count drives the split, the
		// print-back rounding and the card document name.
		boolean threeCards = format.equals(PrintPreferences._3X5_CARD);
		int cardsPerPage = threeCards ? 3 : 2;
		PrintModel model = new PrintModel(format, store.getBoolean(PrintPreferences.Print_Theme));
		double left = Double.parseDouble(model.getLeftMargin());
		// The usable width is the paper width less both margins. With the 3x5 defaults without
		// theme, that is 8.5 − 1.800 − 1.800 = 4.9.
		double width = Double.parseDouble(model.getPaperWidth()) - left - Double.parseDouble(model.getRightMargin());
		double height = Double.parseDouble(model.getTextHeight());
		boolean reduceSpace = store.getBoolean(PrintPreferences.Reduce_Space);
		String startCardText = store.getString(PrintPreferences.Start_Card);
		// An empty preference means slot 1. A 4x6 page has two slots, so a start of 3 or more
		// falls back to 1; the 3x5 value is used as given.
		int startCard = startCardText.isEmpty() ? 1 : Integer.parseInt(startCardText);
		if (!threeCards && startCard > 2) {
			startCard = 1;
		}

		RecipeCardSplitter splitter = RecipeCardSplitter.getInstance();
		TreeMap<Integer, List<String>> cards = new TreeMap<Integer, List<String>>();
		// The search runs on the owner document, not on root, so a document whose root element is
		// itself a recipe is counted too. Element.getElementsByTagName returns descendants only.
		NodeList recipes = root.getOwnerDocument().getElementsByTagName("recipe");
		for (int i = 0; i < recipes.getLength(); i++) {
			Element recipe = (Element) recipes.item(i);
			NodeList ingredients = recipe.getElementsByTagName("ingredient");
			String[] ingredientTexts = new String[ingredients.getLength()];
			for (int j = 0; j < ingredientTexts.length; j++) {
				ingredientTexts[j] = ingredients.item(j).getTextContent().trim();
			}
			// servings is used only when it is all digits: "4" gives 4, while "4-6" or an absent
			// element gives 1.
			String servings = text(recipe, "servings");
			// Numbering carries on from the highest card so far. If the first recipe filled cards
			// 3 to 5, the second recipe starts at 6.
			int nextCard = cards.isEmpty() ? 1 : cards.lastKey() + 1;
			// Only the first recipe honours the start card; later ones pass 1. The flag after
			// nextCard is true for every recipe except the last.
			cards.putAll(splitter.splitRecipe(text(recipe, "title"), text(recipe, "description"), ingredientTexts,
					text(recipe, "instructions"), text(recipe, "time"), text(recipe, "yield"), workspacePath,
					servings.matches("\\d+") ? Integer.parseInt(servings) : 1, 0, width, height, 0, i == 0 ? startCard : 1,
					!reduceSpace, left, 0, cardsPerPage, nextCard, i < recipes.getLength() - 1,
					ApacheFopPDFConverter.backgroundImageFileName));
		}

		// Print-back leaves numbers out; an empty card in each makes every page whole.
		if (store.getBoolean(PrintPreferences.Print_BACK) && !cards.isEmpty()) {
			int lastCard = cards.lastKey();
			// Rounds the highest number up to a whole page. On 3x5, a last card of 7 gives (7 + 2)
			// / 3 * 3 = 9, so cards 8 and 9 are added along with any gap below them.
			lastCard = (lastCard + cardsPerPage - 1) / cardsPerPage * cardsPerPage;
			for (int card = 1; card <= lastCard; card++) {
				if (!cards.containsKey(card)) {
					List<String> emptyCard = new ArrayList<String>();
					// An empty card gets the same start and end fragments as a filled one, placed
					// by its slot's top. The third top is read only on 3x5.
					splitter.addCardStartPostition(emptyCard, card, Double.parseDouble(model.getTopMargin()),
							Double.parseDouble(model.getTop2Margin()), threeCards ? Double.parseDouble(model.getTop3Margin()) : 0,
							left, width, height, cardsPerPage, 0, "", 0, 0, 0);
					emptyCard.add(FOTags.addEmptyBlock());
					RecipeCardSplitter.addCardEndPostition(emptyCard, card, cardsPerPage);
					cards.put(card, emptyCard);
				}
			}
		}

		// The TreeMap yields values in ascending card number, which is the order the fragments are
		// written in.
		StringBuffer document = new StringBuffer("<cards>");
		for (List<String> card : cards.values()) {
			for (String fragment : card) {
				document.append(fragment);
			}
		}
		document.append("</cards>");

		// Cookbooks keep the plain name. Other documents add the start card when it is 2, or 3 on
		// 3x5, then ws unless Reduce_Space is on. For example, 3x5 starting at 3 without
		// Reduce_Space gives recipe3Card3ws, and 4x6 starting at 1 with it gives recipe2Card.
		String cardDocument = threeCards ? "recipe3Card" : "recipe2Card";
		if (!name.equals("cookbook.xml")) {
			cardDocument += (startCard == 2 || (startCard == 3 && threeCards) ? String.valueOf(startCard) : "")
					+ (reduceSpace ? "" : "ws");
		}
		FileUtils.writeStringToFile(FileSupport.getTempFile(cardDocument + ".xml"), document.toString());
	}

	/**
	 * The text of the first element of that name under parent, or "" when there is none.
	 */
	private static String text(Element parent, String name) {
		// Matches descendants at any depth in document order, so text(root, "theme") also finds a
		// theme nested inside a recipe.
		NodeList elements = parent.getElementsByTagName(name);
		return elements.getLength() == 0 ? "" : elements.item(0).getTextContent().trim();
	}
}
