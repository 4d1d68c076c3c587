/*
 * Helpers that drive ApacheFopPDFConverter the way a caller does and read the resulting PDFs back
 * with PDFBox. set records each preference key in a static list so that clearPreferences can blank
 * them and reset the converter's static background image name; because one preference store serves
 * the whole run, tests call it between cases. print writes the XML to a temp file of the given
 * name, then converts by that name. Each reader loads the PDF and closes it in a finally block.
 */
package com.taldelin.cookn.fop;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.eclipse.ui.PlatformUI;

import com.taldelin.cookn.core.support.FileSupport;

/**
 * Runs the converter as a caller does and reads the PDFs back.
 */
class PrintTestSupport {

	/**
	 * Keys written by set, in order and possibly repeated; clearPreferences blanks every one and
	 * then empties the list.
	 */
	private static final List<String> keys = new ArrayList<String>();

	/**
	 * Sets "key=value" preferences; clearPreferences sets them back to "".
	 */
	static void set(String... preferences) {
		for (String preference : preferences) {
			// A limit of 2 keeps later '=' in the value, so "a=b=c" sets key "a" to "b=c"; a
			// string without '=' has no pair[1] and throws.
			String[] pair = preference.split("=", 2);
			PlatformUI.getPreferenceStore().setValue(pair[0], pair[1]);
			keys.add(pair[0]);
		}
	}

	static void clearPreferences() {
		for (String key : keys) {
			PlatformUI.getPreferenceStore().setValue(key, "");
		}
		keys.clear();
		// The field is static, so without this reset a background image set in one test would
		// apply to later conversions.
		ApacheFopPDFConverter.backgroundImageFileName = "";
	}

	static File write(String name, String content) throws IOException {
		File file = FileSupport.getTempFile(name);
		FileUtils.writeStringToFile(file, content, "UTF-8");
		return file;
	}

	static PdfPrint convert(String name, boolean bleed, Map<String, String> images, PrintType type) {
		return ApacheFopPDFConverter.getInstance(FileSupport.getTempFile().getAbsolutePath())
				.convertXmlToPdf(name, bleed, images, type);
	}

	static PdfPrint print(String name, String xml, boolean bleed, Map<String, String> images, PrintType type)
			throws IOException {
		// convert receives only the name, so the XML must be on disk under that name first.
		write(name, xml);
		return convert(name, bleed, images, type);
	}

	static PdfPrint print(String name, String xml) throws IOException {
		// Defaults are no bleed, no images map and the recipe print type.
		return print(name, xml, false, null, PrintType.RECIPE);
	}

	static String picture(String name) throws IOException {
		File file = FileSupport.getTempFile(name);
		// A new TYPE_INT_RGB image is all zero pixels, so this writes a black 40x30 PNG and
		// returns its file URI.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.toURI().toString();
	}

	static String text(File pdf) throws IOException {
		PDDocument document = PDDocument.load(pdf);
		try {
			return new PDFTextStripper().getText(document);
		} finally {
			document.close();
		}
	}

	static int pages(File pdf) throws IOException {
		PDDocument document = PDDocument.load(pdf);
		try {
			return document.getNumberOfPages();
		} finally {
			document.close();
		}
	}

	/**
	 * Width and height of the first page in points.
	 */
	static String size(File pdf) throws IOException {
		PDDocument document = PDDocument.load(pdf);
		try {
			// Rounded to whole points, so an A4 box of 595.28 by 841.89 reads "595x842".
			return Math.round(document.getPage(0).getMediaBox().getWidth()) + "x"
					+ Math.round(document.getPage(0).getMediaBox().getHeight());
		} finally {
			document.close();
		}
	}

	/**
	 * The content stream of each page.
	 */
	static List<String> contents(File pdf) throws IOException {
		PDDocument document = PDDocument.load(pdf);
		try {
			List<String> contents = new ArrayList<String>();
			for (PDPage page : document.getPages()) {
				// ISO-8859-1 maps each byte to exactly one char, so binary stream bytes survive as
				// text.
				contents.add(new String(IOUtils.toByteArray(page.getContents()), "ISO-8859-1"));
			}
			return contents;
		} finally {
			document.close();
		}
	}

	/**
	 * The number of pictures drawn on each page, e.g. "1 1".
	 */
	static String pictures(File pdf) throws IOException {
		StringBuffer counts = new StringBuffer();
		for (String content : contents(pdf)) {
			// Counts the " Do\n" operators; the limit of -1 keeps trailing empty pieces, so "a
			// Do\nb Do\n" splits into 3 and gives 2.
			counts.append(counts.length() == 0 ? "" : " ").append(content.split(" Do\n", -1).length - 1);
		}
		return counts.toString();
	}

	/**
	 * How far down the first page a text begins, in points.
	 */
	static float top(File pdf, final String text) throws IOException {
		PDDocument document = PDDocument.load(pdf);
		try {
			// An array lets the anonymous stripper write the result; -1 is returned when no line
			// starts with the text.
			final float[] top = { -1 };
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String line, List<TextPosition> positions) throws IOException {
					if (top[0] < 0 && line.startsWith(text)) {
						// Only the first match is kept, measured at its first glyph from the page
						// top.
						top[0] = positions.get(0).getYDirAdj();
					}
				}
			};
			// Restricts stripping to the first page.
			stripper.setEndPage(1);
			stripper.getText(document);
			return top[0];
		} finally {
			document.close();
		}
	}
}
