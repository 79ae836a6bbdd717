/*
 * Holds the metadata of one invoice as a bean whose setters store their argument unchanged and
 * whose getters return it, with no parsing or validation. Its first fourteen fields match the
 * first fourteen of MetadatosMuellajeDTO by name and type; unlike that class it has no tasa_iva,
 * and the remaining fields carry tipoAgente, agente_aduanal and its key, patente, pedimentos,
 * vessel, voyage, factura and tariff text. Only comprobante and nocopias are int, starting at 0;
 * every String starts null, and no setter call order is required.
 */
package siti.sinco.cfdi.dto;

/**
 * Metadatos de las facturas de pedimentos (subtipo ped)
 */
public class MetadatosPedimentoDTO {

    private int comprobante;
    private String folio_sip;
    private String tipo_factura;
    private String hostimpresora;
    private String nombreimpresora;
    /**
     * Starts at 0 and takes any int through setNoCopias, with no lower bound.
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
    private String tipoAgente;
    /**
     * agente_aduanal and clave_agenteaduanal are independent fields; setting the name does not
     * fill the key, nor the reverse.
     */
    private String agente_aduanal;
    private String clave_agenteaduanal;
    /**
     * patente is a String, so leading zeros, as in "0123", are kept where an int would drop them.
     */
    private String patente;
    /**
     * pedimentos is one String; nothing here splits or counts entries, so any list held in it
     * keeps the caller's own format.
     */
    private String pedimentos;
    private String buque;
    private String viaje;
    private String factura;
    /**
     * The accessors for detfactura are getDetFactura and setDetFactura with a capital F, while
     * MetadatosMuellajeDTO spells its pair getDetfactura and setDetfactura; code handling both
     * classes must use each spelling.
     */
    private String detfactura;
    private String desctarifa;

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

    /**
     * Overwrites the previous value; null is accepted and later returned by getTipoFactura.
     */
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

    public void setTipoAgente(String tipoAgente) {
        this.tipoAgente = tipoAgente;
    }

    public String getAgenteAduanal() {
        return agente_aduanal;
    }

    public void setAgenteAduanal(String agente_aduanal) {
        this.agente_aduanal = agente_aduanal;
    }

    public String getClaveAgenteAduanal() {
        return clave_agenteaduanal;
    }

    public void setClaveAgenteAduanal(String clave_agenteaduanal) {
        this.clave_agenteaduanal = clave_agenteaduanal;
    }

    public String getPatente() {
        return patente;
    }

    public void setPatente(String patente) {
        this.patente = patente;
    }

    public String getPedimentos() {
        return pedimentos;
    }

    public void setPedimentos(String pedimentos) {
        this.pedimentos = pedimentos;
    }

    public String getBuque() {
        return buque;
    }

    public void setBuque(String buque) {
        this.buque = buque;
    }

    public String getViaje() {
        return viaje;
    }

    public void setViaje(String viaje) {
        this.viaje = viaje;
    }

    public String getFactura() {
        return factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public String getDetFactura() {
        return detfactura;
    }

    public void setDetFactura(String detfactura) {
        this.detfactura = detfactura;
    }

    public void setDescTarifa(String desctarifa) {
        this.desctarifa = desctarifa;
    }
}
