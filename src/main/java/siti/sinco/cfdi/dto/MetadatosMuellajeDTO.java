/*
 * Holds the metadata of one invoice as a bean: each setter stores its argument as given and the
 * matching getter returns that same value, with no parsing, trimming or validation in between.
 * Apart from comprobante and nocopias, which are int, every value is a String, amounts, rates,
 * quantities and dates included, so the text a caller supplies is exactly what later readers get.
 * Its first fifteen fields share names and types with the fifteen of MetadatosNCRDTO; the rest add
 * agent, shipping line, vessel, tariff and cargo fields. No call order is required: a String read
 * before its setter runs is null and an int is 0.
 */
package siti.sinco.cfdi.dto;

/**
 * Metadatos de las facturas de muellaje (subtipo mue)
 */
public class MetadatosMuellajeDTO {

    /**
     * As an int, comprobante is 0 on a new instance until setComprobante runs, so a stored 0
     * cannot be told apart from a value never set.
     */
    private int comprobante;
    private String folio_sip;
    private String tipo_factura;
    private String hostimpresora;
    private String nombreimpresora;
    /**
     * Copy count as a plain int: it starts at 0, and setNoCopias stores any int, 0 or negative
     * included, without a check.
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
     * The rate is text, not a number: a value such as "16.00" comes back as "16.00", trailing
     * zeros kept, and no tax is computed from it here.
     */
    private String tasa_iva;
    private String tipoAgente;
    private String clave_naviera;
    private String agente_naviero;
    private String buque;
    /**
     * id_buque and idbuque_factura are separate fields with separate setters, setIdbuque and
     * setIdbuquefactura; writing one leaves the other untouched.
     */
    private String id_buque;
    private String idbuque_factura;
    /**
     * The date stays a String in whatever format the caller used; nothing here parses it or checks
     * that it is a valid date.
     */
    private String fecha_atraque;
    /**
     * det_factura and desc_tarifa are each held as a single string; any structure inside them is
     * not interpreted by this class.
     */
    private String det_factura;
    private String desc_tarifa;
    private String conocimiento;
    private String marca;
    private String clase;
    /**
     * Quantity and weight are strings, so "1000" and "1,000" are kept as different values and
     * nothing sums or converts them.
     */
    private String cantidad;
    private String peso;

    public void setComprobante(int comprobante) {
        this.comprobante = comprobante;
    }

    public String getFolioSip() {
        return folio_sip;
    }

    /**
     * Like every setter here, it replaces the previous value without checks; passing null clears
     * it, so getFolioSip then returns null.
     */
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
     * Returns the stored count, which is 0 if setNoCopias was never called.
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

    public String getIdbuque() {
        return id_buque;
    }

    public void setIdbuque(String id_buque) {
        this.id_buque = id_buque;
    }

    public String getIdbuquefactura() {
        return idbuque_factura;
    }

    public void setIdbuquefactura(String idbuque_factura) {
        this.idbuque_factura = idbuque_factura;
    }

    public String getFechaAtraque() {
        return fecha_atraque;
    }

    public void setFechaAtraque(String fecha_atraque) {
        this.fecha_atraque = fecha_atraque;
    }

    public String getDetfactura() {
        return det_factura;
    }

    public void setDetfactura(String det_factura) {
        this.det_factura = det_factura;
    }

    public void setDesctarifa(String desc_tarifa) {
        this.desc_tarifa = desc_tarifa;
    }

    public String getConocimiento() {
        return conocimiento;
    }

    public void setConocimiento(String conocimiento) {
        this.conocimiento = conocimiento;
    }

    public String getMarca() {
        return marca;
    }

    public void SetMarca(String marca) {
        this.marca = marca;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }
}
