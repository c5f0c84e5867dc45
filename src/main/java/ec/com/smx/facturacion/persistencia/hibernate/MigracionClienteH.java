/*
 * Reads paged pairs of codes for persons and for locations through HQL projections. Each method
 * takes its page window from the firstResult and maxResults of the DTO passed in and ignores that
 * DTO's other fields. Errors are wrapped in FacturacionException, and the two location methods log
 * them first.
 */
package ec.com.smx.facturacion.persistencia.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.corporativo.admparamgeneral.dto.PersonaDTO;
import ec.com.smx.corporativo.gestionservicios.dto.LocalizacionDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.loggin.LogFacturacion;

import java.util.Collection;

import org.hibernate.Query;
import org.slf4j.Logger;

public class MigracionClienteH extends HibernateH<PersonaDTO>{
    private static final Logger LOG = LogFacturacion.getLog();

    /**
     * Método que busca los clientes en base a seus parámetros
     * 
     * @param persona
     * @return Collection<PersonaDTO>
     */
    public Collection<PersonaDTO> findPersonas(PersonaDTO persona) throws FacturacionException {

        try {

            // Only persons with document type 'CI' are listed. With two properties selected and no
            // result transformer, Hibernate returns each row as an Object[] holding the document
            // number and the person code.
            Query query = getSession().createQuery(
                    "select numeroDocumento as numeroDocumento, id.codigoPersona as codigoPersona from " + PersonaDTO.class.getName()
                            + " where tipoDocumento=:tipo");

            query.setParameter("tipo", "CI");

            // The argument must not be null. Paging is zero-based: firstResult 100 with maxResults
            // 50 returns rows 101 to 150.
            query.setMaxResults(persona.getMaxResults());

            query.setFirstResult(persona.getFirstResult());

            return query.list();
        } catch (Exception ex) {
            throw new FacturacionException(ex);
        }

    }

    public Collection<LocalizacionDTO> findLocalizaciones(LocalizacionDTO localizacion) throws FacturacionException {

        try {

            // Skips locations whose state is 'PMI', and ordering by location code gives each page
            // a fixed place in the sequence.
            Query query = getSession().createQuery(
                    "select codigoJDE as codigoJDE, id.codigoLocalizacion as codigoLocalizacion from " + LocalizacionDTO.class.getName()
                            + "  where estadoLocalizacion<>'PMI' order by id.codigoLocalizacion");

            query.setMaxResults(localizacion.getMaxResults());

            query.setFirstResult(localizacion.getFirstResult());

            return query.list();
        } catch (Exception ex) {
            LOG.error("Error SIF: ",ex);
            throw new FacturacionException(ex);
        }

    }

    public Collection<LocalizacionDTO> findLocalizacionesSIC(LocalizacionDTO localizacion) throws FacturacionException {

        try {

            // Same as findLocalizaciones, but locations in every state are included.
            Query query = getSession().createQuery(
                    "select codigoJDE as codigoJDE, id.codigoLocalizacion as codigoLocalizacion from " + LocalizacionDTO.class.getName()
                            + " order by id.codigoLocalizacion");

            query.setMaxResults(localizacion.getMaxResults());

            query.setFirstResult(localizacion.getFirstResult());

            return query.list();
        } catch (Exception ex) {
            LOG.error("Error SIF: ",ex);
            throw new FacturacionException(ex);
        }

    }
}
