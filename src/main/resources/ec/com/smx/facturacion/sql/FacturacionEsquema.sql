-- Tablas que lee el SQL nativo del proyecto y que ningun mapeo (DTO anotado, archivo hbm.xml o entidad
-- de los stand-ins) crea. Hibernate crea todas las demas a partir de los mapeos.
-- ConceptoAreaTrabajoH.obtenerFormatoNegocio une SFACTCONARETRA con SSPCOTAREATRABAJO (entidad del
-- stand-in corporativo), SSPCOTESTABLECIMIENTOCIUDAD y SSPCOTESTABLECIMIENTO.
-- Los tipos siguen a SSPCOTAREATRABAJO: CODIGOCOMPANIA entero, CODIGOCIUDAD y CODIGOESTABLECIMIENTO texto.

CREATE TABLE IF NOT EXISTS SSPCOTESTABLECIMIENTO (
	CODIGOCOMPANIA INTEGER NOT NULL,
	CODIGOESTABLECIMIENTO VARCHAR(255) NOT NULL,
	ABREVIATURAESTABLECIMIENTO VARCHAR(255),
	PRIMARY KEY (CODIGOCOMPANIA, CODIGOESTABLECIMIENTO)
);

CREATE TABLE IF NOT EXISTS SSPCOTESTABLECIMIENTOCIUDAD (
	CODIGOCOMPANIA INTEGER NOT NULL,
	CODIGOCIUDAD VARCHAR(255) NOT NULL,
	CODIGOESTABLECIMIENTO VARCHAR(255) NOT NULL,
	PRIMARY KEY (CODIGOCOMPANIA, CODIGOCIUDAD, CODIGOESTABLECIMIENTO)
);

-- INTEGER(texto) de DB2, que usan el SQL y el HQL de DocumentoH y DocumentoInterfazH. Con el parametro int, H2
-- convierte el texto a entero y devuelve NULL para NULL, como DB2.
CREATE ALIAS IF NOT EXISTS INTEGER FOR "java.lang.Integer.valueOf(int)";

-- Un cliente de facturacion por localizacion de cada compania: MigracionClientePRC cuenta con que la base rechace el
-- segundo ("Cliente no creado por errores de duplicacion"). Los clientes de personas no tienen localizacion (NULL).
CREATE UNIQUE INDEX IF NOT EXISTS SFACTCLIENTE_LOCALIZACION ON SFACTCLIENTE (CODIGOCOMPANIA, CODIGOLOCALIZACION);
