/*
 * Holds the metadata for one comprobante as a mutable bean: two int fields (the comprobante number
 * and copy count) and strings for printer, fiscal, payment, tax-rate, vessel and berthing data.
 * Each setter stores the value it is given with no checks or conversion, and each getter returns
 * it unchanged, so dates and rates stay as raw text. Unset fields read as null, or 0 for the two
 * int fields. toString is the only method that does more than store or return a single field.
 */
package siti.sinco.cfdi.dto;

public class MetadatosAtraqueDTO {

    /**
     * Primitive, so it can never be null; it reads as 0 until setComprobante runs, which makes a
     * stored 0 indistinguishable from an unset one.
     */
    private int comprobante;
    /**
     * Stored under an underscore name but exposed through getFolioSip/setFolioSip, so bean-style
     * property lookup sees folioSip rather than folio_sip; the same applies to the other
     * underscore or lower-case fields with camel-case accessors.
     */
    private String folio_sip;
    private String tipo_factura;
    private String hostimpresora;
    private String nombreimpresora;
    /**
     * Copy count kept exactly as set; zero or negative values are not rejected here.
     */
    private int nocopias;
    private String leyenda_rfc;
    private String referenciabancaria;
    private String cuentabancaria;
    private String regimenfiscal;
    private String metodopago;
    private String formapago;
    private String usocfdi;
    private String tiporelacion;
    /**
     * Held as text rather than a number; this class does no parsing, range check or rate
     * arithmetic on it.
     */
    private String tasa_iva;
    private String clave_naviera;
    private String agente_naviero;
    private String buque;
    /**
     * Both dates are plain strings with no format enforced, so whatever format the caller supplies
     * passes unchanged to the getters and to toString.
     */
    private String fecha_atraque;
    private String fecha_entrega;
    private String observaciones;
    private String estadia;
    private String maltpo;
    private String eslora_atraque;
    private String bandera;
    private String idbuque_fact;
    private String trb_desatraque;
    /**
     * The only field named in camel case, and the only field that toString leaves out.
     */
    private String tipoAgente;

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getEstadia() {
        return estadia;
    }

    public void setEstadia(String estadia) {
        this.estadia = estadia;
    }

    public String getMaltpo() {
        return maltpo;
    }

    public void setMaltpo(String maltpo) {
        this.maltpo = maltpo;
    }

    public String getEslora_atraque() {
        return eslora_atraque;
    }

    public void setEslora_atraque(String eslora_atraque) {
        this.eslora_atraque = eslora_atraque;
    }

    public String geBandera() {
        return bandera;
    }

    public void setBandera(String bandera) {
        this.bandera = bandera;
    }

    public String getIdbuque_fact() {
        return idbuque_fact;
    }

    public void setIdbuque_fact(String idbuque_fact) {
        this.idbuque_fact = idbuque_fact;
    }

    public String getTrb_desatraque() {
        return trb_desatraque;
    }

    public void setTrb_desatraque(String trb_desatraque) {
        this.trb_desatraque = trb_desatraque;
    }

    /**
     * Returns the primitive value directly, 0 when nothing was set.
     */
    public int getComprobante() {
        return comprobante;
    }

    public void setComprobante(int comprobante) {
        this.comprobante = comprobante;
    }

    public String getFolioSip() {
        return folio_sip;
    }

    public void setFolioSip(String folio_sip) {
        this.folio_sip = folio_sip;
    }

    public String getTipoFactura() {
        return tipo_factura;
    }

    public void setTipoFactura(String tipo_factura) {
        this.tipo_factura = tipo_factura;
    }

    public String getHostImpresora() {
        return hostimpresora;
    }

    public void setHostImpresora(String hostimpresora) {
        this.hostimpresora = hostimpresora;
    }

    public String getNombreImpresora() {
        return nombreimpresora;
    }

    public void setNombreImpresora(String nombreimpresora) {
        this.nombreimpresora = nombreimpresora;
    }

    /**
     * Returns 0 if setNoCopias was never called, since the field is an int.
     */
    public int getNoCopias() {
        return nocopias;
    }

    public void setNoCopias(int nocopias) {
        this.nocopias = nocopias;
    }

    public String getLeyendaRFC() {
        return leyenda_rfc;
    }

    public void setLeyendaRFC(String leyenda_rfc) {
        this.leyenda_rfc = leyenda_rfc;
    }

    public String getReferenciaBancaria() {
        return referenciabancaria;
    }

    public void setReferenciaBancaria(String referenciabancaria) {
        this.referenciabancaria = referenciabancaria;
    }

    public String getCuentaBancaria() {
        return cuentabancaria;
    }

    public void setCuentaBancaria(String cuentabancaria) {
        this.cuentabancaria = cuentabancaria;
    }

    public String getRegimenFiscal() {
        return regimenfiscal;
    }

    public void setRegimenFiscal(String regimenfiscal) {
        this.regimenfiscal = regimenfiscal;
    }

    public String getMetodoPago() {
        return metodopago;
    }

    public void setMetodoPago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getFormaPago() {
        return formapago;
    }

    public void setFormaPago(String formapago) {
        this.formapago = formapago;
    }

    public String getUsoCFDI() {
        return usocfdi;
    }

    public void setUsoCFDI(String usocfdi) {
        this.usocfdi = usocfdi;
    }

    public String getTipoRelacion() {
        return tiporelacion;
    }

    public void setTipoRelacion(String tiporelacion) {
        this.tiporelacion = tiporelacion;
    }

    public String getTasaIva() {
        return tasa_iva;
    }

    public void setTasaIva(String tasa_iva) {
        this.tasa_iva = tasa_iva;
    }

    public String getClaveNaviera() {
        return clave_naviera;
    }

    public void setClaveNaviera(String clave_naviera) {
        this.clave_naviera = clave_naviera;
    }

    public String getAgenteNaviero() {
        return agente_naviero;
    }

    public void setAgenteNaviero(String agente_naviero) {
        this.agente_naviero = agente_naviero;
    }

    public String getBuque() {
        return buque;
    }

    public void setBuque(String buque) {
        this.buque = buque;
    }

    public String getFechaAtraque() {
        return fecha_atraque;
    }

    public void setFechaAtraque(String fecha_atraque) {
        this.fecha_atraque = fecha_atraque;
    }

    public String getFechaEntrega() {
        return fecha_entrega;
    }

    public void setFechaEntrega(String fecha_entrega) {
        this.fecha_entrega = fecha_entrega;
    }

    public String getTipoAgente() {
        return tipoAgente;
    }

    public void setTipoAgente(String tipoAgente) {
        this.tipoAgente = tipoAgente;
    }

    @Override
    public String toString() {
        // Joins 27 fields in declaration order with " - " between them, leaving out tipoAgente;
        // null strings print as the word null and ints as decimals, so comprobante 12 with
        // folio_sip unset starts the text as "12 - null - ". Values are not escaped, so a value
        // that itself contains " - " prevents the text from being split back into its fields
        // reliably.
        return comprobante + " - " +
            folio_sip + " - " + 
            tipo_factura + " - " + 
            hostimpresora + " - " + 
            nombreimpresora + " - " + 
            nocopias + " - " + 
            leyenda_rfc + " - " + 
            referenciabancaria + " - " + 
            cuentabancaria + " - " + 
            regimenfiscal + " - " + 
            metodopago + " - " + 
            formapago + " - " + 
            usocfdi + " - " + 
            tiporelacion + " - " + 
            tasa_iva + " - " + 
            clave_naviera + " - " + 
            agente_naviero + " - " + 
            buque + " - " + 
            fecha_atraque + " - " + 
            fecha_entrega + " - " + 
            observaciones + " - " + 
            estadia + " - " + 
            maltpo + " - " + 
            eslora_atraque + " - " + 
            bandera + " - " + 
            idbuque_fact + " - " + 
            trb_desatraque;
    }
}
