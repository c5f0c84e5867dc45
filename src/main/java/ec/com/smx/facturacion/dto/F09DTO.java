package ec.com.smx.facturacion.dto;

public class F09DTO implements Cloneable
{
	private  String vnindi;
	private  String vnedus;
	private  String vnedty;
	private  String vnedsq;
	private  String vnedtn;
	private  String vnedct;
	private  String vnedln;
	private  String vnedts;
	private  String vnedft;
	private  String vneddt;
	private  String vneder;
	private  String vneddl;
	private  String vnedsp;
	private  String vnedtc;
	private  String vnedtr;
	private  String vnedbt;
	private  String vnedgl;
	private  String vnedan;
	private  String vnkco;
	private  String vndct;
	private  String vndoc;
	private  String vndgj;
	private  String vnjeln;
	private  String vnextl;
	private  String vnpost;
	private  String vnicu;
	private  String vnicut;
	private  String vndicj;
	private  String vndsyj;
	private  String vnticu;
	private  String vnco;
	private  String vnani;
	private  String vnam;
	private  String vnaid;
	private  String vnmcu;
	private  String vnobj;
	private  String vnsub;
	private  String vnsbl;
	private  String vnsblt;
	private  String vnlt;
	private  String vnpn;
	private  String vnctry;
	private  String vnfy;
	private  String vnfq;
	private  String vncrcd;
	private  String vncrr;
	private  String vnhcrr;
	private  String vnhdgj;
	private  String vnaa;
	private  String vnu;
	private  String vnum;
	private  String vnglc;
	private  String vnre;
	private  String vnexa;
	private  String vnexr;
	private  String vnr1;
	private  String vnr2;
	private  String vnr3;
	private  String vnsfx;
	private  String vnodoc;
	private  String vnodct;
	private  String vnosfx;
	private  String vnpkco;
	private  String vnokco;
	private  String vnpdct;
	private  String vnan8;
	private  String vncn;
	private  String vndkj;
	private  String vndkc;
	private  String vnasid;
	private  String vnbre;
	private  String vnrcnd;
	private  String vnsumm;
	private  String vnprge;
	private  String vntnn;
	private  String vnalt1;
	private  String vnalt2;
	private  String vnalt3;
	private  String vnalt4;
	private  String vnalt5;
	private  String vnalt6;
	private  String vnalt7;
	private  String vnalt8;
	private  String vnalt9;
	private  String vnalt0;
	private  String vnaltt;
	private  String vnaltu;
	private  String vnaltv;
	private  String vnaltw;
	private  String vnaltx;
	private  String vnaltz;
	private  String vndlna;
	private  String vncff1;
	private  String vncff2;
	private  String vnasm;
	private  String vnbc;
	private  String vnvinv;
	private  String vnivd;
	private  String vnwr01;
	private  String vnpo;
	private  String vnpsfx;
	private  String vndcto;
	private  String vnlnid;
	private  String vnwy;
	private  String vnwn;
	private  String vnfnlp;
	private  String vnopsq;
	private  String vnjbcd;
	private  String vnjbst;
	private  String vnhmcu;
	private  String vndoi;
	private  String vnalid;
	private  String vnalty;
	private  String vndsvj;
	private  String vntorg;
	private  String vnregñ;
	private  String vnpyid;
	private  String vnuser;
	private  String vnpid;
	private  String vnjobn;
	private  String vnupmj;
	private  String vnupmt;
	private  String vncrrm;
	private  String vnacr;
	private  String vndgm;
	private  String vndgd;
	private  String vndgy;
	private  String vndgñ;
	private  String vndicm;
	private  String vndicd;
	private  String vndicy;
	private  String vndicñ;
	private  String vndsym;
	private  String vndsyd;
	private  String vndsyy;
	private  String vndsyñ;
	private  String vndkm;
	private  String vndkd;
	private  String vndky;
	private  String vndkñ;
	private  String vndsvm;
	private  String vndsvd;
	private  String vndsvy;
	private  String vndsvñ;
	private  String vnhdgm;
	private  String vnhdgd;
	private  String vnhdgy;
	private  String vnhdgñ;
	private  String vndkcm;
	private  String vndkcd;
	private  String vndkcy;
	private  String vndkcñ;
	private  String vnivdm;
	private  String vnivdd;
	private  String vnivdy;
	private  String vnivdñ;
	private  String vn157;
	private  String vn158;
	private  String vn159;
	private  String vn160;
	private  String vn161;
	private  String vn162;
	private  String vn163;
	private  String vn164;
	private  String vn165;
	private  String vn166;
	private  String vn167;
	private  String vn168;
	private  String vn169;
	private  String vn170;
	private  String vn171;
	private  String vn172;
	private  String vn173;
	private  String vn174;
	private  String vn175;
	private  String vn176;
	private  String vn177;
	private  String vn178;
	private  String vn179;
	private  String vn180;
	private  String vn181;
	private  String vn182;
	private  String vn183;
	private  String vn184;
	private  String vn185;
	private  String vn186;

	/**
	 * @return st_vn157
	 */
	public String getVN157(){
		return vn157;
	}

	/**
	 * @param st_vn157 el st_vn157 para establecer
	 */
	public void setVN157(String st_vn157){
		vn157 = st_vn157;
	}

	/**
	 * @return st_vn158
	 */
	public String getVN158(){
		return vn158;
	}

	/**
	 * @param st_vn158 el st_vn158 para establecer
	 */
	public void setVN158(String st_vn158){
		vn158 = st_vn158;
	}

	/**
	 * @return st_vn159
	 */
	public String getVN159(){
		return vn159;
	}

	/**
	 * @param st_vn159 el st_vn159 para establecer
	 */
	public void setVN159(String st_vn159){
		vn159 = st_vn159;
	}

	/**
	 * @return st_vn160
	 */
	public String getVN160(){
		return vn160;
	}

	/**
	 * @param st_vn160 el st_vn160 para establecer
	 */
	public void setVN160(String st_vn160){
		vn160 = st_vn160;
	}

	/**
	 * @return st_vn161
	 */
	public String getVN161(){
		return vn161;
	}

	/**
	 * @param st_vn161 el st_vn161 para establecer
	 */
	public void setVN161(String st_vn161){
		vn161 = st_vn161;
	}

	/**
	 * @return st_vn162
	 */
	public String getVN162(){
		return vn162;
	}

	/**
	 * @param st_vn162 el st_vn162 para establecer
	 */
	public void setVN162(String st_vn162){
		vn162 = st_vn162;
	}

	/**
	 * @return st_vn163
	 */
	public String getVN163(){
		return vn163;
	}

	/**
	 * @param st_vn163 el st_vn163 para establecer
	 */
	public void setVN163(String st_vn163){
		vn163 = st_vn163;
	}

	/**
	 * @return st_vn164
	 */
	public String getVN164(){
		return vn164;
	}

	/**
	 * @param st_vn164 el st_vn164 para establecer
	 */
	public void setVN164(String st_vn164){
		vn164 = st_vn164;
	}

	/**
	 * @return st_vn165
	 */
	public String getVN165(){
		return vn165;
	}

	/**
	 * @param st_vn165 el st_vn165 para establecer
	 */
	public void setVN165(String st_vn165){
		vn165 = st_vn165;
	}

	/**
	 * @return st_vn166
	 */
	public String getVN166(){
		return vn166;
	}

	/**
	 * @param st_vn166 el st_vn166 para establecer
	 */
	public void setVN166(String st_vn166){
		vn166 = st_vn166;
	}

	/**
	 * @return st_vn167
	 */
	public String getVN167(){
		return vn167;
	}

	/**
	 * @param st_vn167 el st_vn167 para establecer
	 */
	public void setVN167(String st_vn167){
		vn167 = st_vn167;
	}

	/**
	 * @return st_vn168
	 */
	public String getVN168(){
		return vn168;
	}

	/**
	 * @param st_vn168 el st_vn168 para establecer
	 */
	public void setVN168(String st_vn168){
		vn168 = st_vn168;
	}

	/**
	 * @return st_vn169
	 */
	public String getVN169(){
		return vn169;
	}

	/**
	 * @param st_vn169 el st_vn169 para establecer
	 */
	public void setVN169(String st_vn169){
		vn169 = st_vn169;
	}

	/**
	 * @return st_vn170
	 */
	public String getVN170(){
		return vn170;
	}

	/**
	 * @param st_vn170 el st_vn170 para establecer
	 */
	public void setVN170(String st_vn170){
		vn170 = st_vn170;
	}

	/**
	 * @return st_vn171
	 */
	public String getVN171(){
		return vn171;
	}

	/**
	 * @param st_vn171 el st_vn171 para establecer
	 */
	public void setVN171(String st_vn171){
		vn171 = st_vn171;
	}

	/**
	 * @return st_vn172
	 */
	public String getVN172(){
		return vn172;
	}

	/**
	 * @param st_vn172 el st_vn172 para establecer
	 */
	public void setVN172(String st_vn172){
		vn172 = st_vn172;
	}

	/**
	 * @return st_vn173
	 */
	public String getVN173(){
		return vn173;
	}

	/**
	 * @param st_vn173 el st_vn173 para establecer
	 */
	public void setVN173(String st_vn173){
		vn173 = st_vn173;
	}

	/**
	 * @return st_vn174
	 */
	public String getVN174(){
		return vn174;
	}

	/**
	 * @param st_vn174 el st_vn174 para establecer
	 */
	public void setVN174(String st_vn174){
		vn174 = st_vn174;
	}

	/**
	 * @return st_vn175
	 */
	public String getVN175(){
		return vn175;
	}

	/**
	 * @param st_vn175 el st_vn175 para establecer
	 */
	public void setVN175(String st_vn175){
		vn175 = st_vn175;
	}

	/**
	 * @return st_vn176
	 */
	public String getVN176(){
		return vn176;
	}

	/**
	 * @param st_vn176 el st_vn176 para establecer
	 */
	public void setVN176(String st_vn176){
		vn176 = st_vn176;
	}

	/**
	 * @return st_vn177
	 */
	public String getVN177(){
		return vn177;
	}

	/**
	 * @param st_vn177 el st_vn177 para establecer
	 */
	public void setVN177(String st_vn177){
		vn177 = st_vn177;
	}

	/**
	 * @return st_vn178
	 */
	public String getVN178(){
		return vn178;
	}

	/**
	 * @param st_vn178 el st_vn178 para establecer
	 */
	public void setVN178(String st_vn178){
		vn178 = st_vn178;
	}

	/**
	 * @return st_vn179
	 */
	public String getVN179(){
		return vn179;
	}

	/**
	 * @param st_vn179 el st_vn179 para establecer
	 */
	public void setVN179(String st_vn179){
		vn179 = st_vn179;
	}

	/**
	 * @return st_vn180
	 */
	public String getVN180(){
		return vn180;
	}

	/**
	 * @param st_vn180 el st_vn180 para establecer
	 */
	public void setVN180(String st_vn180){
		vn180 = st_vn180;
	}

	/**
	 * @return st_vn181
	 */
	public String getVN181(){
		return vn181;
	}

	/**
	 * @param st_vn181 el st_vn181 para establecer
	 */
	public void setVN181(String st_vn181){
		vn181 = st_vn181;
	}

	/**
	 * @return st_vn182
	 */
	public String getVN182(){
		return vn182;
	}

	/**
	 * @param st_vn182 el st_vn182 para establecer
	 */
	public void setVN182(String st_vn182){
		vn182 = st_vn182;
	}

	/**
	 * @return st_vn183
	 */
	public String getVN183(){
		return vn183;
	}

	/**
	 * @param st_vn183 el st_vn183 para establecer
	 */
	public void setVN183(String st_vn183){
		vn183 = st_vn183;
	}

	/**
	 * @return st_vn184
	 */
	public String getVN184(){
		return vn184;
	}

	/**
	 * @param st_vn184 el st_vn184 para establecer
	 */
	public void setVN184(String st_vn184){
		vn184 = st_vn184;
	}

	/**
	 * @return st_vn185
	 */
	public String getVN185(){
		return vn185;
	}

	/**
	 * @param st_vn185 el st_vn185 para establecer
	 */
	public void setVN185(String st_vn185){
		vn185 = st_vn185;
	}

	/**
	 * @return st_vn186
	 */
	public String getVN186(){
		return vn186;
	}

	/**
	 * @param st_vn186 el st_vn186 para establecer
	 */
	public void setVN186(String st_vn186){
		vn186 = st_vn186;
	}

	/**
	 * @return st_vnaa
	 */
	public String getVNAA(){
		return vnaa;
	}

	/**
	 * @param st_vnaa el st_vnaa para establecer
	 */
	public void setVNAA(String st_vnaa){
		vnaa = st_vnaa;
	}
	
	/**
	 * @return st_vnacr
	 */
	public String getVNACR(){
		return vnacr;
	}

	/**
	 * @param st_vnacr el st_vnacr para establecer
	 */
	public void setVNACR(String st_vnacr){
		vnacr = st_vnacr;
	}
	
	/**
	 * @return st_vnaid
	 */
	public String getVNAID(){
		return vnaid;
	}

	/**
	 * @param st_vnaid el st_vnaid para establecer
	 */
	public void setVNAID(String st_vnaid){
		vnaid = st_vnaid;
	}

	/**
	 * @return st_vnalid
	 */
	public String getVNALID(){
		return vnalid;
	}

	/**
	 * @param st_vnalid el st_vnalid para establecer
	 */
	public void setVNALID(String st_vnalid){
		vnalid = st_vnalid;
	}
	
	/**
	 * @return st_vnalt0
	 */
	public String getVNALT0(){
		return vnalt0;
	}

	/**
	 * @param st_vnalt0 el st_vnalt0 para establecer
	 */
	public void setVNALT0(String st_vnalt0){
		vnalt0 = st_vnalt0;
	}
	
	/**
	 * @return st_vnalt1
	 */
	public String getVNALT1(){
		return vnalt1;
	}

	/**
	 * @param st_vnalt1 el st_vnalt1 para establecer
	 */
	public void setVNALT1(String st_vnalt1){
		vnalt1 = st_vnalt1;
	}

	/**
	 * @return st_vnalt2
	 */
	public String getVNALT2(){
		return vnalt2;
	}

	/**
	 * @param st_vnalt2 el st_vnalt2 para establecer
	 */
	public void setVNALT2(String st_vnalt2){
		vnalt2 = st_vnalt2;
	}
	
	/**
	 * @return st_vnalt3
	 */
	public String getVNALT3(){
		return vnalt3;
	}

	/**
	 * @param st_vnalt3 el st_vnalt3 para establecer
	 */
	public void setVNALT3(String st_vnalt3){
		vnalt3 = st_vnalt3;
	}

	/**
	 * @return st_vnalt4
	 */
	public String getVNALT4(){
		return vnalt4;
	}

	/**
	 * @param st_vnalt4 el st_vnalt4 para establecer
	 */
	public void setVNALT4(String st_vnalt4){
		vnalt4 = st_vnalt4;
	}
	
	/**
	 * @return st_vnalt5
	 */
	public String getVNALT5(){
		return vnalt5;
	}

	/**
	 * @param st_vnalt5 el st_vnalt5 para establecer
	 */
	public void setVNALT5(String st_vnalt5){
		vnalt5 = st_vnalt5;
	}

	/**
	 * @return st_vnalt6
	 */
	public String getVNALT6(){
		return vnalt6;
	}

	/**
	 * @param st_vnalt6 el st_vnalt6 para establecer
	 */
	public void setVNALT6(String st_vnalt6){
		vnalt6 = st_vnalt6;
	}
	
	/**
	 * @return st_vnalt7
	 */
	public String getVNALT7(){
		return vnalt7;
	}

	/**
	 * @param st_vnalt7 el st_vnalt7 para establecer
	 */
	public void setVNALT7(String st_vnalt7){
		vnalt7 = st_vnalt7;
	}

	/**
	 * @return st_vnalt8
	 */
	public String getVNALT8(){
		return vnalt8;
	}

	/**
	 * @param st_vnalt8 el st_vnalt8 para establecer
	 */
	public void setVNALT8(String st_vnalt8){
		vnalt8 = st_vnalt8;
	}
	
	/**
	 * @return st_vnalt9
	 */
	public String getVNALT9(){
		return vnalt9;
	}

	/**
	 * @param st_vnalt9 el st_vnalt9 para establecer
	 */
	public void setVNALT9(String st_vnalt9){
		vnalt9 = st_vnalt9;
	}
	
	/**
	 * @return st_vnaltt
	 */
	public String getVNALTT(){
		return vnaltt;
	}

	/**
	 * @param st_vnaltt el st_vnaltt para establecer
	 */
	public void setVNALTT(String st_vnaltt){
		vnaltt = st_vnaltt;
	}

	/**
	 * @return st_vnaltu
	 */
	public String getVNALTU(){
		return vnaltu;
	}

	/**
	 * @param st_vnaltu el st_vnaltu para establecer
	 */
	public void setVNALTU(String st_vnaltu){
		vnaltu = st_vnaltu;
	}

	/**
	 * @return st_vnaltv
	 */
	public String getVNALTV(){
		return vnaltv;
	}

	/**
	 * @param st_vnaltv el st_vnaltv para establecer
	 */
	public void setVNALTV(String st_vnaltv){
		vnaltv = st_vnaltv;
	}

	/**
	 * @return st_vnaltw
	 */
	public String getVNALTW(){
		return vnaltw;
	}

	/**
	 * @param st_vnaltw el st_vnaltw para establecer
	 */
	public void setVNALTW(String st_vnaltw){
		vnaltw = st_vnaltw;
	}

	/**
	 * @return st_vnaltx
	 */
	public String getVNALTX(){
		return vnaltx;
	}

	/**
	 * @param st_vnaltx el st_vnaltx para establecer
	 */
	public void setVNALTX(String st_vnaltx){
		vnaltx = st_vnaltx;
	}

	/**
	 * @return st_vnalty
	 */
	public String getVNALTY(){
		return vnalty;
	}

	/**
	 * @param st_vnalty el st_vnalty para establecer
	 */
	public void setVNALTY(String st_vnalty){
		vnalty = st_vnalty;
	}

	/**
	 * @return st_vnaltz
	 */
	public String getVNALTZ(){
		return vnaltz;
	}

	/**
	 * @param st_vnaltz el st_vnaltz para establecer
	 */
	public void setVNALTZ(String st_vnaltz){
		vnaltz = st_vnaltz;
	}
	
	/**
	 * @return st_vnam
	 */
	public String getVNAM(){
		return vnam;
	}

	/**
	 * @param st_vnam el st_vnam para establecer
	 */
	public void setVNAM(String st_vnam){
		vnam = st_vnam;
	}
	
	/**
	 * @return st_vnan8
	 */
	public String getVNAN8(){
		return vnan8;
	}

	/**
	 * @param st_vnan8 el st_vnan8 para establecer
	 */
	public void setVNAN8(String st_vnan8){
		vnan8 = st_vnan8;
	}
	
	/**
	 * @return st_vnani
	 */
	public String getVNANI(){
		return vnani;
	}

	/**
	 * @param st_vnani el st_vnani para establecer
	 */
	public void setVNANI(String st_vnani){
		vnani = st_vnani;
	}
	
	/**
	 * @return st_vnasid
	 */
	public String getVNASID(){
		return vnasid;
	}

	/**
	 * @param st_vnasid el st_vnasid para establecer
	 */
	public void setVNASID(String st_vnasid){
		vnasid = st_vnasid;
	}
	
	/**
	 * @return st_vnasm
	 */
	public String getVNASM(){
		return vnasm;
	}

	/**
	 * @param st_vnasm el st_vnasm para establecer
	 */
	public void setVNASM(String st_vnasm){
		vnasm = st_vnasm;
	}
	
	/**
	 * @return st_vnbc
	 */
	public String getVNBC(){
		return vnbc;
	}
	
	/**
	 * @param st_vnbc el st_vnbc para establecer
	 */
	public void setVNBC(String st_vnbc){
		vnbc = st_vnbc;
	}
	
	/**
	 * @return st_vnbre
	 */
	public String getVNBRE(){
		return vnbre;
	}
	
	/**
	 * @param st_vnbre el st_vnbre para establecer
	 */
	public void setVNBRE(String st_vnbre){
		vnbre = st_vnbre;
	}
	
	/**
	 * @return st_vncff1
	 */
	public String getVNCFF1(){
		return vncff1;
	}
	
	/**
	 * @param st_vncff1 el st_vncff1 para establecer
	 */
	public void setVNCFF1(String st_vncff1){
		vncff1 = st_vncff1;
	}
	
	/**
	 * @return st_vncff2
	 */
	public String getVNCFF2(){
		return vncff2;
	}
	
	/**
	 * @param st_vncff2 el st_vncff2 para establecer
	 */
	public void setVNCFF2(String st_vncff2){
		vncff2 = st_vncff2;
	}
	
	/**
	 * @return st_vncn
	 */
	public String getVNCN(){
		return vncn;
	}
	
	/**
	 * @param st_vncn el st_vncn para establecer
	 */
	public void setVNCN(String st_vncn){
		vncn = st_vncn;
	}

	/**
	 * @return st_vnco
	 */
	public String getVNCO(){
		return vnco;
	}

	/**
	 * @param st_vnco el st_vnco para establecer
	 */
	public void setVNCO(String st_vnco){
		vnco = st_vnco;
	}
	
	/**
	 * @return st_vncrcd
	 */
	public String getVNCRCD(){
		return vncrcd;
	}
	
	/**
	 * @param st_vncrcd el st_vncrcd para establecer
	 */
	public void setVNCRCD(String st_vncrcd){
		vncrcd = st_vncrcd;
	}
	
	/**
	 * @return st_vncrr
	 */
	public String getVNCRR(){
		return vncrr;
	}
	
	/**
	 * @param st_vncrr el st_vncrr para establecer
	 */
	public void setVNCRR(String st_vncrr){
		vncrr =st_vncrr;
	}

	/**
	 * @return st_vncrrm
	 */
	public String getVNCRRM(){
		return vncrrm;
	}
	
	/**
	 * @param st_vncrrm el st_vncrrm para establecer
	 */
	public void setVNCRRM(String st_vncrrm){
		vncrrm =st_vncrrm;
	}
	
	/**
	 * @return st_vnctry
	 */
	public String getVNCTRY(){
		return vnctry;
	}
	
	/**
	 * @param st_vnctry el st_vnctry para establecer
	 */
	public void setVNCTRY(String st_vnctry){
		vnctry =st_vnctry;
	}
	
	/**
	 * @return st_vndct
	 */
	public String getVNDCT(){
		return vndct;
	}
	
	/**
	 * @param st_vndct el st_vndct para establecer
	 */
	public void setVNDCT(String st_vndct){
		vndct = st_vndct;
	}
	
	/**
	 * @return st_vndcto
	 */
	public String getVNDCTO(){
		return vndcto;
	}
	
	/**
	 * @param st_vndcto el st_vndcto para establecer
	 */
	public void setVNDCTO(String st_vndcto){
		vndcto = st_vndcto;
	}
	
	/**
	 * @return st_vndgd
	 */
	public String getVNDGD(){
		return vndgd;
	}
	
	/**
	 * @param st_vndgd el st_vndgd para establecer
	 */
	public void setVNDGD(String st_vndgd){
		vndgd = st_vndgd;
	}
	
	/**
	 * @return st_vndgj
	 */
	public String getVNDGJ(){
		return vndgj;
	}
	
	/**
	 * @param st_vndgj el st_vndgj para establecer
	 */
	public void setVNDGJ(String st_vndgj){
		vndgj = st_vndgj;
	}
	
	/**
	 * @return st_vndgm
	 */
	public String getVNDGM(){
		return vndgm;
	}
	
	/**
	 * @param st_vndgm el st_vndgm para establecer
	 */
	public void setVNDGM(String st_vndgm){
		vndgm = st_vndgm;
	}
	
	/**
	 * @return st_vndgñ
	 */
	public String getVNDGÑ(){
		return vndgñ;
	}
	
	/**
	 * @param st_vndgñ el st_vndgñ para establecer
	 */
	public void setVNDGÑ(String st_vndgñ){
		vndgñ = st_vndgñ;
	}
	
	/**
	 * @return st_vndgy
	 */
	public String getVNDGY(){
		return vndgy;
	}
	
	/**
	 * @param st_vndgy el st_vndgy para establecer
	 */
	public void setVNDGY(String st_vndgy){
		vndgy = st_vndgy;
	}
	
	/**
	 * @return st_vndicd
	 */
	public String getVNDICD(){
		return vndicd;
	}
	
	/**
	 * @param st_vndicd el st_vndicd para establecer
	 */
	public void setVNDICD(String st_vndicd){
		vndicd = st_vndicd;
	}
	
	/**
	 * @return st_vndicj
	 */
	public String getVNDICJ(){
		return vndicj;
	}
	
	/**
	 * @param st_vndicj el st_vndicj para establecer
	 */
	public void setVNDICJ(String st_vndicj){
		vndicj = st_vndicj;
	}
	
	/**
	 * @return st_vndicm
	 */
	public String getVNDICM(){
		return vndicm;
	}
	
	/**
	 * @param st_vndicm el st_vndicm para establecer
	 */
	public void setVNDICM(String st_vndicm){
		vndicm = st_vndicm;
	}
	
	/**
	 * @return st_vndicñ
	 */
	public String getVNDICÑ(){
		return vndicñ;
	}
	
	/**
	 * @param st_vndicñ el st_vndicñ para establecer
	 */
	public void setVNDICÑ(String st_vndicñ){
		vndicñ = st_vndicñ;
	}
	
	/**
	 * @return st_vndicy
	 */
	public String getVNDICY(){
		return vndicy;
	}
	
	/**
	 * @param st_vndicy el st_vndicy para establecer
	 */
	public void setVNDICY(String st_vndicy){
		vndicy = st_vndicy;
	}
	
	/**
	 * @return st_vndkc
	 */
	public String getVNDKC(){
		return vndkc;
	}
	
	/**
	 * @param st_vndkc el st_vndkc para establecer
	 */
	public void setVNDKC(String st_vndkc){
		vndkc = st_vndkc;
	}
	
	/**
	 * @return st_vndkcd
	 */
	public String getVNDKCD(){
		return vndkcd;
	}
	
	/**
	 * @param st_vndkcd el st_vndkcd para establecer
	 */
	public void setVNDKCD(String st_vndkcd){
		vndkcd = st_vndkcd;
	}
	
	/**
	 * @return st_vndkcm
	 */
	public String getVNDKCM(){
		return vndkcm;
	}
	
	/**
	 * @param st_vndkcm el st_vndkcm para establecer
	 */
	public void setVNDKCM(String st_vndkcm){
		vndkcm = st_vndkcm;
	}
	
	/**
	 * @return st_vndkcñ
	 */
	public String getVNDKCÑ(){
		return vndkcñ;
	}
	
	/**
	 * @param st_vndkcñ el st_vndkcñ para establecer
	 */
	public void setVNDKCÑ(String st_vndkcñ){
		vndkcñ = st_vndkcñ;
	}
	
	/**
	 * @return st_vndkcy
	 */
	public String getVNDKCY(){
		return vndkcy;
	}
	
	/**
	 * @param st_vndkcy el st_vndkcy para establecer
	 */
	public void setVNDKCY(String st_vndkcy){
		vndkcy = st_vndkcy;
	}
	
	/**
	 * @return st_vndkd
	 */
	public String getVNDKD(){
		return vndkd;
	}
	
	/**
	 * @param st_vndkd el st_vndkd para establecer
	 */
	public void setVNDKD(String st_vndkd){
		vndkd = st_vndkd;
	}
	
	/**
	 * @return st_vndkj
	 */
	public String getVNDKJ(){
		return vndkj;
	}
	
	/**
	 * @param st_vndkj el st_vndkj para establecer
	 */
	public void setVNDKJ(String st_vndkj){
		vndkj = st_vndkj;
	}
	
	/**
	 * @return st_vndkm
	 */
	public String getVNDKM(){
		return vndkm;
	}
	
	/**
	 * @param st_vndkm el st_vndkm para establecer
	 */
	public void setVNDKM(String st_vndkm){
		vndkm = st_vndkm;
	}
	
	/**
	 * @return st_vndkñ
	 */
	public String getVNDKÑ(){
		return vndkñ;
	}
	
	/**
	 * @param st_vndkñ el st_vndkñ para establecer
	 */
	public void setVNDKÑ(String st_vndkñ){
		vndkñ = st_vndkñ;
	}
	
	/**
	 * @return st_vndky
	 */
	public String getVNDKY(){
		return vndky;
	}
	
	/**
	 * @param st_vndky el st_vndky para establecer
	 */
	public void setVNDKY(String st_vndky){
		vndky = st_vndky;
	}
	
	/**
	 * @return st_vndlna
	 */
	public String getVNDLNA(){
		return vndlna;
	}
	
	/**
	 * @param st_vndlna el st_vndlna para establecer
	 */
	public void setVNDLNA(String st_vndlna){
		vndlna = st_vndlna;
	}
	
	/**
	 * @return st_vndoc
	 */
	public String getVNDOC(){
		return vndoc;
	}
	
	/**
	 * @param st_vndoc el st_vndoc para establecer
	 */
	public void setVNDOC(String st_vndoc){
		vndoc = st_vndoc;
	}
	
	/**
	 * @return st_vndoi
	 */
	public String getVNDOI(){
		return vndoi;
	}
	
	/**
	 * @param st_vndoi el st_vndoi para establecer
	 */
	public void setVNDOI(String st_vndoi){
		vndoi = st_vndoi;
	}
	
	/**
	 * @return st_vndsvd
	 */
	public String getVNDSVD(){
		return vndsvd;
	}
	
	/**
	 * @param st_vndsvd el st_vndsvd para establecer
	 */
	public void setVNDSVD(String st_vndsvd){
		vndsvd = st_vndsvd;
	}
	
	/**
	 * @return st_vndsvj
	 */
	public String getVNDSVJ(){
		return vndsvj;
	}
	
	/**
	 * @param st_vndsvj el st_vndsvj para establecer
	 */
	public void setVNDSVJ(String st_vndsvj){
		vndsvj = st_vndsvj;
	}
	
	/**
	 * @return st_vndsvm
	 */
	public String getVNDSVM(){
		return vndsvm;
	}
	
	/**
	 * @param st_vndsvm el st_vndsvm para establecer
	 */
	public void setVNDSVM(String st_vndsvm){
		vndsvm = st_vndsvm;
	}
	
	/**
	 * @return st_vndsvñ
	 */
	public String getVNDSVÑ(){
		return vndsvñ;
	}
	
	/**
	 * @param st_vndsvñ el st_vndsvñ para establecer
	 */
	public void setVNDSVÑ(String st_vndsvñ){
		vndsvñ = st_vndsvñ;
	}
	
	/**
	 * @return st_vndsvy
	 */
	public String getVNDSVY(){
		return vndsvy;
	}
	
	/**
	 * @param st_vndsvy el st_vndsvy para establecer
	 */
	public void setVNDSVY(String st_vndsvy){
		vndsvy = st_vndsvy;
	}
	
	/**
	 * @return st_vndsyd
	 */
	public String getVNDSYD(){
		return vndsyd;
	}
	
	/**
	 * @param st_vndsyd el st_vndsyd para establecer
	 */
	public void setVNDSYD(String st_vndsyd){
		vndsyd = st_vndsyd;
	}
	
	/**
	 * @return st_vndsyj
	 */
	public String getVNDSYJ(){
		return vndsyj;
	}
	
	/**
	 * @param st_vndsyj el st_vndsyj para establecer
	 */
	public void setVNDSYJ(String st_vndsyj){
		vndsyj = st_vndsyj;
	}
	
	/**
	 * @return st_vndsym
	 */
	public String getVNDSYM(){
		return vndsym;
	}
	
	/**
	 * @param st_vndsym el st_vndsym para establecer
	 */
	public void setVNDSYM(String st_vndsym){
		vndsym = st_vndsym;
	}
	
	/**
	 * @return st_vndsyñ
	 */
	public String getVNDSYÑ(){
		return vndsyñ;
	}
	
	/**
	 * @param st_vndsyñ el st_vndsyñ para establecer
	 */
	public void setVNDSYÑ(String st_vndsyñ){
		vndsyñ = st_vndsyñ;
	}
	
	/**
	 * @return st_vndsyy
	 */
	public String getVNDSYY(){
		return vndsyy;
	}
	
	/**
	 * @param st_vndsyy el st_vndsyy para establecer
	 */
	public void setVNDSYY(String st_vndsyy){
		vndsyy = st_vndsyy;
	}
	
	/**
	 * @return st_vnedan
	 */
	public String getVNEDAN(){
		return vnedan;
	}
	
	/**
	 * @param st_vnedan el st_vnedan para establecer
	 */
	public void setVNEDAN(String st_vnedan){
		vnedan = st_vnedan;
	}
	
	/**
	 * @return st_vnedbt
	 */
	public String getVNEDBT(){
		return vnedbt;
	}
	
	/**
	 * @param st_vnedbt el st_vnedbt para establecer
	 */
	public void setVNEDBT(String st_vnedbt){
		vnedbt = st_vnedbt;
	}
	
	/**
	 * @return st_vnedct
	 */
	public String getVNEDCT(){
		return vnedct;
	}
	
	/**
	 * @param st_vnedct el st_vnedct para establecer
	 */
	public void setVNEDCT(String st_vnedct){
		vnedct = st_vnedct;
	}
	
	/**
	 * @return st_vneddl
	 */
	public String getVNEDDL(){
		return vneddl;
	}
	
	/**
	 * @param st_vneddl el st_vneddl para establecer
	 */
	public void setVNEDDL(String st_vneddl){
		vneddl = st_vneddl;
	}
	
	/**
	 * @return st_vneddt
	 */
	public String getVNEDDT(){
		return vneddt;
	}
	
	/**
	 * @param st_vneddt el st_vneddt para establecer
	 */
	public void setVNEDDT(String st_vneddt){
		vneddt = st_vneddt;
	}
	
	/**
	 * @return st_vneder
	 */
	public String getVNEDER(){
		return vneder;
	}
	
	/**
	 * @param st_vneder el st_vneder para establecer
	 */
	public void setVNEDER(String st_vneder){
		vneder = st_vneder;
	}
	
	/**
	 * @return st_vnedft
	 */
	public String getVNEDFT(){
		return vnedft;
	}
	
	/**
	 * @param st_vnedft el st_vnedft para establecer
	 */
	public void setVNEDFT(String st_vnedft){
		vnedft = st_vnedft;
	}
	
	/**
	 * @return st_vnedgl
	 */
	public String getVNEDGL(){
		return vnedgl;
	}
	
	/**
	 * @param st_vnedgl el st_vnedgl para establecer
	 */
	public void setVNEDGL(String st_vnedgl){
		vnedgl = st_vnedgl;
	}
	
	/**
	 * @return st_vnedln
	 */
	public String getVNEDLN(){
		return vnedln;
	}
	
	/**
	 * @param st_vnedln el st_vnedln para establecer
	 */
	public void setVNEDLN(String st_vnedln){
		vnedln = st_vnedln;
	}
	
	/**
	 * @return st_vnedsp
	 */
	public String getVNEDSP(){
		return vnedsp;
	}
	
	/**
	 * @param st_vnedsp el st_vnedsp para establecer
	 */
	public void setVNEDSP(String st_vnedsp){
		vnedsp = st_vnedsp;
	}
	
	/**
	 * @return st_vnedsq
	 */
	public String getVNEDSQ(){
		return vnedsq;
	}
	
	/**
	 * @param st_vnedsq el st_vnedsq para establecer
	 */
	public void setVNEDSQ(String st_vnedsq){
		vnedsq = st_vnedsq;
	}
	
	/**
	 * @return st_vnedtc
	 */
	public String getVNEDTC(){
		return vnedtc;
	}
	
	/**
	 * @param st_vnedtc el st_vnedtc para establecer
	 */
	public void setVNEDTC(String st_vnedtc){
		vnedtc = st_vnedtc;
	}
	
	/**
	 * @return st_vnedtn
	 */
	public String getVNEDTN(){
		return vnedtn;
	}
	
	/**
	 * @param st_vnedtn el st_vnedtn para establecer
	 */
	public void setVNEDTN(String st_vnedtn){
		vnedtn = st_vnedtn;
	}
	
	/**
	 * @return st_vnedtr
	 */
	public String getVNEDTR(){
		return vnedtr;
	}
	
	/**
	 * @param st_vnedtr el st_vnedtr para establecer
	 */
	public void setVNEDTR(String st_vnedtr){
		vnedtr = st_vnedtr;
	}
	
	/**
	 * @return st_vnedts
	 */
	public String getVNEDTS(){
		return vnedts;
	}
	
	/**
	 * @param st_vnedts el st_vnedts para establecer
	 */
	public void setVNEDTS(String st_vnedts){
		vnedts = st_vnedts;
	}
	
	/**
	 * @return st_vnedty
	 */
	public String getVNEDTY(){
		return vnedty;
	}
	
	/**
	 * @param st_vnedty el st_vnedty para establecer
	 */
	public void setVNEDTY(String st_vnedty){
		vnedty = st_vnedty;
	}
	
	/**
	 * @return st_vnedus
	 */
	public String getVNEDUS(){
		return vnedus;
	}
	
	/**
	 * @param st_vnedus el st_vnedus para establecer
	 */
	public void setVNEDUS(String st_vnedus){
		vnedus = st_vnedus;
	}
	
	/**
	 * @return st_vnexa
	 */
	public String getVNEXA(){
		return vnexa;
	}
	
	/**
	 * @param st_vnexa el st_vnexa para establecer
	 */
	public void setVNEXA(String st_vnexa){
		vnexa = st_vnexa;
	}
	
	/**
	 * @return st_vnexr
	 */
	public String getVNEXR(){
		return vnexr;
	}
	
	/**
	 * @param st_vnexr el st_vnexr para establecer
	 */
	public void setVNEXR(String st_vnexr){
		vnexr = st_vnexr;
	}
	
	/**
	 * @return st_vnextl
	 */
	public String getVNEXTL(){
		return vnextl;
	}
	
	/**
	 * @param st_vnextl el st_vnextl para establecer
	 */
	public void setVNEXTL(String st_vnextl){
		vnextl = st_vnextl;
	}
	
	/**
	 * @return st_vnfnlp
	 */
	public String getVNFNLP(){
		return vnfnlp;
	}
	
	/**
	 * @param st_vnfnlp el st_vnfnlp para establecer
	 */
	public void setVNFNLP(String st_vnfnlp){
		vnfnlp = st_vnfnlp;
	}
	
	/**
	 * @return st_vnfq
	 */
	public String getVNFQ(){
		return vnfq;
	}
	
	/**
	 * @param st_vnfq el st_vnfq para establecer
	 */
	public void setVNFQ(String st_vnfq){
		vnfq = st_vnfq;
	}
	
	/**
	 * @return st_vnfy
	 */
	public String getVNFY(){
		return vnfy;
	}
	
	/**
	 * @param st_vnfy el st_vnfy para establecer
	 */
	public void setVNFY(String st_vnfy){
		vnfy = st_vnfy;
	}
	
	/**
	 * @return st_vnglc
	 */
	public String getVNGLC(){
		return vnglc;
	}
	
	/**
	 * @param st_vnglc el st_vnglc para establecer
	 */
	public void setVNGLC(String st_vnglc){
		vnglc = st_vnglc;
	}
	
	/**
	 * @return st_vnhcrr
	 */
	public String getVNHCRR(){
		return vnhcrr;
	}
	
	/**
	 * @param st_vnhcrr el st_vnhcrr para establecer
	 */
	public void setVNHCRR(String st_vnhcrr){
		vnhcrr = st_vnhcrr;
	}
	
	/**
	 * @return st_vnhdgd
	 */
	public String getVNHDGD(){
		return vnhdgd;
	}
	
	/**
	 * @param st_vnhdgd el st_vnhdgd para establecer
	 */
	public void setVNHDGD(String st_vnhdgd){
		vnhdgd = st_vnhdgd;
	}
	
	/**
	 * @return st_vnhdgj
	 */
	public String getVNHDGJ(){
		return vnhdgj;
	}
	
	/**
	 * @param st_vnhdgj el st_vnhdgj para establecer
	 */
	public void setVNHDGJ(String st_vnhdgj){
		vnhdgj = st_vnhdgj;
	}
	
	/**
	 * @return st_vnhdgm
	 */
	public String getVNHDGM(){
		return vnhdgm;
	}
	
	/**
	 * @param st_vnhdgm el st_vnhdgm para establecer
	 */
	public void setVNHDGM(String st_vnhdgm){
		vnhdgm = st_vnhdgm;
	}
	
	/**
	 * @return st_vnhdgñ
	 */
	public String getVNHDGÑ(){
		return vnhdgñ;
	}
	
	/**
	 * @param st_vnhdgñ el st_vnhdgñ para establecer
	 */
	public void setVNHDGÑ(String st_vnhdgñ){
		vnhdgñ = st_vnhdgñ;
	}
	
	/**
	 * @return st_vnhdgy
	 */
	public String getVNHDGY(){
		return vnhdgy;
	}
	
	/**
	 * @param st_vnhdgy el st_vnhdgy para establecer
	 */
	public void setVNHDGY(String st_vnhdgy){
		vnhdgy = st_vnhdgy;
	}
	
	/**
	 * @return st_vnhmcu
	 */
	public String getVNHMCU(){
		return vnhmcu;
	}
	
	/**
	 * @param st_vnhmcu el st_vnhmcu para establecer
	 */
	public void setVNHMCU(String st_vnhmcu){
		vnhmcu = st_vnhmcu;
	}
	
	/**
	 * @return st_vnicu
	 */
	public String getVNICU(){
		return vnicu;
	}
	
	/**
	 * @param st_vnicu el st_vnicu para establecer
	 */
	public void setVNICU(String st_vnicu){
		vnicu = st_vnicu;
	}
	
	/**
	 * @return st_vnicut
	 */
	public String getVNICUT(){
		return vnicut;
	}
	
	/**
	 * @param st_vnicut el st_vnicut para establecer
	 */
	public void setVNICUT(String st_vnicut){
		vnicut = st_vnicut;
	}
	
	/**
	 * @return st_vnindi
	 */
	public String getVNINDI(){
		return vnindi;
	}
	
	/**
	 * @param st_vnindi el st_vnindi para establecer
	 */
	public void setVNINDI(String st_vnindi){
		vnindi = st_vnindi;
	}
	
	/**
	 * @return st_vnivd
	 */
	public String getVNIVD(){
		return vnivd;
	}
	
	/**
	 * @param st_vnivd el st_vnivd para establecer
	 */
	public void setVNIVD(String st_vnivd){
		vnivd = st_vnivd;
	}
	
	/**
	 * @return st_vnivdd
	 */
	public String getVNIVDD(){
		return vnivdd;
	}
	
	/**
	 * @param st_vnivdd el st_vnivdd para establecer
	 */
	public void setVNIVDD(String st_vnivdd){
		vnivdd = st_vnivdd;
	}
	
	/**
	 * @return st_vnivdm
	 */
	public String getVNIVDM(){
		return vnivdm;
	}
	
	/**
	 * @param st_vnivdm el st_vnivdm para establecer
	 */
	public void setVNIVDM(String st_vnivdm){
		vnivdm = st_vnivdm;
	}
	
	/**
	 * @return st_vnivdñ
	 */
	public String getVNIVDÑ(){
		return vnivdñ;
	}
	
	/**
	 * @param st_vnivdñ el st_vnivdñ para establecer
	 */
	public void setVNIVDÑ(String st_vnivdñ){
		vnivdñ = st_vnivdñ;
	}
	
	/**
	 * @return st_vnivdy
	 */
	public String getVNIVDY(){
		return vnivdy;
	}
	
	/**
	 * @param st_vnivdy el st_vnivdy para establecer
	 */
	public void setVNIVDY(String st_vnivdy){
		vnivdy = st_vnivdy;
	}
	
	/**
	 * @return st_vnjbcd
	 */
	public String getVNJBCD(){
		return vnjbcd;
	}
	
	/**
	 * @param st_vnjbcd el st_vnjbcd para establecer
	 */
	public void setVNJBCD(String st_vnjbcd){
		vnjbcd = st_vnjbcd;
	}
	
	/**
	 * @return st_vnjbst
	 */
	public String getVNJBST(){
		return vnjbst;
	}
	
	/**
	 * @param st_vnjbst el st_vnjbst para establecer
	 */
	public void setVNJBST(String st_vnjbst){
		vnjbst = st_vnjbst;
	}
	
	/**
	 * @return st_vnjeln
	 */
	public String getVNJELN(){
		return vnjeln;
	}
	
	/**
	 * @param st_vnjeln el st_vnjeln para establecer
	 */
	public void setVNJELN(String st_vnjeln){
		vnjeln = st_vnjeln;
	}
	
	/**
	 * @return st_vnjobn
	 */
	public String getVNJOBN(){
		return vnjobn;
	}
	
	/**
	 * @param st_vnjobn el st_vnjobn para establecer
	 */
	public void setVNJOBN(String st_vnjobn){
		vnjobn = st_vnjobn;
	}
	
	/**
	 * @return st_vnkco
	 */
	public String getVNKCO(){
		return vnkco;
	}
	
	/**
	 * @param st_vnkco el st_vnkco para establecer
	 */
	public void setVNKCO(String st_vnkco){
		vnkco = st_vnkco;
	}
	
	/**
	 * @return st_vnlnid
	 */
	public String getVNLNID(){
		return vnlnid;
	}
	
	/**
	 * @param st_vnlnid el st_vnlnid para establecer
	 */
	public void setVNLNID(String st_vnlnid){
		vnlnid = st_vnlnid;
	}
	
	/**
	 * @return st_vnlt
	 */
	public String getVNLT(){
		return vnlt;
	}
	
	/**
	 * @param st_vnlt el st_vnlt para establecer
	 */
	public void setVNLT(String st_vnlt){
		vnlt = st_vnlt;
	}
	
	/**
	 * @return st_vnmcu
	 */
	public String getVNMCU(){
		return vnmcu;
	}
	
	/**
	 * @param st_vnmcu el st_vnmcu para establecer
	 */
	public void setVNMCU(String st_vnmcu){
		vnmcu = st_vnmcu;
	}
	
	/**
	 * @return st_vnobj
	 */
	public String getVNOBJ(){
		return vnobj;
	}
	
	/**
	 * @param st_vnobj el st_vnobj para establecer
	 */
	public void setVNOBJ(String st_vnobj){
		vnobj = st_vnobj;
	}
	
	/**
	 * @return st_vnodct
	 */
	public String getVNODCT(){
		return vnodct;
	}
	
	/**
	 * @param st_vnodct el st_vnodct para establecer
	 */
	public void setVNODCT(String st_vnodct){
		vnodct = st_vnodct;
	}
	
	/**
	 * @return st_vnodoc
	 */
	public String getVNODOC(){
		return vnodoc;
	}
	
	/**
	 * @param st_vnodoc el st_vnodoc para establecer
	 */
	public void setVNODOC(String st_vnodoc){
		vnodoc = st_vnodoc;
	}
	
	/**
	 * @return st_vnokco
	 */
	public String getVNOKCO(){
		return vnokco;
	}
	
	/**
	 * @param st_vnokco el st_vnokco para establecer
	 */
	public void setVNOKCO(String st_vnokco){
		vnokco = st_vnokco;
	}
	
	/**
	 * @return st_vnopsq
	 */
	public String getVNOPSQ(){
		return vnopsq;
	}
	
	/**
	 * @param st_vnopsq el st_vnopsq para establecer
	 */
	public void setVNOPSQ(String st_vnopsq){
		vnopsq = st_vnopsq;
	}
	
	/**
	 * @return st_vnosfx
	 */
	public String getVNOSFX(){
		return vnosfx;
	}
	
	/**
	 * @param st_vnosfx el st_vnosfx para establecer
	 */
	public void setVNOSFX(String st_vnosfx){
		vnosfx = st_vnosfx;
	}
	
	/**
	 * @return st_vnpdct
	 */
	public String getVNPDCT(){
		return vnpdct;
	}
	
	/**
	 * @param st_vnpdct el st_vnpdct para establecer
	 */
	public void setVNPDCT(String st_vnpdct){
		vnpdct = st_vnpdct;
	}
	
	/**
	 * @return st_vnpid
	 */
	public String getVNPID(){
		return vnpid;
	}
	
	/**
	 * @param st_vnpid el st_vnpid para establecer
	 */
	public void setVNPID(String st_vnpid){
		vnpid = st_vnpid;
	}
	
	/**
	 * @return st_vnpkco
	 */
	public String getVNPKCO(){
		return vnpkco;
	}
	
	/**
	 * @param st_vnpkco el st_vnpkco para establecer
	 */
	public void setVNPKCO(String st_vnpkco){
		vnpkco = st_vnpkco;
	}
	
	/**
	 * @return st_vnpn
	 */
	public String getVNPN(){
		return vnpn;
	}
	
	/**
	 * @param st_vnpn el st_vnpn para establecer
	 */
	public void setVNPN(String st_vnpn){
		vnpn = st_vnpn;
	}
	
	/**
	 * @return st_vnpo
	 */
	public String getVNPO(){
		return vnpo;
	}
	
	/**
	 * @param st_vnpo el st_vnpo para establecer
	 */
	public void setVNPO(String st_vnpo){
		vnpo = st_vnpo;
	}
	
	/**
	 * @return st_vnpost
	 */
	public String getVNPOST(){
		return vnpost;
	}
	
	/**
	 * @param st_vnpost el st_vnpost para establecer
	 */
	public void setVNPOST(String st_vnpost){
		vnpost = st_vnpost;
	}
	
	/**
	 * @return st_vnprge
	 */
	public String getVNPRGE(){
		return vnprge;
	}
	
	/**
	 * @param st_vnprge el st_vnprge para establecer
	 */
	public void setVNPRGE(String st_vnprge){
		vnprge = st_vnprge;
	}
	
	/**
	 * @return st_vnpsfx
	 */
	public String getVNPSFX(){
		return vnpsfx;
	}
	
	/**
	 * @param st_vnpsfx el st_vnpsfx para establecer
	 */
	public void setVNPSFX(String st_vnpsfx){
		vnpsfx = st_vnpsfx;
	}
	
	/**
	 * @return st_vnpyid
	 */
	public String getVNPYID(){
		return vnpyid;
	}
	
	/**
	 * @param st_vnpyid el st_vnpyid para establecer
	 */
	public void setVNPYID(String st_vnpyid){
		vnpyid = st_vnpyid;
	}
	
	/**
	 * @return st_vnr1
	 */
	public String getVNR1(){
		return vnr1;
	}
	
	/**
	 * @param st_vnr1 el st_vnr1 para establecer
	 */
	public void setVNR1(String st_vnr1){
		vnr1 = st_vnr1;
	}
	
	/**
	 * @return st_vnr2
	 */
	public String getVNR2(){
		return vnr2;
	}
	
	/**
	 * @param st_vnr2 el st_vnr2 para establecer
	 */
	public void setVNR2(String st_vnr2){
		vnr2 = st_vnr2;
	}
	
	/**
	 * @return st_vnr3
	 */
	public String getVNR3(){
		return vnr3;
	}
	
	/**
	 * @param st_vnr3 el st_vnr3 para establecer
	 */
	public void setVNR3(String st_vnr3){
		vnr3 = st_vnr3;
	}
	
	/**
	 * @return st_vnrcnd
	 */
	public String getVNRCND(){
		return vnrcnd;
	}
	
	/**
	 * @param st_vnrcnd el st_vnrcnd para establecer
	 */
	public void setVNRCND(String st_vnrcnd){
		vnrcnd = st_vnrcnd;
	}
	
	/**
	 * @return st_vnre
	 */
	public String getVNRE(){
		return vnre;
	}
	
	/**
	 * @param st_vnre el st_vnre para establecer
	 */
	public void setVNRE(String st_vnre){
		vnre = st_vnre;
	}
	
	/**
	 * @return st_vnregñ
	 */
	public String getVNREGÑ(){
		return vnregñ;
	}
	
	/**
	 * @param st_vnregñ el st_vnregñ para establecer
	 */
	public void setVNREGÑ(String st_vnregñ){
		vnregñ = st_vnregñ;
	}
	
	/**
	 * @return st_vnsbl
	 */
	public String getVNSBL(){
		return vnsbl;
	}
	
	/**
	 * @param st_vnsbl el st_vnsbl para establecer
	 */
	public void setVNSBL(String st_vnsbl){
		vnsbl = st_vnsbl;
	}
	
	/**
	 * @return st_vnsblt
	 */
	public String getVNSBLT(){
		return vnsblt;
	}
	
	/**
	 * @param st_vnsblt el st_vnsblt para establecer
	 */
	public void setVNSBLT(String st_vnsblt){
		vnsblt = st_vnsblt;
	}
	
	/**
	 * @return st_vnsfx
	 */
	public String getVNSFX(){
		return vnsfx;
	}
	
	/**
	 * @param st_vnsfx el st_vnsfx para establecer
	 */
	public void setVNSFX(String st_vnsfx){
		vnsfx = st_vnsfx;
	}
	
	/**
	 * @return st_vnsub
	 */
	public String getVNSUB(){
		return vnsub;
	}
	
	/**
	 * @param st_vnsub el st_vnsub para establecer
	 */
	public void setVNSUB(String st_vnsub){
		vnsub = st_vnsub;
	}
	
	/**
	 * @return st_vnsumm
	 */
	public String getVNSUMM(){
		return vnsumm;
	}
	
	/**
	 * @param st_vnsumm el st_vnsumm para establecer
	 */
	public void setVNSUMM(String st_vnsumm){
		vnsumm = st_vnsumm;
	}
	
	/**
	 * @return st_vnticu
	 */
	public String getVNTICU(){
		return vnticu;
	}
	
	/**
	 * @param st_vnticu el st_vnticu para establecer
	 */
	public void setVNTICU(String st_vnticu){
		vnticu = st_vnticu;
	}
	
	/**
	 * @return st_vntnn
	 */
	public String getVNTNN(){
		return vntnn;
	}
	
	/**
	 * @param st_vntnn el st_vntnn para establecer
	 */
	public void setVNTNN(String st_vntnn){
		vntnn = st_vntnn;
	}
	
	/**
	 * @return st_vntorg
	 */
	public String getVNTORG(){
		return vntorg;
	}
	
	/**
	 * @param st_vntorg el st_vntorg para establecer
	 */
	public void setVNTORG(String st_vntorg){
		vntorg = st_vntorg;
	}
	
	/**
	 * @return st_vnu
	 */
	public String getVNU(){
		return vnu;
	}
	
	/**
	 * @param st_vnu el st_vnu para establecer
	 */
	public void setVNU(String st_vnu){
		vnu = st_vnu;
	}
	
	/**
	 * @return st_vnum
	 */
	public String getVNUM(){
		return vnum;
	}
	
	/**
	 * @param st_vnum el st_vnum para establecer
	 */
	public void setVNUM(String st_vnum){
		vnum = st_vnum;
	}
	
	/**
	 * @return st_vnupmj
	 */
	public String getVNUPMJ(){
		return vnupmj;
	}
	
	/**
	 * @param st_vnupmj el st_vnupmj para establecer
	 */
	public void setVNUPMJ(String st_vnupmj){
		vnupmj = st_vnupmj;
	}
	
	/**
	 * @return st_vnupmt
	 */
	public String getVNUPMT(){
		return vnupmt;
	}
	
	/**
	 * @param st_vnupmt el st_vnupmt para establecer
	 */
	public void setVNUPMT(String st_vnupmt){
		vnupmt = st_vnupmt;
	}
	
	/**
	 * @return st_vnuser
	 */
	public String getVNUSER(){
		return vnuser;
	}
	
	/**
	 * @param st_vnuser el st_vnuser para establecer
	 */
	public void setVNUSER(String st_vnuser){
		vnuser = st_vnuser;
	}
	
	/**
	 * @return st_vnvinv
	 */
	public String getVNVINV(){
		return vnvinv;
	}
	
	/**
	 * @param st_vnvinv el st_vnvinv para establecer
	 */
	public void setVNVINV(String st_vnvinv){
		vnvinv = st_vnvinv;
	}
	
	/**
	 * @return st_vnwn
	 */
	public String getVNWN(){
		return vnwn;
	}
	
	/**
	 * @param st_vnwn el st_vnwn para establecer
	 */
	public void setVNWN(String st_vnwn){
		vnwn = st_vnwn;
	}
	
	/**
	 * @return st_vnwr01
	 */
	public String getVNWR01(){
		return vnwr01;
	}
	
	/**
	 * @param st_vnwr01 el st_vnwr01 para establecer
	 */
	public void setVNWR01(String st_vnwr01){
		vnwr01 = st_vnwr01;
	}
	
	/**
	 * @return st_vnwy
	 */
	public String getVNWY(){
		return vnwy;
	}
	
	/**
	 * @param st_vnwy el st_vnwy para establecer
	 */
	public void setVNWY(String st_vnwy){
		vnwy = st_vnwy;
	}
	
	/*
	 *(non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
    public Object clone()
	{
		Object clone = null;

		try
		{
			clone = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			
		}
		return clone;
	}

}
