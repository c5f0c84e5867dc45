/*
 * Holds one flat record of text values in 201 private String fields, which callers fill and read
 * through public get/set pairs and can copy with clone. No method computes, checks or converts
 * anything: each getter hands back its field as stored and each setter overwrites it, so data
 * passes through unchanged. The fields share no state beyond the instance itself, and no call
 * order is required; a field reads as null until its setter runs. clone makes a field-by-field
 * copy whose values can then be changed without touching the original.
 */
package ec.com.smx.facturacion.dto;

/**
 * Implementing Cloneable is what lets Object.clone, called from clone below, copy the instance
 * instead of throwing CloneNotSupportedException. No constructor is declared, so the compiler
 * supplies a public no-argument one that leaves every field null. equals, hashCode and toString
 * are not overridden, so two instances holding identical values are still unequal, and both hash
 * and print by identity.
 */
public class F03DTO implements Cloneable{
	
	 /**
	  * Every field is a String, so a value keeps exactly the characters the caller passes,
	  * including leading zeros, padding or trailing spaces; nothing in this class parses, trims or
	  * normalises it. The class does not implement Serializable, so writing an instance with
	  * ObjectOutputStream throws NotSerializableException.
	  */
	 private String  vjindi; 
	 private String  vjedus; 
	 private String  vjedty; 
	 private String  vjedsq; 
	 private String  vjedtn; 
	 private String  vjedct; 
	 private String  vjedln; 
	 private String  vjedts; 
	 private String  vjedft; 
	 private String  vjeddt; 
	 private String  vjeder; 
	 private String  vjeddl; 
	 private String  vjedsp; 
	 private String  vjedtc; 
	 private String  vjedtr; 
	 private String  vjedbt; 
	 private String  vjedgl; 
	 private String  vjeddh; 
	 private String  vjedan; 
	 private String  vjdoc; 
	 private String  vjdct; 
	 private String  vjkco; 
	 private String  vjsfx; 
	 private String  vjan8; 
	 private String  vjdgj; 
	 /**
	  * No code here derives one field from another. Fields whose names look related, such as
	  * vjdivj and vjdim, vjdid, vjdiy and vjdiñ, must each be set by the caller; setting one
	  * leaves the others as they were.
	  */
	 private String  vjdivj; 
	 private String  vjicut; 
	 private String  vjicu; 
	 private String  vjdicj; 
	 private String  vjfy; 
	 private String  vjctry; 
	 private String  vjpn; 
	 private String  vjco; 
	 private String  vjglc; 
	 private String  vjaid2; 
	 private String  vjpa8; 
	 private String  vjan8j; 
	 private String  vjpyr; 
	 private String  vjpost; 
	 private String  vjistr; 
	 private String  vjbalj; 
	 private String  vjpst; 
	 private String  vjag; 
	 private String  vjaap; 
	 private String  vjadsc; 
	 private String  vjadsa; 
	 private String  vjatxa; 
	 private String  vjatxn; 
	 private String  vjstam; 
	 private String  vjcrrm; 
	 private String  vjcrcd; 
	 private String  vjcrr; 
	 private String  vjdmcd; 
	 private String  vjacr; 
	 private String  vjfap; 
	 private String  vjcds; 
	 private String  vjcdsa; 
	 private String  vjctxa; 
	 private String  vjctxn; 
	 private String  vjctam; 
	 private String  vjtxa1; 
	 private String  vjexr1; 
	 private String  vjdsvj; 
	 private String  vjglba; 
	 private String  vjam; 
	 /**
	  * vjaid22 is its own field, separate from vjaid2, just as vjam2 and vjmcu2 are separate from
	  * vjam and vjmcu. Each has its own accessor pair, so filling one leaves its look-alike null.
	  */
	 private String  vjaid22; 
	 private String  vjam2; 
	 private String  vjmcu; 
	 private String  vjobj; 
	 private String  vjsub; 
	 private String  vjsblt; 
	 private String  vjsbl; 
	 private String  vjptc; 
	 private String  vjddj; 
	 private String  vjddnj; 
	 private String  vjrddj; 
	 private String  vjrdsj; 
	 private String  vjsmtj; 
	 private String  vjnbrr; 
	 private String  vjrdrl; 
	 private String  vjrmds; 
	 private String  vjcoll; 
	 private String  vjcorc; 
	 private String  vjafc; 
	 private String  vjrsco; 
	 private String  vjcknu; 
	 private String  vjodoc; 
	 private String  vjodct; 
	 private String  vjokco; 
	 private String  vjosfx; 
	 private String  vjvinv; 
	 private String  vjpo; 
	 private String  vjpdct; 
	 private String  vjpkco; 
	 private String  vjdcto; 
	 private String  vjlnid; 
	 private String  vjsdoc; 
	 private String  vjsdct; 
	 private String  vjskco; 
	 private String  vjsfxo; 
	 private String  vjvldt; 
	 private String  vjcmc1; 
	 private String  vjvr01; 
	 private String  vjunit; 
	 private String  vjmcu2; 
	 private String  vjrmk; 
	 private String  vjalph; 
	 private String  vjrf; 
	 private String  vjdrf; 
	 private String  vjctl; 
	 private String  vjfnlp; 
	 private String  vjitm; 
	 private String  vju; 
	 private String  vjum; 
	 private String  vjvlt6; 
	 private String  vjryin; 
	 private String  vjvdgj; 
	 private String  vjvre; 
	 private String  vjrp1; 
	 private String  vjrp2; 
	 private String  vjrp3; 
	 /**
	  * Ten numbered fields rather than an array or list, so they cannot be walked in a loop; each
	  * has its own accessor pair, and adding another means a new field plus a new pair.
	  */
	 private String  vjar01; 
	 private String  vjar02; 
	 private String  vjar03; 
	 private String  vjar04; 
	 private String  vjar05; 
	 private String  vjar06; 
	 private String  vjar07; 
	 private String  vjar08; 
	 private String  vjar09; 
	 private String  vjar10; 
	 private String  vjurc1; 
	 private String  vjurdt; 
	 private String  vjurat; 
	 private String  vjurab; 
	 private String  vjurrf; 
	 private String  vjtorg; 
	 private String  vjuser; 
	 private String  vjpid; 
	 private String  vjupmj; 
	 private String  vjupmt; 
	 private String  vjjobn; 
	 private String  vjhcrr; 
	 private String  vjhdgj; 
	 private String  vjdim; 
	 private String  vjdid; 
	 private String  vjdiy; 
	 /**
	  * Java accepts letters beyond ASCII in identifiers, so names such as vjdiñ are legal. The
	  * source must be compiled with the encoding it was saved in; with a mismatched encoding the
	  * compiler rejects the character or reads it as something else, and the accessor names change
	  * with it.
	  */
	 private String  vjdiñ; 
	 private String  vjddm; 
	 private String  vjddd; 
	 private String  vjddy; 
	 private String  vjddñ; 
	 private String  vjdicm; 
	 private String  vjdicd; 
	 private String  vjdicy; 
	 private String  vjdicñ; 
	 private String  vjdsvm; 
	 private String  vjdsvd; 
	 private String  vjdsvy; 
	 private String  vjdsvñ; 
	 private String  vjddm2; 
	 private String  vjddd2; 
	 private String  vjddy2; 
	 private String  vjddñ2; 
	 private String  vjddnm; 
	 private String  vjddnd; 
	 private String  vjddny; 
	 private String  vjddnñ; 
	 private String  vjsmtm; 
	 private String  vjsmtd; 
	 private String  vjsmty; 
	 private String  vjsmtñ; 
	 private String  vjrddm; 
	 private String  vjrddd; 
	 private String  vjrddy; 
	 private String  vjrddñ; 
	 private String  vjrdsm; 
	 private String  vjrdsd; 
	 private String  vjrdsy; 
	 private String  vjrdsñ; 
	 private String  vjhdgm; 
	 private String  vjhdgd; 
	 private String  vjhdgy; 
	 private String  vjhdgñ; 
	 private String  vjshpn; 
	 private String  vjdtxs; 
	 private String  vjomod; 
	 private String  vjclmj; 
	 private String  vjcmgr; 
	 private String  vjatad; 
	 private String  vjctad; 
	 private String  vjnrta; 
	 private String  vjfnrt; 
	 private String  vjprgf; 
	 private String  vjgfl1; 
	 private String  vjgfl2; 
	 private String  vjdoco; 
	 private String  vjkcoo; 
	 private String  vjsotf; 
	 private String  vjdtpb; 
	 /**
	  * A new field needs its own get/set pair, since no generic access exists. clone picks up new
	  * fields with no change, because Object.clone copies every instance field.
	  */
	 private String  vjerdj; 
	
		/**
		 * Bean introspection keeps a property name unchanged when its first two letters are upper
		 * case. For example, getVJAAP minus "get" leaves "VJAAP"; 'V' and 'J' are both upper case,
		 * so the property is "VJAAP", not "vjaap". Bean binding, expression languages and
		 * reflection-based mappers must therefore use the upper-case name.
		 */
		public String getVJAAP() {
			return vjaap;
		}

		/**
		 * The parameter differs from the field only in letter case, and Java identifiers are
		 * case-sensitive, so this unqualified assignment reaches the field. If the parameter were
		 * renamed to vjaap, the line would assign the parameter to itself and the field would stay
		 * null; write this.vjaap in that case.
		 */
		public void setVJAAP(String vJAAP) {
			vjaap = vJAAP;
		}

		/**
		 * Each getter returns the stored reference itself. Strings are immutable, so a caller
		 * cannot change this object through the returned value; an unset field comes back as null,
		 * not as an empty string.
		 */
		public String getVJACR() {
			return vjacr;
		}

		/**
		 * Setters accept any value, null and empty included, without checks. Passing null clears a
		 * field, and repeated calls simply overwrite, so the last value set is the one read back.
		 */
		public void setVJACR(String vJACR) {
			vjacr = vJACR;
		}

		public String getVJADSA() {
			return vjadsa;
		}

		public void setVJADSA(String vJADSA) {
			vjadsa = vJADSA;
		}

		public String getVJADSC() {
			return vjadsc;
		}

		public void setVJADSC(String vJADSC) {
			vjadsc = vJADSC;
		}

		public String getVJAFC() {
			return vjafc;
		}

		public void setVJAFC(String vJAFC) {
			vjafc = vJAFC;
		}

		public String getVJAG() {
			return vjag;
		}

		public void setVJAG(String vJAG) {
			vjag = vJAG;
		}

		public String getVJAID2() {
			return vjaid2;
		}

		public void setVJAID2(String vJAID2) {
			vjaid2 = vJAID2;
		}

		/**
		 * getVJAID22 reads vjaid22, not vjaid2; the two getters differ only by a trailing digit,
		 * so a slip picks the wrong field without any compile error.
		 */
		public String getVJAID22() {
			return vjaid22;
		}

		public void setVJAID22(String vJAID22) {
			vjaid22 = vJAID22;
		}

		public String getVJALPH() {
			return vjalph;
		}

		public void setVJALPH(String vJALPH) {
			vjalph = vJALPH;
		}

		public String getVJAM() {
			return vjam;
		}

		public void setVJAM(String vJAM) {
			vjam = vJAM;
		}

		public String getVJAM2() {
			return vjam2;
		}

		public void setVJAM2(String vJAM2) {
			vjam2 = vJAM2;
		}

		public String getVJAN8() {
			return vjan8;
		}

		public void setVJAN8(String vJAN8) {
			vjan8 = vJAN8;
		}

		public String getVJAN8J() {
			return vjan8j;
		}

		public void setVJAN8J(String vJAN8J) {
			vjan8j = vJAN8J;
		}

		public String getVJAR01() {
			return vjar01;
		}

		public void setVJAR01(String vJAR01) {
			vjar01 = vJAR01;
		}

		public String getVJAR02() {
			return vjar02;
		}

		public void setVJAR02(String vJAR02) {
			vjar02 = vJAR02;
		}

		public String getVJAR03() {
			return vjar03;
		}

		public void setVJAR03(String vJAR03) {
			vjar03 = vJAR03;
		}

		public String getVJAR04() {
			return vjar04;
		}

		public void setVJAR04(String vJAR04) {
			vjar04 = vJAR04;
		}

		public String getVJAR05() {
			return vjar05;
		}

		public void setVJAR05(String vJAR05) {
			vjar05 = vJAR05;
		}

		public String getVJAR06() {
			return vjar06;
		}

		public void setVJAR06(String vJAR06) {
			vjar06 = vJAR06;
		}

		public String getVJAR07() {
			return vjar07;
		}

		public void setVJAR07(String vJAR07) {
			vjar07 = vJAR07;
		}

		public String getVJAR08() {
			return vjar08;
		}

		public void setVJAR08(String vJAR08) {
			vjar08 = vJAR08;
		}

		public String getVJAR09() {
			return vjar09;
		}

		public void setVJAR09(String vJAR09) {
			vjar09 = vJAR09;
		}

		public String getVJAR10() {
			return vjar10;
		}

		public void setVJAR10(String vJAR10) {
			vjar10 = vJAR10;
		}

		public String getVJATAD() {
			return vjatad;
		}

		public void setVJATAD(String vJATAD) {
			vjatad = vJATAD;
		}

		public String getVJATXA() {
			return vjatxa;
		}

		public void setVJATXA(String vJATXA) {
			vjatxa = vJATXA;
		}

		public String getVJATXN() {
			return vjatxn;
		}

		public void setVJATXN(String vJATXN) {
			vjatxn = vJATXN;
		}

		public String getVJBALJ() {
			return vjbalj;
		}

		public void setVJBALJ(String vJBALJ) {
			vjbalj = vJBALJ;
		}

		public String getVJCDS() {
			return vjcds;
		}

		public void setVJCDS(String vJCDS) {
			vjcds = vJCDS;
		}

		public String getVJCDSA() {
			return vjcdsa;
		}

		public void setVJCDSA(String vJCDSA) {
			vjcdsa = vJCDSA;
		}

		public String getVJCKNU() {
			return vjcknu;
		}

		public void setVJCKNU(String vJCKNU) {
			vjcknu = vJCKNU;
		}

		public String getVJCLMJ() {
			return vjclmj;
		}

		public void setVJCLMJ(String vJCLMJ) {
			vjclmj = vJCLMJ;
		}

		public String getVJCMC1() {
			return vjcmc1;
		}

		public void setVJCMC1(String vJCMC1) {
			vjcmc1 = vJCMC1;
		}

		public String getVJCMGR() {
			return vjcmgr;
		}

		public void setVJCMGR(String vJCMGR) {
			vjcmgr = vJCMGR;
		}

		public String getVJCO() {
			return vjco;
		}

		public void setVJCO(String vJCO) {
			vjco = vJCO;
		}

		public String getVJCOLL() {
			return vjcoll;
		}

		public void setVJCOLL(String vJCOLL) {
			vjcoll = vJCOLL;
		}

		public String getVJCORC() {
			return vjcorc;
		}

		public void setVJCORC(String vJCORC) {
			vjcorc = vJCORC;
		}

		public String getVJCRCD() {
			return vjcrcd;
		}

		public void setVJCRCD(String vJCRCD) {
			vjcrcd = vJCRCD;
		}

		public String getVJCRR() {
			return vjcrr;
		}

		public void setVJCRR(String vJCRR) {
			vjcrr = vJCRR;
		}

		public String getVJCRRM() {
			return vjcrrm;
		}

		public void setVJCRRM(String vJCRRM) {
			vjcrrm = vJCRRM;
		}

		public String getVJCTAD() {
			return vjctad;
		}

		public void setVJCTAD(String vJCTAD) {
			vjctad = vJCTAD;
		}

		public String getVJCTAM() {
			return vjctam;
		}

		public void setVJCTAM(String vJCTAM) {
			vjctam = vJCTAM;
		}

		public String getVJCTL() {
			return vjctl;
		}

		public void setVJCTL(String vJCTL) {
			vjctl = vJCTL;
		}

		public String getVJCTRY() {
			return vjctry;
		}

		public void setVJCTRY(String vJCTRY) {
			vjctry = vJCTRY;
		}

		public String getVJCTXA() {
			return vjctxa;
		}

		public void setVJCTXA(String vJCTXA) {
			vjctxa = vJCTXA;
		}

		public String getVJCTXN() {
			return vjctxn;
		}

		public void setVJCTXN(String vJCTXN) {
			vjctxn = vJCTXN;
		}

		public String getVJDCT() {
			return vjdct;
		}

		public void setVJDCT(String vJDCT) {
			vjdct = vJDCT;
		}

		public String getVJDCTO() {
			return vjdcto;
		}

		public void setVJDCTO(String vJDCTO) {
			vjdcto = vJDCTO;
		}

		public String getVJDDD() {
			return vjddd;
		}

		public void setVJDDD(String vJDDD) {
			vjddd = vJDDD;
		}

		public String getVJDDD2() {
			return vjddd2;
		}

		public void setVJDDD2(String vJDDD2) {
			vjddd2 = vJDDD2;
		}

		public String getVJDDJ() {
			return vjddj;
		}

		public void setVJDDJ(String vJDDJ) {
			vjddj = vJDDJ;
		}

		public String getVJDDM() {
			return vjddm;
		}

		public void setVJDDM(String vJDDM) {
			vjddm = vJDDM;
		}

		public String getVJDDM2() {
			return vjddm2;
		}

		public void setVJDDM2(String vJDDM2) {
			vjddm2 = vJDDM2;
		}

		public String getVJDDND() {
			return vjddnd;
		}

		public void setVJDDND(String vJDDND) {
			vjddnd = vJDDND;
		}

		public String getVJDDNJ() {
			return vjddnj;
		}

		public void setVJDDNJ(String vJDDNJ) {
			vjddnj = vJDDNJ;
		}

		public String getVJDDNM() {
			return vjddnm;
		}

		public void setVJDDNM(String vJDDNM) {
			vjddnm = vJDDNM;
		}

		/**
		 * The accessor name carries an upper-case Ñ matching the field's ñ, so callers must type
		 * that character, and bean introspection reports the property as "VJDDNÑ". Plain ASCII
		 * names such as "VJDDNN" match no accessor.
		 */
		public String getVJDDNÑ() {
			return vjddnñ;
		}

		public void setVJDDNÑ(String vJDDNÑ) {
			vjddnñ = vJDDNÑ;
		}

		public String getVJDDNY() {
			return vjddny;
		}

		public void setVJDDNY(String vJDDNY) {
			vjddny = vJDDNY;
		}

		public String getVJDDÑ() {
			return vjddñ;
		}

		public void setVJDDÑ(String vJDDÑ) {
			vjddñ = vJDDÑ;
		}

		public String getVJDDÑ2() {
			return vjddñ2;
		}

		public void setVJDDÑ2(String vJDDÑ2) {
			vjddñ2 = vJDDÑ2;
		}

		public String getVJDDY() {
			return vjddy;
		}

		public void setVJDDY(String vJDDY) {
			vjddy = vJDDY;
		}

		public String getVJDDY2() {
			return vjddy2;
		}

		public void setVJDDY2(String vJDDY2) {
			vjddy2 = vJDDY2;
		}

		public String getVJDGJ() {
			return vjdgj;
		}

		public void setVJDGJ(String vJDGJ) {
			vjdgj = vJDGJ;
		}

		public String getVJDICD() {
			return vjdicd;
		}

		public void setVJDICD(String vJDICD) {
			vjdicd = vJDICD;
		}

		public String getVJDICJ() {
			return vjdicj;
		}

		public void setVJDICJ(String vJDICJ) {
			vjdicj = vJDICJ;
		}

		public String getVJDICM() {
			return vjdicm;
		}

		public void setVJDICM(String vJDICM) {
			vjdicm = vJDICM;
		}

		public String getVJDICÑ() {
			return vjdicñ;
		}

		public void setVJDICÑ(String vJDICÑ) {
			vjdicñ = vJDICÑ;
		}

		public String getVJDICY() {
			return vjdicy;
		}

		public void setVJDICY(String vJDICY) {
			vjdicy = vJDICY;
		}

		public String getVJDID() {
			return vjdid;
		}

		public void setVJDID(String vJDID) {
			vjdid = vJDID;
		}

		public String getVJDIM() {
			return vjdim;
		}

		public void setVJDIM(String vJDIM) {
			vjdim = vJDIM;
		}

		/**
		 * vjdiñ, vjdim, vjdid and vjdiy are four independent fields with four independent pairs;
		 * reading one never consults the others.
		 */
		public String getVJDIÑ() {
			return vjdiñ;
		}

		public void setVJDIÑ(String vJDIÑ) {
			vjdiñ = vJDIÑ;
		}

		public String getVJDIVJ() {
			return vjdivj;
		}

		public void setVJDIVJ(String vJDIVJ) {
			vjdivj = vJDIVJ;
		}

		public String getVJDIY() {
			return vjdiy;
		}

		public void setVJDIY(String vJDIY) {
			vjdiy = vJDIY;
		}

		public String getVJDMCD() {
			return vjdmcd;
		}

		public void setVJDMCD(String vJDMCD) {
			vjdmcd = vJDMCD;
		}

		public String getVJDOC() {
			return vjdoc;
		}

		public void setVJDOC(String vJDOC) {
			vjdoc = vJDOC;
		}

		public String getVJDOCO() {
			return vjdoco;
		}

		public void setVJDOCO(String vJDOCO) {
			vjdoco = vJDOCO;
		}

		public String getVJDRF() {
			return vjdrf;
		}

		public void setVJDRF(String vJDRF) {
			vjdrf = vJDRF;
		}

		public String getVJDSVD() {
			return vjdsvd;
		}

		public void setVJDSVD(String vJDSVD) {
			vjdsvd = vJDSVD;
		}

		public String getVJDSVJ() {
			return vjdsvj;
		}

		public void setVJDSVJ(String vJDSVJ) {
			vjdsvj = vJDSVJ;
		}

		public String getVJDSVM() {
			return vjdsvm;
		}

		public void setVJDSVM(String vJDSVM) {
			vjdsvm = vJDSVM;
		}

		public String getVJDSVÑ() {
			return vjdsvñ;
		}

		public void setVJDSVÑ(String vJDSVÑ) {
			vjdsvñ = vJDSVÑ;
		}

		public String getVJDSVY() {
			return vjdsvy;
		}

		public void setVJDSVY(String vJDSVY) {
			vjdsvy = vJDSVY;
		}

		public String getVJDTPB() {
			return vjdtpb;
		}

		public void setVJDTPB(String vJDTPB) {
			vjdtpb = vJDTPB;
		}

		public String getVJDTXS() {
			return vjdtxs;
		}

		public void setVJDTXS(String vJDTXS) {
			vjdtxs = vJDTXS;
		}

		public String getVJEDAN() {
			return vjedan;
		}

		public void setVJEDAN(String vJEDAN) {
			vjedan = vJEDAN;
		}

		public String getVJEDBT() {
			return vjedbt;
		}

		public void setVJEDBT(String vJEDBT) {
			vjedbt = vJEDBT;
		}

		public String getVJEDCT() {
			return vjedct;
		}

		public void setVJEDCT(String vJEDCT) {
			vjedct = vJEDCT;
		}

		public String getVJEDDH() {
			return vjeddh;
		}

		public void setVJEDDH(String vJEDDH) {
			vjeddh = vJEDDH;
		}

		public String getVJEDDL() {
			return vjeddl;
		}

		public void setVJEDDL(String vJEDDL) {
			vjeddl = vJEDDL;
		}

		public String getVJEDDT() {
			return vjeddt;
		}

		public void setVJEDDT(String vJEDDT) {
			vjeddt = vJEDDT;
		}

		public String getVJEDER() {
			return vjeder;
		}

		public void setVJEDER(String vJEDER) {
			vjeder = vJEDER;
		}

		public String getVJEDFT() {
			return vjedft;
		}

		public void setVJEDFT(String vJEDFT) {
			vjedft = vJEDFT;
		}

		public String getVJEDGL() {
			return vjedgl;
		}

		public void setVJEDGL(String vJEDGL) {
			vjedgl = vJEDGL;
		}

		public String getVJEDLN() {
			return vjedln;
		}

		public void setVJEDLN(String vJEDLN) {
			vjedln = vJEDLN;
		}

		public String getVJEDSP() {
			return vjedsp;
		}

		public void setVJEDSP(String vJEDSP) {
			vjedsp = vJEDSP;
		}

		public String getVJEDSQ() {
			return vjedsq;
		}

		public void setVJEDSQ(String vJEDSQ) {
			vjedsq = vJEDSQ;
		}

		public String getVJEDTC() {
			return vjedtc;
		}

		public void setVJEDTC(String vJEDTC) {
			vjedtc = vJEDTC;
		}

		public String getVJEDTN() {
			return vjedtn;
		}

		public void setVJEDTN(String vJEDTN) {
			vjedtn = vJEDTN;
		}

		public String getVJEDTR() {
			return vjedtr;
		}

		public void setVJEDTR(String vJEDTR) {
			vjedtr = vJEDTR;
		}

		public String getVJEDTS() {
			return vjedts;
		}

		public void setVJEDTS(String vJEDTS) {
			vjedts = vJEDTS;
		}

		public String getVJEDTY() {
			return vjedty;
		}

		/**
		 * Fields are neither volatile nor guarded, and setters are not synchronized. An instance
		 * written by one thread and read by another needs outside synchronization or safe
		 * publication; otherwise the reader may see stale or null values.
		 */
		public void setVJEDTY(String vJEDTY) {
			vjedty = vJEDTY;
		}

		public String getVJEDUS() {
			return vjedus;
		}

		public void setVJEDUS(String vJEDUS) {
			vjedus = vJEDUS;
		}

		public String getVJERDJ() {
			return vjerdj;
		}

		public void setVJERDJ(String vJERDJ) {
			vjerdj = vJERDJ;
		}

		public String getVJEXR1() {
			return vjexr1;
		}

		public void setVJEXR1(String vJEXR1) {
			vjexr1 = vJEXR1;
		}

		public String getVJFAP() {
			return vjfap;
		}

		public void setVJFAP(String vJFAP) {
			vjfap = vJFAP;
		}

		public String getVJFNLP() {
			return vjfnlp;
		}

		public void setVJFNLP(String vJFNLP) {
			vjfnlp = vJFNLP;
		}

		public String getVJFNRT() {
			return vjfnrt;
		}

		public void setVJFNRT(String vJFNRT) {
			vjfnrt = vJFNRT;
		}

		public String getVJFY() {
			return vjfy;
		}

		public void setVJFY(String vJFY) {
			vjfy = vJFY;
		}

		public String getVJGFL1() {
			return vjgfl1;
		}

		public void setVJGFL1(String vJGFL1) {
			vjgfl1 = vJGFL1;
		}

		public String getVJGFL2() {
			return vjgfl2;
		}

		public void setVJGFL2(String vJGFL2) {
			vjgfl2 = vJGFL2;
		}

		public String getVJGLBA() {
			return vjglba;
		}

		public void setVJGLBA(String vJGLBA) {
			vjglba = vJGLBA;
		}

		public String getVJGLC() {
			return vjglc;
		}

		public void setVJGLC(String vJGLC) {
			vjglc = vJGLC;
		}

		public String getVJHCRR() {
			return vjhcrr;
		}

		public void setVJHCRR(String vJHCRR) {
			vjhcrr = vJHCRR;
		}

		public String getVJHDGD() {
			return vjhdgd;
		}

		public void setVJHDGD(String vJHDGD) {
			vjhdgd = vJHDGD;
		}

		public String getVJHDGJ() {
			return vjhdgj;
		}

		public void setVJHDGJ(String vJHDGJ) {
			vjhdgj = vJHDGJ;
		}

		public String getVJHDGM() {
			return vjhdgm;
		}

		public void setVJHDGM(String vJHDGM) {
			vjhdgm = vJHDGM;
		}

		public String getVJHDGÑ() {
			return vjhdgñ;
		}

		public void setVJHDGÑ(String vJHDGÑ) {
			vjhdgñ = vJHDGÑ;
		}

		public String getVJHDGY() {
			return vjhdgy;
		}

		public void setVJHDGY(String vJHDGY) {
			vjhdgy = vJHDGY;
		}

		public String getVJICU() {
			return vjicu;
		}

		public void setVJICU(String vJICU) {
			vjicu = vJICU;
		}

		public String getVJICUT() {
			return vjicut;
		}

		public void setVJICUT(String vJICUT) {
			vjicut = vJICUT;
		}

		/**
		 * vjindi is declared first among the fields, but accessor pairs are ordered by upper-case
		 * name, not by declaration order. Neither order affects behaviour here, since Object.clone
		 * copies all fields regardless of order.
		 */
		public String getVJINDI() {
			return vjindi;
		}

		public void setVJINDI(String vJINDI) {
			vjindi = vJINDI;
		}

		public String getVJISTR() {
			return vjistr;
		}

		public void setVJISTR(String vJISTR) {
			vjistr = vJISTR;
		}

		public String getVJITM() {
			return vjitm;
		}

		public void setVJITM(String vJITM) {
			vjitm = vJITM;
		}

		public String getVJJOBN() {
			return vjjobn;
		}

		public void setVJJOBN(String vJJOBN) {
			vjjobn = vJJOBN;
		}

		public String getVJKCO() {
			return vjkco;
		}

		public void setVJKCO(String vJKCO) {
			vjkco = vJKCO;
		}

		public String getVJKCOO() {
			return vjkcoo;
		}

		public void setVJKCOO(String vJKCOO) {
			vjkcoo = vJKCOO;
		}

		public String getVJLNID() {
			return vjlnid;
		}

		public void setVJLNID(String vJLNID) {
			vjlnid = vJLNID;
		}

		public String getVJMCU() {
			return vjmcu;
		}

		public void setVJMCU(String vJMCU) {
			vjmcu = vJMCU;
		}

		public String getVJMCU2() {
			return vjmcu2;
		}

		public void setVJMCU2(String vJMCU2) {
			vjmcu2 = vJMCU2;
		}

		public String getVJNBRR() {
			return vjnbrr;
		}

		public void setVJNBRR(String vJNBRR) {
			vjnbrr = vJNBRR;
		}

		public String getVJNRTA() {
			return vjnrta;
		}

		public void setVJNRTA(String vJNRTA) {
			vjnrta = vJNRTA;
		}

		public String getVJOBJ() {
			return vjobj;
		}

		public void setVJOBJ(String vJOBJ) {
			vjobj = vJOBJ;
		}

		public String getVJODCT() {
			return vjodct;
		}

		public void setVJODCT(String vJODCT) {
			vjodct = vJODCT;
		}

		public String getVJODOC() {
			return vjodoc;
		}

		public void setVJODOC(String vJODOC) {
			vjodoc = vJODOC;
		}

		public String getVJOKCO() {
			return vjokco;
		}

		public void setVJOKCO(String vJOKCO) {
			vjokco = vJOKCO;
		}

		public String getVJOMOD() {
			return vjomod;
		}

		public void setVJOMOD(String vJOMOD) {
			vjomod = vJOMOD;
		}

		public String getVJOSFX() {
			return vjosfx;
		}

		public void setVJOSFX(String vJOSFX) {
			vjosfx = vJOSFX;
		}

		public String getVJPA8() {
			return vjpa8;
		}

		public void setVJPA8(String vJPA8) {
			vjpa8 = vJPA8;
		}

		public String getVJPDCT() {
			return vjpdct;
		}

		public void setVJPDCT(String vJPDCT) {
			vjpdct = vJPDCT;
		}

		public String getVJPID() {
			return vjpid;
		}

		public void setVJPID(String vJPID) {
			vjpid = vJPID;
		}

		public String getVJPKCO() {
			return vjpkco;
		}

		public void setVJPKCO(String vJPKCO) {
			vjpkco = vJPKCO;
		}

		public String getVJPN() {
			return vjpn;
		}

		public void setVJPN(String vJPN) {
			vjpn = vJPN;
		}

		public String getVJPO() {
			return vjpo;
		}

		public void setVJPO(String vJPO) {
			vjpo = vJPO;
		}

		public String getVJPOST() {
			return vjpost;
		}

		public void setVJPOST(String vJPOST) {
			vjpost = vJPOST;
		}

		public String getVJPRGF() {
			return vjprgf;
		}

		public void setVJPRGF(String vJPRGF) {
			vjprgf = vJPRGF;
		}

		public String getVJPST() {
			return vjpst;
		}

		public void setVJPST(String vJPST) {
			vjpst = vJPST;
		}

		public String getVJPTC() {
			return vjptc;
		}

		public void setVJPTC(String vJPTC) {
			vjptc = vJPTC;
		}

		public String getVJPYR() {
			return vjpyr;
		}

		public void setVJPYR(String vJPYR) {
			vjpyr = vJPYR;
		}

		public String getVJRDDD() {
			return vjrddd;
		}

		public void setVJRDDD(String vJRDDD) {
			vjrddd = vJRDDD;
		}

		public String getVJRDDJ() {
			return vjrddj;
		}

		public void setVJRDDJ(String vJRDDJ) {
			vjrddj = vJRDDJ;
		}

		public String getVJRDDM() {
			return vjrddm;
		}

		public void setVJRDDM(String vJRDDM) {
			vjrddm = vJRDDM;
		}

		public String getVJRDDÑ() {
			return vjrddñ;
		}

		public void setVJRDDÑ(String vJRDDÑ) {
			vjrddñ = vJRDDÑ;
		}

		public String getVJRDDY() {
			return vjrddy;
		}

		public void setVJRDDY(String vJRDDY) {
			vjrddy = vJRDDY;
		}

		public String getVJRDRL() {
			return vjrdrl;
		}

		public void setVJRDRL(String vJRDRL) {
			vjrdrl = vJRDRL;
		}

		public String getVJRDSD() {
			return vjrdsd;
		}

		public void setVJRDSD(String vJRDSD) {
			vjrdsd = vJRDSD;
		}

		public String getVJRDSJ() {
			return vjrdsj;
		}

		public void setVJRDSJ(String vJRDSJ) {
			vjrdsj = vJRDSJ;
		}

		public String getVJRDSM() {
			return vjrdsm;
		}

		public void setVJRDSM(String vJRDSM) {
			vjrdsm = vJRDSM;
		}

		public String getVJRDSÑ() {
			return vjrdsñ;
		}

		public void setVJRDSÑ(String vJRDSÑ) {
			vjrdsñ = vJRDSÑ;
		}

		public String getVJRDSY() {
			return vjrdsy;
		}

		public void setVJRDSY(String vJRDSY) {
			vjrdsy = vJRDSY;
		}

		public String getVJRF() {
			return vjrf;
		}

		public void setVJRF(String vJRF) {
			vjrf = vJRF;
		}

		public String getVJRMDS() {
			return vjrmds;
		}

		public void setVJRMDS(String vJRMDS) {
			vjrmds = vJRMDS;
		}

		public String getVJRMK() {
			return vjrmk;
		}

		public void setVJRMK(String vJRMK) {
			vjrmk = vJRMK;
		}

		public String getVJRP1() {
			return vjrp1;
		}

		public void setVJRP1(String vJRP1) {
			vjrp1 = vJRP1;
		}

		public String getVJRP2() {
			return vjrp2;
		}

		public void setVJRP2(String vJRP2) {
			vjrp2 = vJRP2;
		}

		public String getVJRP3() {
			return vjrp3;
		}

		public void setVJRP3(String vJRP3) {
			vjrp3 = vJRP3;
		}

		public String getVJRSCO() {
			return vjrsco;
		}

		public void setVJRSCO(String vJRSCO) {
			vjrsco = vJRSCO;
		}

		public String getVJRYIN() {
			return vjryin;
		}

		public void setVJRYIN(String vJRYIN) {
			vjryin = vJRYIN;
		}

		public String getVJSBL() {
			return vjsbl;
		}

		public void setVJSBL(String vJSBL) {
			vjsbl = vJSBL;
		}

		public String getVJSBLT() {
			return vjsblt;
		}

		public void setVJSBLT(String vJSBLT) {
			vjsblt = vJSBLT;
		}

		public String getVJSDCT() {
			return vjsdct;
		}

		public void setVJSDCT(String vJSDCT) {
			vjsdct = vJSDCT;
		}

		public String getVJSDOC() {
			return vjsdoc;
		}

		public void setVJSDOC(String vJSDOC) {
			vjsdoc = vJSDOC;
		}

		public String getVJSFX() {
			return vjsfx;
		}

		public void setVJSFX(String vJSFX) {
			vjsfx = vJSFX;
		}

		public String getVJSFXO() {
			return vjsfxo;
		}

		public void setVJSFXO(String vJSFXO) {
			vjsfxo = vJSFXO;
		}

		public String getVJSHPN() {
			return vjshpn;
		}

		public void setVJSHPN(String vJSHPN) {
			vjshpn = vJSHPN;
		}

		public String getVJSKCO() {
			return vjskco;
		}

		public void setVJSKCO(String vJSKCO) {
			vjskco = vJSKCO;
		}

		public String getVJSMTD() {
			return vjsmtd;
		}

		public void setVJSMTD(String vJSMTD) {
			vjsmtd = vJSMTD;
		}

		public String getVJSMTJ() {
			return vjsmtj;
		}

		public void setVJSMTJ(String vJSMTJ) {
			vjsmtj = vJSMTJ;
		}

		public String getVJSMTM() {
			return vjsmtm;
		}

		public void setVJSMTM(String vJSMTM) {
			vjsmtm = vJSMTM;
		}

		public String getVJSMTÑ() {
			return vjsmtñ;
		}

		/**
		 * As with the other ñ accessors, the setter parameter ends in Ñ and the field in ñ. These
		 * are different identifiers, so the unqualified assignment still reaches the field.
		 */
		public void setVJSMTÑ(String vJSMTÑ) {
			vjsmtñ = vJSMTÑ;
		}

		public String getVJSMTY() {
			return vjsmty;
		}

		public void setVJSMTY(String vJSMTY) {
			vjsmty = vJSMTY;
		}

		public String getVJSOTF() {
			return vjsotf;
		}

		public void setVJSOTF(String vJSOTF) {
			vjsotf = vJSOTF;
		}

		public String getVJSTAM() {
			return vjstam;
		}

		public void setVJSTAM(String vJSTAM) {
			vjstam = vJSTAM;
		}

		public String getVJSUB() {
			return vjsub;
		}

		public void setVJSUB(String vJSUB) {
			vjsub = vJSUB;
		}

		public String getVJTORG() {
			return vjtorg;
		}

		public void setVJTORG(String vJTORG) {
			vjtorg = vJTORG;
		}

		public String getVJTXA1() {
			return vjtxa1;
		}

		public void setVJTXA1(String vJTXA1) {
			vjtxa1 = vJTXA1;
		}

		public String getVJU() {
			return vju;
		}

		public void setVJU(String vJU) {
			vju = vJU;
		}

		public String getVJUM() {
			return vjum;
		}

		public void setVJUM(String vJUM) {
			vjum = vJUM;
		}

		public String getVJUNIT() {
			return vjunit;
		}

		public void setVJUNIT(String vJUNIT) {
			vjunit = vJUNIT;
		}

		public String getVJUPMJ() {
			return vjupmj;
		}

		public void setVJUPMJ(String vJUPMJ) {
			vjupmj = vJUPMJ;
		}

		public String getVJUPMT() {
			return vjupmt;
		}

		public void setVJUPMT(String vJUPMT) {
			vjupmt = vJUPMT;
		}

		public String getVJURAB() {
			return vjurab;
		}

		public void setVJURAB(String vJURAB) {
			vjurab = vJURAB;
		}

		public String getVJURAT() {
			return vjurat;
		}

		public void setVJURAT(String vJURAT) {
			vjurat = vJURAT;
		}

		public String getVJURC1() {
			return vjurc1;
		}

		public void setVJURC1(String vJURC1) {
			vjurc1 = vJURC1;
		}

		public String getVJURDT() {
			return vjurdt;
		}

		public void setVJURDT(String vJURDT) {
			vjurdt = vJURDT;
		}

		public String getVJURRF() {
			return vjurrf;
		}

		public void setVJURRF(String vJURRF) {
			vjurrf = vJURRF;
		}

		public String getVJUSER() {
			return vjuser;
		}

		public void setVJUSER(String vJUSER) {
			vjuser = vJUSER;
		}

		public String getVJVDGJ() {
			return vjvdgj;
		}

		public void setVJVDGJ(String vJVDGJ) {
			vjvdgj = vJVDGJ;
		}

		public String getVJVINV() {
			return vjvinv;
		}

		public void setVJVINV(String vJVINV) {
			vjvinv = vJVINV;
		}

		public String getVJVLDT() {
			return vjvldt;
		}

		public void setVJVLDT(String vJVLDT) {
			vjvldt = vJVLDT;
		}

		public String getVJVLT6() {
			return vjvlt6;
		}

		public void setVJVLT6(String vJVLT6) {
			vjvlt6 = vJVLT6;
		}

		public String getVJVR01() {
			return vjvr01;
		}

		public void setVJVR01(String vJVR01) {
			vjvr01 = vJVR01;
		}

		public String getVJVRE() {
			return vjvre;
		}

		/**
		 * The accessor pairs run alphabetically by upper-case name, from getVJAAP to this
		 * setVJVRE; a new pair placed in that order can be found beside its neighbours.
		 */
		public void setVJVRE(String vJVRE) {
			vjvre = vJVRE;
		}
		
		/**
		 * Overrides Object.clone with public access and an Object return type, so callers must
		 * cast. The copy is shallow: each field's reference is copied, and because Strings are
		 * immutable the copy behaves as independent. The copy and the original are different
		 * objects, and since equals is not overridden, original.equals(copy) is false.
		 */
		@Override
		public Object clone() {  
		    // obj starts as null so the method has a value to return even when the try block does
		    // not complete.
		    Object obj = null;  
		    // Because the class implements Cloneable, Object.clone does not throw
		    // CloneNotSupportedException here. The handler below is present only because that
		    // checked exception must be caught or declared; if Cloneable were removed, the
		    // exception would be swallowed and obj would stay null.
		    try {  
		        // Object.clone allocates a new instance of the runtime class without running any
		        // constructor and copies all field values. A subclass instance therefore clones to
		        // a subclass instance, carrying its own fields as well.
		        obj = super.clone();  
		    } catch (CloneNotSupportedException e) {  
		      
		    }  
		    // Returns the copy as Object. For example, F03DTO copy = (F03DTO) original.clone();
		    // copy.setVJDOC("x"); leaves original.getVJDOC() as it was, because only the copy's
		    // reference is replaced.
		    return obj;  
		}  
}
