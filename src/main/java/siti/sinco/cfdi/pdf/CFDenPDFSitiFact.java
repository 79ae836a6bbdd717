/*
 * Renders one CFDI voucher and its issuer configuration as a single A4 PDF built with iText
 * tables. The constructor keeps the voucher and copies the metadata object that matches its
 * subtype code. The table builders later switch on that same code to read bank reference, CFDI
 * use, payment data and extra detail lines from whichever metadata field was set. generarPDF works
 * out the output folder and file name, which tablaDatosDigitales reuses to write a temporary QR
 * PNG beside the PDF. It then adds the sections in a fixed order and deletes that PNG once the
 * document is closed. The class also extends PdfPageEventHelper, and a second instance made with
 * the no-argument constructor is registered as the writer's page-event handler.
 */
package siti.sinco.cfdi.pdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.ExceptionConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

import siti.conexion.LeeConexion;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dao.ComprobantesDAO;
import siti.sinco.cfdi.dto.CfdConceptosDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.dto.MetadatosAprovechamientoDTO;
import siti.sinco.cfdi.dto.MetadatosAtraqueDTO;
import siti.sinco.cfdi.dto.MetadatosCesDTO;
import siti.sinco.cfdi.dto.MetadatosManiobrasDTO;
import siti.sinco.cfdi.dto.MetadatosMuellajeDTO;
import siti.sinco.cfdi.dto.MetadatosNCRDTO;
import siti.sinco.cfdi.dto.MetadatosPedimentoDTO;
import siti.sinco.cfdi.dto.MetadatosPuertoDTO;
import siti.sinco.cfdi.tools.CodigoQR;
import siti.sinco.cfdi.tools.Conversiones;
import siti.sinco.cfdi.tools.Utilerias;


/**
 * Each instance serves one of two roles, depending on which constructor built it. An instance
 * built from a voucher and a configuration draws the document. A bare instance only answers iText
 * page events, and its table methods cannot run because comprobante is null.
 */
public class CFDenPDFSitiFact extends PdfPageEventHelper {

	/**
	 * Template created in onOpenDocument and filled with the page count in onCloseDocument. It is
	 * only set on the instance registered as page event, never on the one that builds the tables.
	 */
	protected PdfTemplate total;
	/**
	 * Helvetica font loaded in onOpenDocument and used by onEndPage and onCloseDocument, so those
	 * handlers depend on onOpenDocument having run first on the same instance.
	 */
	protected BaseFont helv;

	private ComprobanteDTO comprobante;
	private ConfiguracionDTO configuracion;
	/**
	 * Status codes compared with comprobante.getStatus(). A status that is neither 1 nor 0 gets no
	 * title cell in tablaTitulo and no cancellation block in generarPDF.
	 */
	private final int ACTIVA = 1;
	private final int CANCELADA = 0;
	/**
	 * Output folder and base file name, both assigned by generarPDF. tablaDatosDigitales reads
	 * them to place the QR image, so it must only run after generarPDF has set them.
	 */
	private String nombrePDF, ruta;
        /**
         * Full path of the QR PNG, set by tablaDatosDigitales during rendering and read by
         * generarPDF after close to delete the file.
         */
        private String nombreCompleto;
	/**
	 * Subtype-specific metadata. The constructor fills at most one of these fields, so every
	 * switch that reads them must use the same subtype code, or it dereferences a null field.
	 */
	private MetadatosCesDTO dtoces;
	private MetadatosAprovechamientoDTO dtoAprovechamiento;
	private MetadatosPuertoDTO dtoPuerto;
	private MetadatosManiobrasDTO dtoManiobra;
	private MetadatosAtraqueDTO  dtoAtraque;
	private MetadatosMuellajeDTO dtoMuellaje;
	private MetadatosPedimentoDTO dtoped;
   	private MetadatosNCRDTO dtoncr;

    /**
     * Fallback tax rate for a line whose transferred tax amount is null. For an importe of 250 the
     * line shows 250 * 0.16 = 40.00.
     */
    private static double IVA = 0.16;


	/**
	 * Footer legend. generarPDF overwrites it with leyendaTest in TEST mode, and because it is an
	 * instance field, later calls on the same object keep the test wording.
	 */
	private String leyenda = "ESTE DOCUMENTO ES UNA REPRESENTACIÓN IMPRESA DE UN CFDI";
	private String leyendaTest = "ESTE DOCUMENTO NO TIENE VALIDEZ FISCAL, ES UNA PRUEBA";

	/**
	 * A switch on a String throws NullPointerException when getSubtipoDoc() is null. An unknown
	 * code sets no metadata field, and the later switches then leave their defaults in place. In
	 * the "ncr" branch getFormaPago() is called right away, so missing credit-note metadata fails
	 * here rather than later.
	 */
	public CFDenPDFSitiFact(ComprobanteDTO objComprobante,ConfiguracionDTO objConfiguracion) {

		this.comprobante = objComprobante;
		this.configuracion = objConfiguracion;
        System.out.println("SubtipoDoc Vale: " + objComprobante.getSubtipoDoc());
        switch(objComprobante.getSubtipoDoc()) {
         case "ces": {
               this.dtoces = objComprobante.getmetadatoCes();
            break;
            }
         case "ncr": {
           System.out.println("Fue nota de crédito: ");
           this.dtoncr = objComprobante.getmetadosNcr();
           System.out.println("Valor Forma Pago: " + this.dtoncr.getFormaPago());
           break;

         }
         case "apr": {
                 this.dtoAprovechamiento = objComprobante.getmetadatoApr();
           break;
         }
         case "pto": {
               this.dtoPuerto   = objComprobante.getmetadatoPto();
           break;
         }
         case "man": {
               this.dtoManiobra = objComprobante.getmetadatoMan();
          break;
         }
         case "atr": {
                 this.dtoAtraque = objComprobante.getmetadatoAtr();
            break;
         }
         case "ped": {
             this.dtoped = objComprobante.getmetadatoPed();
             break;
         }

        case "mue": {
           this.dtoMuellaje = objComprobante.getmetadatoMue();
           break;
          }
         default:
            break;
        }
	}

	/**
	 * Bare instance used only as the iText page-event handler; comprobante and configuracion stay
	 * null.
	 */
	public CFDenPDFSitiFact() {
	}

	/**
	 * Returns the PDF path whether the file was just written or already existed. modo "TEST"
	 * switches the legend, and sobreEscribe "SI" replaces an existing file. Both strings are
	 * compared case-sensitively and must not be null. A null pRutaPDF makes the name and folder
	 * come from the voucher instead of from a given file path.
	 */
	public String generarPDF(String modo,String sobreEscribe,String pRutaPDF) throws IOException, DocumentException {
		Document document = new Document(PageSize.A4, 10, 10, 10, 10);

		Rectangle rct;
		String ruta_archivo = "";
                String nombreArchivo = "";
		ruta = "";
		File rutaPDF = null;
		File fichero = null;

		if (pRutaPDF!=null) {
			// La carpeta PDF queda dos niveles arriba del archivo recibido
			String vRuta[] = pRutaPDF.replace("\\", "/").split("/");
			// Keeps every path segment except the last two and joins them with backslashes. For
			// "C:/base/sub/XML/INT_77.xml" the segments are [C:, base, sub, XML, INT_77.xml]; the
			// loop keeps indices 0 to 2, which gives "C:\base\sub". ruta then becomes
			// "C:\base\sub\PDF".
			for (int i = 0; i < vRuta.length - 2; i++) {
				if (i == 0) {
					ruta_archivo = vRuta[i];
					} else {
					ruta_archivo = ruta_archivo + "\\" + vRuta[i];
				}
			}
			ruta = ruta_archivo + "\\" + "PDF";


			// Takes the text before the first dot and replaces every "INT" with "CFDi". With the
			// example above, "INT_77.xml" becomes "CFDi_77", so the file is
			// "C:\base\sub\PDF\CFDi_77.pdf".
			nombreArchivo = vRuta[vRuta.length - 1].split("\\.")[0];
			nombreArchivo = nombreArchivo.replace("INT", "CFDi");
			ruta_archivo = ruta + "\\" + nombreArchivo + ".pdf";
			nombrePDF = nombreArchivo;

		} else {
	        	// Without an input path, the name comes from the DAO and gets a "CFDi_" prefix.
	        	// The folder is the base path from Utilerias with level argument 3, plus "PDF",
	        	// joined with the platform separator.
	        	nombreArchivo  = ComprobantesDAO.creaNombreArchivo(comprobante.getComprobante());
			nombrePDF = "CFDi_" + nombreArchivo;
			ruta = Utilerias.getRutaBase(comprobante, configuracion,3) + File.separator + "PDF";
			ruta_archivo = ruta + File.separator + nombrePDF + ".pdf";
		}

		System.out.println(nombreArchivo);
		rutaPDF = new File(ruta);
		fichero = new File(ruta_archivo);
		System.out.println("ruta: "+ruta_archivo);

		// mkdirs also creates any missing parent folders; its boolean result is not checked.
		if (!rutaPDF.exists()) {
			System.out.println("Se ha creado la ruta: "+ruta);
			rutaPDF.mkdirs();
		 }

		// An existing file returns early unless sobreEscribe is exactly "SI". On that path nothing
		// is rendered and no QR image is created.
		if (fichero.exists()) {
			if (sobreEscribe.equals("SI")) {
				System.out.println("El archivo se va a sobreescribir.");
				FileUtils.forceDelete(fichero);
			} else {
				System.out.println("El archivo ya ha sido creado con anterioridad.");
				return ruta_archivo;
			}
		 }
		FileOutputStream archivoPDF = new FileOutputStream(ruta_archivo);
		// The writer binds the document to the stream; document.close() later flushes and closes
		// it.
		PdfWriter writer = PdfWriter.getInstance(document, archivoPDF);
		try {
		// A separate bare instance receives the page events, so the template and font live on that
		// object, not on this one.
		writer.setPageEvent(new  CFDenPDFSitiFact());
		// Art box of 520 by 750 points registered on the writer under the "art" name.
		rct = new Rectangle(0, 0, 520, 750);
	        writer.setBoxSize("art", rct);
		// A 3-point blank paragraph reused as a small vertical gap between sections.
		Paragraph lineaVacia = new Paragraph(" ", new Font(Font.FontFamily.TIMES_ROMAN, 3f));

        if(modo.equals("TEST")) {
	  	  leyenda = leyendaTest;
        }

      Paragraph leyendaDigital = new Paragraph(leyenda, new Font(Font.FontFamily.TIMES_ROMAN, 7f, Font.BOLD));
      leyendaDigital.setAlignment(Paragraph.ALIGN_CENTER);


	 // Opening the document fires onOpenDocument on the page-event instance, which prepares the
	 // template and font before any page ends.
	 document.open();

	 document.add(lineaVacia);
	 // Sections are added top to bottom in this order: header, receptor and invoice data, detail
	 // lines, payment and totals, optional payment legend, extra data, digital seals, optional
	 // cancellation string, and the legend. tablaDatosDigitales must run before the cleanup after
	 // close, because it sets nombreCompleto.
	 document.add(tablaDatosGenerales1());
         document.add(lineaVacia);
         document.add(tablaDatosGenerales2());
         document.add(lineaVacia);
	 document.add(tablaDetalle());
	 document.add(tablasTotalesYRegimen());
     document.add(lineaVacia);

	    // The payment legend table is only added when the voucher carries one.
	    if(comprobante.getLeyendaPago() != null) {
  	          document.add(tablaLeyendapago());
        }

     document.add(lineaVacia);
     document.add(tablaDatosExtra());
	 document.add(lineaVacia);
   	 document.add(tablaDatosDigitales());


    // Cancelled vouchers get an extra block with the cancellation string.
    if (comprobante.getStatus() == CANCELADA) {
        document.add(tablaDatosDigitalesCanc());
    } 
   
     document.add(leyendaDigital);


	 // Closing fires onCloseDocument on the page-event instance and finishes the file.
	 document.close();
		} catch (Exception e) {
			// Cierra el archivo y borra el PDF incompleto
			archivoPDF.close();
			fichero.delete();
			// Rethrows the original exception. Java's precise rethrow lets the method still
			// declare only IOException and DocumentException, because those are the only checked
			// types the try body can throw.
			throw e;
		}

     
     // The QR image was embedded when it was added to the document, so the temporary PNG can be
     // removed once the PDF is closed.
     File rutaImagenQR = new File(nombreCompleto);
      	if (rutaImagenQR.exists()) {
          FileUtils.forceDelete(rutaImagenQR);
      } 

	return ruta_archivo;
	}

	/**
	 * Header block in a four-column borderless table. After the blank cells added by
	 * CeldasPDF.celdaVacia, the title and the issuer table each span all four columns, so they
	 * stack vertically.
	 */
	public PdfPTable tablaDatosGenerales1() throws BadElementException, MalformedURLException, IOException {

		System.out.println("[CFDenPDFSitiFact] Inicio TablaDatosGenerales1");
		PdfPTable tablaDatos = new PdfPTable(4);
		tablaDatos.setWidthPercentage(100);
		tablaDatos.getDefaultCell().setBorder(Rectangle.NO_BORDER);

                CeldasPDF.celdaVacia(tablaDatos, 4);
		PdfPTable tablaTitulo = tablaTitulo();
		PdfPTable tablaEmisor = tablaEmisor();

		PdfPCell celda = new PdfPCell(tablaTitulo);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(4);
		tablaDatos.addCell(celda);

		celda = new PdfPCell(tablaEmisor);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(4);
		tablaDatos.addCell(celda);
		System.out.println("[CFDenPDFSitiFact] Fin TablaDatosGenerales1");
		return tablaDatos;
	}

	/**
	 * The receptor table spans three of the four columns. The invoice data goes into a ten-column
	 * helper table, with one empty cell followed by the data spanning nine, which pushes it in by
	 * one tenth. The helper table is then added in the column left over after the receptor.
	 */
	public PdfPTable tablaDatosGenerales2() throws BadElementException, MalformedURLException, IOException {
		System.out.println("[CFDenPDFSitiFact] Inicio TablaDatosGenerales2");

		PdfPTable tablaDatos = new PdfPTable(4);
		tablaDatos.setWidthPercentage(100);
		tablaDatos.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaExtra = new PdfPTable(10);
		tablaExtra.setWidthPercentage(100);
		tablaExtra.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaReceptor = tablaReceptor();

		PdfPCell celda = new PdfPCell(tablaReceptor);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(3);
		tablaDatos.addCell(celda);


		PdfPTable tablaDatosFactura = tablaDatosFactura();
		celda = new PdfPCell();
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(1);
		tablaExtra.addCell(celda);

		celda = new PdfPCell(tablaDatosFactura);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(9);
		tablaExtra.addCell(celda);


		celda = new PdfPCell(tablaExtra);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(10);
		tablaDatos.addCell(celda);

		System.out.println("[CFDenPDFSitiFact] Fin TablaDatosGenerales2");
		return tablaDatos;
	}

	/**
	 * The title is the issuer name, with "FACTURA CANCELADA" on a second line for status 0. Any
	 * other status leaves the table with no cells.
	 */
	public PdfPTable tablaTitulo() throws BadElementException, MalformedURLException, IOException {
		PdfPTable tablaTitulo = new PdfPTable(1);
		tablaTitulo.setWidthPercentage(100);
		tablaTitulo.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		if (comprobante.getStatus() == ACTIVA) {
			CeldasPDF.celdaTabla(tablaTitulo, comprobante.getNombreEmisor(),
			1, 0, 0, CeldasPDF.fontHeaderDoc, Element.ALIGN_CENTER);
		} else if (comprobante.getStatus() == CANCELADA) {
			CeldasPDF.celdaTabla(tablaTitulo, comprobante.getNombreEmisor() + "\nFACTURA CANCELADA",
			1, 0, 0, CeldasPDF.fontHeaderDoc, Element.ALIGN_CENTER);
		}

		return tablaTitulo;
	}



	/**
	 * Eight-column issuer strip: logo in two columns, address in three, bank box in three. Setting
	 * the JVM-wide default locale to es_MX here also affects every later String.format call
	 * without a locale. That includes the "%,.2f" amounts in tablaDetallesPedido and tablaTotales,
	 * which therefore use comma grouping and period decimals.
	 */
	public PdfPTable tablaEmisor() throws BadElementException, MalformedURLException, IOException {
		System.out.println("inicio tablaEmisor()");
		PdfPTable tablaEmisor = new PdfPTable(8);
		tablaEmisor.setWidthPercentage(100);
		tablaEmisor.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		Locale.setDefault(new Locale("es","MX"));
		Image imagen = null;
        String nombrelogo = new String("/logo_asipona.jpg");
           // The issuer name, upper-cased, picks one of two logo files under the resources folder:
           // names containing "INTEGRAL" get the alternate logo.
           if(comprobante.getNombreEmisor().toUpperCase().contains("INTEGRAL")) {
                nombrelogo =  "/logo_api.jpg";
           }

		imagen = Image.getInstance(LeeConexion.path+"/recursos/" + nombrelogo);
		imagen.scalePercent(45);
		imagen.setAlignment(Image.ALIGN_LEFT);
		PdfPCell celda = new PdfPCell(imagen);
		celda.setColspan(2);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		tablaEmisor.addCell(celda);

		// Missing address parts become single spaces, except the exterior number, which becomes
		// "S/N". This keeps "null" out of the printed address.
		String noExt = "", noInt = "", calle = "", municipio = "", estado = "", pais = "";
		noExt = Utilerias.nvl(comprobante.getNoExteriorEmisor(), "S/N");
		noInt = Utilerias.nvl(comprobante.getNoInteriorEmisor(), " ");
		calle = Utilerias.nvl(comprobante.getCalleEmisor(), " ");
		municipio = Utilerias.nvl(comprobante.getMunicipioEmisor(), " ");
		estado = Utilerias.nvl(comprobante.getEstadoEmisor(), " ");
		pais = Utilerias.nvl(comprobante.getPaisEmisor(), " ");

		System.out.println("Ruta logo: " + LeeConexion.path + "\\recursos\\"+comprobante.getEmpNum());

		Paragraph parrafDomicEmisor;
		// Address block lines, in order: RFC, street and numbers, city/state/country/ZIP, phone,
		// email and web page. The last three come from the configuration rather than from the
		// voucher.
		parrafDomicEmisor = new Paragraph("\nRFC: " + comprobante.getRfcEmisor(), CeldasPDF.fontContentBig);
		parrafDomicEmisor.add("\n" + calle + " " + noExt + " " + noInt);
		parrafDomicEmisor.add("\n" + municipio + ", " + estado + ", " + pais + ", " + comprobante.getCodigoPostalEmisor());
		parrafDomicEmisor.add("\nTEL: " + configuracion.getTelefonoEmisor());
		parrafDomicEmisor.add("\n" + configuracion.getEmailEmisor());
		parrafDomicEmisor.add("\n" + configuracion.getPagWebEmisor());
		parrafDomicEmisor.setAlignment(Paragraph.ALIGN_LEFT);
        PdfPCell celda_emisor = new PdfPCell();
		celda_emisor.addElement(parrafDomicEmisor);
		celda_emisor.setColspan(3);
		celda_emisor.setBorder(Rectangle.NO_BORDER);
		celda_emisor.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		tablaEmisor.addCell(celda_emisor);

        System.out.println("A3");
      	PdfPTable tablaBanco = tablaBancoEmisor();
         System.out.println("Linea 434");
		celda = new PdfPCell(tablaBanco);
		celda.setColspan(3);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		tablaEmisor.addCell(celda);

        System.out.println("Fin tablaEmisor()");
		return tablaEmisor;
	}

	/**
	 * Bank box. Fixed bank title, a blank row, then a four-column grid in which each label takes
	 * one column and each value three, for account, CLABE and red-font reference. The grid is
	 * wrapped in a blue 1.2-point bordered cell and placed below a blank cell.
	 */
	public PdfPTable tablaBancoEmisor() throws BadElementException, MalformedURLException, IOException {
        System.out.println("Inicio TablaBancoEmisor");
	PdfPTable tablaBanco = new PdfPTable(1);
	tablaBanco.setWidthPercentage(100);
	tablaBanco.getDefaultCell().setBorder(Rectangle.NO_BORDER);

	PdfPTable aux = new PdfPTable(1);
	aux.setWidthPercentage(100);
	aux.getDefaultCell().setBorder(Rectangle.NO_BORDER);

	PdfPTable aux2 = new PdfPTable(4);
	aux2.setWidthPercentage(100);
	aux2.getDefaultCell().setBorder(Rectangle.NO_BORDER);


       String referenciaBancaria = new String("");
       // This switch has no "ncr" case, so credit notes, like unknown subtypes, print an empty
       // reference.
       switch(comprobante.getSubtipoDoc()) {
         case "ces": {
                System.out.println("getReferenciaBancaria: " + dtoces.getReferenciaBancaria());
                referenciaBancaria = dtoces.getReferenciaBancaria();
                break;
             }
         case "apr": {
                 referenciaBancaria = dtoAprovechamiento.getReferenciaBancaria();
                 break;
             }
         case "pto": {
                referenciaBancaria = dtoPuerto.getReferenciaBancaria();
                break;
             }
         case "man": {
                referenciaBancaria = dtoManiobra.getReferenciaBancaria();
                break;
             }

         case "atr": {
                 referenciaBancaria = dtoAtraque.getReferenciaBancaria();
                 break;
             }
        case "mue": {
                 referenciaBancaria = dtoMuellaje.getReferenciaBancaria();
                 break;
              }
         case "ped": {
            referenciaBancaria = dtoped.getReferenciaBancaria();
             break;
            }
        }
    System.out.println("BANCO:SANTANDER");
	CeldasPDF.celdaTabla(aux, "Banco: SANTANDER", 1,
	0, 5, CeldasPDF.fontHeaderDoc, Element.ALIGN_CENTER);
	CeldasPDF.celdaVacia(aux, 1);
    System.out.println("CUENTA:");
	CeldasPDF.celdaTabla(aux2, "CUENTA: ", 1,
	0, 2, CeldasPDF.fontContentMidBold, Element.ALIGN_LEFT);
    System.out.println("getCuenta()");

	CeldasPDF.celdaTabla(aux2, configuracion.getCuenta() , 3,
	0, 2, CeldasPDF.fontContentMid, Element.ALIGN_LEFT);

    System.out.println("CLABE:");
	CeldasPDF.celdaTabla(aux2, "CLABE: ", 1,
	0, 2, CeldasPDF.fontContentMidBold, Element.ALIGN_LEFT);
    System.out.println("getClabe");
	CeldasPDF.celdaTabla(aux2, configuracion.getClabe() , 3,
	0, 2, CeldasPDF.fontContentMid, Element.ALIGN_LEFT);

    System.out.println("REFERENCIA:");
	CeldasPDF.celdaTabla(aux2, "REFERENCIA: ", 1,
	0, 2, CeldasPDF.fontContentMidBold, Element.ALIGN_LEFT);
    System.out.println("referenciaBancaria");
        CeldasPDF.celdaTabla(aux2, referenciaBancaria, 3,
	0, 2, CeldasPDF.fontContentMidRojo, Element.ALIGN_LEFT);
        System.out.println("PDFCEL(aux2)");
	PdfPCell celda = new PdfPCell(aux2);
	celda.setColspan(1);
	celda.setBorder(Rectangle.NO_BORDER);
	celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
	aux.addCell(celda);

        CeldasPDF.celdaVacia(tablaBanco, 1);
        System.out.println("PdfCell(aux)");
	celda = new PdfPCell(aux);
	celda.setColspan(1);
	celda.setBorderWidth((float) 1.2);
	celda.setBorderColor(BaseColor.BLUE);
	celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
	tablaBanco.addCell(celda);
     System.out.println("FIN TablaBancoEmisor");
	return tablaBanco;
	}

	/**
	 * Labels go into aux1 and values into aux2, two separate one-column tables placed side by side
	 * in a 3:17 split. Every label row must be added together with exactly one value row.
	 * Otherwise all following labels would sit beside the wrong values.
	 */
	public PdfPTable tablaReceptor() {
		PdfPTable tablaReceptor = new PdfPTable(1);
		tablaReceptor.setWidthPercentage(100);

		PdfPTable aux = new PdfPTable(20);
		aux.setWidthPercentage(100);
		aux.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable aux1 = new PdfPTable(1);
		aux1.setWidthPercentage(100);
		aux1.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable aux2 = new PdfPTable(1);
		aux2.setWidthPercentage(100);
		aux2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
         System.out.println("LLego a Tabla Receptor");
		String calle = "", noExt = "", noInt = "", colonia = "", cp = "", municipio = "", localidad = "", estado = "", pais = "";
        String usoCFDI = new String("");
		noExt = Utilerias.nvl(comprobante.getNoExteriorReceptor(), " ");
		noInt = Utilerias.nvl(comprobante.getNoInteriorReceptor(), " ");
		calle = Utilerias.nvl(comprobante.getCalleReceptor(), " ");
		colonia = Utilerias.nvl(comprobante.getColoniaReceptor(), " ");
		localidad = Utilerias.nvl(comprobante.getLocalidadReceptor(), " ");
		municipio = Utilerias.nvl(comprobante.getMunicipioReceptor(), " ");

		// A comma is added only when a municipality exists, so the city line reads "L, M, E" for
		// locality L, municipality M and state E. When the municipality is missing it reads "L ,
		// E".
		if (!municipio.equals(" ")) {
			municipio = ", " + municipio;
		}

		estado = Utilerias.nvl(comprobante.getEstadoReceptor(), " ");
		pais = Utilerias.nvl(comprobante.getPaisReceptor(), " ");
                cp   =    Utilerias.nvl(comprobante.getCodigoPostalReceptor(), " ");
                
		System.out.println("Antes del Switch UsoCFDI");
        // Picks the CFDI use from the subtype's metadata. An unknown subtype keeps the empty
        // string, which is not null, so the USO CFDI row still appears with ": ".
        switch(comprobante.getSubtipoDoc()) {
        case "ces": {
              usoCFDI = dtoces.getUsoCFDI();
           break;
           }
	case "ncr": {
            System.out.println("Sacando el GETUSOCFDI: " + dtoncr.getUsoCFDI());
            usoCFDI = dtoncr.getUsoCFDI();
            break;
             }
        case "apr": {
             usoCFDI = dtoAprovechamiento.getUsoCFDI();
          break;
        }
        case "pto": {
              usoCFDI = dtoPuerto.getUsoCFDI();
          break;
        }
        case "man": {
              usoCFDI = dtoManiobra.getUsoCFDI();
         break;
        }
        case "atr": {
                usoCFDI = dtoAtraque.getUsoCFDI();
           break;
        }
         case "ped": {
             usoCFDI = dtoped.getUsoCFDI();
             break;
          }
           case "mue": {
                  usoCFDI = dtoMuellaje.getUsoCFDI();
                   break;

                }

        }

        System.out.println("Antes de Datos del Cliente");
		CeldasPDF.celdaTabla(aux1, "CLIENTE", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + comprobante.getNombreReceptor(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        // Only version "4.0" shows the receptor's tax regime. Other versions add a blank
        // label/value pair so the two columns stay aligned.
        if(comprobante.getVersion().equals("4.0")) {
  		CeldasPDF.celdaTabla(aux1, "REG. FISCAL", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + comprobante.getRegimenReceptor(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         } else {
  		CeldasPDF.celdaTabla(aux1, " ", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, " ", 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         }

		CeldasPDF.celdaTabla(aux1, "RFC", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + comprobante.getRfcReceptor(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux1, "DIRECCION", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + calle + " " + noExt + " " + noInt, 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux1, "COLONIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + colonia + "     CP:"+ cp, 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux1, "CIUDAD", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + localidad + municipio + ", " + estado, 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);


		CeldasPDF.celdaTabla(aux1, "PAIS", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(aux2, ": " + pais, 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);

		// Agency row per subtype. "ped" shows the customs agent, "apr" shows the label with an
		// empty value, and "ces" adds a blank pair. "ncr" and unknown codes add no row at all.
		switch (comprobante.getSubtipoDoc()) {
       case "mue": {
          CeldasPDF.celdaTabla(aux1, "AGENCIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(aux2, ": " + dtoMuellaje.getClaveNaviera() + " " + dtoMuellaje.getAgenteNaviero(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          break;
          }	

        case "ces": {
          CeldasPDF.celdaTabla(aux1, " ", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(aux2, " ", 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          break;
          }
	  case "atr": {
           CeldasPDF.celdaTabla(aux1, "AGENCIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
           CeldasPDF.celdaTabla(aux2, ": " + dtoAtraque.getClaveNaviera() + " " + dtoAtraque.getAgenteNaviero(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
           break;
           }

	case "apr": {
         CeldasPDF.celdaTabla(aux1, "AGENCIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(aux2, ": ", 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         break;
         }
        case "pto": {
          CeldasPDF.celdaTabla(aux1, "AGENCIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(aux2, ": " + dtoPuerto.getClaveNaviera() + " " + dtoPuerto.getAgenteNaviero(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          break;
          }
       case "ped": {
           CeldasPDF.celdaTabla(aux1, "AGENCIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
           CeldasPDF.celdaTabla(aux2, ": " + dtoped.getClaveAgenteAduanal() + " " + dtoped.getAgenteAduanal(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
           break;
         }
	case "man": {
           CeldasPDF.celdaTabla(aux1, "AGENCIA", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(aux2, ": " + dtoManiobra.getClaveNaviera() + " " + dtoManiobra.getAgenteNaviero(), 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          break;
          }
		}

         System.out.println("Antes de uso CFDI");
		// The use row is skipped only when the metadata getter returned null.
		if (usoCFDI != null) {
			CeldasPDF.celdaTabla(aux1, "USO CFDI", 1, 0, 14, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
			CeldasPDF.celdaTabla(aux2, ": " +  usoCFDI, 1, 0, 14, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
		}

		// The 3 and 17 spans fill the 20 columns of aux, so labels get 15% of the width and values
		// 85%.
		PdfPCell celda = new PdfPCell(aux1);
		celda.setColspan(3);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		aux.addCell(celda);

		celda = new PdfPCell(aux2);
		celda.setColspan(17);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		aux.addCell(celda);

		celda = new PdfPCell(aux);
		celda.setColspan(1);
		celda.setBorderColor(BaseColor.BLUE);
		celda.setBorderWidth((float) 1.2);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);

		tablaReceptor.addCell(celda);
		return tablaReceptor;
	}

	/**
	 * Invoice data column at 85% width. Document type, folio, UUID, issue date, place, issuer
	 * certificate and internal folio are each shown as a header cell followed by a value cell.
	 */
	public PdfPTable tablaDatosFactura() throws BadElementException, MalformedURLException, IOException {
		PdfPTable tablaDerecha = new PdfPTable(2);
		tablaDerecha.setWidthPercentage(85);
		tablaDerecha.getDefaultCell().setBorder(Rectangle.NO_BORDER);
		// Relies on the date's toString() having the date in characters 0 to 9 and the time in
		// characters 11 to 18, as in "YYYY-MM-DD hh:mm:ss". The rebuilt value only swaps the
		// separator for "T"; text shorter than 19 characters throws
		// StringIndexOutOfBoundsException.
		String hrs = comprobante.getFecha().toString().substring(11, 19);
		String fecha = comprobante.getFecha().toString().substring(0, 10);
		String año = fecha.substring(0, 4);
		String mes = fecha.substring(5, 7);
		String dia = fecha.substring(8, 10);

        String municipio = Utilerias.nvl(comprobante.getMunicipioEmisor(), " ");
        String estado = Utilerias.nvl(comprobante.getEstadoEmisor(), " ");
		String fechaFinal = año + "-" + mes + "-" + dia + "T" + hrs;

         String folioFact = "FOLIO FACTURA";
        	// Credit notes label the folio "FOLIO NOTA"; every other subtype uses "FOLIO FACTURA".
        	if (comprobante.getSubtipoDoc().equals("ncr")) {
                 folioFact = "FOLIO NOTA";
            } 
        
        String tipoDeComprobante = "INGRESO";
        	// Only type "E" prints EGRESO; any other type code prints INGRESO. A null type code
        	// throws.
        	if (comprobante.getTipodecomprobante().equals("E")) {
                 tipoDeComprobante = "EGRESO";
            }

		CeldasPDF.celdaTabla(tablaDerecha, tipoDeComprobante, 2, 0, 2, CeldasPDF.fontContentMidBold, Element.ALIGN_CENTER);

		CeldasPDF.celdaTabla(tablaDerecha, folioFact, 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaDerecha, comprobante.getFolioDoc() + "", 2, 0, 2, CeldasPDF.fontContentMid, Element.ALIGN_CENTER);

		CeldasPDF.celdaTabla(tablaDerecha, "FOLIO FISCAL", 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaDerecha, comprobante.getUUID(), 2, 0, 20, CeldasPDF.fontContentSmall, Element.ALIGN_CENTER);


		CeldasPDF.celdaTabla(tablaDerecha, "FECHA EXPEDICIÓN", 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaDerecha, fechaFinal, 2, 0, 2, CeldasPDF.fontContentMid, Element.ALIGN_CENTER);

		CeldasPDF.celdaTabla(tablaDerecha, "LUGAR EXPEDICIÓN", 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaDerecha, municipio + ", " + estado, 2, 0, 2, CeldasPDF.fontContentMid, Element.ALIGN_CENTER);

		CeldasPDF.celdaTabla(tablaDerecha, "NO. CERTIFICADO EMISOR", 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaDerecha, configuracion.getNoCertificado(), 2, 0, 2, CeldasPDF.fontContentMid, Element.ALIGN_CENTER);


		CeldasPDF.celdaTabla(tablaDerecha, "FOLIO INTERNO " + comprobante.getFolio(), 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);

		return tablaDerecha;
	}

	/**
	 * Detail block: the column headers, then the item body in a blue-bordered cell with a minimum
	 * height of 220 points. The box keeps that height even with few lines.
	 */
	public PdfPTable tablaDetalle() {
		System.out.println("[CFDenPDFSitiFact] Inicio TablaDetalle");
		PdfPTable tablaDetalle = new PdfPTable(11);
		tablaDetalle.setWidthPercentage(100);

		PdfPTable tablaTitulo = tablaEncabezadoDetalle();
		PdfPCell celda = new PdfPCell(tablaTitulo);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(11);
		tablaDetalle.addCell(celda);



		PdfPTable detalles = tablaDetallesPedido();

		celda = new PdfPCell(detalles);
		celda.setMinimumHeight(220);
		celda.setBorderColor(BaseColor.BLUE);
		celda.setBorderWidth((float) 1.2);
		celda.setColspan(11);
		tablaDetalle.addCell(celda);



		System.out.println("[CFDenPDFSitiFact] Fin TablaDetalle");
		return tablaDetalle;
	}

	/**
	 * The header spans 2, 6, 1, 1 and 1, which add up to the 11 columns. These must match the
	 * spans used for the item columns in tablaDetallesPedido, or the headings will not sit over
	 * their data.
	 */
	public PdfPTable tablaEncabezadoDetalle() {
		PdfPTable tablaEncabezado = new PdfPTable(11);
		tablaEncabezado.setWidthPercentage(100);

		CeldasPDF.celdaTabla(tablaEncabezado, "CANTIDAD/UNIDAD", 2, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaEncabezado, "DESCRIPCION DEL SERVICIO", 6, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaEncabezado, "PRECIO", 1, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaEncabezado, "IVA", 1, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaEncabezado, "IMPORTE", 1, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		return tablaEncabezado;
	}

	/**
	 * Builds the item area column by column rather than row by row: quantity/unit, description,
	 * price, tax and amount each accumulate in their own table. At the end they are placed side by
	 * side. Because each column table lays out on its own, every concept also gets spacer cells so
	 * that the columns stay roughly level.
	 */
	public PdfPTable tablaDetallesPedido() {

		System.out.println("[CFDenPDFSitiFact] Inicio TablaDetallesPedido");
		PdfPTable tblCantUni = new PdfPTable(2);
		tblCantUni.setWidthPercentage(100);

		PdfPTable tblServicio = new PdfPTable(1);
		tblServicio.setWidthPercentage(100);

		PdfPTable tblPrecio = new PdfPTable(1);
		tblPrecio.setWidthPercentage(100);

		PdfPTable tblIva = new PdfPTable(1);
		tblIva.setWidthPercentage(100);

		PdfPTable tblImporte = new PdfPTable(1);
		tblImporte.setWidthPercentage(100);

		for (int renglon = 0; renglon < comprobante.conceptos.size(); renglon++) {
			CfdConceptosDTO concepto = comprobante.conceptos.elementAt(renglon);

			String unidad = "", iva="", precio = "", importe = "";

            
			unidad = Utilerias.nvl(concepto.getUnidad(), "-");
			// The tax shown is the transferred amount if present, otherwise importe * 0.16
			// formatted with two decimals. Commas are stripped before it is parsed back and
			// reformatted with grouping. For example, with no transferred amount and importe 1500,
			// the result is 240.0, then "240.00", then "240.00". A transferred "1,234.5" becomes
			// "1234.5" and then "1,234.50".
			Double ivad  = (new Double(concepto.getImporte())) * IVA;
            iva = Utilerias.nvl(concepto.getImporteTrasladado(), String.format("%.2f", ivad)).replace(",","");
			Double preciod = new Double(concepto.getValorUnitario());
			precio = String.format("%,.2f", preciod);
            
			Double imported = new Double(concepto.getImporte());
			importe = String.format("%,.2f", imported);

			ivad = new Double(iva);
			iva = String.format("%,.2f", ivad);

			// Each concept adds two rows to the two-column quantity table: quantity and unit, then
			// a pair of line-break spacers.
			CeldasPDF.celdaTabla(tblCantUni, concepto.getCantidad().toString(), 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_RIGHT);
			CeldasPDF.celdaTabla(tblCantUni, unidad, 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_CENTER);
            
                        CeldasPDF.celdaTabla(tblCantUni, "\n ", 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
            CeldasPDF.celdaTabla(tblCantUni, "\n ", 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);


		    // The SAT unit and product keys are combined into one mixed-font paragraph: bold
		    // labels with regular values. It goes through the celdaTabla overload that takes a
		    // prepared Paragraph.
		    final Paragraph claveunidadSat = new Paragraph();
			claveunidadSat.setFont(CeldasPDF.fontDatos);
			claveunidadSat.add(new Chunk(" Clave Unidad SAT:", CeldasPDF.fontDataBold));
			claveunidadSat.add(new Chunk(concepto.getClaveSatUnidades(), CeldasPDF.fontDatos));
			claveunidadSat.add(new Chunk(" Clave Producto SAT: ", CeldasPDF.fontDataBold));
			claveunidadSat.add(new Chunk(concepto.getClaveSatProdServ(), CeldasPDF.fontDatos));
			CeldasPDF.celdaTabla(tblServicio, claveunidadSat, 2, 0, 2, Element.ALIGN_LEFT);

			CeldasPDF.celdaTabla(tblServicio, concepto.getDescripcion(),5,0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
            CeldasPDF.celdaTabla(tblServicio,"\n", 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
			CeldasPDF.celdaTabla(tblPrecio, precio, 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_RIGHT);
            CeldasPDF.celdaTabla(tblPrecio, "\n ", 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);

		    CeldasPDF.celdaTabla(tblIva, iva, 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_RIGHT);
            CeldasPDF.celdaTabla(tblIva, "\n ", 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);

			CeldasPDF.celdaTabla(tblImporte, importe, 2, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_RIGHT);
            CeldasPDF.celdaTabla(tblImporte, "\n ", 1, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
		}

        // Subtype detail lines are appended once, after all concepts, and only to the description
        // column. Credit notes and unknown codes add nothing.
        switch(comprobante.getSubtipoDoc()) {
        case "ces": {
          CeldasPDF.celdaTabla(tblServicio, dtoces.getContrato(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio, dtoces.getObservaciones(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio, dtoces.getConcesion_factura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
           break;
          }

	case "apr": {
         CeldasPDF.celdaTabla(tblServicio, dtoAprovechamiento.getObservaciones(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio, dtoAprovechamiento.getFactura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         break;
        }

        case "pto": {
          CeldasPDF.celdaTabla(tblServicio, dtoPuerto.getObservaciones(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
	  CeldasPDF.celdaTabla(tblServicio, dtoPuerto.getTRB() + "         " + dtoPuerto.getBuque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
	  CeldasPDF.celdaTabla(tblServicio, dtoPuerto.getFecha_Zarpe(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"Bandera: " + dtoPuerto.getBandera(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio, dtoPuerto.getFecha_Arribo() + "         " + dtoPuerto.getIdBuque_Factura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);

          break;
        }


	case "man":
         CeldasPDF.celdaTabla(tblServicio,dtoManiobra.getObservaciones(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
  	 CeldasPDF.celdaTabla(tblServicio,dtoManiobra.getBuque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"ID VIAJE: " + dtoManiobra.getViaje(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,dtoManiobra.getEslora() + "   " + dtoManiobra.getTRB() + "      " + dtoManiobra.getSolicitud() + "      " + dtoManiobra.getFactura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"Bandera: " + dtoManiobra.getBandera(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         break;

	case "atr":
        CeldasPDF.celdaTabla(tblServicio,dtoAtraque.getObservaciones(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);

        CeldasPDF.celdaTabla(tblServicio,"Estadia" + dtoAtraque.getEstadia() + "          " + dtoAtraque.getBuque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,"\n",5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,"Mal Tpo" + dtoAtraque.getMaltpo() + "     " + dtoAtraque.getEslora_atraque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
         CeldasPDF.celdaTabla(tblServicio,"Bandera:  " + dtoAtraque.geBandera() + "     " + dtoAtraque.getIdbuque_fact(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,dtoAtraque.getTrb_desatraque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       break;

     case "ped":
        CeldasPDF.celdaTabla(tblServicio,dtoped.getDetFactura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tblServicio,dtoped.getPedimentos(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,"Buque: " + dtoped.getBuque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,dtoped.getFactura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       CeldasPDF.celdaTabla(tblServicio,"ID Viaje: " + dtoped.getViaje(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
       break;

      case "mue":
          CeldasPDF.celdaTabla(tblServicio,dtoMuellaje.getDetfactura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"Buque: " + dtoMuellaje.getIdbuque() + "    " + dtoMuellaje.getBuque() + "  " + dtoMuellaje.getIdbuquefactura(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,dtoMuellaje.getFechaAtraque(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,"\n", 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,dtoMuellaje.getCantidad() + "  Clase: " + dtoMuellaje.getClase(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT); 
          CeldasPDF.celdaTabla(tblServicio,dtoMuellaje.getConocimiento(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,dtoMuellaje.getPeso(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          CeldasPDF.celdaTabla(tblServicio,dtoMuellaje.getMarca(), 5, 0, 2, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
          break;

      }
	  
      // The five column tables use spans 2, 6, 1, 1 and 1 across 11 columns, matching
      // tablaEncabezadoDetalle.
      PdfPTable detalles = new PdfPTable(11);
	  
	  PdfPCell celda = new PdfPCell(tblCantUni);
	  celda.setColspan(2);
      celda.setBorderColor(BaseColor.BLUE);
	  celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
      detalles.addCell(celda);
		
	  celda = new PdfPCell(tblServicio);
	  celda.setColspan(6);
	  celda.setBorderColor(BaseColor.BLUE);
	  celda.setBorderWidth((float) 1.2);
	  celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
       detalles.addCell(celda);
		
	  celda = new PdfPCell(tblPrecio);
	  celda.setColspan(1);
	  celda.setBorderColor(BaseColor.BLUE);
	  celda.setBorderWidth((float) 1.2);
	  celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
       detalles.addCell(celda);
		
      celda = new PdfPCell(tblIva);
	  celda.setColspan(1);
	  celda.setBorderColor(BaseColor.BLUE);
	  celda.setBorderWidth((float) 1.2);
	  celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
      detalles.addCell(celda);
		
	  celda = new PdfPCell(tblImporte);
	  celda.setColspan(1);
	  celda.setBorderColor(BaseColor.BLUE);
	  celda.setBorderWidth((float)1.2);
	  celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
      detalles.addCell(celda);

		System.out.println("[CFDenPDFSitiFact] Fin TablaDetallesPedido");
		return detalles;
	}

	/**
	 * Six-column strip: payment and promissory text on the left in four columns, totals on the
	 * right in two.
	 */
	public PdfPTable tablasTotalesYRegimen() throws BadElementException, MalformedURLException, IOException {
		System.out.println("[CFDenPDFSitiFact] Inicio TablasTotalesYRegimen");

		PdfPTable tablaTYR = new PdfPTable(6);
		tablaTYR.setWidthPercentage(100);
		tablaTYR.setHorizontalAlignment(Element.ALIGN_CENTER);
		tablaTYR.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable infoPago = tablaInfoPago();
		PdfPCell celda = new PdfPCell(infoPago);
		celda.setColspan(4);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		celda.setBorder(Rectangle.NO_BORDER);
		tablaTYR.addCell(celda);


		PdfPTable total = tablaTotales();
		celda = new PdfPCell(total);
		celda.setColspan(2);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		celda.setBorder(Rectangle.NO_BORDER);
		tablaTYR.addCell(celda);

		System.out.println("[CFDenPDFSitiFact] Fin TablasTotalesYRegimen");
		return tablaTYR;
	}

	/**
	 * Splits on whitespace and rejoins with single spaces. Words longer than five characters get
	 * an initial capital, words of two characters or fewer become lower case, and words of three
	 * to five characters keep their case. Two capitalised words then get accents. For example,
	 * "ADMINISTRACION DEL SUR" becomes "Administración DEL SUR". Null or blank input becomes " ",
	 * which the final trim turns into "".
	 */
	private String MayusculaPrimeraLetra(String frase) {
		System.out.println("FRASE:" + frase);
		String palabra = "", salida = "";

		if (frase != null && !frase.trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(frase);

			while (st.hasMoreTokens()) {
				palabra = st.nextToken();

				if (palabra.length() > 5) {
					palabra = palabra.substring(0, 1).toUpperCase() + palabra.substring(1).toLowerCase();
				}
				if (palabra.length() <= 2) {
					palabra = palabra.toLowerCase();
				}

				palabra = palabra.replace("Mazatlan", "Mazatlán");
				palabra = palabra.replace("Administracion", "Administración");
				salida = salida + palabra + " ";
			}
		} else {
			salida = " ";
		}

		return salida.substring(0, salida.length() - 1);
	}

	/**
	 * Stacks three parts in one column: the payment block (regime, certification place and date,
	 * method, form, CFDI version), a 3-point gap, and the promissory paragraph.
	 */
	public PdfPTable tablaInfoPago() throws BadElementException, MalformedURLException, IOException {
		Paragraph lineaVacia = new Paragraph(" ", new Font(Font.FontFamily.TIMES_ROMAN, 3f));

		PdfPTable tablaInfoPago = new PdfPTable(1);
		tablaInfoPago.setWidthPercentage(100);

		PdfPTable tablaRegimen = new PdfPTable(1);
		tablaRegimen.setWidthPercentage(100);


		PdfPTable tablaPago = new PdfPTable(1);
		tablaPago.setWidthPercentage(100);



        String MetodoPagoDescr = new String("");
        String FormaPagoDescr = new String("");
        String RegimenFiscal = new String("");
        
		// Reads method, form and regime from the subtype's metadata. Unknown codes keep empty
		// strings.
		switch(comprobante.getSubtipoDoc()) {
	   case "ped": {
          MetodoPagoDescr = dtoped.getMetodoPago();
          FormaPagoDescr  = dtoped.getFormaPago();
          RegimenFiscal = dtoped.getRegimenFiscal();
          break;
          }

        case "ces": {
           MetodoPagoDescr = dtoces.getMetodoPago();
           FormaPagoDescr  = dtoces.getFormaPago();
           RegimenFiscal = dtoces.getRegimenFiscal();
           break;
          }
        case "ncr": {
           MetodoPagoDescr = dtoncr.getMetodoPago();
           FormaPagoDescr  = dtoncr.getFormaPago();
           RegimenFiscal = dtoncr.getRegimenFiscal();
            break;
         }
        case "apr": {
             MetodoPagoDescr = dtoAprovechamiento.getMetodoPago();
             FormaPagoDescr = dtoAprovechamiento.getFormaPago();
             RegimenFiscal = dtoAprovechamiento.getRegimenFiscal();
          break;
         }
        case "pto": {
             MetodoPagoDescr = dtoPuerto.getMetodoPago();
             FormaPagoDescr = dtoPuerto.getFormaPago();
             RegimenFiscal = dtoPuerto.getRegimenFiscal();

          break;
          }
        case "man": {
          MetodoPagoDescr = dtoManiobra.getMetodoPago();
          FormaPagoDescr = dtoManiobra.getFormaPago();
          RegimenFiscal = dtoManiobra.getRegimenFiscal();
          break;
         }
	case "atr": {
          MetodoPagoDescr = dtoAtraque.getMetodoPago();
          FormaPagoDescr = dtoAtraque.getFormaPago();
          RegimenFiscal = dtoAtraque.getRegimenFiscal();
          break;
          }
	case "mue": {
          MetodoPagoDescr = dtoMuellaje.getMetodoPago();
          FormaPagoDescr = dtoMuellaje.getFormaPago();
          RegimenFiscal = dtoMuellaje.getRegimenFiscal();
          break;
        }
      }

   Paragraph informacionPago = null;
   
   // The regime line is left out only when the metadata returned a null regime. An empty regime
   // still prints the label.
   if(RegimenFiscal == null) {
    	informacionPago = new Paragraph("   Lugar y Fecha de Certificación: " + configuracion.getLugarCertificacion()  + " " + comprobante.getFechaTimbrado(), CeldasPDF.fontContentMid);
   } else {
	informacionPago = new Paragraph("   Régimen Fiscal: " + RegimenFiscal, CeldasPDF.fontContentMid);
	informacionPago.add("\n   Lugar y Fecha de Certificación: " + configuracion.getLugarCertificacion()  + " " + comprobante.getFechaTimbrado());
   }
	
	informacionPago.add("\n   Método de Pago: " + MetodoPagoDescr);
   
    // Left-justifies the form-of-payment text to 100 characters so the version follows after the
    // padding. Longer text is not cut, and in a proportional font the version does not land in a
    // fixed column.
    String formaDePago = String.format("%-100s", "   Forma de Pago: " + FormaPagoDescr);
    informacionPago.add("\n" + formaDePago + "Versión de CFDI: " + comprobante.getVersion() );

		PdfPCell celda = new PdfPCell();
		celda.addElement(informacionPago);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(1);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tablaPago.addCell(celda);

		String fecha = "", mes = "";
		// Same character-position parsing as in tablaDatosFactura. The month stays numeric, for
		// example "05", in the promissory text.
		fecha = comprobante.getFecha().toString().substring(0, 10);
		String año = fecha.substring(0, 4);
		mes = fecha.substring(5, 7);
		String dia = fecha.substring(8, 10);
		
   		System.out.println("Comprobante: " + comprobante.getComprobante() + " Municipio:" + comprobante.getMunicipioEmisor() + " Estado:" + comprobante.getEstadoEmisor());

		// The promissory text embeds the issuer's municipality, state and name, passed through
		// MayusculaPrimeraLetra, together with the raw total string as returned by the voucher.
		Paragraph p1 = new Paragraph(MayusculaPrimeraLetra(comprobante.getMunicipioEmisor()) + ", " + MayusculaPrimeraLetra(comprobante.getEstadoEmisor()) + " a " + dia + " de " + mes + " de " + año + ". Debo y Pagaré incondicionalmente a la orden de la " + MayusculaPrimeraLetra(comprobante.getNombreEmisor()) + " la cantidad de $ " +comprobante.getTotal()+" misma que pagaré en esta plaza en sus oficinas en sitio en el interior del Recinto Fiscal en este Puerto. En caso de mora, el interés lo cubriré en términos de los artículos 3°, 4°, 17-A,20,20 Bis y 21 del CODIGO FISCAL DE LA FEDERACIÓN.", CeldasPDF.fontContentSmall);
   

	   System.out.println("Termino de hacer el paragraph");
	  
        celda = new PdfPCell();
		celda.setBorder(Rectangle.NO_BORDER);
		celda.addElement(p1);
		celda.setColspan(1);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tablaRegimen.addCell(celda);

		celda = new PdfPCell(tablaPago);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(1);
		tablaInfoPago.addCell(celda);

		celda = new PdfPCell(lineaVacia);
        celda.setBorder(Rectangle.NO_BORDER);
        celda.setColspan(1);
		tablaInfoPago.addCell(celda);

        celda = new PdfPCell(tablaRegimen);
        celda.setBorder(Rectangle.NO_BORDER);
        celda.setColspan(1);
		tablaInfoPago.addCell(celda);

		return tablaInfoPago;
	}

	/**
	 * Nine-column totals box: one blank column, labels in four and values in four. Labels and
	 * values are kept in two separate tables, so each label row must be added together with its
	 * value row.
	 */
	public PdfPTable tablaTotales() {
		PdfPTable tablaTotalesL = new PdfPTable(9);
		tablaTotalesL.setWidthPercentage(100);
		tablaTotalesL.setHorizontalAlignment(Element.ALIGN_CENTER);
		tablaTotalesL.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaTotales = new PdfPTable(1);
		tablaTotales.setWidthPercentage(34);
		tablaTotales.setHorizontalAlignment(Element.ALIGN_RIGHT);
		tablaTotales.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaTotales2 = new PdfPTable(1);
		tablaTotales2.setWidthPercentage(34);
		tablaTotales2.setHorizontalAlignment(Element.ALIGN_RIGHT);

		String descuento = "";
		String impuestos = "";
        String subTotal = "";
		String importe = "";
		String pDescuento = "";
		String total = "";
        // Each amount is read as a string, null becomes "0", and commas are removed before
        // parsing, so "1,250.00" parses as 1250.0. A non-numeric string throws
        // NumberFormatException.
        Double imported = new Double(Utilerias.nvl(comprobante.getSubtotal(), "0").replace(",", ""));
        importe = String.format("%,.2f", imported);

        Double descuentod =  new Double(Utilerias.nvl(comprobante.getDescuento(), "0").replace(",", ""));
        descuento = String.format("%,.2f", descuentod);
		Double subTotald  = new Double(Utilerias.nvl(comprobante.getSubtotal(), "0").replace(",", ""));
        // The shown subtotal is subtotal minus discount: a subtotal of "1,000.00" with a discount
        // of "100" shows 900.00. For credit notes the discount row is blank, but the subtraction
        // still applies.
        subTotal = String.format("%,.2f",(subTotald-descuentod));
        
		Double impuestosd = new Double(Utilerias.nvl(comprobante.getTotalImpuestosTrasladados(), "0").replace(",",""));
        impuestos        = String.format("%,.2f", impuestosd);
		Double totald = new Double(Utilerias.nvl(comprobante.getTotal(), "0").replace(",", ""));
 		total = String.format("%,.2f", totald);
		CeldasPDF.celdaTabla(tablaTotales, "IMPORTE", 1, 0, 18, CeldasPDF.fontTitTotales, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(tablaTotales2, importe + "", 1, 0, 18, CeldasPDF.fontDatosBig, Element.ALIGN_RIGHT);

        if(comprobante.getSubtipoDoc().equals("ncr")) {
      	   	  CeldasPDF.celdaTabla(tablaTotales, " ", 1, 0, 18, CeldasPDF.fontTitTotales, Element.ALIGN_LEFT);
    			CeldasPDF.celdaTabla(tablaTotales2, " ", 1, 0, 18, CeldasPDF.fontDatosBig, Element.ALIGN_RIGHT);
        } else {
            	// pDescuento is never assigned a value, so the label prints as "DESCUENTO  %".
            	CeldasPDF.celdaTabla(tablaTotales, "DESCUENTO " + pDescuento + " %", 1, 0, 18, CeldasPDF.fontTitTotales, Element.ALIGN_LEFT);
			CeldasPDF.celdaTabla(tablaTotales2, descuento, 1, 0, 18, CeldasPDF.fontDatosBig, Element.ALIGN_RIGHT);
      }
        
		CeldasPDF.celdaTabla(tablaTotales, "SUB-TOTAL", 1, 0, 18, CeldasPDF.fontTitTotales, Element.ALIGN_LEFT);
        CeldasPDF.celdaTabla(tablaTotales2, subTotal, 1, 0, 18, CeldasPDF.fontDatosBig, Element.ALIGN_RIGHT);
		// The 16% in this label is fixed text; the amount beside it is the voucher's total
		// transferred tax, not a recalculation.
		CeldasPDF.celdaTabla(tablaTotales, "I.V.A 16%", 1, 0, 18, CeldasPDF.fontTitTotales, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(tablaTotales2, impuestos, 1, 0, 18, CeldasPDF.fontDatosBig, Element.ALIGN_RIGHT);
		CeldasPDF.celdaTabla(tablaTotales, "TOTAL", 1, 0, 18, CeldasPDF.fontTitTotales, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(tablaTotales2, total, 1, 0, 18, CeldasPDF.fontDatosBig, Element.ALIGN_RIGHT);

        CeldasPDF.celdaVacia(tablaTotalesL,1);
		PdfPCell celdaS;
		celdaS = new PdfPCell(tablaTotales);
		celdaS.setColspan(4);
        celdaS.setBorderColor(BaseColor.BLUE);
		tablaTotalesL.addCell(celdaS);

		celdaS = new PdfPCell(tablaTotales2);
		celdaS.setColspan(4);
        celdaS.setBorderColor(BaseColor.BLUE);
		tablaTotalesL.addCell(celdaS);

		return tablaTotalesL;
	}

	/**
	 * One-column table with the provider number and an empty second row.
	 */
	public PdfPTable tablaProveedor() throws BadElementException, MalformedURLException, IOException {
		PdfPTable tablaProveedor = new PdfPTable(1);
		tablaProveedor.setWidthPercentage(100);
		CeldasPDF.celdaTabla(tablaProveedor, "Proveedor: "+comprobante.getNumProv(), 1, 0, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaProveedor, "", 1, 0, 2, CeldasPDF.fontTitHeader, Element.ALIGN_CENTER);
		return tablaProveedor;
	}

   /**
    * The payment legend is set in a 3-point bold font in a single borderless cell.
    */
   public PdfPTable tablaLeyendapago() throws BadElementException, MalformedURLException, IOException {
	System.out.println("[CFDenPDFSitiFact] Inicio TablasLeyendaPago");


	PdfPTable miTabla = new PdfPTable(1);
	miTabla.setWidthPercentage(100);

    	Paragraph p1 = new Paragraph(comprobante.getLeyendaPago(), new Font(Font.FontFamily.TIMES_ROMAN, 3f, Font.BOLD));

		PdfPCell celda = new PdfPCell();
		celda.addElement(p1);
		celda.setColspan(1);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		miTabla.addCell(celda);

		System.out.println("[CFDenPDFSitiFact] Fin TablasLeyendaPago");
		return miTabla;
	}

	/**
	 * A full-width interest notice, a blank row, then the total in words across three columns. The
	 * SAT certificate number goes in the fourth column, inside a ten-column table that starts with
	 * one empty cell.
	 */
	public PdfPTable tablaDatosExtra() throws BadElementException, MalformedURLException, IOException {
		System.out.println("[CFDenPDFSitiFact] Inicio TablasDatosExtra");

		PdfPTable tabla = new PdfPTable(4);
		tabla.setWidthPercentage(100);
		tabla.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaAux = new PdfPTable(10);
		tablaAux.setWidthPercentage(100);
		tablaAux.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaIzquierda = new PdfPTable(1);
		tablaIzquierda.setWidthPercentage(100);
		tablaIzquierda.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		CeldasPDF.celdaTabla(tablaIzquierda, "", 1, 0, 2, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaIzquierda, "CANTIDAD CON LETRA: " + comprobante.getTotalEnLetra(), 1, 2, 2, CeldasPDF.fontContentBig, Element.ALIGN_LEFT);
		CeldasPDF.celdaTabla(tablaIzquierda, "", 1, 0, 2, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);

		PdfPCell celda = new PdfPCell();
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(1);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tablaAux.addCell(celda);

        PdfPTable tablaDerecha = tablaCertificadoSat();

		celda = new PdfPCell(tablaDerecha);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(9);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tablaAux.addCell(celda);


    	CeldasPDF.celdaTabla(tabla, "ESTA FACTURA SI NO ES LIQUIDADA AL DIA SIGUIENTE HABIL CAUSARA INTERESES DE ACUERDO A LA TASA DE INTERES INTERBANCARIO PROMEDIO (TIIP) MAS EL 50% Y SE COMPUTARA A PARTIR DE LA FECHA DE CERTIFICACIÓN",  4, 0, 2, CeldasPDF.fontData, Element.ALIGN_CENTER);


		CeldasPDF.celdaTabla(tabla, "", 4, 0, 2, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);

		celda = new PdfPCell(tablaIzquierda);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(3);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tabla.addCell(celda);

		celda = new PdfPCell(tablaAux);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(1);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tabla.addCell(celda);

		System.out.println("[CFDenPDFSitiFact] Fin TablasDatosExtra");
		return tabla;
	}

	/**
	 * Header and value cells for the SAT certificate number.
	 */
	public PdfPTable tablaCertificadoSat() {
		PdfPTable tablaCertificado = new PdfPTable(1);
		tablaCertificado.setWidthPercentage(100);
		tablaCertificado.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		CeldasPDF.celdaTabla(tablaCertificado, "NO. CERTIFICADO DEL SAT", 1, 2, 2, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
		CeldasPDF.celdaTabla(tablaCertificado, comprobante.getNoCertificadoSAT(), 1, 0, 2, CeldasPDF.fontContentMid, Element.ALIGN_CENTER);

		return tablaCertificado;
	}

	/**
	 * Left side: three blue-bordered cells with the CFD seal, the SAT seal and the SAT original
	 * string. Right side: the QR image, placed in a helper table after a blank row.
	 */
	public PdfPTable tablaDatosDigitales() throws BadElementException, MalformedURLException, IOException {
		PdfPTable tabla = new PdfPTable(4);
		tabla.setWidthPercentage(100);
		tabla.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaAux = new PdfPTable(10);
		tablaAux.setWidthPercentage(100);
		tablaAux.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		PdfPTable tablaIzquierda = new PdfPTable(1);
		tablaIzquierda.setWidthPercentage(100);
		tablaIzquierda.getDefaultCell().setBorder(Rectangle.NO_BORDER);

		CeldasPDF.celdaTabla(tablaAux, "", 10, 0, 2, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
		PdfPCell celda = new PdfPCell();
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setColspan(1);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tablaAux.addCell(celda);

		String URLServicio   = "https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx";

		// Imagen QR temporal con la URL de verificación del SAT
		nombreCompleto = ruta+File.separator+nombrePDF+".png";
        // The QR payload carries the UUID, the issuer and receptor RFCs, the total with its
        // formatting removed, and the last eight characters of the CFD seal. A seal shorter than
        // eight characters makes substring throw.
        String datosQR = URLServicio+"?&id="+comprobante.getUUID()+"&re="+comprobante.getRfcEmisor()+"&rr="+comprobante.getRfcReceptor()+"&tt="+Conversiones.quitarFormatoImporte(comprobante.getTotal())+"&fe="+comprobante.getSello().substring(comprobante.getSello().length()-8);
		CodigoQR qr = new CodigoQR();
		// CodigoQR writes the PNG to disk, and Image.getInstance reads it back from that path, so
		// the write must finish before this line.
		qr.creaImagen(datosQR, nombreCompleto);
             
		Image imagen = null;
		imagen = Image.getInstance(nombreCompleto);
		imagen.setAlignment(Image.ALIGN_CENTER);

		celda = new PdfPCell();
		celda.addElement(imagen);
		celda.setColspan(10);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tablaAux.addCell(celda);

		Paragraph titulo;
		Paragraph cadena;

		titulo = new Paragraph("SELLO DIGITAL CFD", CeldasPDF.fontContentSmallBold);
		titulo.setAlignment(Paragraph.ALIGN_LEFT);
		titulo.setSpacingBefore(0.0f);
		cadena = new Paragraph(comprobante.getSello(), CeldasPDF.fontData);
		cadena.setAlignment(Paragraph.ALIGN_LEFT);

		celda = new PdfPCell();
		celda.addElement(titulo);
		celda.addElement(cadena);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		celda.setBorderColor(BaseColor.BLUE);
		celda.setBorderWidth((float) 1.5);
		celda.setVerticalAlignment(Element.ALIGN_TOP);
		celda.setColspan(1);
		tablaIzquierda.addCell(celda);

		titulo = new Paragraph("SELLO DIGITAL SAT", CeldasPDF.fontContentSmallBold);
		titulo.setSpacingBefore(0.0f);
		titulo.setAlignment(Paragraph.ALIGN_LEFT);
		cadena = new Paragraph(comprobante.getSelloSAT(), CeldasPDF.fontData);
		cadena.setAlignment(Paragraph.ALIGN_LEFT);

		celda = new PdfPCell();
		celda.addElement(titulo);
		celda.addElement(cadena);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		celda.setBorderColor(BaseColor.BLUE);
		celda.setBorderWidth((float) 1.5);
		celda.setVerticalAlignment(Element.ALIGN_TOP);
		celda.setColspan(1);
		tablaIzquierda.addCell(celda);

		titulo = new Paragraph("CADENA ORIGINAL DEL COMPLEMENTO DE CERTIFICACION DIGITAL DEL SAT", CeldasPDF.fontContentSmallBold);
		titulo.setAlignment(Paragraph.ALIGN_LEFT);
		titulo.setSpacingBefore(0.0f);
		cadena = new Paragraph(comprobante.getCadenaOriginalSAT(), CeldasPDF.fontData);
		cadena.setAlignment(Paragraph.ALIGN_LEFT);
		celda = new PdfPCell();
		celda.addElement(titulo);
		celda.addElement(cadena);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		celda.setBorderColor(BaseColor.BLUE);
		celda.setBorderWidth((float) 1.5);
		celda.setVerticalAlignment(Element.ALIGN_TOP);
		celda.setColspan(1);
		tablaIzquierda.addCell(celda);

		celda = new PdfPCell(tablaIzquierda);
		celda.setColspan(3);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		celda.setVerticalAlignment(Element.ALIGN_TOP);
		tabla.addCell(celda);
		celda = new PdfPCell(tablaAux);
		celda.setColspan(4);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tabla.addCell(celda);

		return tabla;
	}

	/**
	 * Twenty-eight-column row: the cancellation label and text take 21 columns, and an empty cell
	 * fills the remaining 7. For a voucher that is not cancelled, the text cell stays empty.
	 */
	public PdfPTable tablaDatosDigitalesCanc() throws BadElementException, MalformedURLException, IOException {
		PdfPTable tabla = new PdfPTable(28);
		tabla.setWidthPercentage(100);

		PdfPCell celda = new PdfPCell();
		celda.setColspan(21);

		Paragraph p = null;
		if (comprobante.getStatus() == CANCELADA)	{

			p = new Paragraph("Cadena de Cancelación:", new Font(Font.FontFamily.TIMES_ROMAN, 5f, Font.BOLD));
			p.setAlignment(Paragraph.ALIGN_LEFT);
			celda.addElement(p);

			p = new Paragraph(comprobante.getCancelaTexto(), new Font(Font.FontFamily.TIMES_ROMAN, 3f));
			p.setAlignment(Paragraph.ALIGN_LEFT);
			celda.addElement(p);

		}

		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		tabla.addCell(celda);

		celda = new PdfPCell();
		celda.setColspan(7);
		celda.setBorder(Rectangle.NO_BORDER);
		celda.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		tabla.addCell(celda);

		return tabla;
	}

    /**
     * Creates a 100 by 100 template whose bounding box extends to -20 so that glyphs below or left
     * of the origin are not clipped. It also loads non-embedded Helvetica with WinAnsi encoding. A
     * font failure is logged and rethrown as an unchecked ExceptionConverter, which stops the
     * document.
     */
    @Override
	public void onOpenDocument(PdfWriter writer, Document document) {
		total = writer.getDirectContent().createTemplate(100, 100);
		total.setBoundingBox(new Rectangle(-20, -20, 100, 100));
		try {
			helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
		}
		catch(Exception e) {
			RegistraLOG.registrarLog(getClass().getName(),"onOpenDocument", e.toString(), "ERROR JAVA");
			throw new ExceptionConverter(e);
		}
	}

    /**
     * Places text right-aligned at the right margin, 4 points below the bottom margin and one "0"
     * width further left. Since the text is empty, its width is 0 and nothing visible is drawn.
     */
    @Override
	public void onEndPage(PdfWriter writer, Document document) {
		PdfContentByte cb = writer.getDirectContent();
		cb.saveState();
		String text = "";
		float textBase = document.bottom() -4;
		float textSize = helv.getWidthPoint(text, 4);
		cb.beginText();
		cb.setFontAndSize(helv, 4);
		float adjust = helv.getWidthPoint("0", 4);
		cb.setTextMatrix(document.right() - textSize - adjust, textBase);
		cb.showText(text);
		cb.endText();
		cb.restoreState();
	}

    /**
     * When the document closes, the writer's page number is one past the last page, so subtracting
     * 1 gives the page count. After three pages it reports 4 and the template receives "3".
     */
    @Override
	public void onCloseDocument(PdfWriter writer, Document document) {
		total.beginText();
		total.setFontAndSize(helv, 4);
		total.setTextMatrix(0, 0);
		total.showText(String.valueOf(writer.getPageNumber() - 1));
		total.endText();
	}

	/**
	 * Returns the given number of spaces; zero or a negative count gives "".
	 */
	public static String espacios(int numEspacios) {
		StringBuffer str = new StringBuffer("");
		for (int i = 0; i < numEspacios; i++) {
			str.append(" ");
		}
		return str.toString();
	}


	/**
	 * Expects a zero-padded two-digit month. "1", "13" or any other text returns ""; null throws
	 * NullPointerException.
	 */
	public static String getNombreDeMes(String pNumeroDeMes) {

		String vNombre = "";

		switch(pNumeroDeMes) {
			case "01" : vNombre = "enero"; break;case "02" : vNombre = "febrero"; break;case "03" : vNombre = "marzo"; break;case "04" : vNombre = "abril"; break;
			case "05" : vNombre = "mayo"; break;case "06" : vNombre = "junio"; break;case "07" : vNombre = "julio"; break;case "08" : vNombre = "agosto"; break;
			case "09" : vNombre = "septiembre"; break;case "10" : vNombre = "octubre"; break;case "11" : vNombre = "noviembre"; break;case "12" : vNombre = "diciembre"; break;

		}

		return vNombre;

	}

}
