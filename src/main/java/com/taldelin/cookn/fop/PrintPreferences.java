/*
 * Holds string constants shared by the print code: preference store key names for fonts, page and
 * card margins, paper sizes and print options, plus four paper format names. PrintModel matches a
 * format name with equals and then reads the layout keys for that format. Each key string
 * therefore doubles as an identifier and as the name under which a value is stored. Changing a
 * key's string makes values saved under the old string unreachable, and two constants with equal
 * strings would read and write the same stored value.
 */
package com.taldelin.cookn.fop;

public class PrintPreferences {
	/**
	 * The font keys come in header, title and body groups, each with family, size, style, weight
	 * and color.
	 */
	public static final String HeaderFontFamily = "headerfamily";
	public static final String HeaderFontSize = "headerfontsize";
	public static final String HeaderFontStyle = "headerfontstyle";
	public static final String HeaderFontWeight = "headerfontweight";
	public static final String HeaderFontColor = "headerfontcolor";
	
	public static final String TitleFontFamily = "titlefamily";
	public static final String TitleFontSize = "titlefontsize";
	public static final String TitleFontStyle = "titlefontstyle";
	public static final String TitleFontWeight = "titlefontweight";
	public static final String TitleFontColor = "titlefontcolor";
	
	public static final String BodyFontFamily = "bodyfamily";
	public static final String BodyFontSize = "bodyfontsize";
	public static final String BodyFontStyle = "bodyfontstyle";
	public static final String BodyFontWeight = "bodyfontweight";
	public static final String BodyFontColor = "bodyfontcolor";

	/**
	 * Custom Size margin keys for the non-print variant; PrintModel picks these when isPrintFormat
	 * is false.
	 */
	public static final String Ctopmargin = "Ctopmargin";
	public static final String Cbottommargin = "Cbottommargin";
	public static final String Crightmargin = "Crightmargin";
	public static final String Cleftmargin = "Cleftmargin";
	
	/**
	 * The print variants add a p to the keys above, and PrintModel selects them when isPrintFormat
	 * is true.
	 */
	public static final String Ctoppmargin = "Ctoppmargin";
	public static final String Cbottompmargin = "Cbottompmargin";
	public static final String Crightpmargin = "Crightpmargin";
	public static final String Cleftpmargin = "Cleftpmargin";
	
	/**
	 * The Full Page margin keys follow the same plain and p-variant pattern as Custom Size.
	 */
	public static final String A4topmargin = "A4topmargin";
	public static final String A4bottommargin = "A4bottommargin";
	public static final String A4rightmargin = "A4rightmargin";
	public static final String A4leftmargin = "A4leftmargin";
	
	public static final String A4toppmargin = "A4toppmargin";
	public static final String A4bottompmargin = "A4bottompmargin";
	public static final String A4rightpmargin = "A4rightpmargin";
	public static final String A4leftpmargin = "A4leftpmargin";
	
	/**
	 * 3x5 card keys: three top offsets, side margins and a text height, with the non-print keys
	 * first and the print keys after them.
	 */
	public static final String _3top1 = "3top1";
	public static final String _3top2 = "3top2";
	public static final String _3top3 = "3top3";
	public static final String _3leftmargin = "3leftmargin";
	public static final String _3rightmargin = "3rightmargin";
	public static final String _3height = "3height";
	
	
	public static final String _3leftpmargin = "3leftpmargin";
	public static final String _3rightpmargin = "3rightpmargin";
	public static final String _3pheight = "3pheight";	
	public static final String _3ptop1 = "3ptop1";
	public static final String _3ptop2 = "3ptop2";
	public static final String _3ptop3 = "3ptop3";
	
	
	/**
	 * The 4x6 card keys have only two top offsets, and reset4x6CardSettings blanks them together
	 * with the print variants below.
	 */
	public static final String _4top1 = "4top1";
	public static final String _4top2 = "4top2";
	public static final String _4leftmargin = "4leftmargin";
	public static final String _4rightmargin = "4rightmargin";
	public static final String _4height = "4height";

	public static final String _4leftpmargin = "4leftpmargin";
	public static final String _4rightpmargin = "_4rightpmargin";
	public static final String _4pheight = "4pheight";	
	public static final String _4ptop1 = "4ptop1";
	public static final String _4ptop2 = "4ptop2";
	
	/**
	 * The theme keys have no print variant, so PrintModel reads the same theme key whichever
	 * variant it builds.
	 */
	public static final String Cttopmargin = "Cttopmargin";
	public static final String Ctbottommargin = "Ctbottommargin";
	public static final String Ctrightmargin = "Ctrightmargin";
	public static final String Ctleftmargin = "Ctleftmargin";
	
	public static final String A4ttopmargin = "A4ttopmargin";
	public static final String A4tbottommargin = "A4tbottommargin";
	public static final String A4trightmargin = "A4trightmargin";
	public static final String A4tleftmargin = "A4tleftmargin";
	
	public static final String _3ttop1 = "_3ttop1";
	public static final String _3ttop2 = "_3ttop2";
	public static final String _3ttop3 = "_3ttop3";
	public static final String _3tleftmargin = "_3tleftmargin";
	public static final String _3trightmargin = "_3trightmargin";
	public static final String _3theight = "_3theight";
	
	public static final String _4ttop1 = "_4ttop1";
	public static final String _4ttop2 = "_4ttop2";
	public static final String _4tCleftmargin = "_4tCleftmargin";
	public static final String _4trightmargin = "_4trightmargin";
	public static final String _4theight = "_4theight";
	
	/**
	 * Paper size keys per format; the 4x6 card setup in PrintModel reads the _2 pair.
	 */
	public static final String Cpaperwidth = "Cpaperwidth";
	public static final String Cpaperheight = "Cpaperheight";
	public static final String A4paperwidth = "A4paperwidth";
	public static final String A4paperheight = "A4paperheight";
	public static final String _3paperwidth = "_3paperwidth";
	public static final String _3paperheight = "_3paperheight";
	public static final String _2paperwidth = "_2paperwidth";
	public static final String _2paperheight = "_2paperheight";
	
	/**
	 * The theme height keys. PrintModel reads Ctpaperheight and A4tpaperheight for the page
	 * formats, and _3theight and _4theight for the cards.
	 */
	public static final String Ctpaperheight = "Ctpaperheight";
	public static final String A4tpaperheight = "A4tpaperheight";
	public static final String _3tpaperheight = "_3tpaperheight";
	public static final String _2tpaperheight = "_2tpaperheight";

	/**
	 * Keys for print options that are not tied to a paper format.
	 */
	public static final String Ing_Cols = "ings2cols";
	public static final String Show_Image = "showimg";
	public static final String Show_Nutrient = "shownut";
	public static final String Reduce_Space = "reducespace";
	public static final String Print_Theme = "printtheme";
	public static final String Multiple_Recipes = "multiplerecipes";
	public static final String Include_Recipe_Names_In_Table_Of_Contents = "includeRecipeNamesInTableOfContents";
	public static final String Print_Brand = "printbrand";
	public static final String Print_BACK = "printback";
	public static final String Paper_Format = "_paperformat";
	public static final String Start_Card = "startCard";
	/**
	 * Format names that PrintModel.initializePrefNames compares with equals; the comparison is
	 * case-sensitive, and a string that matches none of them selects no layout.
	 */
	public static final String CUSTOM_SIZE = "Custom Size";
	public static final String A4 = "Full Page";
	public static final String _4X6_CARD = "4x6 Card";
	public static final String _3X5_CARD = "3x5 Card";
}
