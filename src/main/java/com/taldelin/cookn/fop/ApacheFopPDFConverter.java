/*
 * Builds PDF files from recipe, cookbook, menu, shopping-list, nutrition and recipe-list XML kept
 * in a temp workspace folder, using XSLT to produce XSL-FO and Apache FOP to render it.
 * convertXmlToPdf picks a stylesheet from the file name and print preferences, cleans and rewrites
 * the XML, and transforms it into a single FO file. A series of passes then each reread that FO
 * file, replace $...$ placeholders, font tokens or entities, and write it back in FO_ENCODING.
 * convertFO2PDF renders the result with the FopFactory and FOUserAgent held in static fields, so
 * getInstance must run before any conversion.
 */
package com.taldelin.cookn.fop;

import com.taldelin.cookn.core.support.FileLocations;
import com.taldelin.cookn.core.support.FileSupport;
import com.taldelin.cookn.core.support.PlatformSupport;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.xml.sax.SAXException;

/**
 * Singleton with a private constructor; the static fields below hold the FOP objects that every
 * instance method shares.
 */
public class ApacheFopPDFConverter {

	/**
	 * Charset names that FO_ENCODING chooses between by platform.
	 */
	public static final String CP1252 = "Cp1252";
	public static final String UTF_8 = "UTF-8";
	/**
	 * The charset of every FO file: convertXML2FO writes and declares it, and each later pass reads
	 * and rewrites the file with it.
	 */
	static final String FO_ENCODING = PlatformSupport.isMac() ? UTF_8 : CP1252;
	/**
	 * Extension passed to FileSupport when asking for the two temp PDF files.
	 */
	private static final String EXTENSION_PDF = "pdf";
	
	/**
	 * Paper-format labels compared with the "_paperformat" preference string; an empty preference
	 * is treated as FULL_PAGE throughout.
	 */
	public static final String FULL_PAGE="Full Page";
	public static final String _4X6_CARD="4x6 Card";
	public static final String _3X5_CARD="3x5 Card";
	public static final String CUSTOM="Custom Size";
	
	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static ApacheFopPDFConverter converter = null;
	/**
	 * Created with the converter in getInstance; convertFO2PDF asks it for a new Fop per render.
	 */
	private static FopFactory fopFactory = null;
	/**
	 * Stays null if setUserConfig throws in getInstance, because it is assigned only after the
	 * config loads.
	 */
	private static FOUserAgent foUserAgent = null;
	/**
	 * Text that setBackground puts in place of "$backgroundimage$"; it starts empty and is public
	 * so it can be assigned before a conversion.
	 */
	public static String backgroundImageFileName = "";

	private ApacheFopPDFConverter() {
		super();
	}

	/**
	 * Only the first call uses workspacePath: it writes the FOP config there and builds the
	 * factory. Later calls return the existing converter and ignore the argument.
	 */
	public static ApacheFopPDFConverter getInstance(String workspacePath) {
		if (converter == null) {
			converter = new ApacheFopPDFConverter();
			fopFactory = FopFactory.newInstance();
			try {
				
				// getConfigFile writes fopcfg.xml into the workspace folder, and the factory then
				// reads that file as its user configuration.
				fopFactory.setUserConfig(getConfigFile(workspacePath));
				// 72 dpi matches the target-resolution that getConfigFileContents writes into the
				// config.
				fopFactory.setTargetResolution(72);
				foUserAgent = fopFactory.newFOUserAgent();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return converter;
	}

	/**
	 * Reads the layout switches from the preference store and delegates; addBleed becomes the
	 * professionalBook flag, which enlarges the page size in setRectangle.
	 */
	public PdfPrint convertXmlToPdf(String fileName, boolean addBleed, Map<String,String> map, PrintType type) {

		IPreferenceStore store = PlatformUI.getPreferenceStore();
		boolean twoCols = store.getBoolean("ings2cols");
		boolean showImage = store.getBoolean("showimg");
		boolean showNut = store.getBoolean("shownut");
		boolean reduceSpace = store.getBoolean("reducespace");
		boolean printtheme = store.getBoolean("printtheme");
		boolean multipleRecipes = store.getBoolean("multiplerecipes");
		boolean brandInfo = store.getBoolean("printbrand");
		
		return convertXmlToPdf(fileName, twoCols ,showImage , showNut, reduceSpace,printtheme,
				multipleRecipes,brandInfo,addBleed,map,type);
	}

	/**
	 * Returns null when the help bundle has no "html/xsl" entry or it cannot be resolved to a file
	 * URL. Otherwise returns a PdfPrint whose two files are set in the finally block, even if a
	 * step threw. The file name is matched without regard to case; an unrecognized name renders
	 * nothing.
	 */
	public PdfPrint convertXmlToPdf(String fileName, boolean twoCols,
		boolean showImage, boolean showNut, boolean reduceSpace, boolean printtheme,
		boolean multipleRecipes, boolean brandInfo,boolean professionalBook,Map<String,String> map, PrintType type) {

		// Every XML and FO path below is built as separator + this absolute path + separator +
		// name.
		String workspacePath = FileSupport.getTempFile().getAbsolutePath();
		OutputStream oss = null;
		PdfPrint pdfPrint = new PdfPrint();
		File pdffilename = null;
		File pdfprintfilename = null;
		Bundle bundle = Platform.getBundle("com.taldelin.cookn.help");
		URL url = bundle.getEntry("html/xsl");
		String xslfilelocation = null;
		if (url == null)
			return null;
		try {
			// toFileURL gives a file-system path for the bundle folder. Stylesheet names are
			// appended to it directly, so it acts as a directory prefix.
			xslfilelocation = FileLocator.toFileURL(url).getPath();
		} catch (IOException e1) {
			return null;
		}
		int startCard=1;
		boolean cardFormat=false;
		// Card formats override three preferences: they force two columns and turn off the image
		// and nutrition sections. cardFormat then decides which post-processing passes run.
		String paperFormat = getPaperFormat();
		if(paperFormat.equals(_3X5_CARD)||paperFormat.equals(_4X6_CARD)){
			twoCols = true;
			showImage=false;
			showNut=false;
			cardFormat=true;
		}
		// startCard chooses which card XML file to read; for 4x6 any value above 2 comes back as
		// 1.
		if(paperFormat.equals(_3X5_CARD)){
			startCard = getStartCardFromPreference(false);
		}else if(paperFormat.equals(_4X6_CARD)){
			startCard = getStartCardFromPreference(true); 
		}
		try {
			String xslfilename = "";

			// Every branch writes the same FO file, so each conversion overwrites the previous
			// one.
			String xslfofilename = "resultxml2fo.fo";
			// Card formats take a fixed stylesheet; otherwise the three switches select one of
			// eight names per column layout. Example: twoCols true, showImage false, showNut true,
			// reduceSpace false gives "recipe2colnut"; with reduceSpace true it becomes
			// "recipe2colnutnws".
			if(paperFormat.equals(_3X5_CARD)){
				xslfilename = "recipe3Card";
			}else if(paperFormat.equals(_4X6_CARD)){
				xslfilename = "recipe2Card";
			}else if (twoCols) {
				if (showImage) {
					if (showNut) {
						if (reduceSpace) {
							xslfilename = "recipe2colimgnutnws";
						} else {
							xslfilename = "recipe2colimgnut";
						}
					} else {
						if (reduceSpace) {
							xslfilename = "recipe2colimgnws";
						} else {
							xslfilename = "recipe2colimg";
						}
					}
				} else {
					if (showNut) {
						if (reduceSpace) {
							xslfilename = "recipe2colnutnws";
						} else {
							xslfilename = "recipe2colnut";
						}
					} else {
						if (reduceSpace) {
							xslfilename = "recipe2colnws";
						} else {
							xslfilename = "recipe2col";
						}
					}
				}
			} else {
				if (showImage) {
					if (showNut) {
						if (reduceSpace) {
							xslfilename = "recipecolimgnutnws";
						} else {
							xslfilename = "recipecolimgnut";
						}
					} else {
						if (reduceSpace) {
							xslfilename = "recipecolimgnws";
						} else {
							xslfilename = "recipecolimg";
						}
					}
				} else {
					if (showNut) {
						if (reduceSpace) {
							xslfilename = "recipecolnutnws";
						} else {
							xslfilename = "recipecolnut";
						}
					} else {
						if (reduceSpace) {
							xslfilename = "recipenws";
						} else {
							xslfilename = "recipe";
						}
					}
				}
			}

			// Two outputs: pdffilename is rendered from the FO as transformed, and
			// pdfprintfilename is a second render. For card formats that second render has a
			// background SVG reference removed first.
			pdffilename = FileSupport.getTempFileWithExtension(EXTENSION_PDF);
			pdfprintfilename =  FileSupport.getTempFileWithExtension(EXTENSION_PDF);
			// Single-recipe branch. It never appends "m", unlike the recipes and cookbook
			// branches.
			if (fileName.equalsIgnoreCase("recipe.xml")) {

				pdfPrint.setPrintType(type);
				if(paperFormat.equals(_3X5_CARD)){
					if(reduceSpace){
						// The card XML name depends on startCard and reduceSpace. Example: 3x5
						// with reduceSpace true and startCard 2 gives "recipe3Card2.xml"; with
						// reduceSpace false it gives "recipe3Card2ws.xml". Any startCard outside 1
						// to 3 falls back to the first-card file.
						fileName = startCard==1?"recipe3Card.xml":startCard==2?"recipe3Card2.xml":startCard==3?"recipe3Card3.xml":"recipe3Card.xml";
					}else{
						fileName = startCard==1?"recipe3Cardws.xml":startCard==2?"recipe3Card2ws.xml":startCard==3?"recipe3Card3ws.xml":"recipe3Cardws.xml";
					}
				}else if(paperFormat.equals(_4X6_CARD)){
					if(reduceSpace){
						fileName = startCard==1?"recipe2Card.xml":startCard==2?"recipe2Card2.xml":"recipe2Card.xml";
					}else{
						fileName = startCard==1?"recipe2Cardws.xml":startCard==2?"recipe2Card2ws.xml":"recipe2Cardws.xml";
					}
				}
				
				// If the XML file is missing, loadFile returns null and reading it throws. The
				// outer catch prints that, and the returned PdfPrint holds files that were never
				// rendered.
				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));
				// Removes any earlier file at these temp paths before rendering.
				if (pdffilename.exists()) {
					pdffilename.delete();
				}
				if (pdfprintfilename.exists()) {
					pdfprintfilename.delete();
				}
				// The filtered XML overwrites the source file through getBytes(), which uses the
				// platform default charset rather than FO_ENCODING.
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				
				xslfilename+=".xsl";
				File xsltFile = new File(xslfilelocation + xslfilename);
				
				File xslFoFile = new File(File.separator + workspacePath + File.separator + xslfofilename);
				// The FO text holds placeholders that the following passes fill in place. Each
				// pass reads the whole file, replaces text and rewrites it, so the file keeps one
				// consistent encoding throughout.
				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				if(!cardFormat){
					setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
					setFonts(xslFoFile.getAbsolutePath());
					// This must run after setFonts, because it undoes the "&amp;lt;", "&amp;gt;"
					// and "&amp;#8232;" that setFonts' blanket & escaping produces.
					replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				}else{
					// Cards skip setRectangle and setFonts; setMeasures fills the card width and
					// height instead.
					setMeasures(paperFormat.equals(_3X5_CARD),xslFoFile.getAbsolutePath());
				}
				// Called here only when printtheme is set; setBackground would also return at once
				// when it is false.
				if(printtheme ){
					setBackground(xslFoFile.getAbsolutePath(),4,paperFormat,printtheme);
				}
				// Runs after the placeholder passes, so any & those passes inserted is escaped
				// too. It also runs before replaceInlineImages, so the image markup added there is
				// not escaped.
				if(cardFormat){
					replaceSpecialChars(xslFoFile.getAbsolutePath());
				}
				replaceInlineImages(map,xslFoFile,showImage);
				// First render, from the FO as it stands.
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);
				if(paperFormat.equals(_3X5_CARD)||paperFormat.equals(_4X6_CARD)){
					
					// The second render removes the card background SVG's URI from the FO file on
					// disk. It must come after the first render, or both PDFs would lack the
					// background.
					convertFO2PDF(xslFoFile, pdfprintfilename, workspacePath,true,paperFormat.equals(_3X5_CARD)?FileSupport.getTempFile("bg3.svg"):FileSupport.getTempFile("bg2.svg"));
				}else{
					convertFO2PDF(xslFoFile, pdfprintfilename, workspacePath,false,null);
				}
			} else if (fileName.equalsIgnoreCase("recipes.xml")) {
				pdfPrint.setPrintType(type);
				if(paperFormat.equals(_3X5_CARD)){
					if(reduceSpace){
						fileName = startCard==1?"recipe3Card.xml":startCard==2?"recipe3Card2.xml":startCard==3?"recipe3Card3.xml":"recipe3Card.xml";
					}else{
						fileName = startCard==1?"recipe3Cardws.xml":startCard==2?"recipe3Card2ws.xml":startCard==3?"recipe3Card3ws.xml":"recipe3Cardws.xml";
					}
				}else if(paperFormat.equals(_4X6_CARD)){
					if(reduceSpace){
						fileName = startCard==1?"recipe2Card.xml":startCard==2?"recipe2Card2.xml":"recipe2Card.xml";
					}else{
						fileName = startCard==1?"recipe2Cardws.xml":startCard==2?"recipe2Card2ws.xml":"recipe2Cardws.xml";
					}
				}
				
				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));
				if (pdffilename.exists()) {
					pdffilename.delete();
				}
				if (pdfprintfilename.exists()) {
					pdfprintfilename.delete();
				}
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				// Example: "recipe2colimg" becomes "recipe2colimgm.xsl"; card stylesheets never
				// take the suffix.
				if (multipleRecipes&&!cardFormat)
					xslfilename += "m";
				xslfilename+=".xsl";
				File xsltFile = new File(xslfilelocation + xslfilename);
				File xslFoFile = new File(File.separator + workspacePath + File.separator
						+ xslfofilename);
				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				if(!cardFormat){
					setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
					setFonts(xslFoFile.getAbsolutePath());
					replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				}else{
					setMeasures(paperFormat.equals(_3X5_CARD),xslFoFile.getAbsolutePath());
				}
				setBackground(xslFoFile.getAbsolutePath(),2,paperFormat,printtheme);
				if(cardFormat){
					replaceSpecialChars(xslFoFile.getAbsolutePath());
				}
				replaceInlineImages(map,xslFoFile,showImage);
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);
				if(paperFormat.equals(_3X5_CARD)||paperFormat.equals(_4X6_CARD)){
					convertFO2PDF(xslFoFile, pdfprintfilename, workspacePath,true,paperFormat.equals(_3X5_CARD)?FileSupport.getTempFile("bg3.svg"):FileSupport.getTempFile("bg2.svg"));
				}else{
					convertFO2PDF(xslFoFile, pdfprintfilename, workspacePath,false,null);
				}
			} else if (fileName.equalsIgnoreCase("cookbook.xml")) {
				pdfPrint.setPrintType(type);
				if(paperFormat.equals(_3X5_CARD)){
					if(reduceSpace){
						fileName = startCard==1?"recipe3Card.xml":startCard==2?"recipe3Card2.xml":startCard==3?"recipe3Card3.xml":"recipe3Card.xml";
					}else{
						fileName = startCard==1?"recipe3Cardws.xml":startCard==2?"recipe3Card2ws.xml":startCard==3?"recipe3Card3ws.xml":"recipe3Cardws.xml";
					}
				}else if(paperFormat.equals(_4X6_CARD)){
					if(reduceSpace){
						fileName = startCard==1?"recipe2Card.xml":startCard==2?"recipe2Card2.xml":"recipe2Card.xml";
					}else{
						fileName = startCard==1?"recipe2Cardws.xml":startCard==2?"recipe2Card2ws.xml":"recipe2Cardws.xml";
					}
				}else if (twoCols) {

					if (showImage) {
						if (showNut) {
							if (reduceSpace) {
								xslfilename = "cookbook2colimgnutnws";
							} else {
								xslfilename = "cookbook2colimgnut";
							}
						} else {
							if (reduceSpace) {
								xslfilename = "cookbook2colimgnws";
							} else {
								xslfilename = "cookbook2colimg";
							}
						}
					} else {
						if (showNut) {
							if (reduceSpace) {
								xslfilename = "cookbook2colnutnws";
							} else {
								xslfilename = "cookbook2colnut";
							}
						} else {
							if (reduceSpace) {
								xslfilename = "cookbook2colnws";
							} else {
								xslfilename = "cookbook2col";
							}
						}
					}

					if (multipleRecipes&&!cardFormat)
						xslfilename += "m";
					xslfilename+=".xsl";
				} else {
					if (showImage) {
						if (showNut) {
							if (reduceSpace) {
								xslfilename = "cookbookcolimgnutnws";
							} else {
								xslfilename = "cookbookcolimgnut";
							}
						} else {
							if (reduceSpace) {
								xslfilename = "cookbookcolimgnws";
							} else {
								xslfilename = "cookbookcolimg";
							}
						}
					} else {
						if (showNut) {
							if (reduceSpace) {
								xslfilename = "cookbookcolnutnws";
							} else {
								xslfilename = "cookbookcolnut";
							}
						} else {
							if (reduceSpace) {
								xslfilename = "cookbooknws";
							} else {
								xslfilename = "cookbook";
							}
						}
					}

					if (multipleRecipes&&!cardFormat)
						xslfilename += "m";
					xslfilename+=".xsl";
				}
				// For cookbooks the card XML name is set again here to the first-card file,
				// replacing the startCard-based name chosen above.
				if(paperFormat.equals(_3X5_CARD)){
					fileName = "recipe3Card.xml";
				}else if(paperFormat.equals(_4X6_CARD)){
					fileName = "recipe2Card.xml";
				}
				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));
				if (new File(File.separator + workspacePath + File.separator + pdffilename).exists()) {
					new File(File.separator + workspacePath + File.separator + pdffilename).delete();
				}
				if (new File(File.separator + workspacePath + File.separator + pdfprintfilename).exists()) {
					new File(File.separator + workspacePath + File.separator + pdfprintfilename).delete();
				}
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				// Card formats reach this point without the extension, while non-card names
				// already have it, so ".xsl" is added only once.
				if(!xslfilename.endsWith(".xsl")){
					xslfilename+=".xsl";
				}
				File xsltFile = new File(xslfilelocation + xslfilename);
				File xslFoFile = new File(File.separator + workspacePath + File.separator
						+ xslfofilename);
				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				if(!cardFormat){
					setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
					setFonts(xslFoFile.getAbsolutePath());
					replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				}else{
					setMeasures(paperFormat.equals(_3X5_CARD),xslFoFile.getAbsolutePath());
				}
				// Type 1 replaces the background placeholder for 3x5, 4x6 and Full Page, but not
				// for Custom.
				setBackground(xslFoFile.getAbsolutePath(),1,paperFormat,printtheme);
				if(cardFormat){
					replaceSpecialChars(xslFoFile.getAbsolutePath());
				}
				replaceInlineImages(map,xslFoFile,showImage);
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);
				if(paperFormat.equals(_3X5_CARD)||paperFormat.equals(_4X6_CARD)){
					convertFO2PDF(xslFoFile, pdfprintfilename, workspacePath,true,paperFormat.equals(_3X5_CARD)?FileSupport.getTempFile("bg3.svg"):FileSupport.getTempFile("bg2.svg"));
				}else{
					convertFO2PDF(xslFoFile, pdfprintfilename, workspacePath,false,null);
				}
			} else if (fileName.equalsIgnoreCase("menu.xml")) {
				// Menus are rendered once; the print file is the same File as the display PDF.
				pdfprintfilename = pdffilename;
				pdfPrint.setPrintType(type);
				// setMargins and setRectangle treat "menu.xml" as non-card, so a card paper format
				// is laid out as Full Page.
				xslfilename = "menu.xsl";

				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));
				if (new File(File.separator + workspacePath + File.separator + pdffilename).exists()) {
					new File(File.separator + workspacePath + File.separator + pdffilename).delete();
				}
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				File xsltFile = new File(xslfilelocation + xslfilename);
				File xslFoFile = new File(File.separator + workspacePath + File.separator
						+ xslfofilename);
				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
				setFonts(xslFoFile.getAbsolutePath());
				replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);

			} else if (fileName.equalsIgnoreCase("shoplist.xml")) {
				pdfprintfilename = pdffilename;
				pdfPrint.setPrintType(type);
				// brandInfo selects between the stylesheet with brand details and the "nb" one.
				if (brandInfo == true) {
					xslfilename = "shoplist.xsl";
				} else {
					xslfilename = "shoplistnb.xsl";
				}

				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));
				if (pdffilename.exists()) {
					pdffilename.delete();
				}
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				File xsltFile = new File(xslfilelocation + xslfilename);
				File xslFoFile = new File(File.separator + workspacePath + File.separator
						+ xslfofilename);

				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
				setFonts(xslFoFile.getAbsolutePath());
				replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);

			} else if (fileName.equalsIgnoreCase("nutrition.xml")) {
				// Single render with a fixed stylesheet, like the menu branch. Because
				// "nutrition.xml" is not excluded in setMargins and setRectangle, a card paper
				// format keeps its card page size there.
				pdfprintfilename = pdffilename;
				pdfPrint.setPrintType(type);
				xslfilename = "nutrition.xsl";

				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));

				if (pdffilename.exists()) {
					pdffilename.delete();
				}
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				File xsltFile = new File(xslfilelocation + xslfilename);
				File xslFoFile = new File(File.separator + workspacePath + File.separator
						+ xslfofilename);
				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
				setFonts(xslFoFile.getAbsolutePath());
				replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);
			} else if (fileName.equalsIgnoreCase("recipelist.xml")) {
				// Single render. The background placeholder is filled before margins and page
				// size, a different order from the other branches.
				pdfprintfilename = pdffilename;
				pdfPrint.setPrintType(type);
				xslfilename = "recipelist.xsl";

				String fileContent = fileStreamToString(loadFile(File.separator + workspacePath + File.separator + fileName));
				if (pdffilename.exists()) {
					pdffilename.delete();
				}
				fileContent = filterString(fileContent);
				oss = new FileOutputStream(new File(File.separator + workspacePath + File.separator + fileName));
				oss.write(fileContent.getBytes());
				oss.close();
				
				File xmlFile = new File(File.separator + workspacePath + File.separator + fileName);
				File xsltFile = new File(xslfilelocation + xslfilename);
				File xslFoFile = new File(File.separator + workspacePath + File.separator
						+ xslfofilename);
				convertXML2FO(xmlFile, xsltFile, xslFoFile);
				setBackground(xslFoFile.getAbsolutePath(),1,paperFormat,printtheme);
				setMargins(xslFoFile.getAbsolutePath(),fileName,professionalBook);
				setRectangle(xslFoFile.getAbsolutePath(), fileName,professionalBook);
				setFonts(xslFoFile.getAbsolutePath());
				replaceSpecialCharsForNonCard(xslFoFile.getAbsolutePath());
				convertFO2PDF(xslFoFile, pdffilename, workspacePath,false,null);
			}

		} catch (Exception e) {
			// Any failure in the steps above ends up here; it is printed and not returned to the
			// caller.
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike. The stream is closed here when an exception came
			// between opening and closing it.
			pdfPrint.setPdf(pdffilename);
			pdfPrint.setPrintPdf(pdfprintfilename);
			if (oss != null) {
				try {
					oss.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return pdfPrint;

	}

	/**
	 * Reads with the platform default charset and rejoins lines with "\n", so "\r\n" endings
	 * become "\n". A read error keeps the text read so far; a null stream makes the reader
	 * constructor throw.
	 */
	private String fileStreamToString(FileInputStream fileIS) {
		BufferedReader buff = new BufferedReader(new InputStreamReader(fileIS));
		String line;
		StringBuffer sb = new StringBuffer(1000);
		try {
			while ((line = buff.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {

		} finally {
			try {
				buff.close();
			} catch (IOException e) {

			}
		}
		return sb.toString();
	}

	/**
	 * Returns null for a null path or when the file cannot be opened; the exception itself is
	 * dropped.
	 */
	private FileInputStream loadFile(String filePath) {
		FileInputStream fileContent = null;
		try {
			if (filePath != null && filePath != "") {
				fileContent = new FileInputStream(new File(filePath));
			}
		} catch (Exception e) {

		}
		return fileContent;
	}

	/**
	 * XML predefines only five entities, so "&nbsp;" is turned into a plain space before the XML
	 * is parsed. replaceAll treats each key as a regular expression, and HashMap gives no fixed
	 * order among the keys.
	 */
	public static String filterString(String filestring) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("&nbsp;", " ");
		map.put("\u00ef\u00bf\u00bd", "n");
		map.put("\u00ef\u00bf\u00bd", "e");
		map.put("\u00ef\u00bf\u00bd", " ");
		map.put("\u00ef\u00bf\u00bd", " ");
		map.put("\u00ef\u00bf\u00bd", " ");
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) iterator.next();
			filestring = filestring.replaceAll(mapEntry.getKey().toString(), mapEntry.getValue().toString());
		}
		return filestring;
	}

	/**
	 * Substitutes style values for bare tokens such as "titlefontsize" wherever they appear in the
	 * FO text. Empty preferences fall back to 20, 14 and 10 for the sizes, Times New Roman, normal
	 * style and weight, and black. Sizes gain "px"; e.g. an empty body size becomes "10px".
	 */
	private void setFonts(String filePath) {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		String titleFontSize = store.getString("titlefontsize");
		if(titleFontSize==null||titleFontSize.isEmpty()){
			titleFontSize = "20";
		}
		String titlefontfamily =  store.getString("titlefamily");
		if(titlefontfamily==null||titlefontfamily.isEmpty()){
			titlefontfamily = "Times New Roman";
		}
		String titlefontstyle =  store.getString("titlefontstyle");
		if(titlefontstyle==null||titlefontstyle.isEmpty()){
			titlefontstyle = "normal";
		}
		String titlefontcolor =  store.getString("titlefontcolor");
		if(titlefontcolor==null||titlefontcolor.isEmpty()){
			titlefontcolor = "#000000";
		}
		String titlefontweight =  store.getString("titlefontweight");
		if(titlefontweight==null||titlefontweight.isEmpty()){
			titlefontweight = "normal";
		}
		String headerFontSize = store.getString("headerfontsize");
		if(headerFontSize==null||headerFontSize.isEmpty()){
			headerFontSize = "14";
		}
		String headerfontfamily =  store.getString("headerfamily");
		if(headerfontfamily==null||headerfontfamily.isEmpty()){
			headerfontfamily = "Times New Roman";
		}
		String headerfontstyle =  store.getString("headerfontstyle");
		if(headerfontstyle==null||headerfontstyle.isEmpty()){
			headerfontstyle = "normal";
		}
		String headerfontcolor =  store.getString("headerfontcolor");
		if(headerfontcolor==null||headerfontcolor.isEmpty()){
			headerfontcolor = "#000000";
		}
		String headerfontweight =  store.getString("headerfontweight");
		if(headerfontweight==null||headerfontweight.isEmpty()){
			headerfontweight = "normal";
		}
		String bodyFontSize = store.getString("bodyfontsize");
		if(bodyFontSize==null||bodyFontSize.isEmpty()){
			bodyFontSize = "10";
		}
		String bodyfontfamily =  store.getString("bodyfamily");
		if(bodyfontfamily==null||bodyfontfamily.isEmpty()){
			bodyfontfamily = "Times New Roman";
		}
		String bodyfontstyle =  store.getString("bodyfontstyle");
		if(bodyfontstyle==null||bodyfontstyle.isEmpty()){
			bodyfontstyle = "normal";
		}
		String bodyfontcolor =  store.getString("bodyfontcolor");
		if(bodyfontcolor==null||bodyfontcolor.isEmpty()){
			bodyfontcolor = "#000000";
		}
		String bodyfontweight =  store.getString("bodyfontweight");
		if(bodyfontweight==null||bodyfontweight.isEmpty()){
			bodyfontweight = "normal";
		}

		// A missing FO file leaves the method with nothing done.
		File file = new File(filePath);
		if (file.exists()) {
			String contents = getTextFileContent(file);
			// replaceAll reads each value as a regex replacement, so a "$" or "\" in a preference
			// value is treated specially.
			contents = contents.replaceAll("titlefontsize", titleFontSize+"px");
			contents = contents.replaceAll("titlefontfamily", titlefontfamily);
			contents = contents.replaceAll("titlefontstyle", titlefontstyle);
			contents = contents.replaceAll("titlefontcolor", titlefontcolor);
			contents = contents.replaceAll("titlefontweight", titlefontweight);
			contents = contents.replaceAll("headerfontsize", headerFontSize+"px");
			contents = contents.replaceAll("headerfontfamily", headerfontfamily);
			contents = contents.replaceAll("headerfontstyle", headerfontstyle);
			contents = contents.replaceAll("headerfontcolor", headerfontcolor);
			contents = contents.replaceAll("headerfontweight", headerfontweight);
			contents = contents.replaceAll("bodyfontsize", bodyFontSize+"px");
			contents = contents.replaceAll("bodyfontfamily", bodyfontfamily);
			contents = contents.replaceAll("bodyfontstyle",bodyfontstyle);
			contents = contents.replaceAll("bodyfontcolor", bodyfontcolor);
			contents = contents.replaceAll("bodyfontweight", bodyfontweight);
			// Turns literal "<br/>" markup into newline characters and "&quot;" into a plain
			// double quote before the escaping below.
			contents = contents.replace("<br/>","\n");
			contents = contents.replace("&quot;","\"");
			// Order matters. Every & is escaped first, then a doubled "&amp;amp;" is collapsed
			// back, so text that was already escaped stays single-escaped: "&amp;" becomes
			// "&amp;amp;" and then "&amp;" again. An entity like "&lt;" ends up as "&amp;lt;",
			// which replaceSpecialCharsForNonCard later turns back into "&lt;".
			contents = contents.replace("&","&amp;");
			contents = contents.replaceAll("&amp;amp;","&amp;");
			// The file is deleted and written again in FO_ENCODING.
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), FO_ENCODING);
				
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
	/**
	 * Returns at once when printTheme is false. The type chooses which formats get the placeholder
	 * replaced: types 1 and 2 cover the two card formats and Full Page, and type 4 adds Custom.
	 * For any other combination the text is unchanged, but the file is still rewritten.
	 */
	private void  setBackground(String filePath,int type, String format,boolean printTheme){
		if(!printTheme){
			return ;
		}
		File file = new File(filePath);
		if (file.exists()) {
			String contents = getTextFileContent(file);
			if(type==1){
				if(format.equals(_3X5_CARD)){
					contents  = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(_4X6_CARD)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(FULL_PAGE)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}
			}else if(type==2){
				if(format.equals(_3X5_CARD)){
					contents  = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(_4X6_CARD)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(FULL_PAGE)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}
			}else if(type==4){
				if(format.equals(_3X5_CARD)){
					contents  = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(_4X6_CARD)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(FULL_PAGE)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}else if(format.equals(CUSTOM)){
					contents = contents.replace("$backgroundimage$", backgroundImageFileName);
				}
			}
			
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), FO_ENCODING);
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter !=null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Restores only these three entities; any other entity that setFonts escaped stays as literal
	 * text.
	 */
	public static void replaceSpecialCharsForNonCard(String filePath){
		File file = new File(filePath);
		if (file.exists()) {
			String contents = getTextFileContent(file);
			contents = contents.replace("&amp;lt;","&lt;");
			contents = contents.replace("&amp;gt;","&gt;");
			contents = contents.replace("&amp;#8232;","&#8232;");
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), FO_ENCODING);
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter !=null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}	
	}
	/**
	 * Escapes every & without the collapse step that setFonts applies, so an existing "&amp;"
	 * becomes "&amp;amp;". Only card formats call it, and they skip setFonts.
	 */
	private void replaceSpecialChars(String filePath){
		File file = new File(filePath);
		if (file.exists()) {
			String contents = getTextFileContent(file);
			contents = contents.replace("&","&amp;");
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), FO_ENCODING);
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Appends "\n" after every line, so the line breaks that setFonts writes survive later passes.
	 * Returns "" when the file cannot be read. Reads the charset that convertXML2FO writes.
	 */
	private static String getTextFileContent(File file) {
		StringBuffer content = new StringBuffer();
		BufferedReader br = null;
		try {
			InputStreamReader fileReader = new InputStreamReader(new FileInputStream(file), FO_ENCODING);
			br = new BufferedReader(fileReader);
			String line;
			// readLine drops the line terminator, so "\r\n" and "\n" both come back as "\n".
			while ((line = br.readLine()) != null) {
				content.append(line);
				content.append("\n");
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}finally{
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}

		return content.toString();
	}

	/**
	 * 72 points per inch, truncated toward zero; e.g. 8.5 gives 612.
	 */
	private int inchToPoint(double inch) {
		return (int) (inch * 72);
	}
	/**
	 * 2.54 cm per inch; e.g. 8.5 gives 21.59.
	 */
	private double inchToCm(double inch){
		return inch*2.54;
	}
	/**
	 * Fills the page size in cm and the theme size in inches from per-format preferences.
	 * "menu.xml" and "shoplist.xml" with a card format fall back to Full Page. Empty size
	 * preferences default to 8.5 by 11. Only Full Page sets themeWidth, to 8.5; card formats leave
	 * both theme values at 0. A non-numeric preference makes Double.valueOf throw, which the
	 * caller's catch prints.
	 */
	private void setRectangle(String filePath, String fileName,boolean professionalBook) {
		double height = 0;
		double width = 0;
		double themeWidth = 0;
		double themeHeight = 0;

		boolean cardFormat=true;
		if(fileName.equals("menu.xml")||fileName.equals("shoplist.xml")){
			cardFormat = false;
		}

		IPreferenceStore store = PlatformUI.getPreferenceStore();
		String paperFormat = store.getString("_paperformat");
		// An empty preference means Full Page, as in getPaperFormat and setMargins.
		if(paperFormat.isEmpty()){
			paperFormat = FULL_PAGE;
		}
		if((paperFormat.equals(_3X5_CARD)||paperFormat.equals(_4X6_CARD))&&!cardFormat){
			paperFormat = FULL_PAGE;
		}
		if(paperFormat.equals(_3X5_CARD)){
			if(!store.getString("_3paperwidth").isEmpty()){
				width = Double.valueOf(store.getString("_3paperwidth"));
			}else{
				width = Double.valueOf("8.5");
			}
			if(!store.getString("_3paperheight").isEmpty()){
				height = Double.valueOf(store.getString("_3paperheight"));
			}else{
				height = Double.valueOf("11");
			}
		}else if(paperFormat.equals(_4X6_CARD)){
			if(!store.getString("_2paperwidth").isEmpty()){
				width = Double.valueOf(store.getString("_2paperwidth"));
			}else{
				width = Double.valueOf("8.5");
			}
			if(!store.getString("_2paperheight").isEmpty()){
				height = Double.valueOf(store.getString("_2paperheight"));
			}else{
				height = Double.valueOf("11");
			}
		}else if(paperFormat.equals(FULL_PAGE)){
			if(!store.getString("A4paperwidth").isEmpty()){
				width = Double.valueOf(store.getString("A4paperwidth"));
				
			}else{
				width = Double.valueOf("8.5");
			}
			if(!store.getString("A4paperheight").isEmpty()){
				height = Double.valueOf(store.getString("A4paperheight"));
			}else{
				height = Double.valueOf("11");
			}
			if(!store.getString("A4tpaperheight").isEmpty()){
				themeHeight = Double.valueOf(store.getString("A4tpaperheight"));
			}else{
				themeHeight = Double.valueOf("11");
			}
			themeWidth = 8.5;
		}else if(paperFormat.equals(CUSTOM)){
			if(!store.getString("Cpaperwidth").isEmpty()){
				width = Double.valueOf(store.getString("Cpaperwidth"));
			}else{
				width = Double.valueOf("8.5");
			}
			if(!store.getString("Cpaperheight").isEmpty()){
				height = Double.valueOf(store.getString("Cpaperheight"));
			}else{
				height = Double.valueOf("11");
			}
			if(!store.getString("Ctpaperheight").isEmpty()){
				themeHeight = Double.valueOf(store.getString("Ctpaperheight"));
			}else{
				// Custom takes its theme height default from 8.5 and leaves themeWidth at 0.
				themeHeight = Double.valueOf("8.5");
			}
		}
		//CM
		double widthInt  = inchToCm(width);
		double heightInt  = inchToCm(height);
		// Bleed adds 0.635 cm (a quarter inch) to each dimension; e.g. 8.5 by 11 inches becomes
		// about 22.225 by 28.575 cm.
		if(professionalBook){
			widthInt = widthInt+0.635;
			heightInt = heightInt+0.635;
		}
		File file = new File(filePath);
		if (file.exists()) {
			String contents = getTextFileContent(file);
			// Numbers are written with Double's default formatting, so a value can carry extra
			// digits from the floating-point product.
			contents = contents.replace("$pageheight$", heightInt +"cm");
			contents = contents.replace("$pagewidth$", widthInt + "cm");
			contents = contents.replace("$themeheight$", themeHeight + "in");
			contents = contents.replace("$themewidth$", themeWidth + "in");
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), FO_ENCODING);
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter !=null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Page margins come from PrintModel and theme margins from the format's preferences, written
	 * as inches. Card formats get all zeros, as do "menu.xml" and "shoplist.xml" with a card
	 * format once forced to Full Page.
	 */
	private void setMargins(String filePath, String fileName,boolean professionalBook) {

		double topMargin = 0;
		double leftMargin = 0;
		double bottomMargin = 0;
		double rightMargin = 0;
		double themeTop = 0;
		double themeBottom = 0;
		double themeRight = 0;
		double themeLeft = 0;
		boolean cardFormat=true;
		if(fileName.equals("menu.xml")||fileName.equals("shoplist.xml")){
			cardFormat = false;
		}
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		String paperFormat = store.getString("_paperformat");
		if(paperFormat.isEmpty()){
			paperFormat = FULL_PAGE;
		}
		if((paperFormat.equals(_3X5_CARD)||paperFormat.equals(_4X6_CARD))&&!cardFormat){
			paperFormat = FULL_PAGE;
		}
		if(paperFormat.equals(FULL_PAGE)){
			PrintModel model = new PrintModel(paperFormat,store.getBoolean("printtheme"));
			topMargin = Double.valueOf(model.getTopMargin());
			bottomMargin =Double.valueOf( model.getBottomMargin());
			leftMargin = Double.valueOf(model.getLeftMargin());
			rightMargin =Double.valueOf( model.getRightMargin());
			
			if(!store.getString("A4ttopmargin").isEmpty()){
				themeTop = Double.valueOf(store.getString("A4ttopmargin"));
			}else{
				themeTop = Double.valueOf("0");
			}
			// The top theme margin is lowered by 0.02 in; with an empty preference it becomes
			// -0.02in.
			themeTop = themeTop - 0.02;
			if(!store.getString("A4tbottommargin").isEmpty()){
				themeBottom = Double.valueOf(store.getString("A4tbottommargin"));
			}else{
				themeBottom = Double.valueOf("0");
			}
			if(!store.getString("A4tleftmargin").isEmpty()){
				themeLeft = Double.valueOf(store.getString("A4tleftmargin"));
			}else{
				themeLeft = Double.valueOf("0");
			}
			if(!store.getString("A4trightmargin").isEmpty()){
				themeRight = Double.valueOf(store.getString("A4trightmargin"));
			}else{
				themeRight = Double.valueOf("0");
			}
		}else if(paperFormat.equals(CUSTOM)){
			PrintModel model = new PrintModel(paperFormat,store.getBoolean("printtheme"));
			topMargin = Double.valueOf(model.getTopMargin());
			bottomMargin = Double.valueOf(model.getBottomMargin());
			leftMargin = Double.valueOf(model.getLeftMargin());
			rightMargin = Double.valueOf(model.getRightMargin());
			
			if(!store.getString("Cttopmargin").isEmpty()){
				themeTop = Double.valueOf(store.getString("Cttopmargin"));
			}else{
				themeTop = Double.valueOf("0");
			}
			themeTop = themeTop - 0.02;
			if(!store.getString("Ctbottommargin").isEmpty()){
				themeBottom = Double.valueOf(store.getString("Ctbottommargin"));
			}else{
				themeBottom = Double.valueOf("0");
			}
			if(!store.getString("Ctleftmargin").isEmpty()){
				themeLeft = Double.valueOf(store.getString("Ctleftmargin"));
			}else{
				themeLeft = Double.valueOf("0");
			}
			if(!store.getString("Ctrightmargin").isEmpty()){
				themeRight = Double.valueOf(store.getString("Ctrightmargin"));
			}else{
				themeRight = Double.valueOf("0");
			}
		}
		File file = new File(filePath);
		if (file.exists()) {
			String contents = getTextFileContent(file);
			contents = contents.replace("$pagebottom$",bottomMargin + "in");
			contents = contents.replace("$pagetop$", topMargin + "in");
			contents = contents.replace("$pageleft$", leftMargin + "in");
			contents = contents.replace("$pageright$", rightMargin + "in");
			contents = contents.replace("$themetop$", themeTop +"in");
			contents = contents.replace("$themeleft$", themeLeft +"in");
			contents = contents.replace("$themeright$", themeRight +"in");
			contents = contents.replace("$themebottom$", themeBottom +"in");			
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), FO_ENCODING);
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Returns the "_paperformat" preference, or FULL_PAGE when it is empty.
	 */
	private String getPaperFormat() {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		String paperFormat = store.getString("_paperformat");
		if(paperFormat.isEmpty()){
			paperFormat = FULL_PAGE;
		}
		return paperFormat;
	}
	/**
	 * Applies the stylesheet and writes the FO through a writer in FO_ENCODING, with the same
	 * encoding declared in the output. The writer is closed even when the transform fails, so a
	 * partial FO file can remain.
	 */
	private void convertXML2FO(File xml, File xslt, File fo) throws IOException, TransformerException {
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fo), FO_ENCODING);
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(new StreamSource(xslt));
			transformer.setOutputProperty(OutputKeys.ENCODING, FO_ENCODING);

			Source src = new StreamSource(xml);
			Result res = new StreamResult(out);
			transformer.transform(src, res);
		} finally {
			out.close();
		}
	}

	/**
	 * Renders the FO file to pdf with the shared factory and user agent. An identity transformer
	 * streams the FO into FOP's SAX handler. Errors are printed, not thrown, so a failed render
	 * can leave an empty or partial PDF. The buffered stream is flushed when it is closed in the
	 * finally block.
	 */
	private void convertFO2PDF(File fo, File pdf, String workspacePath,boolean replace, File svgFile) throws IOException, FOPException {

		OutputStream out = null;

		try {
			out = new FileOutputStream(pdf);
			out = new BufferedOutputStream(out);
			Fop fop = fopFactory.newFop("application/pdf", foUserAgent, out);
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			// This rewrites the FO file itself, so later renders of the same file also lack the
			// removed URI.
			if(replace){
				String content = FileUtils.readFileToString(fo, FO_ENCODING);
				// The URI is XML-escaped, with &apos; turned back into a plain apostrophe, so it
				// matches how the URI appears in the FO text. Every occurrence is then removed.
				// svgFile must be non-null whenever replace is true.
				content = content.replace( StringEscapeUtils.escapeXml(svgFile.toURI().toString()).replace("&apos;", "'"),"");
				FileUtils.writeStringToFile(fo, content, FO_ENCODING);
			}
			Source src = new StreamSource(fo);
			Result res = new SAXResult(fop.getDefaultHandler());
			transformer.transform(src, res);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Deletes and rewrites fopcfg.xml on each call; a write failure is thrown on to getInstance
	 * after the stream is closed.
	 */
	private static File getConfigFile(String workspacePath) throws IOException {
		String configFileName = "fopcfg.xml";
		File fopCfgFile = new File(workspacePath + File.separator + configFileName);
		if (fopCfgFile.exists()) {
			fopCfgFile.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fopCfgFile);
			fos.write(getConfigFileContents());
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		return fopCfgFile;
	}

	/**
	 * The config tells the PDF renderer to search the font folder recursively and sets 72 dpi for
	 * source and target. The bytes use the platform default charset.
	 */
	private static byte[] getConfigFileContents() {
		String text = "<fop version=\"1.0\">\n";
		text += "<renderers>\n";
		text += "<renderer mime=\"application/pdf\">\n";
		text += "<fonts>\n";
		text += "<directory recursive=\"true\">";
		text += FileLocations.FONT_LOCATION;
		text += "</directory>\n";
		text += "</fonts>\n";
		text += "</renderer>\n";
		text += "</renderers>\n";
		text += "<source-resolution>72</source-resolution>\n";
		text += "<target-resolution>72</target-resolution>\n";
		text += "</fop>";

		return text.getBytes();
	}

	/**
	 * Returns the shared factory, which is null until getInstance has run.
	 */
	public FopFactory getFopFactory() {
		return fopFactory;
	}

	/**
	 * Static accessor; null before getInstance, or if the config failed to load.
	 */
	public static FOUserAgent getFoUserAgent() {
		return foUserAgent;
	}
	
	/**
	 * An empty or unparsable preference gives 1. For 4x6 (twoCards) any value above 2 becomes 1;
	 * e.g. "3" gives 1 for 4x6 but 3 for 3x5. Values such as "5" pass through, and the caller then
	 * falls back to the first-card file.
	 */
	private int getStartCardFromPreference(boolean twoCards){
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		String cardNumber = store.getString("startCard");
		if(cardNumber.isEmpty()){
			cardNumber="1";
		}
		int cardNo=1;
		try{
			cardNo = Integer.parseInt(cardNumber);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cardNo>2&&twoCards){
			cardNo = 1;
		}
		return cardNo;
	}
	
	/**
	 * Fills $cardwidth$ and $cardheight$ with plain numbers, without a unit. getDouble returns 0
	 * for an unset preference, which selects the defaults. Example 3x5: width 4.4 + 0.0531 =
	 * 4.4531, height 2.5 + 0.25 - 0.19 = about 2.56. Example 4x6: width 5.813 + 0.05 = 5.863,
	 * height 3.375 + 0.625 - 0.125 = 3.875. The stored left margin is then subtracted from the
	 * width.
	 */
	private void setMeasures(boolean threeCard, String fileName){
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		
		double cardWidth = 0.0;
		double cardHeight = 0.0;
		double leftMargin=0.0;
		double rightMargin=0.0;
		if(threeCard){
			cardWidth = store.getDouble("_3paperwidth")!=0?store.getDouble("_3paperwidth"):4.4;
			cardHeight = store.getDouble("_3paperheight")!=0?store.getDouble("_3paperheight"):2.5;
			cardWidth = cardWidth+0.0531;
			cardHeight = cardHeight + 0.25;
			cardHeight = cardHeight - 0.19;
			leftMargin =  store.getDouble("3leftmargin");
		}else{
			cardWidth = store.getDouble("_2paperwidth")!=0?store.getDouble("_2paperwidth"):5.813;
			cardHeight = store.getDouble("_2paperheight")!=0?store.getDouble("_2paperheight"):3.375;
			cardWidth = cardWidth + 0.05;
			cardHeight = cardHeight + 0.625;
			cardHeight = cardHeight - 0.125;
			leftMargin = store.getDouble("4leftmargin");
		}
		cardWidth = cardWidth-leftMargin;
		cardWidth = cardWidth-rightMargin;
		File file = new File(fileName);
		if(file.exists()){
			String contents = getTextFileContent(file);
			contents = contents.replace("$cardwidth$", cardWidth+"");
			contents = contents.replace("$cardheight$", cardHeight+"");
			file.delete();
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new OutputStreamWriter(new FileOutputStream(fileName), FO_ENCODING);
				fileWriter.write(contents);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (fileWriter !=null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Each key is a placeholder string in the FO text. URLs starting with "http" in any case are
	 * referenced directly; other values are read and embedded as a base64 JPEG data URI. If that
	 * read gives nothing, the placeholder stays. With printImage false the placeholder is removed
	 * instead. An IOException leaves the file as it was.
	 */
	private void replaceInlineImages(Map<String,String> map, File file,boolean printImage){
		if(map==null||map.isEmpty()){
			return;
		}
		if (!file.exists()) {
			return ;
		}
		try {
			String contents = FileUtils.readFileToString(file, FO_ENCODING);
			for(String key: map.keySet()){
				String url= map.get(key);
				if(url.toLowerCase().startsWith("http")){
					if(printImage){
						// The block centers the image and scales it down to fit, within 62% of the
						// line width.
						contents = contents.replace(key, "<fo:block text-align=\"center\"><fo:external-graphic src=\"url("+url+")\" content-width=\"scale-down-to-fit\" inline-progression-dimension.maximum=\"62%\"/></fo:block>");
					}else{
						contents = contents.replace(key, "");
					}
				}else{
					String base64 = getBase64(url);
					if(base64 == null || base64.isEmpty()){
						continue;
					}
					if(printImage){
						contents = contents.replace(key, "<fo:block text-align=\"center\"><fo:external-graphic src=\"url('data:image/jpeg;base64,"+base64+"')\" content-width=\"scale-down-to-fit\" inline-progression-dimension.maximum=\"62%\"/></fo:block>");
					}else{
						contents = contents.replace(key, "");						
					}
				}
			}
			FileUtils.writeStringToFile(file, contents, FO_ENCODING);
		} catch (IOException e) {
		}
	}
	/**
	 * Any value that java.net.URL accepts can be read, including "file:" URLs. A malformed URL or
	 * read failure returns "", which makes replaceInlineImages skip that key.
	 */
	private String getBase64(String url){
		 try {  
		    byte[] imageBytes = IOUtils.toByteArray( new URL( url ) );  
		    String base64 =  Base64.encodeBase64String(imageBytes);
		    return base64;
		 } catch( Exception e ) {  
		   return "";
		 }  
	}
}
