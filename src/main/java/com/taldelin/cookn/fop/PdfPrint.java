/*
 * Holds a PDF file, a second print file and a PrintType through plain getters and setters. The
 * one-argument constructor sets only pdf, leaving printPdf and printType null.
 */
package com.taldelin.cookn.fop;

import java.io.File;

public class PdfPrint {

	private File pdf;
	private File printPdf;
	private PrintType printType;
	
	public PdfPrint(){
		
	}
	
	public PdfPrint(File pdf){
		this.pdf = pdf;
	}

	public File getPdf() {
		return pdf;
	}

	public void setPdf(File pdf) {
		this.pdf = pdf;
	}

	public File getPrintPdf() {
		return printPdf;
	}

	public void setPrintPdf(File printPdf) {
		this.printPdf = printPdf;
	}

	public PrintType getPrintType() {
		return printType;
	}

	public void setPrintType(PrintType printType) {
		this.printType = printType;
	}
}
