/*
 * Bean that Axis fills from the acuse returned by the SAT CFDI query. It holds five string
 * properties, each of which may stay null. A static type descriptor maps each capitalized XML
 * element of the Acuse type to the field with the same name and a lowercase first letter. The bean
 * deserializer registered in the query stub creates the object with the no-argument constructor
 * and then sets each element it finds through these setters.
 */
package org.datacontract.schemas._2004._07.Sat_Cfdi_Negocio_ConsultaCfdi_Servicio;

// Acuse que devuelve el servicio de consulta de CFDI del SAT (ConsultaCFDIService.Consulta)
public class Acuse implements java.io.Serializable {
    private java.lang.String codigoEstatus;

    private java.lang.String esCancelable;

    private java.lang.String estado;

    private java.lang.String estatusCancelacion;

    private java.lang.String validacionEFOS;

    /**
     * The bean deserializer needs this public no-argument constructor, because it creates the
     * object before any setter runs.
     */
    public Acuse() {
    }

    public java.lang.String getCodigoEstatus() {
        return codigoEstatus;
    }

    public void setCodigoEstatus(java.lang.String codigoEstatus) {
        this.codigoEstatus = codigoEstatus;
    }

    public java.lang.String getEsCancelable() {
        return esCancelable;
    }

    public void setEsCancelable(java.lang.String esCancelable) {
        this.esCancelable = esCancelable;
    }

    public java.lang.String getEstado() {
        return estado;
    }

    public void setEstado(java.lang.String estado) {
        this.estado = estado;
    }

    public java.lang.String getEstatusCancelacion() {
        return estatusCancelacion;
    }

    public void setEstatusCancelacion(java.lang.String estatusCancelacion) {
        this.estatusCancelacion = estatusCancelacion;
    }

    public java.lang.String getValidacionEFOS() {
        return validacionEFOS;
    }

    public void setValidacionEFOS(java.lang.String validacionEFOS) {
        this.validacionEFOS = validacionEFOS;
    }

    // Metadatos de Axis: los elementos del acuse (CodigoEstatus, ...) en el espacio de nombres del servicio
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Acuse.class, true);

    static {
        // Both the type name and every element name live in this namespace, which must match the
        // one the query stub uses for the Acuse QName.
        java.lang.String ns = "http://schemas.datacontract.org/2004/07/Sat.Cfdi.Negocio.ConsultaCfdi.Servicio";
        typeDesc.setXmlType(new javax.xml.namespace.QName(ns, "Acuse"));
        // Element names are matched case-sensitively. A new element needs an entry here plus a
        // field and accessors whose name is the decapitalized form of the entry.
        java.lang.String[] campos = {"CodigoEstatus", "EsCancelable", "Estado", "EstatusCancelacion", "ValidacionEFOS"};
        for (int i = 0; i < campos.length; i++) {
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            // Introspector.decapitalize lowercases only the first character, unless the first two
            // characters are both uppercase. So CodigoEstatus becomes codigoEstatus and
            // ValidacionEFOS becomes validacionEFOS. A name such as EFOSValidacion would stay
            // unchanged and would then match no field.
            elemField.setFieldName(java.beans.Introspector.decapitalize(campos[i]));
            elemField.setXmlName(new javax.xml.namespace.QName(ns, campos[i]));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            // With minOccurs 0 and nillable, an element may be absent or xsi:nil, and the matching
            // property is simply left null.
            elemField.setMinOccurs(0);
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
        }
    }

    /**
     * Metadatos de Axis del tipo (los usa el deserializador)
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

}
