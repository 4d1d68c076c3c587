/*
 * Six constants naming print kinds; declaration order fixes their ordinals.
 */
package com.taldelin.cookn.fop;

public enum PrintType{
	RECIPE,
	CHAPTER,		
	COOKBOOK,
	MENU,
	SHOPPING,
	LIST;
}
