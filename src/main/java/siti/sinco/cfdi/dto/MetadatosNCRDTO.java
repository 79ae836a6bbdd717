/*
 * Carries the metadata of one credit note as a bean of fifteen fields whose names and types match
 * the first fifteen of MetadatosMuellajeDTO. Every setter stores its argument unchanged with no
 * checks; getters exist for regimenfiscal, metodopago, formapago and usocfdi only, and return the
 * stored value, null until set.
 */
package siti.sinco.cfdi.dto;

/**
 * Metadatos de las notas de credito (subtipo ncr)
 */
public class MetadatosNCRDTO {

    private int comprobante;
    private String folio_sip;
    private String tipo_factura;
    private String hostimpresora;
    private String nombreimpresora;
    /**
     * An int, so it is 0 until setNoCopias runs, and any int, 0 or negative, is accepted.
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
     * The rate stays text: whatever string the caller passes, null included, is kept exactly as
     * passed.
     */
    private String tasa_iva;

    public void setComprobante(int comprobante) {
        this.comprobante = comprobante;
    }

    public void setFolioSip(String folio_sip) {
        this.folio_sip = folio_sip;
    }

    public void setTipoFactura(String tipo_factura) {
        this.tipo_factura = tipo_factura;
    }

    public void setHostImpresora(String hostimpresora) {
        this.hostimpresora = hostimpresora;
    }

    public void setNombreImpresora(String nombreimpresora) {
        this.nombreimpresora = nombreimpresora;
    }

    public void setNoCopias(int nocopias) {
        this.nocopias = nocopias;
    }

    public void setLeyendaRFC(String leyenda_rfc) {
        this.leyenda_rfc = leyenda_rfc;
    }

    public void setReferenciaBancaria(String referenciabancaria) {
        this.referenciabancaria = referenciabancaria;
    }

    public void setCuentaBancaria(String cuentabancaria) {
        this.cuentabancaria = cuentabancaria;
    }

    /**
     * Returns the reference stored by setRegimenFiscal, or null if that setter has not been
     * called.
     */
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

    public void setTipoRelacion(String tiporelacion) {
        this.tiporelacion = tiporelacion;
    }

    public void setTasaIva(String tasa_iva) {
        this.tasa_iva = tasa_iva;
    }
}
