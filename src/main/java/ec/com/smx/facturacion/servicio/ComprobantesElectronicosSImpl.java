/*
 * Implements the electronic-document service by passing each of its three operations, with
 * arguments unchanged, to a DocumentoElectronicoG stored in a field. The field is filled only by
 * setDocumentoElectronicoG, so that setter must be called before any operation, or the call throws
 * NullPointerException. A FacturacionException raised by the delegate reaches the caller
 * untouched, because no operation here catches or wraps it.
 */
package ec.com.smx.facturacion.servicio;

import ec.com.smx.corpv2.dto.TipoContactoDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoXMLFirmadoDTO;
import ec.com.smx.facturacion.gestor.DocumentoElectronicoG;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

public class ComprobantesElectronicosSImpl implements ComprobantesElectronicosS{

	DocumentoElectronicoG documentoElectronicoG;
	
	public DocumentoElectronicoG getDocumentoElectronicoG() {
		return documentoElectronicoG;
	}

	public void setDocumentoElectronicoG(DocumentoElectronicoG documentoElectronicoG) {
		this.documentoElectronicoG = documentoElectronicoG;
	}

	@Override
	public void transFirmarComprobantes(DocumentoDTO documentoDTO, UserDto userDto, Collection<TipoContactoDTO> colTipoContactoDTO, String contextoPathImg, Boolean integracion) throws FacturacionException{
		// The contact collection, image path and integration flag pass through without checks, so
		// any rules on them belong to the delegate.
		this.documentoElectronicoG.firmarComprobantes(documentoDTO, userDto, colTipoContactoDTO, contextoPathImg, integracion);
	}
	
	@Override
	public void transRegistrarDocumentoXMLFirmadoDirecto(DocumentoXMLFirmadoDTO documentoXMLFirmadoDTO) throws FacturacionException{
		// Routes to registrarDocumentoXMLFirmado2, whose name differs from this operation's name.
		this.documentoElectronicoG.registrarDocumentoXMLFirmado2(documentoXMLFirmadoDTO);
	}

	@Override
	public void transConsumoWebServicesSRI(DocumentoDTO documento, UserDto userDto) throws FacturacionException {
		this.documentoElectronicoG.consumoWebServicesSRI(documento, userDto);
	}

}
