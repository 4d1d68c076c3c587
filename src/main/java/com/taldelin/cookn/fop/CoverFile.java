/*
 * Builds a cover PDF from an XML file in a fixed pipeline: the XML is filtered in place, turned
 * into an XSL-FO file by an XSLT stylesheet, then run through several text passes that replace
 * placeholder tokens before Apache FOP renders it into a temp PDF. Every pass reads the whole FO
 * file into a string, substitutes tokens and writes it back, so each token must be filled before
 * the render step. Font and paper settings come from the Eclipse workbench preference store.
 * Checked IO, transform and FOP errors are printed rather than thrown, so the caller gets the PDF
 * path back whether or not anything was written.
 */
package com.taldelin.cookn.fop;

import com.taldelin.cookn.core.support.FileSupport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

/**
 * Holds only static helpers; the public entry point is createCoverFile, which calls the private
 * steps in order.
 */
public class CoverFile {
		

	public CoverFile() {
	}
	
	/**
	 * The width passed on to setMarginsAndBackground is the full width minus the spine. For
	 * example, width 12.5 and spine 0.5 give 12.0, and the cover width there becomes (12.0 - 0.5)
	 * / 2 = 5.75 for softcover or (12.0 - 1.5) / 2 = 5.25 for hardcover.
	 */
	public static File createCoverFile(String fileName, File xmlFile, File xslt, String workspacePath, double width, double spine, double columnWidth, double height, boolean hardcover, String backgroundImage) {
		File pdfFile = FileSupport.getTempFile(fileName);
		try {
			
			// Reads and rewrites the caller's XML file in place with the platform default charset,
			// so the input file itself is changed.
			String contents = FileUtils.readFileToString(xmlFile);
			contents = ApacheFopPDFConverter.filterString(contents);
			FileUtils.writeStringToFile(xmlFile, contents);
			
			
			String baseName = FilenameUtils.getBaseName(fileName);
			File fo = FileSupport.getTempFile(baseName + ".fo");
			convertXML2FO(xmlFile, xslt, fo);
			
			// The FO is read with the same encoding convertXML2FO wrote it in, so non-ASCII text
			// survives the round trip.
			contents = FileUtils.readFileToString(fo, ApacheFopPDFConverter.FO_ENCODING);
			// String.valueOf on a double gives text such as "12.5" with no unit appended.
			contents = contents.replace("$pagewidth$", String.valueOf(width));
			contents = contents.replace("$spine$", String.valueOf(spine));
			
			FileUtils.writeStringToFile(fo, contents, ApacheFopPDFConverter.FO_ENCODING);
			setFonts(fo);
			ApacheFopPDFConverter.replaceSpecialCharsForNonCard(fo.getAbsolutePath());
			setMarginsAndBackground(fo, width - spine, height, hardcover, backgroundImage);
			convertFO2PDF(fo, pdfFile,  workspacePath, false);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (FOPException e) {
			e.printStackTrace();
		}
		return pdfFile;

	}
	private static void convertXML2FO(File xmlFile, File xsltFile, File fo) throws IOException, TransformerException{
		// The writer is opened before the try so the finally block can close it even when
		// stylesheet compilation or the transform fails.
		OutputStreamWriter out = new OutputStreamWriter (new FileOutputStream(fo), ApacheFopPDFConverter.FO_ENCODING);
		
		
		try {

		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(new StreamSource(xsltFile));
		// Declares the same encoding as the writer, so the encoding named in the FO header matches
		// the bytes on disk.
		transformer.setOutputProperty("encoding", ApacheFopPDFConverter.FO_ENCODING);
		Source src = new StreamSource(xmlFile);
		Result res = new StreamResult(out);
		transformer.transform(src, res);
		
		} finally {
			out.close();
		}
	}
	/**
	 * Streams the FO file through an identity transform into FOP's SAX handler, which writes the
	 * PDF. Any exception inside the try is printed and swallowed, and the output stream is still
	 * closed.
	 */
	private static void convertFO2PDF(File fo, File pdf, String path, boolean includeCover) throws IOException, FOPException {
		FopFactory fopFactory = ApacheFopPDFConverter.getInstance(path).getFopFactory();
		FOUserAgent foUserAgent = ApacheFopPDFConverter.getFoUserAgent();
		OutputStream out = null;
		
		try {
		    out = new FileOutputStream(pdf);
		    out = new BufferedOutputStream(out);
		    Fop fop = fopFactory.newFop("application/pdf", foUserAgent, out);

		    TransformerFactory factory = TransformerFactory.newInstance();
		    // With no stylesheet this transformer copies the FO events unchanged into FOP.
		    Transformer transformer = factory.newTransformer(); 
		   
		    if (includeCover) {
		    	String contents = FileUtils.readFileToString(fo, ApacheFopPDFConverter.FO_ENCODING);
		    	FileUtils.writeStringToFile(fo, contents, ApacheFopPDFConverter.FO_ENCODING);
		    }
		    Source src = new StreamSource(fo);
		    Result res = new SAXResult(fop.getDefaultHandler());
		    transformer.transform(src, res);
		    
		    
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    if (out != null) {
		        //Clean-up
		        out.close();
		    }
		}
	}
	/**
	 * Loads header and body font settings, falling back to fixed defaults when a preference is
	 * empty, then substitutes them into the FO text. A missing file is skipped silently.
	 */
	private static void setFonts(File f) {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
    	String headerFontSize =store.getString("headerfontsize");
    	if(headerFontSize == null  || headerFontSize.isEmpty()) {
    		headerFontSize = "14";
    	}
    	String headerfontfamily = store.getString("headerfamily");
    	if(headerfontfamily == null  || headerfontfamily.isEmpty()) {
    		headerfontfamily = "Times New Roman";
    	}
    	String headerfontstyle = store.getString("headerfontstyle");
    	if(headerfontstyle == null  || headerfontstyle.isEmpty()) {
    		headerfontstyle = "normal";
    	}
    	String headerfontcolor = store.getString("headerfontcolor");
    	if(headerfontcolor == null  || headerfontcolor.isEmpty()) {
    		headerfontcolor = "#000000";
    	}
    	String headerfontweight = store.getString("headerfontweight");
    	if(headerfontweight == null  || headerfontweight.isEmpty()) {
    		headerfontweight = "normal";
    	}
    		
    	String bodyfontfamily = store.getString("bodyfamily");
    	if(bodyfontfamily == null  || bodyfontfamily.isEmpty()) {
    		bodyfontfamily = "Times New Roman";
    	}
    	String bodyfontstyle = store.getString("bodyfontstyle");
    	if(bodyfontstyle == null  || bodyfontstyle.isEmpty()) {
    		bodyfontstyle = "normal";
    	}
    	String bodyfontcolor = store.getString("bodyfontcolor");
    	if(bodyfontcolor == null  || bodyfontcolor.isEmpty()) {
    		bodyfontcolor = "#000000";
    	}
    	String bodyfontweight = store.getString("bodyfontweight");
    	if(bodyfontweight == null  || bodyfontweight.isEmpty()) {
    		bodyfontweight = "normal";
    	}
    	if(f.exists()){
			String contents;
			try {
				contents = FileUtils.readFileToString(f, ApacheFopPDFConverter.FO_ENCODING);
				// A non-numeric header size preference throws NumberFormatException here, which
				// the IOException catch does not handle.
				int headerFont = Integer.parseInt(headerFontSize);
				
				// replaceAll treats the replacement as a regex replacement, so a preference value
				// containing '$' or '\' is read as a group reference or escape. Header text is set
				// 6px larger than the preference: a size of 14 gives 20px.
				contents=contents.replaceAll("headerfontsize", (headerFont+6)+"px");
				contents=contents.replaceAll("headerfontfamily", headerfontfamily);
				contents=contents.replaceAll("headerfontstyle", headerfontstyle);
				contents=contents.replaceAll("headerfontcolor", headerfontcolor);
				contents=contents.replaceAll("headerfontweight", headerfontweight);
				// The body size reuses the header size preference unchanged, so with 14 it becomes
				// 14px.
				contents=contents.replaceAll("bodyfontsize", headerFontSize+"px");
				contents=contents.replaceAll("bodyfontfamily", bodyfontfamily);
				contents=contents.replaceAll("bodyfontstyle", bodyfontstyle);
				contents=contents.replaceAll("bodyfontcolor", bodyfontcolor);
				contents=contents.replaceAll("bodyfontweight", bodyfontweight);
				
				// These two replacements run after the font tokens and apply to the whole FO text,
				// not only to font values.
				contents=contents.replace("<br/>", "\n");
				contents=contents.replace("&quot;", "\"");
				
				FileUtils.writeStringToFile(f, contents, ApacheFopPDFConverter.FO_ENCODING);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Card formats return before any substitution, which leaves every margin, page height, cover
	 * and background token in the FO. An unrecognised format keeps all margins and the page height
	 * at 0.0.
	 */
	private static void setMarginsAndBackground(File file, double width, double height, boolean hardcover, String backgroundImage) {
		double topMargin=0.0;
		double leftMargin=0.0;
		double bottomMargin=0.0;
		double rightMargin=0.0;
		double pageheight = 0.0;
		
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		String paperFormat = store.getString("_paperformat");
		
		// An empty setting is treated as Full Page.
		if(paperFormat.isEmpty()){
	    	paperFormat="Full Page";
	    }
		// card formats leave the file untouched
		if(paperFormat.equals("3x5 Card")){
			return;
		} else if (paperFormat.equals("4x6 Card")){
			return;
		} else if (paperFormat.equals("Full Page")){
			PrintModel model = new PrintModel(paperFormat, store.getBoolean("printtheme"));
			topMargin = Double.valueOf(model.getTopMargin());
			bottomMargin = Double.valueOf(model.getBottomMargin());
			leftMargin = Double.valueOf(model.getLeftMargin());
			rightMargin = Double.valueOf(model.getRightMargin());
			// The page height preference is read as inches, with 11 when it is empty. A
			// non-numeric value throws NumberFormatException.
			if(!store.getString("A4paperheight").isEmpty()){
				pageheight= Double.valueOf(store.getString("A4paperheight"));
			} else {
				pageheight = Double.valueOf("11");
			}
			
		} else if (paperFormat.equals("Custom Size")){
			PrintModel model = new PrintModel(paperFormat, store.getBoolean("printtheme"));
			topMargin = Double.valueOf(model.getTopMargin());
			bottomMargin = Double.valueOf(model.getBottomMargin());
			leftMargin = Double.valueOf(model.getLeftMargin());
			rightMargin = Double.valueOf(model.getRightMargin());
			if(!store.getString("Cpaperheight").isEmpty()){
				pageheight= Double.valueOf(store.getString("Cpaperheight"));
			} else {
				pageheight = Double.valueOf("11");
			}
		}
		// The gap subtracted is 1.5 for hardcover and 0.5 otherwise, and the rest is split between
		// front and back.
		double coverWidth = (width - ((hardcover)?(1.5):(0.5)))/2;
		if(file.exists()){
			
			String contents;
			try {
				contents = FileUtils.readFileToString(file, ApacheFopPDFConverter.FO_ENCODING);
				contents=contents.replace("$marginbottom$", bottomMargin+"in");
				contents=contents.replace("$margintop$", topMargin+"in");
				contents=contents.replace("$marginleft$", leftMargin+"in");
				contents=contents.replace("$marginright$", rightMargin+"in");
				// The content height is the page height minus the top and bottom margins. For
				// example, 11 with 0.5 and 0.75 gives "9.75in".
				contents=contents.replace("$pageheight$", (pageheight-(topMargin+bottomMargin))+"in");
				contents=contents.replace("$cover$", String.valueOf(coverWidth));
				// backgroundImage must not be null, since String.replace throws
				// NullPointerException for a null replacement.
				contents=contents.replace("$backgroundimage$", backgroundImage);
				
				
				
				FileUtils.writeStringToFile(file, contents, ApacheFopPDFConverter.FO_ENCODING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
