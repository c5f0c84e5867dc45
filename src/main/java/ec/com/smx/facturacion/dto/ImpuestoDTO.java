/*
 * JPA entity mapped to table SFACTIMPUESTO with an embedded ImpuestoID key, inheriting audit
 * behaviour from SimpleAuditDTO. Persisted text setters cut estado, nombre, descripcion and the
 * user id strings to fixed lengths before storing them. Dates are exposed both as Date and as text
 * through CorporativoUtil.getYMDDateFormat(), and a parse failure becomes IllegalArgumentException
 * after logging. Several transient fields ride along without being stored: user and company
 * objects, a code collection marked for a disjunction on id.codigoImpuesto, a reference code and a
 * list of DetalleImpuestoDTO. Callers must fill each of these themselves.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.DisjunctionField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.ImpuestoID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name = "SFACTIMPUESTO")
public class ImpuestoDTO extends SimpleAuditDTO {

    /**
     * Fixed serial version; changing it breaks deserialization of instances serialized under the
     * old value.
     */
    private static final long serialVersionUID = 7878749127766810979L;
    /**
     * Static logger, used only by the catch blocks of the string date setters.
     */
    private static final Logger LOG = LogFacturacion.getLog();

    /**
     * Embedded composite key, created empty by the constructor so getId() on a new instance
     * returns an object ready to fill.
     */
    @EmbeddedId
    private ImpuestoID id;

    /**
     * Status code; its setter keeps at most 3 characters.
     */
    @ComparatorTypeField
    private String estado;

    @ComparatorTypeField
    private String nombre;

    @ComparatorTypeField
    private String descripcion;

    @RegisterDateField
    private Date fechaRegistro;

    @LastModificationDateField
    private Date fechaModificacion;

    @RegisterUserIdField
    private String usuarioRegistro;

    @LastModifierUserIdField
    private String usuarioModificacion;

    /**
     * Transient, so JPA ignores it; it holds null until a caller sets it and is not tied to
     * usuarioRegistro.
     */
    @Transient
    private UserDto usuarioRegistroDTO;

    @Transient
    private UserDto usuarioModificacionDTO;

    @Transient
    private CompaniaDTO compania;

    /**
     * Persisted as a Float wrapper, so the getter can return null when no value was set.
     */
    private Float porcentaje;

    /**
     * Transient list of codes; the annotation names the key path id.codigoImpuesto and an equality
     * comparator, and the field is never written to the table.
     */
    @DisjunctionField(field = "id.codigoImpuesto", comparatorType = ComparatorTypeEnum.EQUAL_COMPARATOR)
    @Transient
    private Collection<Long> npCodigosImpuesto;

    /**
     * Transient text with no length cap and no link to any stored column in this class.
     */
    @Transient
    private String codigoReferenciaSRI;

    /**
     * Transient list of detail objects; it is neither loaded nor saved with this row and stays
     * null until set.
     */
    @Transient
    private List<DetalleImpuestoDTO> detallesImpuesto;

    public ImpuestoDTO() {

        super();
        // Creating the key here lets callers fill key fields through getId() without building an
        // ImpuestoID; a later setId(null) removes that guarantee.
        this.id = new ImpuestoID();
    }

    /**
     * @return the id
     */
    @Override
    public ImpuestoID getId() {

        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final ImpuestoID id) {

        this.id = id;
    }

    /**
     * @return the estado
     */
    public String getEstado() {

        return this.estado;
    }

    /**
     * @param estado the estado to set
     */
    public void setEstado(final String estado) {

        // Stores the value, then cuts it to 3 characters, so a 5-character value such as ABCDE
        // becomes ABC; null stays null.
        this.estado = estado;
        if (this.estado != null && this.estado.length() > 3) {
            this.estado = this.estado.substring(0, 3);
        }
    }

    /**
     * @return the nombre
     */
    public String getNombre() {

        return this.nombre;
    }

    /**
     * @param nombre the nombre to set
     */
    public void setNombre(final String nombre) {

        // Keeps the first 128 characters; a 130-character name loses its last two.
        this.nombre = nombre;
        if (this.nombre != null && this.nombre.length() > 128) {
            this.nombre = this.nombre.substring(0, 128);
        }
    }

    /**
     * @return the descripcion
     */
    public String getDescripcion() {

        return this.descripcion;
    }

    /**
     * @param descripcion the descripcion to set
     */
    public void setDescripcion(final String descripcion) {

        // Cap of 500 characters, matching the descripcion limit in EstadoDTO.
        this.descripcion = descripcion;
        if (this.descripcion != null && this.descripcion.length() > 500) {
            this.descripcion = this.descripcion.substring(0, 500);
        }
    }

    /**
     * @return the fechaRegistro
     */
    public Date getFechaRegistro() {

        return this.fechaRegistro;
    }

    /**
     * @param fechaRegistro the fechaRegistro to set
     */
    public void setFechaRegistro(final Date fechaRegistro) {

        this.fechaRegistro = fechaRegistro;
    }

    /**
     * @return the fechaRegistro string
     */
    public String getFechaRegistroS() {

        // A null date gives null instead of reaching the formatter.
        return this.fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(
            this.fechaRegistro) : null;
    }

    /**
     * @param cadena the fechaRegistro string to set
     */
    public void setFechaRegistroS(final String cadena) {

        // A null string clears the date; other strings must parse with the getter's format.
        try {
            this.fechaRegistro =
                cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }
        catch (final Exception ex) {
            // Logs with the cause and rethrows unchecked; the field keeps its old value because
            // the assignment did not complete.
            LOG.error("Error: fecha registro", ex);
            throw new IllegalArgumentException("Error: fecha registro", ex);
        }
    }

    /**
     * @return the fechaModificacion
     */
    public Date getFechaModificacion() {

        return this.fechaModificacion;
    }

    /**
     * @param fechaModificacion the fechaModificacion to set
     */
    public void setFechaModificacion(final Date fechaModificacion) {

        this.fechaModificacion = fechaModificacion;
    }

    /**
     * @return the fechaModificacion string
     */
    public String getFechaModificacionS() {

        return this.fechaModificacion != null ? CorporativoUtil.getYMDDateFormat().format(
            this.fechaModificacion) : null;
    }

    /**
     * @param cadena the fechaModificacion string to set
     */
    public void setFechaModificacionS(final String cadena) {

        // Same handling as setFechaRegistroS, applied to the modification date.
        try {
            this.fechaModificacion =
                cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }
        catch (final Exception ex) {
            LOG.error("Error: fecha modificacion", ex);
            throw new IllegalArgumentException("Error: fecha modificacion", ex);
        }
    }

    /**
     * @return the usuarioRegistro
     */
    public String getUsuarioRegistro() {

        return this.usuarioRegistro;
    }

    /**
     * @param usuarioRegistro the usuarioRegistro to set
     */
    public void setUsuarioRegistro(final String usuarioRegistro) {

        // User id string capped at 32 characters, the same limit applied to usuarioModificacion.
        this.usuarioRegistro = usuarioRegistro;
        if (this.usuarioRegistro != null && this.usuarioRegistro.length() > 32) {
            this.usuarioRegistro = this.usuarioRegistro.substring(0, 32);
        }
    }

    /**
     * @return the usuarioModificacion
     */
    public String getUsuarioModificacion() {

        return this.usuarioModificacion;
    }

    /**
     * @param usuarioModificacion the usuarioModificacion to set
     */
    public void setUsuarioModificacion(final String usuarioModificacion) {

        this.usuarioModificacion = usuarioModificacion;
        if (this.usuarioModificacion != null && this.usuarioModificacion.length() > 32) {
            this.usuarioModificacion = this.usuarioModificacion.substring(0, 32);
        }
    }

    /**
     * @return the porcentaje
     */
    public Float getPorcentaje() {

        return this.porcentaje;
    }

    /**
     * @param porcentaje the porcentaje to set
     */
    public void setPorcentaje(final Float porcentaje) {

        // Stored as given, with no range check; null is accepted.
        this.porcentaje = porcentaje;
    }

    /**
     * @return the npCodigosImpuesto
     */
    public Collection<Long> getNpCodigosImpuesto() {

        return this.npCodigosImpuesto;
    }

    /**
     * @param npCodigosImpuesto the npCodigosImpuesto to set
     */
    public void setNpCodigosImpuesto(final Collection<Long> npCodigosImpuesto) {

        // Stores the caller's collection itself, not a copy, so later changes to that collection
        // show through this getter.
        this.npCodigosImpuesto = npCodigosImpuesto;
    }

    /**
     * @return the compania
     */
    public CompaniaDTO getCompania() {

        return this.compania;
    }

    /**
     * @param compania the compania to set
     */
    public void setCompania(final CompaniaDTO compania) {

        this.compania = compania;
    }

    /**
     * @return the usuarioModificacionDTO
     */
    public UserDto getUsuarioModificacionDTO() {

        return this.usuarioModificacionDTO;
    }

    /**
     * @param usuarioModificacionDTO the usuarioModificacionDTO to set
     */
    public void setUsuarioModificacionDTO(final UserDto usuarioModificacionDTO) {

        this.usuarioModificacionDTO = usuarioModificacionDTO;
    }

    /**
     * @return the usuarioRegistroDTO
     */
    public UserDto getUsuarioRegistroDTO() {

        return this.usuarioRegistroDTO;
    }

    /**
     * @param usuarioRegistroDTO the usuarioRegistroDTO to set
     */
    public void setUsuarioRegistroDTO(final UserDto usuarioRegistroDTO) {

        this.usuarioRegistroDTO = usuarioRegistroDTO;
    }

    /**
     * @return the codigoReferenciaSRI
     */
    public String getCodigoReferenciaSRI() {

        return this.codigoReferenciaSRI;
    }

    /**
     * @param codigoReferenciaSRI the codigoReferenciaSRI to set
     */
    public void setCodigoReferenciaSRI(final String codigoReferenciaSRI) {

        // Stored as given; unlike the persisted text fields, there is no length cap.
        this.codigoReferenciaSRI = codigoReferenciaSRI;
    }

    /**
     * @return the detallesImpuesto
     */
    public List<DetalleImpuestoDTO> getDetallesImpuesto() {

        return this.detallesImpuesto;
    }

    /**
     * @param detallesImpuesto the detallesImpuesto to set
     */
    public void setDetallesImpuesto(final List<DetalleImpuestoDTO> detallesImpuesto) {

        // Keeps the caller's list reference, so edits made to it after this call are visible
        // through getDetallesImpuesto().
        this.detallesImpuesto = detallesImpuesto;
    }
}
