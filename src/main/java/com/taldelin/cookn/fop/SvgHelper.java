/*
 * Builds SVG page backgrounds of dashed cut lines for a two-card or three-card layout. It fills
 * placeholder tokens in a fixed template with point coordinates and writes the result to a
 * temporary file obtained from FileSupport. Only the page width and height come from the caller;
 * the line positions are fixed inch values inside each method. One lazily created instance serves
 * all callers.
 */
package com.taldelin.cookn.fop;

import com.taldelin.cookn.core.support.FileSupport;

import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class SvgHelper {

	private static SvgHelper helper;
	/**
	 * Points per inch, so every computed coordinate is in points.
	 */
	private final float POINT_FACTOR = 72; 
	
	public static final String _3CardSVGFileName = "bg3.svg"; 
	public static final String _2CardSVGFileName = "bg2.svg";
	
	/**
	 * Uppercase tokens are placeholders swapped by String.replace; the width and height attributes
	 * take the raw inch string followed by the "in" unit, while path coordinates take whole
	 * points.
	 */
	private final String _2CardSVG = "<svg width=\"PAGE_WIDTHin\" height=\"PAGE_HEIGHTin\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\"> " +
	"	<path d=\"M LEFT_LINE 0 L LEFT_LINE FULL_HEIGHT\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M RIGHT_LINE 0 L RIGHT_LINE FULL_HEIGHT\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX1TOP L FULL_WIDTH BOX1TOP\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX1BOTTOM L FULL_WIDTH BOX1BOTTOM\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX2TOP L FULL_WIDTH BOX2TOP\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX2BOTTOM L FULL_WIDTH BOX2BOTTOM\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"</svg>";
	
	/**
	 * Holds no bottom lines for the first two boxes, because each next box's top line also marks
	 * the previous box's bottom.
	 */
	private final String _3CardSVG = "<svg width=\"PAGE_WIDTHin\" height=\"PAGE_HEIGHTin\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\"> " +
	"	<path d=\"M LEFT_LINE 0 L LEFT_LINE FULL_HEIGHT\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M RIGHT_LINE 0 L RIGHT_LINE FULL_HEIGHT\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX1TOP L FULL_WIDTH BOX1TOP\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX2TOP L FULL_WIDTH BOX2TOP\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX3TOP L FULL_WIDTH BOX3TOP\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"	<path d=\"M 0 BOX3BOTTOM L FULL_WIDTH BOX3BOTTOM\" fill=\"none\" stroke=\"black\" stroke-width=\"0.25\" stroke-dasharray=\"3\"/> " +
	"</svg>";

	/**
	 * The instance is built on the first call and returned on every later call.
	 */
	public static SvgHelper getInstance() {
		if (helper == null) {
			helper = new SvgHelper();
		}
		return helper;
	}
	
	public void createBackground(String fileName, String top1, String top2, String singleHeight, 
			String singleWidth, String pageHeight, String pageWidth, String leftBorder) {
		
		int	fullWidth 		= toPoint(pageWidth);
		int fullHeight 		= toPoint(pageHeight);
		int box1Top 		= toPoint("1.25");
		// The bottom is the top plus a 4-inch box: 90 + 288 = 378; box 2 gives 414 + 288 = 702.
		int box1Bottom 		= toPoint("1.25") + toPoint("4");  
		int box2Top 		= toPoint("5.75");
		int box2Bottom 		= toPoint("5.75") + toPoint("4");
		int leftLine 		= toPoint("1.25");
		// A 6-inch column gives 90 + 432 = 522.
		int rightLine 		= leftLine + toPoint("6");
		
		String content = this._2CardSVG;
		
		// No token is a substring of another, so the order of these replacements does not change
		// the output. For example, a pageWidth of "8.5" gives width="8.5in" and FULL_WIDTH 612.
		content = content.replace("PAGE_WIDTH", pageWidth);
		content = content.replace("PAGE_HEIGHT", pageHeight);
		content = content.replace("FULL_WIDTH", fullWidth + "");
		content = content.replace("FULL_HEIGHT", fullHeight + "");
		content = content.replace("LEFT_LINE", leftLine + "");
		content = content.replace("RIGHT_LINE", rightLine + "");
		content = content.replace("BOX1TOP", box1Top + "");
		content = content.replace("BOX1BOTTOM", box1Bottom + "");
		content = content.replace("BOX2TOP", box2Top + "");
		content = content.replace("BOX2BOTTOM", box2Bottom + "");
		
		try {
			// An IOException is only printed, so the caller gets no sign that the write failed.
			FileUtils.writeStringToFile(FileSupport.getTempFile(fileName), content);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public void createBackground(String fileName, String top1, String top2, String top3, String singleHeight, 
			String singleWidth, String pageHeight, String pageWidth, String leftBorder) {

		int	fullWidth 	= toPoint(pageWidth);
		int fullHeight 	= toPoint(pageHeight);
		int box1Top 	= toPoint("1");
		int box2Top 	= toPoint("4");  
		int box3Top 	= toPoint("7");
		// Three 3-inch boxes start at 72, 216 and 504 points apart by 3 inches, so the last bottom
		// is 504 + 216 = 720.
		int box3Bottom 	= toPoint("7") + toPoint("3");
		int leftLine 	= toPoint("1.75");
		// A 5-inch column gives 126 + 360 = 486.
		int rightLine 	= leftLine + toPoint("5");
		
		String content = this._3CardSVG;
		
		content = content.replace("PAGE_WIDTH", 	pageWidth);
		content = content.replace("PAGE_HEIGHT", 	pageHeight);
		content = content.replace("FULL_WIDTH", 	fullWidth + "");
		content = content.replace("FULL_HEIGHT", 	fullHeight + "");
		content = content.replace("LEFT_LINE", 		leftLine + "");
		content = content.replace("RIGHT_LINE", 	rightLine + "");
		content = content.replace("BOX1TOP", 		box1Top + "");
		content = content.replace("BOX2TOP", 		box2Top + "");
		content = content.replace("BOX3TOP", 		box3Top + "");
		content = content.replace("BOX3BOTTOM", 	box3Bottom + "");
		
		try {
			FileUtils.writeStringToFile(FileSupport.getTempFile(fileName), content);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}
	
	// Converts inches to points, rounded to the nearest whole point
	private int toPoint(float inches) {
		// For example, 1.25 inches gives 90 and 1.75 gives 126.
		return Math.round(inches * POINT_FACTOR);
	}
	
	private int toPoint(String inches) {
		// Float.valueOf throws NumberFormatException for text that is not a number, so a bad page
		// size string stops createBackground before any file is written.
		return this.toPoint(Float.valueOf(inches));
	}
}
