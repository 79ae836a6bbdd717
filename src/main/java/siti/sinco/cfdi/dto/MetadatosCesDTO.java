/*
 * Carries the metadata for one comprobante as a mutable bean. It has the same comprobante,
 * printer, copy-count, fiscal, payment and tax-rate fields as the berthing metadata class, plus
 * text for observations, tariff description, contract, concession and agent type. Each setter
 * stores its value without validation or conversion, and each getter returns it unchanged, so
 * unset fields read as null or 0. There is no toString override, so printing an instance gives
 * Object's class name and hash instead of any field values.
 */
package siti.sinco.cfdi.dto;

public class MetadatosCesDTO {

    /**
     * Primitive, so it reads as 0 until set and can never be null, unlike the string fields.
     */
    private int comprobante;
    private String folio_sip;
    private String tipo_factura;
    private String hostimpresora;
    private String nombreimpresora;
    /**
     * Kept exactly as set; this class does not reject zero or negative counts.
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
     * Held as a string; nothing here checks that it parses as a number or falls in any range.
     */
    private String tasa_iva;
    private String observaciones;
    private String desctarifa;
    private String contrato;
    /**
     * Its accessors getConcesion_factura and setConcesion_factura keep the underscore, so
     * bean-style lookup sees the property concesion_factura, while folio_sip and the other shared
     * fields are exposed in camel case through getFolioSip and similar accessors.
     */
    private String concesion_factura;
    private String tipoAgente;

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getDesctarifa() {
        return desctarifa;
    }

    public void setDesctarifa(String desctarifa) {
        this.desctarifa = desctarifa;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getConcesion_factura() {
        return concesion_factura;
    }

    public void setConcesion_factura(String concesion_factura) {
        this.concesion_factura = concesion_factura;
    }

    public String getTipoAgente() {
        return tipoAgente;
    }

    public void setTipoAgente(String tipoAgente) {
        this.tipoAgente = tipoAgente;
    }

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

    /**
     * Spelled getUsoCFDI here, while the collection metadata class uses getUsoCfdi, so code that
     * handles both classes must use each class's own spelling.
     */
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
}
