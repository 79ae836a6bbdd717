/*
 * Builds a PDF rendering of a credit-note electronic invoice from a ComprobanteDTO and a
 * ConfiguracionDTO, writes it under the configured output folder and returns the file path.
 * generarPDF chooses the file name and folder, opens an iText Document and adds tables in a fixed
 * order: logo and issuer, receptor, item headings and rows, totals, regime, an optional payment
 * legend, then a QR code with the digital seals. The table builders read the comprobante and
 * configuracion fields set by the two-argument constructor. tablaDatosDigitales also needs ruta
 * and nombrePDF, which generarPDF sets before it builds any content. The class is also an iText
 * page event: a separate instance, made with the no-argument constructor, prints "Pag. N de M" in
 * each footer by drawing the page number and later filling a shared template with the page total
 * when the document closes.
 */
package siti.sinco.cfdi.pdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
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

import org.apache.commons.io.FileUtils;

import siti.conexion.LeeConexion;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.CFDenXML;
import siti.sinco.cfdi.dto.CfdConceptosDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.ConfiguracionDTO;
import siti.sinco.cfdi.tools.CodigoQR;
import siti.sinco.cfdi.tools.Conversiones;
import siti.sinco.cfdi.tools.Utilerias;

/**
 * Holds two sets of state: the invoice data used to build content, and the footer state (total,
 * helv) used by the page-event callbacks. Each instance only needs the fields for the role it
 * plays.
 */
public class CFDenPDFSitiNC extends PdfPageEventHelper {
    /**
     * Placeholder for the total page count. Each footer stamps it right after "de ", and
     * onCloseDocument writes the number into it once, so every page shows the final count.
     */
    protected PdfTemplate total;
    /**
     * Helvetica font loaded in onOpenDocument and used by both footer callbacks. It stays null
     * until the document is opened.
     */
    protected BaseFont helv;
    private ComprobanteDTO comprobante;
    private ConfiguracionDTO configuracion;
    private final int ACTIVA = 1;
    private final int CANCELADA = 0;
    private String nombrePDF;
    private String ruta;
    private String nombreCompleto;
    /**
     * Notice printed at the very end of the document. generarPDF appends a test warning to it in
     * TEST mode.
     */
    private String leyenda="Este documento es una representación impresa de un CFDI";
    /**
     * Used to render a document. Both DTOs must be non-null because generarPDF and every table
     * builder dereference them.
     */
    public CFDenPDFSitiNC(ComprobanteDTO objComprobante,  ConfiguracionDTO objConfiguracion) {
        this.comprobante = objComprobante;
        this.configuracion = objConfiguracion;
    }
    
    /**
     * Used as the page-event instance. Its comprobante and configuracion stay null, which the
     * event methods tolerate because they read only total and helv.
     */
    public CFDenPDFSitiNC() {
    }
    
    /**
     * Returns the path of the PDF for this comprobante. modo "TEST" adds a no-fiscal-validity
     * notice, and sobreEscribe "SI" deletes an existing file so it is rebuilt. With any other
     * sobreEscribe and an existing file, nothing is written and the existing path is returned
     * unchanged.
     */
    public String generarPDF(String modo, String sobreEscribe) throws java.io.IOException, com.itextpdf.text.DocumentException {
        System.out.println("NC");
        // Changes the default locale of the whole JVM to Spanish (Mexico), not only the locale of
        // this document.
        Locale.setDefault(new Locale("es","MX"));
        // Postcard page size with 6-point margins on every side.
        Document document = new Document(PageSize.POSTCARD, 6, 6, 6 , 6);
        // The name joins three parts: a document identifier, the receptor RFC, and the first ten
        // characters of the date with dashes removed, so a date text of form yyyy-MM-dd becomes
        // yyyyMMdd. Version 3.2 uses the folio as the identifier; any other version uses
        // getComprobante.
        if(comprobante.getVersion().equals("3.2"))
            nombrePDF = comprobante.getFolioDoc() +"_" + comprobante.getRfcReceptor() +"_" + comprobante.getFecha().toString().substring(0,10).replace("-","");
        else
            nombrePDF = comprobante.getComprobante() +"_" + comprobante.getRfcReceptor() +"_" + comprobante.getFecha().toString().substring(0,10).replace("-","");
        
        
        // tablaDatosDigitales also reads this folder to place the QR image next to the PDF, so it
        // must be set before the document content is built.
        ruta= LeeConexion.path +  File.separator + configuracion.getRutaSalidaPdf(comprobante.getTipoDoc());
        File rutaPDF = new File(ruta);
        String ruta_archivo_string="";
        ruta_archivo_string= ruta +  File.separator+ nombrePDF+".pdf"; 
        File fichero= new File(ruta_archivo_string);
        System.out.println("ruta: " + ruta_archivo_string);
        
        // Creates the output folder, including any missing parent folders, before FileOutputStream
        // opens the file inside it.
        if(!rutaPDF.exists()){
            System.out.println("Se ha creado la ruta: "+ruta);
            rutaPDF.mkdirs();
        }
            
        // An existing file is deleted only when overwriting is requested; otherwise the check
        // below skips generation entirely.
        if(fichero.exists()){
            if(sobreEscribe.equals("SI")){
                System.out.println("El archivo se va a sobreescribir.");
                FileUtils.forceDelete(fichero);
            }
        }
        // The file is missing here either because none existed or because it was just deleted.
        if(!fichero.exists()){
            FileOutputStream archivoPDF = new FileOutputStream(ruta_archivo_string);
            PdfWriter writer = PdfWriter.getInstance(document, archivoPDF);
            try {
            // The footer callbacks run on this fresh instance, so its total template and font are
            // separate from the fields of the object building the content.
            writer.setPageEvent(new CFDenPDFSitiNC());
            Rectangle rct=new Rectangle(36f,54f,559f,788f);
            writer.setBoxSize("art", rct);
            
            // Tiny 2-point paragraph used as a small vertical spacer between tables.
            Paragraph lineaVacia1 = new Paragraph(" ", new Font(Font.FontFamily.TIMES_ROMAN, 2f));
            
            if(modo.equals("TEST")){
                leyenda+="\n ESTE DOCUMENTO NO TIENE VALIDEZ FISCAL PUES ES UNA PRUEBA";
            }
            // Printed last, centered in 5-point bold and wrapped in asterisks.
            Paragraph leyendaDigital = new Paragraph("** "+leyenda+" **",new Font(Font.FontFamily.TIMES_ROMAN, 5f, Font.BOLD));
            leyendaDigital.setAlignment(Element.ALIGN_CENTER);

            // Opening the document fires onOpenDocument on the page-event instance, so the footer
            // font and template exist before any page ends.
            document.open();
  
            // Tables are added top to bottom in this order. tablaDatosDigitales runs after ruta
            // and nombrePDF are set, which it requires.
            document.add(tablaLogo());
            document.add(tablaEmisor());                                
            document.add(tablaReceptor());
            document.add(lineaVacia1);   
            document.add(lineaVacia1);   

            document.add(tablaEncabezado());
            document.add(tablaDetalle());
            document.add(tablaTotales());            
            document.add(lineaVacia1); 
            document.add(tablaRegimen());

            // The payment legend block appears only when the comprobante carries a legend.
            if(comprobante.getLeyendaPago() != null)
                document.add(tablaLeyendapago());

            document.add(lineaVacia1);
            document.add(tablaDatosDigitales());
            
            document.add(leyendaDigital);

            // Closing fires onCloseDocument, which writes the page total into the footer template,
            // and finishes writing the PDF to disk.
            document.close();
            } catch (Exception e) {
                // Cierra el archivo y borra el PDF incompleto
                archivoPDF.close();
                fichero.delete();
                throw e;
            }

            // nombreCompleto was set by tablaDatosDigitales. The temporary QR PNG is removed once
            // the closed PDF already holds the image.
            File rutaImagenQR = new File(nombreCompleto);
            if(rutaImagenQR.exists())
                FileUtils.forceDelete(rutaImagenQR);
        }
        System.out.println("------------------\n" +
                "RUTA ARCHIVO"+ruta_archivo_string+
                "\n----------------------------");
        return ruta_archivo_string; 
        
    }
    //Tablas 
        public PdfPTable tablaLogo() throws BadElementException, MalformedURLException, IOException {
        // Five-column header row: the logo spans 2 columns, the title 1, and a nested two-column
        // block 2, so 2 + 1 + 2 fill the row. The logo is read from recursos/<empNum>/logo.jpg
        // under LeeConexion.path and scaled to 30%. If the file is missing, Image.getInstance
        // throws and generarPDF is aborted.
        PdfPTable tablaLogo = new PdfPTable(5);
        tablaLogo.setWidthPercentage(100f);
        tablaLogo.getDefaultCell().setBorder(0);
        PdfPTable tablaDerecha = new PdfPTable(2);
        tablaDerecha.setWidthPercentage(60f);
        tablaDerecha.getDefaultCell().setBorder(0);
        
        Image imagen = null;
        imagen = Image.getInstance(LeeConexion.path + "/recursos/"+comprobante.getEmpNum()+"/logo.jpg");
        imagen.scalePercent(30);
        imagen.setAlignment(Image.ALIGN_LEFT);
        PdfPCell celda = new PdfPCell(imagen);
        celda.setColspan(2);
        celda.setBorder(0);
        celda.setHorizontalAlignment(Element.ALIGN_LEFT);
        tablaLogo.addCell(celda);

            System.out.println("NOTA DE CREDITO");
            CeldasPDF.celdaTabla(tablaLogo, "NOTA DE CREDITO", 1, 0, 0, CeldasPDF.fontHeaderTipo, Element.ALIGN_CENTER);
        
        CeldasPDF.celdaTabla(tablaDerecha, "Documento", 2, 0, 2, CeldasPDF.fontHeaderSmall, Element.ALIGN_CENTER);
            // Shows tipoDoc and folioDoc joined by " - ".
            CeldasPDF.celdaTabla(tablaDerecha, comprobante.getTipoDoc() + " - " + comprobante.getFolioDoc(), 2, 1, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);       
        CeldasPDF.celdaTabla(tablaDerecha, "", 2, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);        
        
        CeldasPDF.celdaTabla(tablaDerecha, "Folio Fiscal", 2, 0, 2, CeldasPDF.fontHeaderSmall, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaDerecha, comprobante.getUUID(), 2, 1, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        
        // The right block is nested as one borderless cell spanning the last two columns.
        celda = new PdfPCell(tablaDerecha);
        celda.setBorder(0);
        celda.setColspan(2);
        tablaLogo.addCell(celda);
    return tablaLogo;    
    }
    
    /**
     * Five-column issuer row: name, RFC and address span 3 columns, and the certificate numbers
     * span 2. A missing exterior number, interior number or colonia prints as empty text. A null
     * telefono leaves the phone line blank rather than printing a "Tels: " prefix.
     */
    public PdfPTable tablaEmisor() throws BadElementException, MalformedURLException, IOException {
        PdfPTable tablaEmisor = new PdfPTable(5);
        tablaEmisor.setWidthPercentage(100f);
        Paragraph parrafNombreEmisor = new Paragraph(comprobante.getNombreEmisor(), CeldasPDF.fontTitBold);
        // espacios(22) pads the RFC line with 22 trailing spaces.
        parrafNombreEmisor.add("\nR.F.C. " + comprobante.getRfcEmisor() +  espacios(22)  );
        parrafNombreEmisor.setAlignment(Element.ALIGN_LEFT);
                
        String noExt="", noInt="", colonia="", telefono="";
        noExt = Utilerias.nvl(comprobante.getNoExteriorEmisor(), "");
        noInt = Utilerias.nvl(comprobante.getNoInteriorEmisor(), "");
        colonia = Utilerias.nvl(comprobante.getColoniaEmisor(), "");        
        if(comprobante.getTelefono()!=null)
            telefono="Tels: "+comprobante.getTelefono();                        
        Paragraph parrafDomicEmisor = new Paragraph(comprobante.getCalleEmisor()+" " + noExt + " "+ noInt + " "+ colonia, CeldasPDF.fontTit);
        parrafDomicEmisor.add("\nC.P. "+comprobante.getCodigoPostalEmisor() + " " + comprobante.getMunicipioEmisor() + ", " + comprobante.getEstadoEmisor()+".");        
        parrafDomicEmisor.add("\n"+telefono);                
        parrafDomicEmisor.setAlignment(Element.ALIGN_LEFT);
        
        PdfPCell celda = new PdfPCell();
        celda.addElement(parrafNombreEmisor);
        celda.addElement(parrafDomicEmisor);       
        celda.setColspan(3);
        celda.setBorder(0);
        celda.setHorizontalAlignment(Element.ALIGN_LEFT);        
        tablaEmisor.addCell(celda);
        
        PdfPTable tablaDerecha = new PdfPTable(1);
        tablaDerecha.setWidthPercentage(100f);
        CeldasPDF.celdaTabla(tablaDerecha, "", 1, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaDerecha, "Número de Certificado del Emisor", 2, 0, 2, CeldasPDF.fontHeaderSmall, Element.ALIGN_CENTER);
        // The issuer certificate number comes from configuracion, while the SAT serial below comes
        // from the comprobante.
        CeldasPDF.celdaTabla(tablaDerecha, configuracion.getNoCertificado(), 2, 1, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);

        CeldasPDF.celdaTabla(tablaDerecha, "", 1, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaDerecha, "No de Serie del Certificado del SAT", 1, 0, 2, CeldasPDF.fontHeaderSmall,  Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaDerecha, comprobante.getNoCertificadoSAT(), 2, 1, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);               
        CeldasPDF.celdaTabla(tablaDerecha, "", 1, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);

        celda = new PdfPCell(tablaDerecha);
        celda.setBorder(0);
        celda.setColspan(2);
        tablaEmisor.addCell(celda);
        return tablaEmisor;
    }
    
    /**
     * Five-column receptor row: the address block spans 2 columns, an empty spacer table 1, and
     * the issue and stamp dates 2.
     */
    public PdfPTable tablaReceptor() {
        PdfPTable tablaReceptor = new PdfPTable(5);
        tablaReceptor.setWidthPercentage(100f);
        
        PdfPTable tablaVacia = new PdfPTable(2);
        tablaVacia.setWidthPercentage(60f);
        
        PdfPTable tablaDerecha = new PdfPTable(2);//LADO DERECHO
        tablaDerecha.setWidthPercentage(60f);

        String nombre="", calle="", noExt="", noInt="", colonia="", cp="", municipio="", estado="";

        nombre = Utilerias.nvl(comprobante.getNombreReceptor(), "");
        calle = Utilerias.nvl(comprobante.getCalleReceptor(), "");
        noExt = Utilerias.nvl(comprobante.getNoExteriorReceptor(), "");
        noInt = Utilerias.nvl(comprobante.getNoInteriorReceptor(), "");
        // Optional parts carry their own separators, so absent ones leave no stray punctuation:
        // colonia gets a trailing ", ", estado a leading ", ", and the postal code a "C.P. "
        // prefix. For example, a municipio with no estado prints as the municipio alone.
        if(comprobante.getColoniaReceptor()!=null)
            colonia = comprobante.getColoniaReceptor()+", ";
        if(comprobante.getCodigoPostalReceptor()!=null)
            cp="C.P. "+comprobante.getCodigoPostalReceptor(); 
        municipio = Utilerias.nvl(comprobante.getMunicipioReceptor(), "");
        if(comprobante.getEstadoReceptor()!=null)
            estado=", "+comprobante.getEstadoReceptor();
        
        
        Paragraph p2 = new Paragraph(nombre, CeldasPDF.fontTit);
        p2.add("\n"+calle +" " + noExt + " "+ noInt);                
        p2.add("\n"+colonia +cp);                        
        p2.add("\n"+municipio + estado);               
        p2.setAlignment(Element.ALIGN_LEFT);        
        Paragraph p3 = new Paragraph("R.F.C. " + comprobante.getRfcReceptor(), CeldasPDF.fontTitBold);
        PdfPCell celda = new PdfPCell();
        celda.addElement(p2);        
        celda.addElement(p3);       
        celda.setColspan(2);
        celda.setHorizontalAlignment(Element.ALIGN_LEFT);        
        tablaReceptor.addCell(celda);
        
        CeldasPDF.celdaTabla(tablaVacia, "", 2, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);        
        celda = new PdfPCell(tablaVacia);
        celda.setBorder(0);
        celda.setColspan(1);
        tablaReceptor.addCell(celda);
        
        // Assumes getFecha().toString() holds the date in characters 0 to 9 and the time in 11 to
        // 18, as in yyyy-MM-dd hh:mm:ss. fechaFinal reorders this to dd / MM / yyyy   - hh:mm:ss.
        // A shorter text makes substring throw.
        String hrs = comprobante.getFecha().toString().substring(11,19);
        String fechaEmision = comprobante.getFecha().toString().substring(0,10);
        String año = fechaEmision.substring(0,4);
        String mes = fechaEmision.substring(5,7);
        String dia = fechaEmision.substring(8,10);
        String fechaFinal = dia + " / " + mes + " / " + año + "   - " + hrs;
        
        CeldasPDF.celdaTabla(tablaDerecha, "Lugar, fecha y hora de emisión", 2, 0, 2, CeldasPDF.fontHeaderSmall, Element.ALIGN_CENTER);
        // The place is printed as the issuer state followed by the issuer municipality.
        CeldasPDF.celdaTabla(tablaDerecha, comprobante.getEstadoEmisor()+", " + comprobante.getMunicipioEmisor()+". "+ fechaFinal, 2, 1, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaDerecha, "", 2, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        
        CeldasPDF.celdaTabla(tablaDerecha, "Fecha y hora de certificación", 2, 0, 2, CeldasPDF.fontHeaderSmall, Element.ALIGN_CENTER);        
        // The stamp date is printed as given, without the reordering applied to the issue date
        // above.
        CeldasPDF.celdaTabla(tablaDerecha, comprobante.getFechaTimbrado(), 2, 1, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);
        
        celda = new PdfPCell(tablaDerecha);
        celda.setBorder(0);
        celda.setColspan(2);
        tablaReceptor.addCell(celda);

   return tablaReceptor;
    }
    
    
    
    
    /**
     * A 52-column row of three labelled boxes (order number, payment conditions, seller) spanning
     * 17 + 18 + 17 = 52 columns. A null order number or null conditions print as empty text, and
     * the seller value is always empty.
     */
    public PdfPTable tablaDatosPedidos() {
        
        PdfPTable tablaPedidos = new PdfPTable(52);

        
        String pedidoNum = " " , condicionPago = " ";
        pedidoNum = Utilerias.nvl(comprobante.getPedNumSITI(), "");
            condicionPago= Utilerias.nvl(comprobante.getCondicionesDePago2(), "");    

                
        Paragraph p1 = new Paragraph("PEDIDO No.", CeldasPDF.fontTitBold);
            p1.setAlignment(Element.ALIGN_CENTER);

        Paragraph p01 = new Paragraph(pedidoNum,  CeldasPDF.fontTit);
            p01.setAlignment(Element.ALIGN_CENTER);
            
        PdfPCell celda = new PdfPCell();
        celda.addElement(p1);        
        celda.addElement(p01);         
        celda.setColspan(17);
        celda.setPaddingTop(0);
        celda.setPaddingBottom(3f);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);        
        tablaPedidos.addCell(celda);              
        tablaPedidos.setWidthPercentage(100f);
            
        Paragraph p2 = new Paragraph("CONDICIONES DE PAGO", CeldasPDF.fontTitBold);
            p2.setAlignment(Element.ALIGN_CENTER);
        Paragraph p02 = new Paragraph(condicionPago,  CeldasPDF.fontTit);
            p02.setAlignment(Element.ALIGN_CENTER);
        celda = new PdfPCell();
        celda.addElement(p2);        
        celda.addElement(p02);         
        celda.setColspan(18);
        celda.setPaddingTop(0);
        celda.setPaddingBottom(3f);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);        
        tablaPedidos.addCell(celda);                      
            
          Paragraph p3 = new Paragraph("VENDEDOR", CeldasPDF.fontTitBold);
            p3.setAlignment(Element.ALIGN_CENTER);
        Paragraph p03 = new Paragraph("", CeldasPDF.fontTit);
            p03.setAlignment(Element.ALIGN_CENTER);

        celda = new PdfPCell();
        celda.addElement(p3);        
        celda.addElement(p03);         
        celda.setColspan(17);
        celda.setPaddingTop(0);
        celda.setPaddingBottom(3f);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);        
        tablaPedidos.addCell(celda);                  
   return tablaPedidos; 
    }
    
    /**
     * Item headings. The spans 1, 2, 5, 2 and 2 add up to the table's 12 columns and match those
     * used for each row in tablaDetalle, so each value lines up under its heading.
     */
    public PdfPTable tablaEncabezado() {
        PdfPTable tablaEncabezado = new PdfPTable(12);
        tablaEncabezado.setWidthPercentage(100f);
        CeldasPDF.celdaTabla(tablaEncabezado, "CANT.", 1, 1, 1, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaEncabezado, "UNIDAD", 2, 1, 1, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaEncabezado, "DESCRIPCION", 5, 1, 1, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaEncabezado, "PRECIO UNIT", 2, 1, 1, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
        CeldasPDF.celdaTabla(tablaEncabezado, "IMPORTE", 2, 1, 1, CeldasPDF.fontHeader, Element.ALIGN_CENTER);
    return tablaEncabezado;
    }
    
    /**
     * Builds one row per entry of comprobante.conceptos, in order, inside a single-column table so
     * the rows are added as one block. A null unit prints as a space. Cantidad, valor unitario and
     * importe are converted with toString, so they must be non-null. With no conceptos, the inner
     * table gets no cells.
     */
    public PdfPTable tablaDetalle() {
        CfdConceptosDTO concepto=null;
        PdfPTable tablaDetalle = new PdfPTable(12);
        tablaDetalle.setWidthPercentage(100f);
        
        PdfPTable tablaDetalleLeyenda = new PdfPTable(12);
        tablaDetalleLeyenda.setWidthPercentage(100f);
        
        PdfPTable tablaDetalleMaster = new PdfPTable(1);
        tablaDetalleMaster.setWidthPercentage(100f);
        
        String unidad="";
        System.out.println("---------------------------\n CONCEPTOS:" + comprobante.conceptos.size() +"\n---------------------------");
        for (int renglon = 0; renglon < comprobante.conceptos.size(); renglon++) {
            concepto = comprobante.conceptos.elementAt(renglon);
            if(concepto.getUnidad()!=null)
                unidad = concepto.getUnidad().toString();
            else
                unidad=" ";
            
            // Values are printed left-aligned exactly as toString returns them, with no amount
            // formatting.
            CeldasPDF.celdaTabla(tablaDetalle, concepto.getCantidad().toString(), 1, 0, 0, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
            CeldasPDF.celdaTabla(tablaDetalle, unidad, 2, 0, 0, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
            CeldasPDF.celdaTabla(tablaDetalle, concepto.getDescripcion(), 5, 0, 0, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
            CeldasPDF.celdaTabla(tablaDetalle, concepto.getValorUnitario().toString(), 2, 0, 0, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
            CeldasPDF.celdaTabla(tablaDetalle, concepto.getImporte().toString(), 2, 0, 0, CeldasPDF.fontDatos, Element.ALIGN_LEFT);
        }
        // Passing a table to addCell nests it as one cell spanning the master's single column.
        tablaDetalleMaster.addCell(tablaDetalle);
    return tablaDetalleMaster;
    }
    
    public PdfPTable tablaTotales() {
        new CFDenXML(null, null, 1, null);
        
        PdfPTable tablaMaster = new PdfPTable(2);
        tablaMaster.setWidthPercentage(34f);
        tablaMaster.setHorizontalAlignment(Element.ALIGN_CENTER);        
        
        PdfPTable tablaTotalesL = new PdfPTable(6);
        tablaTotalesL.setWidthPercentage(100f);
        tablaTotalesL.setHorizontalAlignment(Element.ALIGN_CENTER);                
        
        PdfPTable tablaTotalesLB = new PdfPTable(1);//LADO IZQUIERDO
        tablaTotalesLB.setWidthPercentage(60f);
        tablaTotalesLB.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPTable tablaTotales = new PdfPTable(1);//LADO DERECHO
        tablaTotales.setWidthPercentage(34f);
        tablaTotales.setHorizontalAlignment(Element.ALIGN_RIGHT);

        PdfPTable tablaTotales2 = new PdfPTable(1);//LADO DERECHO
        tablaTotales2.setWidthPercentage(34f);
        tablaTotales2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        
        
        // The DESCUENTO row is shown only when a discount is present and its unformatted text
        // differs from "00.00"; otherwise the same rows are built without it. Labels go to
        // tablaTotales and values to tablaTotales2 in the same order, so row i of one pairs with
        // row i of the other.
        if (comprobante.getDescuento() != null  && !Conversiones.quitarFormatoImporte(comprobante.getDescuento()).equals("00.00")) {
            
                CeldasPDF.celdaTabla(tablaTotales, "SUB-TOTAL:", 1, 0, 0, CeldasPDF.fontTitTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getSubtotal(), 1, 0, 0, CeldasPDF.fontTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales, "DESCUENTO:", 1, 0, 0, CeldasPDF.fontTitTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getDescuento(), 1, 0, 0, CeldasPDF.fontTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales, "16% I.V.A:", 1, 0, 0, CeldasPDF.fontTitTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getTotalImpuestosTrasladados(), 1, 0, 0, CeldasPDF.fontTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales, "TOTAL:", 1, 0, 0, CeldasPDF.fontTitTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getTotal(), 1, 0, 0, CeldasPDF.fontTotales, Element.ALIGN_RIGHT);                    
        } else {
                CeldasPDF.celdaTabla(tablaTotales, "SUB-TOTAL:", 1, 0, 0, CeldasPDF.fontTitTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getSubtotal(), 1, 0, 0, CeldasPDF.fontTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales, "16% I.V.A:", 1, 0, 0, CeldasPDF.fontTitTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getTotalImpuestosTrasladados(), 1, 0, 0, CeldasPDF.fontTotales, Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales, "TOTAL:", 1, 0, 0, CeldasPDF.fontTitTotales,Element.ALIGN_RIGHT);
                CeldasPDF.celdaTabla(tablaTotales2, comprobante.getTotal(), 1, 0, 0, CeldasPDF.fontTotales,Element.ALIGN_RIGHT);  
                
        }
        
        CeldasPDF.celdaTabla(tablaTotalesLB, "", 4, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);        
        CeldasPDF.celdaTabla(tablaTotalesLB, "", 2, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);                
        PdfPCell celda = null;
        String condicionesPago = "";
        
        if(comprobante.getFormaDePago()!=null)
        condicionesPago= comprobante.getFormaDePago();        
        Paragraph parrafo = new Paragraph(condicionesPago,FontFactory.getFont("arial",5, Font.BOLD, BaseColor.BLACK));
        parrafo.setAlignment(Element.ALIGN_CENTER);
        // Total amount in words, centered in the left block.
        Paragraph parrafo2 = new Paragraph(comprobante.getTotalEnLetra()+"\n", CeldasPDF.fontTitTotales);
        parrafo2.setAlignment(Element.ALIGN_CENTER);
        celda = new PdfPCell();
        celda.addElement(parrafo2);
        celda.setColspan(4);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);        
        tablaTotalesLB.addCell(celda);        
        
        CeldasPDF.celdaTabla(tablaTotalesLB, "", 2, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);        
        CeldasPDF.celdaTabla(tablaTotalesLB, "", 2, 0, 0, CeldasPDF.fontTitBold, Element.ALIGN_CENTER);        

        // Six-column row: the left block spans 4, the labels 1 and the values 1, so 4 + 1 + 1 = 6
        // fill one row. Only the values column keeps its cell border.
        PdfPCell celdaS = new PdfPCell(tablaTotalesLB);
        celdaS.setBorder(0);
        celdaS.setHorizontalAlignment(Element.ALIGN_CENTER);   
        celdaS.setColspan(4);   
        tablaTotalesL.addCell(celdaS);
        
        celdaS = new PdfPCell(tablaTotales);
        celdaS.setBorder(0);
        celdaS.setColspan(1);
        tablaTotalesL.addCell(celdaS);

        celdaS = new PdfPCell(tablaTotales2);
        celdaS.setColspan(1);
        tablaTotalesL.addCell(celdaS);
        
    return tablaTotalesL;
    }
    
    /**
     * Full-width block made of a single cell spanning all 52 columns. It holds one bold 4-point
     * line followed by a blank line.
     */
    public PdfPTable tablaLeyendasMotivo() throws BadElementException, MalformedURLException, IOException {
        PdfPTable tabla = new PdfPTable(52);
        tabla.setWidthPercentage(100f);        
        
        String conceptoCredito="";
        Paragraph p1 = new Paragraph("" , new Font(Font.FontFamily.TIMES_ROMAN, 4f,Font.BOLD));        
        p1.add("CONCEPTO DEL CREDITO: XXXXXX");
        p1.add("\n ");
        p1.setAlignment(Element.ALIGN_LEFT);
        
        PdfPCell celda1 = new PdfPCell();
        celda1.setColspan(52);
        celda1.addElement(p1);       
        celda1.setHorizontalAlignment(Element.ALIGN_LEFT);        
        tabla.addCell(celda1);
        
    return tabla;    
    }
    
    /**
     * One-column block with a fixed supplier line and an empty row below it.
     */
    public PdfPTable tablaProveedor() throws BadElementException, MalformedURLException, IOException {
        PdfPTable tablaProveedor = new PdfPTable(1);
        tablaProveedor.setWidthPercentage(100f);
        
        CeldasPDF.celdaTabla(tablaProveedor, "Proveedor: 6001012329", 1, 0, 0, CeldasPDF.fontTitHeader, Element.ALIGN_CENTER);                
        CeldasPDF.celdaTabla(tablaProveedor, "", 1, 0, 0, CeldasPDF.fontTitHeader, Element.ALIGN_CENTER);                
    return tablaProveedor;    
    }
    
    /**
     * Borderless single-cell block showing the payment legend in 3-point bold text. generarPDF
     * calls it only when getLeyendaPago is non-null.
     */
    public PdfPTable tablaLeyendapago() throws BadElementException, MalformedURLException, IOException {
        PdfPTable miTabla = new PdfPTable(1);
        miTabla.setWidthPercentage(100f);

        Paragraph p1 = new Paragraph(comprobante.getLeyendaPago(), new Font(Font.FontFamily.TIMES_ROMAN, 3f,Font.BOLD));

        PdfPCell celda = new PdfPCell();
        celda.addElement(p1);
        celda.setColspan(1);
        celda.setBorder(0);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);
        miTabla.addCell(celda);
        return miTabla;
    }
    
    /**
     * Same layout as tablaLeyendapago, showing the regime text instead.
     */
    public PdfPTable tablaRegimen() throws BadElementException, MalformedURLException, IOException {
        PdfPTable miTabla = new PdfPTable(1);
        miTabla.setWidthPercentage(100f);

        Paragraph p1 = new Paragraph(comprobante.getRegimen(), new Font(Font.FontFamily.TIMES_ROMAN, 3f,Font.BOLD));

        PdfPCell celda = new PdfPCell();
        celda.addElement(p1);
        celda.setColspan(1);
        celda.setBorder(0);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);
        miTabla.addCell(celda);
        return miTabla;
    }
    
     /**
      * 28-column block: the QR image spans 7 columns and the seal texts span the remaining 21. The
      * QR payload joins the issuer RFC, receptor RFC, total and UUID as query parameters re, rr,
      * tt and id.
      */
     public PdfPTable tablaDatosDigitales() throws BadElementException, MalformedURLException, IOException {
        PdfPTable tabla = new PdfPTable(28);
        tabla.setWidthPercentage(100f);
        
        // The PNG is written next to the PDF using ruta and nombrePDF, so generarPDF must run its
        // naming steps before this method. generarPDF deletes the PNG after the document closes.
        nombreCompleto= ruta +  File.separator+nombrePDF+".png";
        Image imagen = null;
        String datosQR="?re=" + comprobante.getRfcEmisor() + "&rr=" + comprobante.getRfcReceptor() + "&tt=" +
                comprobante.getTotal() + "&id=" + comprobante.getUUID();
        CodigoQR qr =  new CodigoQR();
        qr.creaImagen(datosQR, nombreCompleto);
        imagen = Image.getInstance(nombreCompleto);
        imagen.setAlignment(Image.ALIGN_LEFT);
        PdfPCell celda = new PdfPCell();
        celda.addElement(imagen);
        celda.setColspan(7);
        celda.setBorder(0);
        celda.setHorizontalAlignment(Element.ALIGN_CENTER);
        tabla.addCell(celda);
        
        celda = new PdfPCell();
        celda.setColspan(21);

        Paragraph p=null;
        // Each item is a 5-point bold heading followed by its value in 3-point text, all stacked
        // in the same cell.
        p= new Paragraph("Sello Digital del CFDI:", new Font(Font.FontFamily.TIMES_ROMAN, 5f,Font.BOLD));
        p.setAlignment(Element.ALIGN_LEFT);
        celda.addElement(p); 
        String sello = comprobante.getSello();        
        p = new Paragraph(sello, new Font(Font.FontFamily.TIMES_ROMAN, 3f));
        p.setAlignment(Element.ALIGN_LEFT);
        celda.addElement(p);
        
        p= new Paragraph("Sello del SAT:", new Font(Font.FontFamily.TIMES_ROMAN, 5f,Font.BOLD));
        p.setAlignment(Element.ALIGN_LEFT);
        celda.addElement(p); 
        String selloSAT = comprobante.getSelloSAT();        
        p = new Paragraph(selloSAT, new Font(Font.FontFamily.TIMES_ROMAN, 3f));
        p.setAlignment(Element.ALIGN_LEFT);
        celda.addElement(p);

        
        p= new Paragraph("Cadena Original del complemento de certificacion digital del SAT:", new Font(Font.FontFamily.TIMES_ROMAN, 5f,Font.BOLD));
        p.setAlignment(Element.ALIGN_LEFT);
        celda.addElement(p);
        String cadenaSAT = comprobante.getCadenaOriginalSAT();        
        p = new Paragraph(cadenaSAT, new Font(Font.FontFamily.TIMES_ROMAN, 3f));
        p.setAlignment(Element.ALIGN_LEFT);
        // The long original chain is not hyphenated. keepTogether asks iText to keep the paragraph
        // on one page rather than split it.
        p.setHyphenation(null);
        p.setKeepTogether(true);
        celda.addElement(p);
        
        
        celda.setBorder(0);
        celda.setHorizontalAlignment(Element.ALIGN_LEFT);        
        tabla.addCell(celda);  
    return tabla;    
        }
        
    //Numeración de páginas al pie
    public void onOpenDocument(PdfWriter writer, Document document) {
        // Runs once when the document opens: it creates the page-count template and loads
        // Helvetica. The bounding box extends 20 points below and left of the origin, so glyphs
        // drawn at (0, 0) are not clipped. A font failure is logged and rethrown unchecked,
        // because this callback cannot throw checked exceptions.
        total = writer.getDirectContent().createTemplate(100, 100);
        total.setBoundingBox(new Rectangle(-20, -20, 100, 100));
        try {
            helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
        }
        catch(Exception e) {
            RegistraLOG.registrarLog(this.getClass().getName(), "onOpenDocument", e.toString(), "ERROR JAVA");
            throw new ExceptionConverter(e);
        }
    }
    
    /**
     * Draws "Pag. N de " in 4-point Helvetica, right-aligned 4 points below the bottom margin,
     * then places the shared template right after it. The text starts at right - textSize -
     * adjust, so it ends exactly where the template begins. adjust is the width of one "0" and
     * reserves room for a one-digit total inside the margin. saveState and restoreState keep these
     * settings from leaking into page content.
     */
    public void onEndPage(PdfWriter writer, Document document) {
        
        PdfContentByte cb = writer.getDirectContent();
        cb.saveState();
        String text = "Pag. " + writer.getPageNumber() + " de ";
        float textBase = document.bottom() - 4;
        float textSize = helv.getWidthPoint(text, 4);
        cb.beginText();
        cb.setFontAndSize(helv, 4);
        float adjust = helv.getWidthPoint("0", 4);
        cb.setTextMatrix(document.right() - textSize - adjust, textBase);
        cb.showText(text);
        cb.endText();
        cb.addTemplate(total, document.right() - adjust, textBase);
        cb.restoreState();
    }
    
    /**
     * Writes the page total into the template once, so every footer already stamped shows it. At
     * close the writer's page number is one past the last page written, hence the minus one. For
     * example, after three pages it reports 4, and the footers read "de 3".
     */
    public void onCloseDocument(PdfWriter writer, Document document) {
        total.beginText();
        total.setFontAndSize(helv, 4);
        total.setTextMatrix(0, 0);
        total.showText(String.valueOf(writer.getPageNumber() - 1));
        total.endText();
    }
    
    /**
     * Returns a string of numEspacios spaces. Zero or a negative count gives an empty string.
     */
    public static  String espacios( int numEspacios){
      StringBuffer resultado = new StringBuffer("");
      
      for(int i = 0 ;  i < numEspacios ; i ++){
          resultado.append(" ");
        }
      return (resultado.toString());
      }

}
