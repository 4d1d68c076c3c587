/*
 * Holds fixed string defaults for fonts and card geometry, grouped by the prefixes _3, _4, A4 and
 * C and by the variants Text, TextP and Theme. The values are bare numbers with no unit attached.
 */
package com.taldelin.cookn.fop;

public class PrintDefaults {
	
	/**
	 * Header, title and body all use Times New Roman, normal style and weight, and black. Only the
	 * size differs: 14, 20 and 10.
	 */
	public static final String HeaderFontFamily = "Times New Roman";
	public static final String HeaderFontSize = "14";
	public static final String HeaderFontStyle = "normal";
	public static final String HeaderFontWeight = "normal";
	public static final String HeaderFontColor = "#000000";
	public static final String TitleFontFamily = "Times New Roman";
	public static final String TitleFontSize = "20";
	public static final String TitleFontStyle = "normal";
	public static final String TitleFontWeight = "normal";
	public static final String TitleFontColor = "#000000";
	public static final String BodyFontFamily = "Times New Roman";
	public static final String BodyFontSize = "10";
	public static final String BodyFontStyle = "normal";
	public static final String BodyFontWeight = "normal";
	public static final String BodyFontColor = "#000000";		
	
	/**
	 * Three-card text layout. Tops step by 3.000 (1.100, 4.100, 7.100) and each card is 2.950
	 * tall, leaving 0.050 between cards. Margins of 1.800 on each side of an 8.5 width leave 4.9
	 * across.
	 */
	public static final String _3TextPaperWidth = "8.5";
	public static final String _3TextPaperHeight = "11";
	public static final String _3TextHeight = "2.950";
	public static final String _3TextRight = "1.800";
	public static final String _3TextLeftMargin = "1.800";
	public static final String _3TextCard1Top = "1.100";
	public static final String _3TextCard2Top = "4.100";
	public static final String _3TextCard3Top = "7.100";
	
	/**
	 * The P variant keeps the 3.000 step but cards are 2.500 tall, so the gaps grow to 0.500. Its
	 * 2.100 margins leave 4.3 across.
	 */
	public static final String _3TextPHeight = "2.500";
	public static final String _3TextPRight = "2.100";
	public static final String _3TextPLeftMargin = "2.100";
	public static final String _3TextPCard1Top = "1.300";
	public static final String _3TextPCard2Top = "4.300";
	public static final String _3TextPCard3Top = "7.300";	
	
	/**
	 * Theme tops keep the 3.000 step but start 0.100 higher than Text, and the left margin of
	 * 1.600 differs from the right margin of 1.800.
	 */
	public static final String _3ThemePaperWidth = "5";
	public static final String _3ThemePaperHeight = "3";
	public static final String _3ThemeLeftMargin = "1.600";
	public static final String _3ThemeRightMargin = "1.800";
	public static final String _3ThemeCard1Top = "1.000";
	public static final String _3ThemeCard2Top = "4.000";
	public static final String _3ThemeCard3Top = "7.000";
	

	/**
	 * Four-card text layout. The two tops are 4.500 apart (1.375 and 5.875) and cards are 3.950
	 * tall, leaving a 0.550 gap. Margins of 1.375 leave 5.75 of the 8.5 width.
	 */
	public static final String _4TextPaperWidth = "8.5";
	public static final String _4TextPaperHeight = "11";
	public static final String _4TextHeight = "3.950";
	public static final String _4TextRight = "1.375";
	public static final String _4TextLeftMargin = "1.375";
	public static final String _4TextCard1Top = "1.375";
	public static final String _4TextCard2Top = "5.875";
	
	/**
	 * The P variant has tops 4.550 apart and cards 3.300 tall, so the gap is 1.250. Its 1.600
	 * margins leave 5.3 across.
	 */
	public static final String _4TextPHeight = "3.300";
	public static final String _4TextPRight = "1.600";
	public static final String _4TextPLeftMargin = "1.600";
	public static final String _4TextPCard1Top = "1.600";
	public static final String _4TextPCard2Top = "6.150";
	

	/**
	 * Theme tops 1.175 and 5.650 are 4.475 apart. This group defines no paper width.
	 */
	public static final String _4ThemePaperHeight = "4";
	public static final String _4ThemeLeftMargin = "1.150";
	public static final String _4ThemeRightMargin = "1.800";
	public static final String _4ThemeCard1Top = "1.175";
	public static final String _4ThemeCard2Top = "5.650";
	
	/**
	 * A4 and C use the same 8.5 by 11 paper size as the other groups. Text gets margins of 1 on
	 * every side, and Theme gets 0.
	 */
	public static final String A4TextPaperWidth = "8.5";
	public static final String A4TextPaperHeight = "11";
	public static final String A4TextLeftMargin = "1";
	public static final String A4TextRightMargin = "1";
	public static final String A4TextTopMargin = "1";
	public static final String A4TextBottomMargin = "1";
	
	public static final String A4TextPLeftMargin = "1";
	public static final String A4TextPRightMargin = "1";
	public static final String A4TextPTopMargin = "1";
	public static final String A4TextPBottomMargin = "1";
	
	public static final String A4ThemePaperHeight = "11";
	public static final String A4ThemeLeftMargin = "0";
	public static final String A4ThemeRightMargin = "0";
	public static final String A4ThemeTopMargin = "0";
	public static final String A4ThemeBottomMargin = "0";
	
	public static final String CTextPaperWidth = "8.5";
	public static final String CTextPaperHeight = "11";
	public static final String CTextLeftMargin = "1";
	public static final String CTextRightMargin = "1";
	public static final String CTextTopMargin = "1";
	public static final String CTextBottomMargin = "1";

	public static final String CThemePaperWidth = "8.5";
	public static final String CThemePaperHeight = "11";
	public static final String CThemeLeftMargin = "0";
	public static final String CThemeRightMargin = "0";
	public static final String CThemeTopMargin = "0";
	public static final String CThemeBottomMargin = "0";
}
