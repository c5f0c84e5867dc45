/*
 * Holds one record as 176 private String fields, each read and written only through its own getter
 * and setter, with clone as the only other method. Nothing is computed or checked anywhere: a
 * value passed to a setter comes back unchanged from the matching getter, so parsing, padding,
 * trimming and validation belong to the code that fills or reads the object. Fields share no state
 * and no call order is required. On a new instance every getter returns null until its setter
 * runs, and clone yields a separate object that starts with the same values as its source.
 */
package ec.com.smx.facturacion.dto;

/**
 * Implementing Cloneable is what lets Object.clone inside clone() copy the instance instead of
 * throwing CloneNotSupportedException; without it clone() would fall into its catch block and
 * return null. There is no explicit constructor, so the implicit no-argument one leaves every
 * field null. equals and hashCode are inherited from Object, so two instances holding identical
 * values, including an object and its clone, compare unequal and hash differently.
 */
public class F04DTO implements Cloneable {
	/**
	 * Field declaration order differs from the order of the accessors below, which list the
	 * numbered fields first and then the rest roughly by name. A new field needs its getter and
	 * setter written by hand, but clone() picks it up with no change because Object.clone copies
	 * every field.
	 */
	private String VLINDI;
	private String VLEDUS;
	private String VLEDTY;
	private String VLEDSQ;
	private String VLEDTN;
	private String VLEDCT;
	private String VLEDLN;
	private String VLEDTS;
	private String VLEDFT;
	private String VLEDDT;
	private String VLEDER;
	private String VLEDDL;
	private String VLEDSP;
	private String VLEDTC;
	private String VLEDTR;
	private String VLEDBT;
	private String VLEDGL;
	private String VLEDDH;
	private String VLEDAN;
	private String VLKCO;
	private String VLDOC;
	private String VLDCT;
	private String VLSFX;
	private String VLSFXE;
	private String VLDCTA;
	private String VLAN8;
	private String VLPYE;
	private String VLSNTO;
	private String VLDIVJ;
	private String VLDSVJ;
	/**
	 * Several names here end in J, such as VLDDJ, VLDGJ or VLDICJ, and further down fields sharing
	 * those stems end in M, D, Y and Ñ instead. The class keeps no link between them: setting one
	 * never updates or checks the others, so keeping them consistent is up to the caller.
	 */
	private String VLDDJ;
	private String VLDDNJ;
	private String VLDGJ;
	private String VLFY;
	private String VLCTRY;
	private String VLPN;
	private String VLCO;
	private String VLICU;
	private String VLICUT;
	private String VLDICJ;
	private String VLBALJ;
	private String VLPST;
	private String VLAG;
	private String VLAAP;
	private String VLADSC;
	private String VLADSA;
	private String VLATXA;
	private String VLATXN;
	/**
	 * No field has a numeric type and the class never parses, so text such as "12.50", "abc" or an
	 * empty string is stored exactly as given; a number format error can only surface in code that
	 * later converts the text.
	 */
	private String VLSTAM;
	private String VLTXA1;
	private String VLEXR1;
	private String VLCRRM;
	private String VLCRCD;
	private String VLCRR;
	private String VLACR;
	private String VLFAP;
	private String VLCDS;
	private String VLCDSA;
	private String VLCTXA;
	private String VLCTXN;
	private String VLCTAM;
	private String VLGLC;
	private String VLGLBA;
	private String VLPOST;
	private String VLAM;
	private String VLAID2;
	private String VLMCU;
	private String VLOBJ;
	private String VLSUB;
	private String VLSBLT;
	private String VLSBL;
	private String VLBAID;
	private String VLPTC;
	private String VLVOD;
	private String VLOKCO;
	private String VLODCT;
	private String VLODOC;
	private String VLOSFX;
	private String VLCRC;
	private String VLVINV;
	private String VLPKCO;
	private String VLPO;
	private String VLPDCT;
	private String VLLNID;
	private String VLSFXO;
	private String VLOPSQ;
	private String VLVR01;
	private String VLUNIT;
	private String VLMCU2;
	private String VLRMK;
	private String VLRF;
	private String VLDRF;
	private String VLCTL;
	private String VLFNLP;
	private String VLU;
	private String VLUM;
	private String VLPYIN;
	private String VLTXA3;
	private String VLEXR3;
	private String VLRP1;
	private String VLRP2;
	private String VLRP3;
	private String VLAC07;
	private String VLTNN;
	private String VLDMCD;
	private String VLITM;
	private String VLHCRR;
	private String VLHDGJ;
	private String VLURC1;
	private String VLURDT;
	private String VLURAT;
	private String VLURAB;
	private String VLURRF;
	private String VLTORG;
	private String VLUSER;
	private String VLPID;
	private String VLUPMJ;
	private String VLUPMT;
	private String VLJOBN;
	private String VLDIM;
	private String VLDID;
	private String VLDIY;
	/**
	 * Ñ is a legal letter in a Java identifier, but it ties this field and its getter and setter
	 * to the compiler reading the source in the encoding it was saved in; read with another
	 * encoding, these members get different names and callers of getVLDIÑ no longer compile.
	 */
	private String VLDIÑ;
	private String VLDSVM;
	private String VLDSVD;
	private String VLDSVY;
	private String VLDSVÑ;
	private String VLDDM;
	private String VLDDD;
	private String VLDDY;
	private String VLDDÑ;
	private String VLDDNM;
	private String VLDDND;
	private String VLDDNY;
	private String VLDDNÑ;
	private String VLDGM;
	private String VLDGD;
	private String VLDGY;
	private String VLDGÑ;
	private String VLDICM;
	private String VLDICD;
	private String VLDICY;
	private String VLDICÑ;
	private String VLHDGM;
	private String VLHDGD;
	private String VLHDGY;
	private String VLHDGÑ;
	private String VLDOCM;
	/**
	 * VL149 is the 149th field in declaration order, following 148 lettered names, and the
	 * numbered run goes up one per field through VL176, so the 28 numbered fields carry only their
	 * position as a name.
	 */
	private String VL149;
	private String VL150;
	private String VL151;
	private String VL152;
	private String VL153;
	private String VL154;
	private String VL155;
	private String VL156;
	private String VL157;
	private String VL158;
	private String VL159;
	private String VL160;
	private String VL161;
	private String VL162;
	private String VL163;
	private String VL164;
	private String VL165;
	private String VL166;
	private String VL167;
	private String VL168;
	private String VL169;
	private String VL170;
	private String VL171;
	private String VL172;
	private String VL173;
	private String VL174;
	private String VL175;
	/**
	 * Last of the 176 fields. None is static or final, so each instance carries its own full set
	 * and every one can be changed at any time after construction.
	 */
	private String VL176;
	
	/**
	 * Returns whatever setVL149 last stored, or null if it was never called on this object or on
	 * the object it was cloned from. Every getter below works the same way, so code reading any
	 * field must handle null.
	 */
	public String getVL149() {
		return VL149;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, which is why the
	 * plain assignment reaches the field without this. Renaming the parameter to VL149 would make
	 * the line assign the parameter to itself and leave the field unchanged; the same holds for
	 * every setter here.
	 */
	public void setVL149(String vL149) {
		VL149 = vL149;
	}
	/**
	 * Under the JavaBeans naming rule, a getter whose name after get starts with two capitals
	 * keeps that case, so getVL150 maps to a property named VL150, not vL150. Any mapping by
	 * property name must use the exact upper-case field name.
	 */
	public String getVL150() {
		return VL150;
	}
	public void setVL150(String vL150) {
		VL150 = vL150;
	}
	public String getVL151() {
		return VL151;
	}
	public void setVL151(String vL151) {
		VL151 = vL151;
	}
	public String getVL152() {
		return VL152;
	}
	public void setVL152(String vL152) {
		VL152 = vL152;
	}
	public String getVL153() {
		return VL153;
	}
	public void setVL153(String vL153) {
		VL153 = vL153;
	}
	public String getVL154() {
		return VL154;
	}
	public void setVL154(String vL154) {
		VL154 = vL154;
	}
	public String getVL155() {
		return VL155;
	}
	public void setVL155(String vL155) {
		VL155 = vL155;
	}
	public String getVL156() {
		return VL156;
	}
	public void setVL156(String vL156) {
		VL156 = vL156;
	}
	public String getVL157() {
		return VL157;
	}
	public void setVL157(String vL157) {
		VL157 = vL157;
	}
	public String getVL158() {
		return VL158;
	}
	public void setVL158(String vL158) {
		VL158 = vL158;
	}
	public String getVL159() {
		return VL159;
	}
	public void setVL159(String vL159) {
		VL159 = vL159;
	}
	public String getVL160() {
		return VL160;
	}
	public void setVL160(String vL160) {
		VL160 = vL160;
	}
	public String getVL161() {
		return VL161;
	}
	public void setVL161(String vL161) {
		VL161 = vL161;
	}
	public String getVL162() {
		return VL162;
	}
	public void setVL162(String vL162) {
		VL162 = vL162;
	}
	public String getVL163() {
		return VL163;
	}
	public void setVL163(String vL163) {
		VL163 = vL163;
	}
	public String getVL164() {
		return VL164;
	}
	public void setVL164(String vL164) {
		VL164 = vL164;
	}
	public String getVL165() {
		return VL165;
	}
	public void setVL165(String vL165) {
		VL165 = vL165;
	}
	public String getVL166() {
		return VL166;
	}
	public void setVL166(String vL166) {
		VL166 = vL166;
	}
	public String getVL167() {
		return VL167;
	}
	public void setVL167(String vL167) {
		VL167 = vL167;
	}
	public String getVL168() {
		return VL168;
	}
	public void setVL168(String vL168) {
		VL168 = vL168;
	}
	public String getVL169() {
		return VL169;
	}
	public void setVL169(String vL169) {
		VL169 = vL169;
	}
	public String getVL170() {
		return VL170;
	}
	public void setVL170(String vL170) {
		VL170 = vL170;
	}
	public String getVL171() {
		return VL171;
	}
	public void setVL171(String vL171) {
		VL171 = vL171;
	}
	public String getVL172() {
		return VL172;
	}
	public void setVL172(String vL172) {
		VL172 = vL172;
	}
	public String getVL173() {
		return VL173;
	}
	public void setVL173(String vL173) {
		VL173 = vL173;
	}
	public String getVL174() {
		return VL174;
	}
	public void setVL174(String vL174) {
		VL174 = vL174;
	}
	public String getVL175() {
		return VL175;
	}
	public void setVL175(String vL175) {
		VL175 = vL175;
	}
	public String getVL176() {
		return VL176;
	}
	public void setVL176(String vL176) {
		VL176 = vL176;
	}
	/**
	 * From here the accessors follow the field names roughly alphabetically rather than in
	 * declaration order, so a pair is easiest to find by name.
	 */
	public String getVLAAP() {
		return VLAAP;
	}
	public void setVLAAP(String vLAAP) {
		VLAAP = vLAAP;
	}
	public String getVLAC07() {
		return VLAC07;
	}
	public void setVLAC07(String vLAC07) {
		VLAC07 = vLAC07;
	}
	public String getVLACR() {
		return VLACR;
	}
	public void setVLACR(String vLACR) {
		VLACR = vLACR;
	}
	public String getVLADSA() {
		return VLADSA;
	}
	public void setVLADSA(String vLADSA) {
		VLADSA = vLADSA;
	}
	public String getVLADSC() {
		return VLADSC;
	}
	public void setVLADSC(String vLADSC) {
		VLADSC = vLADSC;
	}
	public String getVLAG() {
		return VLAG;
	}
	public void setVLAG(String vLAG) {
		VLAG = vLAG;
	}
	public String getVLAID2() {
		return VLAID2;
	}
	public void setVLAID2(String vLAID2) {
		VLAID2 = vLAID2;
	}
	public String getVLAM() {
		return VLAM;
	}
	public void setVLAM(String vLAM) {
		VLAM = vLAM;
	}
	public String getVLAN8() {
		return VLAN8;
	}
	public void setVLAN8(String vLAN8) {
		VLAN8 = vLAN8;
	}
	public String getVLATXA() {
		return VLATXA;
	}
	public void setVLATXA(String vLATXA) {
		VLATXA = vLATXA;
	}
	public String getVLATXN() {
		return VLATXN;
	}
	public void setVLATXN(String vLATXN) {
		VLATXN = vLATXN;
	}
	public String getVLBAID() {
		return VLBAID;
	}
	public void setVLBAID(String vLBAID) {
		VLBAID = vLBAID;
	}
	public String getVLBALJ() {
		return VLBALJ;
	}
	public void setVLBALJ(String vLBALJ) {
		VLBALJ = vLBALJ;
	}
	public String getVLCDS() {
		return VLCDS;
	}
	public void setVLCDS(String vLCDS) {
		VLCDS = vLCDS;
	}
	public String getVLCDSA() {
		return VLCDSA;
	}
	public void setVLCDSA(String vLCDSA) {
		VLCDSA = vLCDSA;
	}
	public String getVLCO() {
		return VLCO;
	}
	public void setVLCO(String vLCO) {
		VLCO = vLCO;
	}
	public String getVLCRC() {
		return VLCRC;
	}
	public void setVLCRC(String vLCRC) {
		VLCRC = vLCRC;
	}
	public String getVLCRCD() {
		return VLCRCD;
	}
	public void setVLCRCD(String vLCRCD) {
		VLCRCD = vLCRCD;
	}
	public String getVLCRR() {
		return VLCRR;
	}
	public void setVLCRR(String vLCRR) {
		VLCRR = vLCRR;
	}
	public String getVLCRRM() {
		return VLCRRM;
	}
	public void setVLCRRM(String vLCRRM) {
		VLCRRM = vLCRRM;
	}
	public String getVLCTAM() {
		return VLCTAM;
	}
	public void setVLCTAM(String vLCTAM) {
		VLCTAM = vLCTAM;
	}
	public String getVLCTL() {
		return VLCTL;
	}
	public void setVLCTL(String vLCTL) {
		VLCTL = vLCTL;
	}
	public String getVLCTRY() {
		return VLCTRY;
	}
	public void setVLCTRY(String vLCTRY) {
		VLCTRY = vLCTRY;
	}
	public String getVLCTXA() {
		return VLCTXA;
	}
	public void setVLCTXA(String vLCTXA) {
		VLCTXA = vLCTXA;
	}
	public String getVLCTXN() {
		return VLCTXN;
	}
	public void setVLCTXN(String vLCTXN) {
		VLCTXN = vLCTXN;
	}
	public String getVLDCT() {
		return VLDCT;
	}
	public void setVLDCT(String vLDCT) {
		VLDCT = vLDCT;
	}
	public String getVLDCTA() {
		return VLDCTA;
	}
	public void setVLDCTA(String vLDCTA) {
		VLDCTA = vLDCTA;
	}
	public String getVLDDD() {
		return VLDDD;
	}
	public void setVLDDD(String vLDDD) {
		VLDDD = vLDDD;
	}
	public String getVLDDJ() {
		return VLDDJ;
	}
	public void setVLDDJ(String vLDDJ) {
		VLDDJ = vLDDJ;
	}
	public String getVLDDM() {
		return VLDDM;
	}
	public void setVLDDM(String vLDDM) {
		VLDDM = vLDDM;
	}
	public String getVLDDND() {
		return VLDDND;
	}
	public void setVLDDND(String vLDDND) {
		VLDDND = vLDDND;
	}
	public String getVLDDNJ() {
		return VLDDNJ;
	}
	public void setVLDDNJ(String vLDDNJ) {
		VLDDNJ = vLDDNJ;
	}
	public String getVLDDNM() {
		return VLDDNM;
	}
	public void setVLDDNM(String vLDDNM) {
		VLDDNM = vLDDNM;
	}
	/**
	 * Accessors whose names carry Ñ can only be called from source that contains the same
	 * character, and reflection or name-based mapping must match that exact letter; a plain N
	 * names a different member that does not exist.
	 */
	public String getVLDDNÑ() {
		return VLDDNÑ;
	}
	public void setVLDDNÑ(String vLDDNÑ) {
		VLDDNÑ = vLDDNÑ;
	}
	public String getVLDDNY() {
		return VLDDNY;
	}
	public void setVLDDNY(String vLDDNY) {
		VLDDNY = vLDDNY;
	}
	public String getVLDDÑ() {
		return VLDDÑ;
	}
	public void setVLDDÑ(String vLDDÑ) {
		VLDDÑ = vLDDÑ;
	}
	public String getVLDDY() {
		return VLDDY;
	}
	public void setVLDDY(String vLDDY) {
		VLDDY = vLDDY;
	}
	public String getVLDGD() {
		return VLDGD;
	}
	public void setVLDGD(String vLDGD) {
		VLDGD = vLDGD;
	}
	public String getVLDGJ() {
		return VLDGJ;
	}
	public void setVLDGJ(String vLDGJ) {
		VLDGJ = vLDGJ;
	}
	public String getVLDGM() {
		return VLDGM;
	}
	public void setVLDGM(String vLDGM) {
		VLDGM = vLDGM;
	}
	public String getVLDGÑ() {
		return VLDGÑ;
	}
	public void setVLDGÑ(String vLDGÑ) {
		VLDGÑ = vLDGÑ;
	}
	public String getVLDGY() {
		return VLDGY;
	}
	public void setVLDGY(String vLDGY) {
		VLDGY = vLDGY;
	}
	public String getVLDICD() {
		return VLDICD;
	}
	public void setVLDICD(String vLDICD) {
		VLDICD = vLDICD;
	}
	public String getVLDICJ() {
		return VLDICJ;
	}
	public void setVLDICJ(String vLDICJ) {
		VLDICJ = vLDICJ;
	}
	public String getVLDICM() {
		return VLDICM;
	}
	public void setVLDICM(String vLDICM) {
		VLDICM = vLDICM;
	}
	public String getVLDICÑ() {
		return VLDICÑ;
	}
	public void setVLDICÑ(String vLDICÑ) {
		VLDICÑ = vLDICÑ;
	}
	public String getVLDICY() {
		return VLDICY;
	}
	public void setVLDICY(String vLDICY) {
		VLDICY = vLDICY;
	}
	public String getVLDID() {
		return VLDID;
	}
	public void setVLDID(String vLDID) {
		VLDID = vLDID;
	}
	public String getVLDIM() {
		return VLDIM;
	}
	public void setVLDIM(String vLDIM) {
		VLDIM = vLDIM;
	}
	public String getVLDIÑ() {
		return VLDIÑ;
	}
	public void setVLDIÑ(String vLDIÑ) {
		VLDIÑ = vLDIÑ;
	}
	public String getVLDIVJ() {
		return VLDIVJ;
	}
	public void setVLDIVJ(String vLDIVJ) {
		VLDIVJ = vLDIVJ;
	}
	public String getVLDIY() {
		return VLDIY;
	}
	public void setVLDIY(String vLDIY) {
		VLDIY = vLDIY;
	}
	public String getVLDMCD() {
		return VLDMCD;
	}
	public void setVLDMCD(String vLDMCD) {
		VLDMCD = vLDMCD;
	}
	public String getVLDOC() {
		return VLDOC;
	}
	public void setVLDOC(String vLDOC) {
		VLDOC = vLDOC;
	}
	public String getVLDOCM() {
		return VLDOCM;
	}
	public void setVLDOCM(String vLDOCM) {
		VLDOCM = vLDOCM;
	}
	public String getVLDRF() {
		return VLDRF;
	}
	public void setVLDRF(String vLDRF) {
		VLDRF = vLDRF;
	}
	public String getVLDSVD() {
		return VLDSVD;
	}
	public void setVLDSVD(String vLDSVD) {
		VLDSVD = vLDSVD;
	}
	public String getVLDSVJ() {
		return VLDSVJ;
	}
	public void setVLDSVJ(String vLDSVJ) {
		VLDSVJ = vLDSVJ;
	}
	public String getVLDSVM() {
		return VLDSVM;
	}
	public void setVLDSVM(String vLDSVM) {
		VLDSVM = vLDSVM;
	}
	public String getVLDSVÑ() {
		return VLDSVÑ;
	}
	public void setVLDSVÑ(String vLDSVÑ) {
		VLDSVÑ = vLDSVÑ;
	}
	public String getVLDSVY() {
		return VLDSVY;
	}
	public void setVLDSVY(String vLDSVY) {
		VLDSVY = vLDSVY;
	}
	public String getVLEDAN() {
		return VLEDAN;
	}
	/**
	 * Any value is accepted, including null and the empty string, and neither is normalised. A
	 * later call simply replaces the stored reference, so the last setter call wins.
	 */
	public void setVLEDAN(String vLEDAN) {
		VLEDAN = vLEDAN;
	}
	public String getVLEDBT() {
		return VLEDBT;
	}
	public void setVLEDBT(String vLEDBT) {
		VLEDBT = vLEDBT;
	}
	public String getVLEDCT() {
		return VLEDCT;
	}
	public void setVLEDCT(String vLEDCT) {
		VLEDCT = vLEDCT;
	}
	public String getVLEDDH() {
		return VLEDDH;
	}
	public void setVLEDDH(String vLEDDH) {
		VLEDDH = vLEDDH;
	}
	public String getVLEDDL() {
		return VLEDDL;
	}
	public void setVLEDDL(String vLEDDL) {
		VLEDDL = vLEDDL;
	}
	public String getVLEDDT() {
		return VLEDDT;
	}
	public void setVLEDDT(String vLEDDT) {
		VLEDDT = vLEDDT;
	}
	public String getVLEDER() {
		return VLEDER;
	}
	public void setVLEDER(String vLEDER) {
		VLEDER = vLEDER;
	}
	public String getVLEDFT() {
		return VLEDFT;
	}
	public void setVLEDFT(String vLEDFT) {
		VLEDFT = vLEDFT;
	}
	public String getVLEDGL() {
		return VLEDGL;
	}
	public void setVLEDGL(String vLEDGL) {
		VLEDGL = vLEDGL;
	}
	public String getVLEDLN() {
		return VLEDLN;
	}
	public void setVLEDLN(String vLEDLN) {
		VLEDLN = vLEDLN;
	}
	public String getVLEDSP() {
		return VLEDSP;
	}
	public void setVLEDSP(String vLEDSP) {
		VLEDSP = vLEDSP;
	}
	public String getVLEDSQ() {
		return VLEDSQ;
	}
	public void setVLEDSQ(String vLEDSQ) {
		VLEDSQ = vLEDSQ;
	}
	public String getVLEDTC() {
		return VLEDTC;
	}
	public void setVLEDTC(String vLEDTC) {
		VLEDTC = vLEDTC;
	}
	public String getVLEDTN() {
		return VLEDTN;
	}
	public void setVLEDTN(String vLEDTN) {
		VLEDTN = vLEDTN;
	}
	public String getVLEDTR() {
		return VLEDTR;
	}
	public void setVLEDTR(String vLEDTR) {
		VLEDTR = vLEDTR;
	}
	public String getVLEDTS() {
		return VLEDTS;
	}
	public void setVLEDTS(String vLEDTS) {
		VLEDTS = vLEDTS;
	}
	public String getVLEDTY() {
		return VLEDTY;
	}
	public void setVLEDTY(String vLEDTY) {
		VLEDTY = vLEDTY;
	}
	public String getVLEDUS() {
		return VLEDUS;
	}
	public void setVLEDUS(String vLEDUS) {
		VLEDUS = vLEDUS;
	}
	public String getVLEXR1() {
		return VLEXR1;
	}
	public void setVLEXR1(String vLEXR1) {
		VLEXR1 = vLEXR1;
	}
	public String getVLEXR3() {
		return VLEXR3;
	}
	public void setVLEXR3(String vLEXR3) {
		VLEXR3 = vLEXR3;
	}
	public String getVLFAP() {
		return VLFAP;
	}
	public void setVLFAP(String vLFAP) {
		VLFAP = vLFAP;
	}
	public String getVLFNLP() {
		return VLFNLP;
	}
	public void setVLFNLP(String vLFNLP) {
		VLFNLP = vLFNLP;
	}
	public String getVLFY() {
		return VLFY;
	}
	public void setVLFY(String vLFY) {
		VLFY = vLFY;
	}
	public String getVLGLBA() {
		return VLGLBA;
	}
	public void setVLGLBA(String vLGLBA) {
		VLGLBA = vLGLBA;
	}
	public String getVLGLC() {
		return VLGLC;
	}
	public void setVLGLC(String vLGLC) {
		VLGLC = vLGLC;
	}
	public String getVLHCRR() {
		return VLHCRR;
	}
	public void setVLHCRR(String vLHCRR) {
		VLHCRR = vLHCRR;
	}
	public String getVLHDGD() {
		return VLHDGD;
	}
	public void setVLHDGD(String vLHDGD) {
		VLHDGD = vLHDGD;
	}
	/**
	 * VLHDGJ sits beside VLHDGM, VLHDGD, VLHDGY and VLHDGÑ, each with its own separate pair; no
	 * accessor copies or derives one from another, so writing one of them leaves the rest as they
	 * were.
	 */
	public String getVLHDGJ() {
		return VLHDGJ;
	}
	public void setVLHDGJ(String vLHDGJ) {
		VLHDGJ = vLHDGJ;
	}
	public String getVLHDGM() {
		return VLHDGM;
	}
	public void setVLHDGM(String vLHDGM) {
		VLHDGM = vLHDGM;
	}
	public String getVLHDGÑ() {
		return VLHDGÑ;
	}
	public void setVLHDGÑ(String vLHDGÑ) {
		VLHDGÑ = vLHDGÑ;
	}
	public String getVLHDGY() {
		return VLHDGY;
	}
	public void setVLHDGY(String vLHDGY) {
		VLHDGY = vLHDGY;
	}
	public String getVLICU() {
		return VLICU;
	}
	public void setVLICU(String vLICU) {
		VLICU = vLICU;
	}
	public String getVLICUT() {
		return VLICUT;
	}
	public void setVLICUT(String vLICUT) {
		VLICUT = vLICUT;
	}
	public String getVLINDI() {
		return VLINDI;
	}
	public void setVLINDI(String vLINDI) {
		VLINDI = vLINDI;
	}
	public String getVLITM() {
		return VLITM;
	}
	public void setVLITM(String vLITM) {
		VLITM = vLITM;
	}
	public String getVLJOBN() {
		return VLJOBN;
	}
	public void setVLJOBN(String vLJOBN) {
		VLJOBN = vLJOBN;
	}
	public String getVLKCO() {
		return VLKCO;
	}
	public void setVLKCO(String vLKCO) {
		VLKCO = vLKCO;
	}
	public String getVLLNID() {
		return VLLNID;
	}
	public void setVLLNID(String vLLNID) {
		VLLNID = vLLNID;
	}
	public String getVLMCU() {
		return VLMCU;
	}
	public void setVLMCU(String vLMCU) {
		VLMCU = vLMCU;
	}
	public String getVLMCU2() {
		return VLMCU2;
	}
	public void setVLMCU2(String vLMCU2) {
		VLMCU2 = vLMCU2;
	}
	public String getVLOBJ() {
		return VLOBJ;
	}
	public void setVLOBJ(String vLOBJ) {
		VLOBJ = vLOBJ;
	}
	public String getVLODCT() {
		return VLODCT;
	}
	public void setVLODCT(String vLODCT) {
		VLODCT = vLODCT;
	}
	public String getVLODOC() {
		return VLODOC;
	}
	public void setVLODOC(String vLODOC) {
		VLODOC = vLODOC;
	}
	public String getVLOKCO() {
		return VLOKCO;
	}
	public void setVLOKCO(String vLOKCO) {
		VLOKCO = vLOKCO;
	}
	public String getVLOPSQ() {
		return VLOPSQ;
	}
	public void setVLOPSQ(String vLOPSQ) {
		VLOPSQ = vLOPSQ;
	}
	public String getVLOSFX() {
		return VLOSFX;
	}
	public void setVLOSFX(String vLOSFX) {
		VLOSFX = vLOSFX;
	}
	public String getVLPDCT() {
		return VLPDCT;
	}
	public void setVLPDCT(String vLPDCT) {
		VLPDCT = vLPDCT;
	}
	public String getVLPID() {
		return VLPID;
	}
	public void setVLPID(String vLPID) {
		VLPID = vLPID;
	}
	public String getVLPKCO() {
		return VLPKCO;
	}
	public void setVLPKCO(String vLPKCO) {
		VLPKCO = vLPKCO;
	}
	public String getVLPN() {
		return VLPN;
	}
	public void setVLPN(String vLPN) {
		VLPN = vLPN;
	}
	public String getVLPO() {
		return VLPO;
	}
	public void setVLPO(String vLPO) {
		VLPO = vLPO;
	}
	public String getVLPOST() {
		return VLPOST;
	}
	public void setVLPOST(String vLPOST) {
		VLPOST = vLPOST;
	}
	public String getVLPST() {
		return VLPST;
	}
	public void setVLPST(String vLPST) {
		VLPST = vLPST;
	}
	public String getVLPTC() {
		return VLPTC;
	}
	public void setVLPTC(String vLPTC) {
		VLPTC = vLPTC;
	}
	public String getVLPYE() {
		return VLPYE;
	}
	public void setVLPYE(String vLPYE) {
		VLPYE = vLPYE;
	}
	public String getVLPYIN() {
		return VLPYIN;
	}
	public void setVLPYIN(String vLPYIN) {
		VLPYIN = vLPYIN;
	}
	public String getVLRF() {
		return VLRF;
	}
	public void setVLRF(String vLRF) {
		VLRF = vLRF;
	}
	public String getVLRMK() {
		return VLRMK;
	}
	public void setVLRMK(String vLRMK) {
		VLRMK = vLRMK;
	}
	public String getVLRP1() {
		return VLRP1;
	}
	public void setVLRP1(String vLRP1) {
		VLRP1 = vLRP1;
	}
	public String getVLRP2() {
		return VLRP2;
	}
	public void setVLRP2(String vLRP2) {
		VLRP2 = vLRP2;
	}
	public String getVLRP3() {
		return VLRP3;
	}
	public void setVLRP3(String vLRP3) {
		VLRP3 = vLRP3;
	}
	public String getVLSBL() {
		return VLSBL;
	}
	public void setVLSBL(String vLSBL) {
		VLSBL = vLSBL;
	}
	public String getVLSBLT() {
		return VLSBLT;
	}
	public void setVLSBLT(String vLSBLT) {
		VLSBLT = vLSBLT;
	}
	/**
	 * VLSFX, VLSFXE and VLSFXO are three independent fields despite the shared stem; none of their
	 * accessors reads or writes another's field.
	 */
	public String getVLSFX() {
		return VLSFX;
	}
	public void setVLSFX(String vLSFX) {
		VLSFX = vLSFX;
	}
	public String getVLSFXE() {
		return VLSFXE;
	}
	public void setVLSFXE(String vLSFXE) {
		VLSFXE = vLSFXE;
	}
	public String getVLSFXO() {
		return VLSFXO;
	}
	public void setVLSFXO(String vLSFXO) {
		VLSFXO = vLSFXO;
	}
	public String getVLSNTO() {
		return VLSNTO;
	}
	public void setVLSNTO(String vLSNTO) {
		VLSNTO = vLSNTO;
	}
	public String getVLSTAM() {
		return VLSTAM;
	}
	public void setVLSTAM(String vLSTAM) {
		VLSTAM = vLSTAM;
	}
	public String getVLSUB() {
		return VLSUB;
	}
	public void setVLSUB(String vLSUB) {
		VLSUB = vLSUB;
	}
	public String getVLTNN() {
		return VLTNN;
	}
	public void setVLTNN(String vLTNN) {
		VLTNN = vLTNN;
	}
	public String getVLTORG() {
		return VLTORG;
	}
	public void setVLTORG(String vLTORG) {
		VLTORG = vLTORG;
	}
	public String getVLTXA1() {
		return VLTXA1;
	}
	public void setVLTXA1(String vLTXA1) {
		VLTXA1 = vLTXA1;
	}
	public String getVLTXA3() {
		return VLTXA3;
	}
	public void setVLTXA3(String vLTXA3) {
		VLTXA3 = vLTXA3;
	}
	/**
	 * Short names such as VLU, VLAG or VLAM follow the same pattern as the long ones: each
	 * accessor name is get or set followed by the field name exactly as declared.
	 */
	public String getVLU() {
		return VLU;
	}
	public void setVLU(String vLU) {
		VLU = vLU;
	}
	public String getVLUM() {
		return VLUM;
	}
	public void setVLUM(String vLUM) {
		VLUM = vLUM;
	}
	public String getVLUNIT() {
		return VLUNIT;
	}
	public void setVLUNIT(String vLUNIT) {
		VLUNIT = vLUNIT;
	}
	public String getVLUPMJ() {
		return VLUPMJ;
	}
	public void setVLUPMJ(String vLUPMJ) {
		VLUPMJ = vLUPMJ;
	}
	public String getVLUPMT() {
		return VLUPMT;
	}
	public void setVLUPMT(String vLUPMT) {
		VLUPMT = vLUPMT;
	}
	public String getVLURAB() {
		return VLURAB;
	}
	public void setVLURAB(String vLURAB) {
		VLURAB = vLURAB;
	}
	public String getVLURAT() {
		return VLURAT;
	}
	public void setVLURAT(String vLURAT) {
		VLURAT = vLURAT;
	}
	public String getVLURC1() {
		return VLURC1;
	}
	public void setVLURC1(String vLURC1) {
		VLURC1 = vLURC1;
	}
	public String getVLURDT() {
		return VLURDT;
	}
	public void setVLURDT(String vLURDT) {
		VLURDT = vLURDT;
	}
	public String getVLURRF() {
		return VLURRF;
	}
	public void setVLURRF(String vLURRF) {
		VLURRF = vLURRF;
	}
	public String getVLUSER() {
		return VLUSER;
	}
	public void setVLUSER(String vLUSER) {
		VLUSER = vLUSER;
	}
	public String getVLVINV() {
		return VLVINV;
	}
	public void setVLVINV(String vLVINV) {
		VLVINV = vLVINV;
	}
	public String getVLVOD() {
		return VLVOD;
	}
	public void setVLVOD(String vLVOD) {
		VLVOD = vLVOD;
	}
	/**
	 * Last accessor pair; clone below is the only method that touches all fields at once.
	 */
	public String getVLVR01() {
		return VLVR01;
	}
	public void setVLVR01(String vLVR01) {
		VLVR01 = vLVR01;
	}
	/**
	 * Returns a new object of the same runtime class typed as Object, so callers cast the result
	 * to F04DTO. Object.clone copies each field reference in one step without running a
	 * constructor, and because String values are immutable, a setter call on the copy never shows
	 * up in the original or the other way round.
	 */
	@Override
	public Object clone() {
		// Starting at null gives the method a defined result even when the catch block is entered,
		// in which case the caller receives null instead of an exception.
		Object clone = null;
		// The try is required because Object.clone declares the checked
		// CloneNotSupportedException; this override declares no throws clause, so callers need no
		// try of their own.
		try {
			// Object.clone keeps the runtime class, so a subclass instance is cloned as that
			// subclass with its own added fields copied along with the 176 here.
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			// not reached: this class implements Cloneable
		}
		// On success this is the fresh copy; the cast at the call site is checked only when it
		// runs.
		return clone;
	}
}
