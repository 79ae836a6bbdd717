/*
 * Builds iText table cells and appends them to a caller's PdfPTable, with shared fonts and border
 * codes. Each helper creates a new PdfPCell from a text or paragraph and a font, then sets its
 * column span, alignment, border and optionally background or minimum height, and calls addCell.
 * Cells fill the table's current row in call order, and each colspan counts against the table's
 * column count. The border integers are used in two ways: the switch-based overloads read them as
 * this class's codes, while others hand them to iText as a side bitmask.
 */
package siti.sinco.cfdi.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

public class CeldasPDF {
	
	//Para las celdas.
	public final static int SIN_BORDE = 0;
	/**
	 * Border codes read by the switch in the celdaTabla overloads that take a height. SIN_BORDE
	 * (0) also equals iText's no-border bitmask, which is why it can be passed straight to
	 * setBorder.
	 */
	public final static int CON_BORDE = 1;
	public final static int BORDE_AZUL = 2;
	public final static int TODO_BORDER = 3;
	
	public final static int SIN_ENCABEZADO = 0;
	public final static int CON_ENCABEZADO = 1;
	
	public final static int SIN_FONDO = 0;
	public final static int CON_FONDO_ROJO = 1;
	public final static int CON_FONDO_GRIS = 2;
	public final static int CON_FONDO_GRIS2 = 3;
	public final static int CON_FONDO_AV = 4;
	
	//Fuentes por defecto para el encabezado.
	public final static int DOCHEADER=10;
	/**
	 * Point sizes for the fonts below; the big and header sizes are both 8, and the scale runs
	 * down to 4.
	 */
	public final static int LETRAHEADER=8;
	public final static int LETRABIG=8;
	public final static int LETRAMID=7;
	public final static int LETRASMALL=6;
	public final static int LETRASMALLER=5;
	public final static int LETRATINY=4;
	
	//Fuentes por defecto para titulos y detalle.
	public final static int LETRATIT=6;
	public final static int LETRADET=6;
	
	/**
	 * Shared static fonts, so every cell built with one of them gets the same family, size, weight
	 * and color.
	 */
	public static final Font fontTitHeader = new Font(Font.FontFamily.TIMES_ROMAN, LETRAHEADER, Font.BOLD);
	public static final Font fontTit = new Font(Font.FontFamily.TIMES_ROMAN, LETRATIT);
	public static final Font fontTitBold = new Font(Font.FontFamily.TIMES_ROMAN, LETRATIT,Font.BOLD);
	public static final Font fontTitBold2 = new Font(Font.FontFamily.TIMES_ROMAN, LETRATIT,Font.BOLD);
	public static final Font fontDetalle = FontFactory.getFont("TIMES_ROMAN",LETRADET, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontDetalleCou = FontFactory.getFont("COURIER",LETRADET, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontHeaderDoc = FontFactory.getFont("Arial",DOCHEADER, Font.BOLD,BaseColor.BLACK);
	public static final Font fontHeader = FontFactory.getFont("Arial",LETRAHEADER, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontHeaderSmall = FontFactory.getFont("Arial",LETRASMALL, Font.BOLD,BaseColor.RED);
	public static final Font fontHeaderSmall2 = FontFactory.getFont("Arial",LETRASMALL, Font.BOLD,BaseColor.WHITE);
	public static final Font fontHeaderSmall3 = FontFactory.getFont("Arial",LETRASMALL, Font.BOLD,BaseColor.WHITE);
	public static final Font fontTotales = FontFactory.getFont("Courier",LETRATIT, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontHeaderTipo = FontFactory.getFont("Courier",LETRADET, Font.NORMAL,BaseColor.BLACK);
	
	public static final Font fontContentBig = FontFactory.getFont("Arial",LETRABIG, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontContentMid = FontFactory.getFont("Arial",LETRAMID, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontContentSmall = FontFactory.getFont("Arial",LETRASMALL, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontContentSmaller = FontFactory.getFont("Arial",LETRASMALLER, Font.NORMAL,BaseColor.BLACK);
	
	public static final Font fontContentTiny = FontFactory.getFont("Arial",LETRATINY, Font.NORMAL,BaseColor.BLACK);
	
	public static final Font fontContentBigBold = FontFactory.getFont("Arial",LETRABIG, Font.BOLD,BaseColor.BLACK);
	public static final Font fontContentMidBold = FontFactory.getFont("Arial",LETRAMID, Font.BOLD,BaseColor.BLACK);
	public static final Font fontContentSmallBold = FontFactory.getFont("Arial",LETRASMALL, Font.BOLD,BaseColor.BLACK);
	
	public static final Font fontTitTotales = FontFactory.getFont("Arial",LETRABIG, Font.NORMAL,BaseColor.BLACK);
	
	public static final Font fontDatosBig = FontFactory.getFont("Arial",LETRABIG, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontDatos = FontFactory.getFont("Arial",LETRAMID, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontDataBold = FontFactory.getFont("Arial",LETRAMID, Font.BOLD,BaseColor.BLACK);
	public static final Font fontData = FontFactory.getFont("Arial",LETRASMALLER, Font.NORMAL,BaseColor.BLACK);
	
	public static final Font fontPie = FontFactory.getFont("TIMES_ROMAN",LETRASMALL, Font.NORMAL,BaseColor.BLACK);
	public static final Font fontPieBold = FontFactory.getFont("TIMES_ROMAN",LETRASMALL, Font.BOLD,BaseColor.BLACK);
	
	public static final Font fontHeader2 = FontFactory.getFont("Arial",LETRASMALL, Font.BOLD,BaseColor.WHITE);
	
	public static final Font fontHeader3 = new Font(Font.FontFamily.TIMES_ROMAN, LETRASMALL, Font.BOLD,BaseColor.WHITE);
	
	public static final Font fontContentMidBoldCourier =  new Font(Font.FontFamily.COURIER, LETRASMALL, Font.BOLD, BaseColor.BLACK);
	public static final Font fontContentMidRojo = FontFactory.getFont("Arial",LETRAMID,Font.NORMAL,BaseColor.RED);
	
	/**
	 * Adds a borderless filler cell spanning ancho columns. It holds a single space rather than
	 * nothing so the cell still takes a line height from the 7-point fontContentMid, for example
	 * to pad out a row or separate blocks.
	 */
	public static void celdaVacia(PdfPTable tabla, int ancho) {
		PdfPCell celdaVacia = new PdfPCell(new Paragraph(" ", fontContentMid));
		celdaVacia.setBorder(SIN_BORDE);
		celdaVacia.setColspan(ancho);
		celdaVacia.setHorizontalAlignment(Element.ALIGN_CENTER);
		tabla.addCell(celdaVacia);
	}
	
/**
 * Reuses a paragraph the caller has already styled, instead of building one from a string and a
 * font. The height is only a minimum, so longer text still makes the cell grow.
 */
public static void celdaTabla(PdfPTable tabla, Paragraph texto, int colapso, int borde, float altura, int alineacion) {
		
		PdfPCell celda;
		celda = new PdfPCell(new Paragraph(texto));
		
		celda.setMinimumHeight(altura);
		switch(borde) {
		
			case SIN_BORDE:
				celda.setBorder(SIN_BORDE);
				break;
			case CON_BORDE:
				celda.setBorder(Rectangle.BOX);
				celda.setBorderColor(BaseColor.BLACK);
				break;
			// Changes color only; the sides drawn stay whatever the new cell already had.
			case BORDE_AZUL:		
				celda.setBorderColor(BaseColor.BLUE);
				
				break;
		}
		
		celda.setColspan(colapso);
		celda.setHorizontalAlignment(alineacion);
		tabla.addCell(celda);			
	}
	
	public static void celdaTabla(PdfPTable tabla, String texto, int colapso, int borde, float altura, Font font, int alineacion) {
		
		PdfPCell celda;
		celda = new PdfPCell(new Paragraph(texto,font));
		
		celda.setMinimumHeight(altura);
		
		switch(borde) {
		
			case SIN_BORDE:
				celda.setBorder(SIN_BORDE);
				break;
			case CON_BORDE:
				celda.setBorder(Rectangle.LEFT); 
				celda.enableBorderSide(Rectangle.RIGHT); 
                break;
			case BORDE_AZUL:		
				celda.setBorderColor(BaseColor.BLUE);				
				break;
			case TODO_BORDER:		
				celda.setBorder(Rectangle.BOX);				
				break;
		}
		
		celda.setColspan(colapso);
		celda.setHorizontalAlignment(alineacion);
		tabla.addCell(celda);			
	}
	
	/**
	 * Stacks a title paragraph above a description paragraph in one cell, each in its own font.
	 * Content is added with addElement, so the cell lays out the paragraphs as separate elements.
	 */
	public static void celdaTabla(PdfPTable tabla, String textoTitulo, Font fontTitulo, String textoDescripcion, Font fontDescripcion, int colapso, int borde, int alineacion) {

		PdfPCell celda;		
		celda = new PdfPCell();
		
		Paragraph paragraphTitulo = new Paragraph(textoTitulo, fontTitulo);
		Paragraph paragraphDescripcion = new Paragraph(textoDescripcion, fontDescripcion);
		
		celda.addElement(paragraphTitulo);
		celda.addElement(paragraphDescripcion);
		
		// Only SIN_BORDE removes the border; every other value keeps the cell's default box.
		if (borde == SIN_BORDE) {
			celda.setBorder(Rectangle.NO_BORDER); 
		}
		
		celda.setColspan(colapso);
		celda.setHorizontalAlignment(alineacion);
		tabla.addCell(celda);
		
	}
	
	/**
	 * In this overload borde goes straight to iText as a side bitmask, not as one of this class's
	 * codes. For example, Rectangle.BOX draws all four sides, and any sides drawn come out blue.
	 */
	public static void celdaTabla(PdfPTable tabla, String texto, Font fonttexto, BaseColor codigobg, int alineacion, int colapso, int borde) {
		
		PdfPCell celda;		
		celda = new PdfPCell();
		Paragraph parrafo = new  Paragraph(texto, fonttexto);
		celda.addElement(parrafo);
		// Alignment is set on the paragraph because the text is added as an element, and an added
		// element is laid out by its own alignment.
		parrafo.setAlignment(alineacion);
		celda.setColspan(colapso);
		celda.setBackgroundColor(codigobg);
		celda.setBorder(borde); 		
		celda.setBorderColor(BaseColor.BLUE);
		tabla.addCell(celda);		
	}
	
	/**
	 * Keeps the default border sides but draws them in colorb, over a background of codigobg.
	 */
	public static void celdaTabla(PdfPTable tabla, String texto, BaseColor codigobg, int alineacion, int colapso, BaseColor colorb, Font fonttexto) {
		
		PdfPCell celda;		
		celda = new PdfPCell();
		Paragraph parrafo = new  Paragraph(texto, fonttexto);
		celda.addElement(parrafo);
		parrafo.setAlignment(alineacion);
		celda.setColspan(colapso);
		celda.setBackgroundColor(codigobg);
		celda.setBorderColor(colorb);		
		tabla.addCell(celda);		
	}
	
	/**
	 * Same as the overload above, but with no border settings, so the default border and color
	 * stay.
	 */
	public static void celdaTabla(PdfPTable tabla, String texto, Font fonttexto, BaseColor codigobg, int alineacion, int colapso) {
		
		PdfPCell celda;		
		celda = new PdfPCell();
		Paragraph parrafo = new  Paragraph(texto, fonttexto);
		celda.addElement(parrafo);
		parrafo.setAlignment(alineacion);
		celda.setColspan(colapso);
		celda.setBackgroundColor(codigobg);
		tabla.addCell(celda);		
	}
	
	/**
	 * Line for detail rows: padding is 0 above and 2 below to keep rows close together. borde is
	 * again an iText side bitmask, for example Rectangle.LEFT | Rectangle.RIGHT for column lines
	 * only.
	 */
	public static void celdaDetalle(PdfPTable tabla, String texto, int colapso, int borde, Font font, int alineacion) {
		
		PdfPCell celda;
		celda = new PdfPCell(new Paragraph(texto,font));
		celda.setColspan(colapso);
		celda.setHorizontalAlignment(alineacion);

		celda.setPaddingTop(0.0f);
		celda.setPaddingBottom(2f);		
		celda.setBorder(borde);
		tabla.addCell(celda);				
	}
	
}
