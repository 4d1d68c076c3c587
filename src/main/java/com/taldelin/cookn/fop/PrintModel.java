/*
 * Builds a snapshot of page and card layout settings for one paper format from the workbench
 * preference store, and can clear the stored layout values of every format. A constructor saves
 * the format name and calls initializePrefNames, which picks one of four setup methods by exact
 * string match against the format names in PrintPreferences. Each setup method first fills the key
 * fields, choosing print or non-print keys where they differ. It then registers defaults under
 * those keys and reads each value through getValueFromStore, which falls back to the default when
 * the stored string is empty. Getters return the resolved strings and the keys behind them, and
 * reset blanks every layout key so that models built afterwards read defaults.
 */
package com.taldelin.cookn.fop;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

public class PrintModel {

	/**
	 * Resolved values, kept as the strings held in the store. A field that the chosen format never
	 * assigns keeps its empty initial value; for example, top3Margin stays "" under Full Page.
	 */
	private String leftMargin="", topMargin="", bottomMargin="", rightMargin="", top2Margin="", top3Margin="",
			   paperHeight="", paperWidth="", themeLeftMargin="", themeTopMargin="", themeTop2Margin="", themeTop3Margin="",
			   themeBottomMargin="", themeRightMargin="", themeHeight="";
	/**
	 * Preference key names behind each value. The setup method fills them before defaults are
	 * registered or values are read. paperFormat holds the format name passed to the constructor.
	 */
	private String leftMarginPref="", topMarginPref="", top2MarginPref="", top3MarginPref="", bottomMarginPref="", rightMarginPref="",
			   paperHeightPref="", paperWidthPref="", themeLeftMarginPref="", themeTopMarginPref="",themeBottomMarginPref="", 
			   themeRightMarginPref="", themeTop2MarginPref="", themeTop3MarginPref="", themeHeightPref="",paperFormat="";
	/**
	 * Only the two card formats assign textHeightPref and textHeight.
	 */
	private String textHeightPref="", textHeight="";
	/**
	 * When true, getValueFromStore returns the registered default for every key, even where a
	 * non-empty value is stored.
	 */
	private boolean defaultModel = false;
	/**
	 * Builds a model from stored values. paperFormat must not be null, because initializePrefNames
	 * calls equals on it.
	 */
	public PrintModel(String paperFormat,boolean isPrintFormat) {
		this.paperFormat = paperFormat;
		initializePrefNames(isPrintFormat);
	}
	/**
	 * defaultModel is assigned before initializePrefNames, so every read during setup already uses
	 * defaults. Assigning it afterwards would leave the fields holding stored values.
	 */
	public PrintModel(String paperFormat,boolean isPrintFormat,boolean defaultModel) {
		this.paperFormat = paperFormat;
		this.defaultModel = defaultModel;
		initializePrefNames(isPrintFormat);
	}
	/**
	 * Dispatches on the exact format string. A name that matches none of the four constants leaves
	 * all keys and values empty, so every getter then returns "".
	 */
	private void initializePrefNames(boolean isPrintFormat) {
		if(paperFormat.equals(PrintPreferences.A4)) {
			setA4Settings(isPrintFormat);
		}
		else if(paperFormat.equals(PrintPreferences.CUSTOM_SIZE)) {
			setCustomSizeSettings(isPrintFormat);
		}
		else if(paperFormat.equals(PrintPreferences._3X5_CARD)) {
			set3x5CardSettings(isPrintFormat);
		}
		else if(paperFormat.equals(PrintPreferences._4X6_CARD)) {
			set4x6CardSettings(isPrintFormat);
		}
		
	}
	/**
	 * Full Page Settings
	 * @param isPrintFormat
	 */
	private void setA4Settings(boolean isPrintFormat){
		// Order matters: keys are chosen first because setA4Defaults registers defaults under
		// whatever the key fields hold, and values are read last because getValueFromStore falls
		// back to those defaults. Reading before the defaults exist would give "" for any key that
		// has no stored value.
		IPreferenceStore store = PlatformUI.getPreferenceStore();				
		// isPrintFormat picks the p-variant key for the four margins only. The paper size and
		// theme keys are the same for both variants.
		leftMarginPref = isPrintFormat ? PrintPreferences.A4leftpmargin:PrintPreferences.A4leftmargin;
		rightMarginPref = isPrintFormat?PrintPreferences.A4rightpmargin:PrintPreferences.A4rightmargin;
		paperHeightPref = PrintPreferences.A4paperheight;
		paperWidthPref = PrintPreferences.A4paperwidth;
		topMarginPref = isPrintFormat? PrintPreferences.A4toppmargin:PrintPreferences.A4topmargin;
		bottomMarginPref = isPrintFormat?PrintPreferences.A4bottompmargin:PrintPreferences.A4bottommargin;
		themeLeftMarginPref = PrintPreferences.A4tleftmargin;
		themeRightMarginPref = PrintPreferences.A4trightmargin;
		themeTopMarginPref = PrintPreferences.A4ttopmargin;
		themeBottomMarginPref = PrintPreferences.A4tbottommargin;
		themeHeightPref = PrintPreferences.A4tpaperheight;		
		//set defaults
		setA4Defaults(store,isPrintFormat);		
		
		//print model properties
		leftMargin = getValueFromStore(store,leftMarginPref);		
		rightMargin = getValueFromStore(store,rightMarginPref);
		paperHeight = getValueFromStore(store,paperHeightPref);
		paperWidth = getValueFromStore(store,paperWidthPref);
		topMargin = getValueFromStore(store,topMarginPref);
		bottomMargin = getValueFromStore(store,bottomMarginPref);
		themeLeftMargin = getValueFromStore(store,themeLeftMarginPref);	
		themeRightMargin = getValueFromStore(store,themeRightMarginPref);
		themeTopMargin = getValueFromStore(store,themeTopMarginPref);
		themeBottomMargin = getValueFromStore(store,themeBottomMarginPref);
		themeHeight = getValueFromStore(store,themeHeightPref);

	}
	/**
	 * Custom Format Settings
	 * @param isPrintFormat
	 */
	private void setCustomSizeSettings(boolean isPrintFormat){
		// Follows the same key, default and read order as the Full Page setup, using the
		// C-prefixed keys. setCustomSizeDefaults takes no flag, so the print and non-print keys
		// get identical defaults.
		IPreferenceStore store = PlatformUI.getPreferenceStore();				
		leftMarginPref = isPrintFormat ? PrintPreferences.Cleftpmargin:PrintPreferences.Cleftmargin;
		rightMarginPref = isPrintFormat?PrintPreferences.Crightpmargin:PrintPreferences.Crightmargin;
		paperHeightPref = PrintPreferences.Cpaperheight;
		paperWidthPref = PrintPreferences.Cpaperwidth;
		topMarginPref = isPrintFormat? PrintPreferences.Ctoppmargin:PrintPreferences.Ctopmargin;
		bottomMarginPref = isPrintFormat?PrintPreferences.Cbottompmargin:PrintPreferences.Cbottommargin;
		themeLeftMarginPref = PrintPreferences.Ctleftmargin;
		themeRightMarginPref = PrintPreferences.Ctrightmargin;
		themeTopMarginPref = PrintPreferences.Cttopmargin;
		themeBottomMarginPref = PrintPreferences.Ctbottommargin;
		themeHeightPref = PrintPreferences.Ctpaperheight;		
		//set defaults
		setCustomSizeDefaults(store);		
		
		//print model properties
		leftMargin = getValueFromStore(store,leftMarginPref);		
		rightMargin = getValueFromStore(store,rightMarginPref);
		paperHeight = getValueFromStore(store,paperHeightPref);
		paperWidth = getValueFromStore(store,paperWidthPref);
		topMargin = getValueFromStore(store,topMarginPref);
		bottomMargin = getValueFromStore(store,bottomMarginPref);
		themeLeftMargin = getValueFromStore(store,themeLeftMarginPref);	
		themeRightMargin = getValueFromStore(store,themeRightMarginPref);
		themeTopMargin = getValueFromStore(store,themeTopMarginPref);
		themeBottomMargin = getValueFromStore(store,themeBottomMarginPref);
		themeHeight = getValueFromStore(store,themeHeightPref);
	}
	/**
	 * 3x5 Card Settings
	 * @param isPrintFormat
	 */
	private void set3x5CardSettings(boolean isPrintFormat){
		// The card layout uses three top offsets and a text height instead of a bottom margin, and
		// each of these has a print and a non-print key.
		IPreferenceStore store = PlatformUI.getPreferenceStore();				
		leftMarginPref = isPrintFormat ? PrintPreferences._3leftpmargin:PrintPreferences._3leftmargin;
		rightMarginPref = isPrintFormat?PrintPreferences._3rightpmargin:PrintPreferences._3rightmargin;
		textHeightPref = isPrintFormat?PrintPreferences._3pheight:PrintPreferences._3height;
		paperHeightPref = PrintPreferences._3paperheight;
		paperWidthPref = PrintPreferences._3paperwidth;
		topMarginPref = isPrintFormat? PrintPreferences._3ptop1:PrintPreferences._3top1;
		top2MarginPref = isPrintFormat? PrintPreferences._3ptop2:PrintPreferences._3top2;
		top3MarginPref = isPrintFormat? PrintPreferences._3ptop3:PrintPreferences._3top3;
		themeLeftMarginPref = PrintPreferences._3tleftmargin;
		themeRightMarginPref = PrintPreferences._3trightmargin;
		themeTopMarginPref = PrintPreferences._3ttop1;
		themeTop2MarginPref = PrintPreferences._3ttop2;
		themeTop3MarginPref = PrintPreferences._3ttop3;
		themeHeightPref = PrintPreferences._3theight;		
		//set defaults
		set3x5CardDefaults(store, isPrintFormat);		
		
		//print model properties
		leftMargin = getValueFromStore(store,leftMarginPref);		
		rightMargin = getValueFromStore(store,rightMarginPref);
		textHeight = getValueFromStore(store,textHeightPref);
		paperHeight = getValueFromStore(store,paperHeightPref);
		paperWidth = getValueFromStore(store,paperWidthPref);
		topMargin = getValueFromStore(store,topMarginPref);
		top2Margin = getValueFromStore(store,top2MarginPref);
		top3Margin = getValueFromStore(store,top3MarginPref);
		themeLeftMargin = getValueFromStore(store,themeLeftMarginPref);	
		themeRightMargin = getValueFromStore(store,themeRightMarginPref);
		themeTopMargin = getValueFromStore(store,themeTopMarginPref);
		themeBottomMargin = getValueFromStore(store,themeBottomMarginPref);
		themeHeight = getValueFromStore(store,themeHeightPref);
		themeTop2Margin = getValueFromStore(store,themeTop2MarginPref);
		themeTop3Margin = getValueFromStore(store,themeTop3MarginPref);
	}
	/**
	 * 4x6 Card Settings
	 * @param isPrintFormat
	 */
	private void set4x6CardSettings(boolean isPrintFormat){
		// Uses two top offsets rather than three and takes its paper size from the _2 keys.
		// top3Margin, themeTop3Margin and themeBottomMargin are not assigned here and keep their
		// empty initial values.
		IPreferenceStore store = PlatformUI.getPreferenceStore();				
		leftMarginPref = isPrintFormat ? PrintPreferences._4leftpmargin:PrintPreferences._4leftmargin;
		rightMarginPref = isPrintFormat?PrintPreferences._4rightpmargin:PrintPreferences._4rightmargin;
		textHeightPref = isPrintFormat?PrintPreferences._4pheight:PrintPreferences._4height;
		paperHeightPref = PrintPreferences._2paperheight;
		paperWidthPref = PrintPreferences._2paperwidth;
		topMarginPref = isPrintFormat? PrintPreferences._4ptop1:PrintPreferences._4top1;
		top2MarginPref = isPrintFormat? PrintPreferences._4ptop2:PrintPreferences._4top2;

		// The theme keys below are fixed and do not depend on isPrintFormat.
		themeLeftMarginPref = PrintPreferences._4tCleftmargin;
		themeRightMarginPref = PrintPreferences._4trightmargin;
		themeTopMarginPref = PrintPreferences._4ttop1;
		themeTop2MarginPref = PrintPreferences._4ttop2;
		themeHeightPref = PrintPreferences._4theight;		
		//set defaults
		set4x6CardDefaults(store, isPrintFormat);		
		
		//print model properties
		leftMargin = getValueFromStore(store,leftMarginPref);		
		rightMargin = getValueFromStore(store,rightMarginPref);
		textHeight = getValueFromStore(store,textHeightPref);
		paperHeight = getValueFromStore(store,paperHeightPref);
		paperWidth = getValueFromStore(store,paperWidthPref);
		topMargin = getValueFromStore(store,topMarginPref);
		top2Margin = getValueFromStore(store,top2MarginPref);

		themeLeftMargin = getValueFromStore(store,themeLeftMarginPref);	
		themeRightMargin = getValueFromStore(store,themeRightMarginPref);
		themeTopMargin = getValueFromStore(store,themeTopMarginPref);
		themeHeight = getValueFromStore(store,themeHeightPref);
		themeTop2Margin = getValueFromStore(store,themeTop2MarginPref);
	}
	/**
	 * Registers defaults for Full Page: 1 for each margin, 11 by 8.5 for the paper and 0 for each
	 * theme margin. setDefault changes only the fallback, so a non-empty value the user saved
	 * still wins in getValueFromStore.
	 */
	private void setA4Defaults(IPreferenceStore store,boolean isPrintFormat){		
		store.setDefault(leftMarginPref,"1");
		store.setDefault(rightMarginPref,"1");
		store.setDefault(topMarginPref,"1");
		store.setDefault(bottomMarginPref,"1");		
		store.setDefault(paperHeightPref,"11");
		store.setDefault(paperWidthPref,"8.5");

		store.setDefault(themeLeftMarginPref,"0");
		store.setDefault(themeRightMarginPref,"0");
		store.setDefault(themeTopMarginPref,"0");
		store.setDefault(themeBottomMarginPref,"0");
		store.setDefault(themeHeightPref,"11");		
		
	}
	/**
	 * Uses the same numbers as the Full Page defaults, under the C-prefixed keys chosen by
	 * setCustomSizeSettings.
	 */
	private void setCustomSizeDefaults(IPreferenceStore store){		
		store.setDefault(leftMarginPref,"1");
		store.setDefault(rightMarginPref,"1");
		store.setDefault(topMarginPref,"1");
		store.setDefault(bottomMarginPref,"1");
		
		store.setDefault(paperHeightPref,"11");
		store.setDefault(paperWidthPref,"8.5");
		
		store.setDefault(themeLeftMarginPref,"0");
		store.setDefault(themeRightMarginPref,"0");
		store.setDefault(themeTopMarginPref,"0");
		store.setDefault(themeBottomMarginPref,"0");
		store.setDefault(themeHeightPref,"11");
		
	}
	/**
	 * Defaults differ by variant. A print model gets side margins of 2.100 and tops of 1.300,
	 * 4.300 and 7.300; a non-print model gets 1.800 and tops of 1.100, 4.100 and 7.100. In both,
	 * each top sits 3.000 below the previous one.
	 */
	private void set3x5CardDefaults(IPreferenceStore store,boolean isPrintFormat){		
		store.setDefault(leftMarginPref,isPrintFormat? "2.100":"1.800");
		store.setDefault(rightMarginPref,isPrintFormat? "2.100":"1.800");		
		store.setDefault(textHeightPref,isPrintFormat? "2.500":"2.950");
		store.setDefault(topMarginPref,isPrintFormat? "1.300":"1.100");
		store.setDefault(top2MarginPref,isPrintFormat? "4.300":"4.100");
		store.setDefault(top3MarginPref,isPrintFormat? "7.300":"7.100");
		
		// The paper keys are shared by both variants, so print and non-print 3x5 models both
		// default to 11 by 8.5.
		store.setDefault(paperHeightPref,"11");
		store.setDefault(paperWidthPref,"8.5");
		
		// The theme defaults are fixed: left 1.600, right 1.800, tops 1.000, 4.000 and 7.000,
		// height 3.
		store.setDefault(themeLeftMarginPref,"1.600");
		store.setDefault(themeRightMarginPref,"1.800");
		store.setDefault(themeTopMarginPref,"1.000");
		store.setDefault(themeTop2MarginPref,"4.000");
		store.setDefault(themeTop3MarginPref,"7.000");
		store.setDefault(themeHeightPref,"3");
	}
	/**
	 * The print variant defaults to margins and first top of 1.600, a second top of 6.150 (4.550
	 * lower) and a text height of 3.300. The non-print variant uses 1.375, 5.875 (4.500 lower) and
	 * 3.950.
	 */
	private void set4x6CardDefaults(IPreferenceStore store,boolean isPrintFormat){		
		store.setDefault(leftMarginPref,isPrintFormat? "1.600":"1.375");
		store.setDefault(rightMarginPref,isPrintFormat? "1.600":"1.375");		
		store.setDefault(textHeightPref,isPrintFormat? "3.300":"3.950");
		store.setDefault(topMarginPref,isPrintFormat? "1.600":"1.375");
		store.setDefault(top2MarginPref,isPrintFormat? "6.150":"5.875");
		
		store.setDefault(paperHeightPref,"11");
		store.setDefault(paperWidthPref,"8.5");
		
		// The theme defaults are fixed: left 1.150, right 1.800, tops 1.175 and 5.650, height 4.
		store.setDefault(themeLeftMarginPref,"1.150");
		store.setDefault(themeRightMarginPref,"1.800");
		store.setDefault(themeTopMarginPref,"1.175");
		store.setDefault(themeTop2MarginPref,"5.650");
		store.setDefault(themeHeightPref,"4");
	}	
	/**
	 * Resolves one key. A stored empty string, such as the one reset writes, is treated as unset,
	 * and the registered default is used instead. Example: after reset, a non-print 3x5 model
	 * reads "" for its left margin key and gets "1.800".
	 */
	private String getValueFromStore(IPreferenceStore store,String prefName){
		String returnValue = store.getString(prefName);
		// An explicitly stored value takes precedence over the default in getString, so an empty
		// string written by reset would otherwise be returned as is.
		if(returnValue.isEmpty()){
			returnValue = store.getDefaultString(prefName);
		}
		// This check comes after the fallback and overrides any stored value, so a default model
		// always reports defaults.
		if(defaultModel){
			returnValue = store.getDefaultString(prefName);
		}
		return returnValue;
	}
	/**
	 * Getters return the values resolved at construction. They do not re-read the store, so a
	 * later change or reset is seen only by a newly built model.
	 */
	public String getLeftMargin() {
		return leftMargin;
	}
	public String getTopMargin() {
		return topMargin;
	}
	public String getBottomMargin() {
		return bottomMargin;
	}
	public String getRightMargin() {
		return rightMargin;
	}
	public String getTop2Margin() {
		return top2Margin;
	}
	public String getTop3Margin() {
		return top3Margin;
	}
	public String getPaperHeight() {
		return paperHeight;
	}
	public String getPaperWidth() {
		return paperWidth;
	}
	public String getThemeLeftMargin() {
		return themeLeftMargin;
	}
	public String getThemeTopMargin() {
		return themeTopMargin;
	}
	public String getThemeTop2Margin() {
		return themeTop2Margin;
	}
	public String getThemeTop3Margin() {
		return themeTop3Margin;
	}
	public String getThemeBottomMargin() {
		return themeBottomMargin;
	}
	public String getThemeHeight() {
		return themeHeight;
	}
	public String getPaperFormat() {
		return paperFormat;
	}
	public String getTextHeight() {
		return textHeight;
	}	
	/**
	 * Key getters expose the names that the values were read from, so a caller can write a changed
	 * value back under the same key. A key the format does not use is returned as "".
	 */
	public String getLeftMarginPref() {
		return leftMarginPref;
	}
	public String getTopMarginPref() {
		return topMarginPref;
	}
	public String getTop2MarginPref() {
		return top2MarginPref;
	}
	public String getTop3MarginPref() {
		return top3MarginPref;
	}
	public String getBottomMarginPref() {
		return bottomMarginPref;
	}
	public String getRightMarginPref() {
		return rightMarginPref;
	}
	public String getPaperHeightPref() {
		return paperHeightPref;
	}
	public String getPaperWidthPref() {
		return paperWidthPref;
	}
	public String getThemeLeftMarginPref() {
		return themeLeftMarginPref;
	}
	public String getThemeTopMarginPref() {
		return themeTopMarginPref;
	}
	public String getThemeBottomMarginPref() {
		return themeBottomMarginPref;
	}
	public String getThemeRightMarginPref() {
		return themeRightMarginPref;
	}
	public String getThemeTop2MarginPref() {
		return themeTop2MarginPref;
	}
	public String getThemeTop3MarginPref() {
		return themeTop3MarginPref;
	}
	public String getThemeHeightPref() {
		return themeHeightPref;
	}
	public String getTextHeightPref() {
		return textHeightPref;
	}
	/**
	 * Writes "" to every layout key of all four formats, print and non-print alike, whatever this
	 * model's format is. Models built afterwards read defaults through the empty-string fallback,
	 * while the fields of this instance stay as they were.
	 */
	public void reset(){
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		resetA4Settings(store);
		resetCustomSettings(store);
		reset3x5CardSettings(store);
		reset4x6CardSettings(store);
	}
	
	/**
	 * Blanking the keys, rather than removing them, relies on getValueFromStore treating "" as
	 * unset.
	 */
	private void resetA4Settings(IPreferenceStore store){

		store.setValue(PrintPreferences.A4leftpmargin, "");
		store.setValue(PrintPreferences.A4leftmargin, "");
		store.setValue(PrintPreferences.A4rightpmargin, "");
		store.setValue(PrintPreferences.A4rightmargin, "");
		store.setValue(PrintPreferences.A4paperheight, "");
		store.setValue(PrintPreferences.A4paperwidth, "");
		store.setValue(PrintPreferences.A4toppmargin, "");
		store.setValue(PrintPreferences.A4topmargin, "");
		store.setValue(PrintPreferences.A4bottompmargin, "");
		store.setValue(PrintPreferences.A4bottommargin, "");
		store.setValue(PrintPreferences.A4tleftmargin, "");
		store.setValue(PrintPreferences.A4trightmargin, "");
		store.setValue(PrintPreferences.A4ttopmargin, "");
		store.setValue(PrintPreferences.A4tbottommargin, "");
		store.setValue(PrintPreferences.A4tpaperheight, "");
		
	}
	private void resetCustomSettings(IPreferenceStore store){
		
		store.setValue(PrintPreferences.Cleftpmargin, "");
		store.setValue(PrintPreferences.Cleftmargin, "");
		store.setValue(PrintPreferences.Crightpmargin, "");
		store.setValue(PrintPreferences.Crightmargin, "");
		store.setValue(PrintPreferences.Cpaperheight, "");
		store.setValue(PrintPreferences.Cpaperwidth, "");
		store.setValue(PrintPreferences.Ctoppmargin, "");
		store.setValue(PrintPreferences.Ctopmargin, "");
		store.setValue(PrintPreferences.Cbottompmargin, "");
		store.setValue(PrintPreferences.Cbottommargin, "");
		store.setValue(PrintPreferences.Ctleftmargin, "");
		store.setValue(PrintPreferences.Ctrightmargin, "");
		store.setValue(PrintPreferences.Cttopmargin, "");
		store.setValue(PrintPreferences.Ctbottommargin, "");
		store.setValue(PrintPreferences.Ctpaperheight, "");
	}
	/**
	 * Covers the print and non-print keys of the 3x5 card together with its shared paper and theme
	 * keys.
	 */
	private void reset3x5CardSettings(IPreferenceStore store){

		store.setValue(PrintPreferences._3leftpmargin, "");
		store.setValue(PrintPreferences._3leftmargin, "");
		store.setValue(PrintPreferences._3rightpmargin, "");
		store.setValue(PrintPreferences._3rightmargin, "");
		store.setValue(PrintPreferences._3pheight, "");
		store.setValue(PrintPreferences._3height, "");
		store.setValue(PrintPreferences._3paperheight, "");
		store.setValue(PrintPreferences._3paperwidth, "");
		store.setValue(PrintPreferences._3ptop1, "");
		store.setValue(PrintPreferences._3top1, "");
		store.setValue(PrintPreferences._3ptop2, "");
		store.setValue(PrintPreferences._3top2, "");
		store.setValue(PrintPreferences._3ptop3, "");
		store.setValue(PrintPreferences._3top3, "");
		store.setValue(PrintPreferences._3tleftmargin, "");
		store.setValue(PrintPreferences._3trightmargin, "");
		store.setValue(PrintPreferences._3ttop1, "");
		store.setValue(PrintPreferences._3ttop2, "");
		store.setValue(PrintPreferences._3ttop3, "");
		store.setValue(PrintPreferences._3theight, "");
		
	}
	/**
	 * Also blanks the _2 paper keys that the 4x6 setup reads.
	 */
	private void reset4x6CardSettings(IPreferenceStore store){

		store.setValue(PrintPreferences._4leftpmargin, "");
		store.setValue(PrintPreferences._4leftmargin, "");
		store.setValue(PrintPreferences._4rightpmargin, "");
		store.setValue(PrintPreferences._4rightmargin, "");
		store.setValue(PrintPreferences._4pheight, "");
		store.setValue(PrintPreferences._4height, "");
		store.setValue(PrintPreferences._2paperheight, "");
		store.setValue(PrintPreferences._2paperwidth, "");
		store.setValue(PrintPreferences._4ptop1, "");
		store.setValue(PrintPreferences._4top1, "");
		store.setValue(PrintPreferences._4ptop2, "");
		store.setValue(PrintPreferences._4top2, "");
		store.setValue(PrintPreferences._4tCleftmargin, "");
		store.setValue(PrintPreferences._4trightmargin, "");
		store.setValue(PrintPreferences._4ttop1, "");
		store.setValue(PrintPreferences._4ttop2, "");
		store.setValue(PrintPreferences._4theight, "");		
	}

}
