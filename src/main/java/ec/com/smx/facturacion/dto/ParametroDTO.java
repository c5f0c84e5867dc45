/*
 * JPA entity mapped to table SFACTPARAMETRO, pairing a parameter name and value under an embedded
 * ParametroID key and inheriting from SimpleAuditDTO. Setters cut the name to 32 characters, the
 * value to 200 and each user id to 32 before storing them, so over-long input is shortened, not
 * refused. Both dates can be read or written as text through CorporativoUtil.getYMDDateFormat(). A
 * bad string is logged and rethrown as IllegalArgumentException. The user and company objects are
 * transient and are filled by callers separately from the stored id strings.
 */
package ec.com.smx.facturacion.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModificationDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.LastModifierUserIdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterDateField;
import ec.com.kruger.utilitario.dao.commons.annotations.RegisterUserIdField;
import ec.com.kruger.utilitario.dao.commons.dto.SimpleAuditDTO;
import ec.com.smx.corporativo.admparamgeneral.dto.CompaniaDTO;
import ec.com.smx.corporativo.commons.util.CorporativoUtil;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;
import ec.com.smx.facturacion.dto.id.ParametroID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;

@Entity
@Table(name = "SFACTPARAMETRO")
public class ParametroDTO extends SimpleAuditDTO {

    /**
     * Fixed serial version; changing it breaks deserialization of instances written under the old
     * value.
     */
    private static final long serialVersionUID = -3785219315425630771L;
    /**
     * Static logger, used only when a string date fails to parse.
     */
    private static final Logger LOG = LogFacturacion.getLog();

    /**
     * Embedded composite key, created empty by the constructor so key fields can be set through
     * getId() right away.
     */
    @EmbeddedId
    private ParametroID id;

    /**
     * Transient, so JPA never stores or loads it; it remains null until a caller sets it.
     */
    @Transient
    private UserDto usuarioRegistroDTO;

    @Transient
    private UserDto usuarioModificacionDTO;

    @Transient
    private CompaniaDTO compania;

    /**
     * Persisted without a comparator annotation, unlike valorParametro; its setter caps it at 32
     * characters.
     */
    private String nombreParametro;

    /**
     * Parameter value kept as text, capped at 200 characters by its setter.
     */
    @ComparatorTypeField
    private String valorParametro;

    @RegisterDateField
    private Date fechaRegistro;

    @LastModificationDateField
    private Date fechaModificacion;

    @RegisterUserIdField
    private String usuarioRegistro;

    @LastModifierUserIdField
    private String usuarioModificacion;

    public ParametroDTO() {

        super();
        // Without this, getId() on a new instance would be null, and callers filling key fields
        // through it would fail.
        this.id = new ParametroID();
    }

    /**
     * @return the id
     */
    @Override
    public ParametroID getId() {

        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final ParametroID id) {

        this.id = id;
    }

    /**
     * @return the nombreParametro
     */
    public String getNombreParametro() {

        return this.nombreParametro;
    }

    /**
     * @param nombreParametro the nombreParametro to set
     */
    public void setNombreParametro(final String nombreParametro) {

        // Stores the value, then keeps the first 32 characters, so a 40-character name ends as
        // characters 0 to 31; null passes through.
        this.nombreParametro = nombreParametro;
        if (this.nombreParametro != null && this.nombreParametro.length() > 32) {
            this.nombreParametro = this.nombreParametro.substring(0, 32);
        }
    }

    /**
     * @return the valorParametro
     */
    public String getValorParametro() {

        return this.valorParametro;
    }

    /**
     * @param valorParametro the valorParametro to set
     */
    public void setValorParametro(final String valorParametro) {

        // Cut to 200 characters; a 201-character value loses only its last character.
        this.valorParametro = valorParametro;
        if (this.valorParametro != null && this.valorParametro.length() > 200) {
            this.valorParametro = this.valorParametro.substring(0, 200);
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

        // A null date gives null instead of a formatted string.
        return this.fechaRegistro != null ? CorporativoUtil.getYMDDateFormat().format(
                this.fechaRegistro) : null;

    }

    /**
     * @param cadena the fechaRegistro string to set
     */
    public void setFechaRegistroS(final String cadena) {

        try {
            // A null string clears the date; any other string must parse with the format the
            // getter uses.
            this.fechaRegistro =
                    cadena != null ? CorporativoUtil.getYMDDateFormat().parse(cadena) : null;
        }

        catch (final Exception ex) {
            // Logs with the cause and rethrows unchecked; the date keeps its previous value since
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

        // Same null and failure handling as setFechaRegistroS, for the modification date.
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

        // Capped at 32 characters; it is not derived from usuarioRegistroDTO.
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
     * @return the compania
     */
    public CompaniaDTO getCompania() {

        return this.compania;
    }

    /**
     * @param compania the compania to set
     */
    public void setCompania(final CompaniaDTO compania) {

        // Only stores the transient company reference; the key is left unchanged.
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
}
