/*
 * Holds the metadata of one port invoice as a bean: setters store arguments exactly as passed and
 * getters return them, with no parsing, trimming or validation. Its first fifteen fields share
 * names and types with MetadatosNCRDTO; the rest carry tipoAgente, the shipping line, vessel,
 * bandera, TRB, four event dates and free-text observaciones. comprobante and nocopias are int and
 * start at 0; every other field is a String starting null. Any order of setter calls gives the
 * same result, since no setter reads or changes another field.
 */
package siti.sinco.cfdi.dto;

/**
 * Metadatos de las facturas de puerto (subtipo pto)
 */
public class MetadatosPuertoDTO {

    private int comprobante;
    private String folio_sip;
    private String tipo_factura;
    private String hostimpresora;
    private String nombreimpresora;
    /**
     * An int copy count: 0 until set, and setNoCopias accepts any int without a range check.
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
    private String tasa_iva;
    private String tipoAgente;
    private String clave_naviera;
    private String agente_naviero;
    private String buque;
    /**
     * Only idbuque_factura is held here; its accessors are getIdBuque_Factura and
     * setIdBuque_Factura, spelled differently from getIdbuquefactura in MetadatosMuellajeDTO for
     * the same-named field.
     */
    private String idbuque_factura;
    private String bandera;
    /**
     * TRB is kept as text, so whatever formatting the caller uses passes through without
     * conversion.
     */
    private String TRB;
    /**
     * The four dates are independent strings: no format is checked and no order among them is
     * enforced, so a fecha_zarpe earlier than fecha_arribo is stored as given.
     */
    private String fecha_atraque;
    private String fecha_entrega;
    private String fecha_arribo;
    private String fecha_zarpe;
    /**
     * Free text; it is not trimmed, so leading and trailing spaces are kept.
     */
    private String observaciones;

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

    /**
     * Stores the rate string unchanged, so "16.00" and "16" remain different values.
     */
    public void setTasaIva(String tasa_iva) {
        this.tasa_iva = tasa_iva;
    }

    public void setTipoAgente(String tipoAgente) {
        this.tipoAgente = tipoAgente;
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

    public String getIdBuque_Factura() {
        return idbuque_factura;
    }

    public void setIdBuque_Factura(String idbuque_factura) {
        this.idbuque_factura = idbuque_factura;
    }

    public String getBandera() {
        return bandera;
    }

    public void setBandera(String bandera) {
        this.bandera = bandera;
    }

    public String getTRB() {
        return TRB;
    }

    public void setTRB(String TRB) {
        this.TRB = TRB;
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

    /**
     * The accessors for fecha_arribo use an underscore, getFecha_Arribo and setFecha_Arribo,
     * unlike getFechaAtraque and getFechaEntrega.
     */
    public String getFecha_Arribo() {
        return fecha_arribo;
    }

    public void setFecha_Arribo(String fecha_arribo) {
        this.fecha_arribo = fecha_arribo;
    }

    public String getFecha_Zarpe() {
        return fecha_zarpe;
    }

    /**
     * Writes fecha_zarpe, the field that getFecha_Zarpe reads, so these two differently named
     * calls form one pair.
     */
    public void setF_Zarpe(String fecha_zarpe) {
        this.fecha_zarpe = fecha_zarpe;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
}
