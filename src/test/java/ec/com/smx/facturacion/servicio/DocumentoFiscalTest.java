/*
 * Covers the fiscal-document service: it creates prefacturas and electronic invoices, computing
 * their totals, taxes and accounting fields, reads them back and confirms prefacturas. preparar
 * lazily stores shared reference data for company 930: taxes, concepts, document types, the
 * created state, an ICA and a client. It does this once per class load, and both tests call it
 * first. The builders detalle and prefactura produce documents carrying only quantities and unit
 * prices, leaving totals to transCrearDocumento. usuarioPuntoEmision is public static and is also
 * reachable from other classes.
 */
package ec.com.smx.facturacion.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.service.DataService;
import ec.com.smx.auditoria.dto.PuntoEmisionDTO;
import ec.com.smx.auditoria.dto.TipoDocumentoDTO;
import ec.com.smx.auditoria.dto.UsuarioPuntoEmisionDTO;
import ec.com.smx.corpv2.dto.AreaTrabajoDTO;
import ec.com.smx.corpv2.dto.CatalogoValorDTO;
import ec.com.smx.corpv2.dto.CompaniaDTO;
import ec.com.smx.facturacion.commons.exception.FacturacionException;
import ec.com.smx.facturacion.commons.factory.FacturacionFactory;
import ec.com.smx.facturacion.dto.ClienteDTO;
import ec.com.smx.facturacion.dto.ConceptoFacturacionDTO;
import ec.com.smx.facturacion.dto.DetalleDocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoDTO;
import ec.com.smx.facturacion.dto.DocumentoEstadoDTO;
import ec.com.smx.facturacion.dto.DocumentoInfoAdicionalDTO;
import ec.com.smx.facturacion.dto.EstadoDTO;
import ec.com.smx.facturacion.dto.IcaDTO;
import ec.com.smx.facturacion.dto.ImpuestoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * Documentos fiscales (F14): creacion con calculo de valores, consulta y confirmacion de prefacturas.
 */
public class DocumentoFiscalTest {

	/**
	 * Company code that keeps this class's reference data apart from the company 1 used by the
	 * other test classes.
	 */
	private static final int COMPANIA = 930;

	/** Registra al usuario, activo, en el punto de emision de facturacion dado para el sistema de origen. */
	public static void usuarioPuntoEmision(int compania, String usuario, int areaTrabajo, String puntoEmision,
			String sistemaOrigen) throws Exception {
		UsuarioPuntoEmisionDTO usuarioPunto = new UsuarioPuntoEmisionDTO();
		usuarioPunto.getId().setCodigoCompania(compania);
		usuarioPunto.getId().setSystemId("AUDFACINT");
		usuarioPunto.getId().setUsuarioPuntoEmision(usuario);
		usuarioPunto.getId().setCodigoAreaTrabajo(areaTrabajo);
		usuarioPunto.getId().setCodigoPuntoEmision(puntoEmision);
		usuarioPunto.setEstado("ACT");
		usuarioPunto.setSistemaOrigen(sistemaOrigen);
		// Stored straight through the DAO, not through a service.
		FacturacionFactory.getFacturacionDAOService().create(usuarioPunto);
	}

	/**
	 * Only concept, cost center, quantity and unit price are set; the line total is left for the
	 * service to compute.
	 */
	private static DetalleDocumentoDTO detalle(Long concepto, double cantidad, double valorUnitario) {
		DetalleDocumentoDTO detalle = new DetalleDocumentoDTO();
		detalle.setCodigoConcepto(concepto);
		detalle.setCodigoCentroCosto("CC01");
		detalle.setCantidad(cantidad);
		detalle.setValorUnitario(valorUnitario);
		return detalle;
	}

	/**
	 * A PF document for COMPANIA with origin SIF; number, totals and code are left empty for
	 * transCrearDocumento to fill. The varargs are copied into a mutable ArrayList.
	 */
	private static DocumentoDTO prefactura(ClienteDTO cliente, DetalleDocumentoDTO... detalles) {
		DocumentoDTO documento = new DocumentoDTO();
		documento.getId().setCodigoCompania(COMPANIA);
		documento.setUserId("PRUEBAS");
		documento.setCodigoTipoDocumento("PF");
		documento.setSistemaOrigen("SIF");
		documento.setCliente(cliente);
		documento.setDetalles(new ArrayList<DetalleDocumentoDTO>(Arrays.asList(detalles)));
		return documento;
	}

	/**
	 * Codes of the three concepts in creation order: index 0 taxed at 12%, index 1 at 0%, index 2
	 * not subject to IVA.
	 */
	private static Long[] conceptos;
	/**
	 * Doubles as the already-prepared flag checked by preparar.
	 */
	private static ClienteDTO cliente;

	/** Impuestos (IVA 12% con codigo 1 y 0%), un concepto con cada uno y uno no objeto de IVA, tipos de documento, estado creado y un cliente. */
	private static synchronized void preparar() throws Exception {
		// Setup runs once; being synchronized, two threads cannot both find cliente null and
		// insert the same rows twice.
		if (cliente != null) {
			return;
		}
		conceptos = new Long[3];
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		FacturacionS facturacion = FacturacionFactory.getFacturacionService();
		for (int i = 0; i < 3; i++) {
			ImpuestoDTO impuesto = new ImpuestoDTO();
			impuesto.getId().setCodigoCompania(COMPANIA);
			impuesto.getId().setCodigoImpuesto(i + 1L);
			// Tax 1 is 12%, taxes 2 and 3 are 0%; concept i uses tax i+1, and objetoIVA is "1" for
			// concepts 0 and 1 and "0" for concept 2.
			impuesto.setPorcentaje(i == 0 ? 12F : 0F);
			impuesto.setEstado("ACT");
			impuesto.setUserId("PRUEBAS");
			datos.create(impuesto);
			ConceptoFacturacionDTO concepto = new ConceptoFacturacionDTO();
			concepto.getId().setCodigoCompania(COMPANIA);
			concepto.setNombre("CONCEPTO " + i);
			concepto.setEstado("ACT");
			concepto.setObjetoIVA(i < 2 ? "1" : "0");
			concepto.setCodigoImpuesto(i + 1L);
			concepto.setCodigoTipoDocumentoJDE("RI");
			concepto.setUserId("PRUEBAS");
			facturacion.transRegistrarConcepto(concepto);
			// The concept code is assigned by transRegistrarConcepto and read back from the id.
			conceptos[i] = concepto.getId().getCodigoConcepto();
		}
		// PF and PFC are needed to create and confirm prefacturas, 01 for the electronic invoice
		// test.
		for (String tipo : new String[] {"PF", "PFC", "01"}) {
			TipoDocumentoDTO tipoDocumento = new TipoDocumentoDTO();
			tipoDocumento.getId().setCodigoCompania(COMPANIA);
			tipoDocumento.getId().setCodigoTipoDocumentoSmx(tipo);
			datos.create(tipoDocumento);
		}
		EstadoDTO creado = new EstadoDTO();
		creado.getId().setCodigoCompania(COMPANIA);
		creado.getId().setCodigoEstado(1L);
		creado.setNombre("CREADO");
		creado.setUserId("PRUEBAS");
		datos.create(creado);
		IcaDTO ica = new IcaDTO();
		ica.getId().setCodigoCompania(COMPANIA);
		ica.getId().setNombreCorto("ICA930");
		ica.setUserId("PRUEBAS");
		facturacion.transRegistrarIca(ica);
		// The client applies IVA and holds the default account CPC and ICA930, which created
		// documents are expected to copy.
		cliente = new ClienteDTO();
		cliente.getId().setCodigoCompania(COMPANIA);
		cliente.setAplicaIVA("1");
		cliente.setTipoCuentaDefecto("CPC");
		cliente.setIcaDefectoCPC("ICA930");
		cliente.setUserId("PRUEBAS");
		cliente.setNpActualizarPersonaLocalizacion(Boolean.FALSE);
		cliente.setNpActualizarEmpresa(Boolean.FALSE);
		facturacion.transRegistrarCliente(cliente);
	}

	@Test
	public void creaConsultaYConfirmaPrefacturas() throws Exception {
		preparar();
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		DocumentoFiscalS fiscal = FacturacionFactory.getDocumentoFiscalService();
		// primera: 2×10=20 at 12%, 1×5=5 at 0% and 1×3=3 not subject to IVA; segunda: 3×1=3 at 0%.
		DocumentoDTO primera = prefactura(cliente, detalle(conceptos[0], 2, 10), detalle(conceptos[1], 1, 5), detalle(conceptos[2], 1, 3));
		DocumentoDTO segunda = prefactura(cliente, detalle(conceptos[1], 3, 1));
		fiscal.transCrearDocumento(primera);
		fiscal.transCrearDocumento(segunda);
		Long codigo = primera.getId().getCodigoDocumento();
		// The second line has no concept, so creation must throw FacturacionException.
		DocumentoDTO sinConcepto = prefactura(cliente, detalle(conceptos[0], 1, 1), detalle(null, 1, 1));
		try {
			fiscal.transCrearDocumento(sinConcepto);
			fail("detalle sin concepto");
		} catch (FacturacionException e) {
			// Looking up all three codes must return only two, showing the rejected document left
			// no row; the AssertionError from fail is not caught by this block.
			Long[] codigos = {codigo, segunda.getId().getCodigoDocumento(), sinConcepto.getId().getCodigoDocumento()};
			assertEquals(2, fiscal.obtenerDocumentos(codigos, 0, 10, true).getResults().size());
		}

		// subtotal con IVA 20, IVA 12% 2.40, subtotal 0% 5, no objeto de IVA 3
		DocumentoDTO plantilla = new DocumentoDTO();
		plantilla.getId().setCodigoCompania(COMPANIA);
		plantilla.getId().setCodigoDocumento(codigo);
		// The template carries a one-element detail list; the read returns the document with its
		// three details.
		plantilla.setDetalles(new ArrayList<DetalleDocumentoDTO>(Arrays.asList(new DetalleDocumentoDTO())));
		DocumentoDTO leida = fiscal.obtenerDocumentoDetalles(plantilla);
		// A prefactura's number is its own code as text.
		assertEquals(String.valueOf(codigo), leida.getNumeroDocumento());
		// 30.4 = 20 + 2.40 IVA + 5 + 3.
		assertEquals(Double.valueOf(30.4), leida.getValorTotal());
		assertEquals(Double.valueOf(20), leida.getSubTotalIVA());
		assertEquals(Double.valueOf(3), leida.getBaseNoObjetoIVA());
		assertEquals(Double.valueOf(2.4), leida.getValorIVA());
		assertEquals(Double.valueOf(5), leida.getSubTotal0());
		// CPC and ICA930 come from the client defaults, RI from the concepts' JDE document type.
		assertEquals("CPC,ICA930,RI", leida.getTipoCuenta() + "," + leida.getNombreIca() + "," + leida.getCodigoTipoDocumentoJDE());
		List<DetalleDocumentoDTO> detalles = leida.getDetalles();
		assertEquals(3, detalles.size());
		DocumentoEstadoDTO estado = new DocumentoEstadoDTO();
		estado.setCodigoDocumento(codigo);
		// Creation records a state-history row in state 1 (CREADO).
		assertEquals(Long.valueOf(1L), datos.findObjects(estado).iterator().next().getCodigoEstado());

		// Confirmation turns both documents into type PFC and stores the given user as the
		// modifier.
		fiscal.transConfirmarPrefacturas(Arrays.asList(primera, segunda), "CONFIRMA");
		Collection<DocumentoDTO> confirmadas = fiscal.obtenerDocumentos(new Long[] {codigo, segunda.getId().getCodigoDocumento()}, 0, 10, true).getResults();
		for (DocumentoDTO documento : confirmadas) {
			assertEquals("PFC", documento.getCodigoTipoDocumento());
			assertEquals("CONFIRMA", documento.getUsuarioModificacion());
		}
		// Checked after the loop, because the loop alone would pass on an empty result.
		assertEquals(2, confirmadas.size());
	}

	@Test
	public void numeraLaFacturaElectronicaConSuCodigoYGuardaLosDatosDeLaCompania() throws Exception {
		preparar();
		DataService datos = FacturacionFactory.getFacturacionDAOService();
		// Catalog value ESP of type 930 supplies the taxpayer class name shown in the additional
		// info.
		CatalogoValorDTO clase = new CatalogoValorDTO();
		clase.getId().setCodigoCatalogoTipo(930);
		clase.getId().setCodigoCatalogoValor("ESP");
		clase.setNombreCatalogoValor("CONTRIBUYENTE ESPECIAL");
		datos.create(clase);
		CompaniaDTO compania = new CompaniaDTO();
		compania.getId().setCodigoCompania(COMPANIA);
		compania.setNombreCompania("FISCAL 930 S.A.");
		compania.setNumeroRuc("1790016919001");
		compania.setClaseContribuyente("ESP");
		compania.setClaseContribuyenteTIC(930);
		datos.create(compania);
		// la matriz (area 100) es la de la compania del documento, no la de otra
		for (int[] area : new int[][] {{COMPANIA - 1, 100}, {COMPANIA, 100}, {COMPANIA, 20}}) {
			AreaTrabajoDTO areaTrabajo = new AreaTrabajoDTO();
			areaTrabajo.getId().setCodigoCompania(area[0]);
			areaTrabajo.getId().setCodigoAreaTrabajo(area[1]);
			areaTrabajo.setDireccionAreaTrabajo("DIRECCION " + area[0] + "-" + area[1]);
			datos.create(areaTrabajo);
		}
		// Emission point 002 in area 20 is marked electronic, with state INC.
		PuntoEmisionDTO punto = new PuntoEmisionDTO();
		punto.getId().setCodigoCompania(COMPANIA);
		punto.getId().setSystemId("AUDFACINT");
		punto.getId().setCodigoAreaTrabajo(20);
		punto.getId().setCodigoPuntoEmision("002");
		punto.setEstado("INC");
		punto.setComprobanteElectronico("1");
		datos.create(punto);
		// CAJERO930 is linked to area 20, point 002 for origin SIF; this is where the invoice's
		// area and point are expected to come from.
		usuarioPuntoEmision(COMPANIA, "CAJERO930", 20, "002", "SIF");

		DocumentoDTO factura = prefactura(cliente, detalle(conceptos[0], 1, 100));
		// Turns the prefactura into an electronic invoice of type 01 created by CAJERO930, with no
		// area or point set by hand.
		factura.setCodigoTipoDocumento("01");
		factura.setUserId("CAJERO930");
		FacturacionFactory.getDocumentoFiscalService().transCrearDocumento(factura);
		Long codigo = factura.getId().getCodigoDocumento();
		DocumentoDTO leida = FacturacionFactory.getDocumentoFiscalService().obtenerDocumentos(new Long[] {codigo}, 0, 1, true).getResults().iterator().next();
		assertEquals(String.valueOf(codigo), leida.getNumeroDocumento());
		assertEquals("002", leida.getCodigoPuntoEmision());
		assertEquals(Integer.valueOf(20), leida.getCodigoAreaTrabajo());
		// 100 plus 12% IVA gives 112.
		assertEquals(Double.valueOf(112), leida.getValorTotal());
		DocumentoInfoAdicionalDTO info = new DocumentoInfoAdicionalDTO();
		info.getId().setCodigoDocumento(codigo);
		info = datos.findObjects(info).iterator().next();
		// The additional-info row joins the company's RUC, name and class name with the main
		// address from area 100 of company 930 and the branch address from area 20.
		assertEquals("1790016919001 FISCAL 930 S.A. CONTRIBUYENTE ESPECIAL DIRECCION 930-100 DIRECCION 930-20", info.getNumeroRuc() + " "
				+ info.getRazonSocial() + " " + info.getClaseContribuyente() + " " + info.getDireccionMatriz() + " " + info.getDireccionSucursal());
	}
}
