/*
 * Models the display state of one country entry: a CountryCode plus seven boolean flags (pinned,
 * visible, enabled, checked, expanded, selected, highlighted), all of which start false. A caller
 * can build an entry from a numeric position, which the nested enum's fromNumber turns into a
 * country, or from nothing, which leaves the country UNKNOWN. Getters and setters read and write
 * the fields directly with no checks or side effects, and clone gives an independent copy. The
 * nested CountryCode enum is a fixed table that links each number to a name string resource id, a
 * two-letter code, a three-letter code and a telephone dial code.
 */
package app.model;

import app.R;
import app.format.ErrorLogger;

/**
 * Implements Cloneable so that Object.clone can copy the fields; without it, super.clone in
 * clone() would throw CloneNotSupportedException.
 */
public class CountryState implements Cloneable {
	/**
	 * Starts as UNKNOWN rather than null, so a state made with the no-argument constructor still
	 * returns a usable enum from getCountry; only setCountry(null) can make it null.
	 */
	private CountryCode country = CountryCode.UNKNOWN;
	/**
	 * All seven flags default to false here, and no constructor changes them, so every new state
	 * starts with every flag off.
	 */
	private boolean pinned = false;
	private boolean visible = false;
	private boolean enabled = false;
	private boolean checked = false;
	private boolean expanded = false;
	private boolean selected = false;
	private boolean highlighted = false;

	/**
	 * Leaves every field at its initializer value: country UNKNOWN and all flags false.
	 */
	public CountryState() { }

	/**
	 * Turns a position into a country through CountryCode.fromNumber, so any value outside 1 to
	 * 246 quietly gives UNKNOWN instead of throwing; for example new CountryState(62) holds GBR,
	 * while 0, -1 or 300 hold UNKNOWN.
	 */
	public CountryState(int position) {
		// Chains to the empty constructor; the field initializers run either way, so the flags are
		// all false before the country is assigned.
		this();
		country = CountryCode.fromNumber(position);
	}

	/**
	 * Narrows the return type to CountryState so callers need no cast.
	 */
	@Override
	public CountryState clone() {
		try {
			// Object.clone makes a field-by-field copy; every field is a boolean or an enum
			// constant, so the copy shares no mutable state with the original, and changing a flag
			// on one does not touch the other.
			return (CountryState) super.clone();
		} catch (CloneNotSupportedException e) {
			// On the failure path the exception is logged through ErrorLogger and not rethrown, so
			// callers always get an object back.
			ErrorLogger.logException(e);
		}
		// Reached only when the copy fails; the caller then gets a default state (UNKNOWN, all
		// flags false) instead of a copy, so the original's flags are lost.
		return new CountryState();
	}

	/**
	 * Getters return the stored field unchanged; none of them derives one flag from another.
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Returns the country set by the constructor or setCountry; this is UNKNOWN unless one of
	 * those set another value.
	 */
	public CountryCode getCountry() {
		return country;
	}

	public boolean getPinned() { return pinned; }

	public boolean getVisible() { return visible; }

	public boolean getSelected() { return selected; }

    public boolean getExpanded() { return expanded; }

    /**
     * Like the other setters, this just stores the value; nothing in the class reacts to the
     * change or checks it against the other flags.
     */
    public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setPinned(boolean status) {
		this.pinned = status;
	}

	public void setVisible(boolean status) { this.visible = status; }

	/**
	 * No check is made on the argument, so passing null stores null, and getCountry will then
	 * return null.
	 */
	public void setCountry(CountryCode id) {
		this.country = id;
	}

	public void setSelected(boolean status) { this.selected = status; }

	public void setExpanded(boolean status) { this.expanded = status; }

	public void setEnabled(boolean status) { this.enabled = status; }

	/**
	 * Stores the flag as given; no other field depends on it.
	 */
	public void setChecked(boolean status) {
		this.checked = status;
	}

	/**
	 * Fixed table of countries. Each constant carries a number, a string resource id for its name,
	 * a two-letter code, a three-letter code and a dial code. Numbers run from 0 to 246 in the
	 * order of declaration, so each constant's number equals its ordinal.
	 */
	public enum CountryCode {
		/**
		 * Fallback constant with number 0, resource id 0 and empty codes; fromNumber returns it
		 * for any number it does not map. Android treats resource id 0 as no resource, so looking
		 * up UNKNOWN's name through its resource id fails.
		 */
		UNKNOWN(0, 0, "", "", ""),
		/**
		 * First real entry, number 1; the name id comes from the generated R.string class, so each
		 * constant needs a matching string resource to compile.
		 */
		BGR(1, R.string.ALPHA_2_BGR, "BG", "BGR", "359"),
		ROU(2, R.string.ALPHA_2_ROU, "RO", "ROU", "40"),
		AUT(3, R.string.ALPHA_2_AUT, "AT", "AUT", "43"),
		ITA(4, R.string.ALPHA_2_ITA, "IT", "ITA", "39"),
		AFG(5, R.string.ALPHA_2_AFG, "AF", "AFG", "93"),
		ALB(6, R.string.ALPHA_2_ALB, "AL", "ALB", "355"),
		AND(7, R.string.ALPHA_2_AND, "AD", "AND", "376"),
		AGO(8, R.string.ALPHA_2_AGO, "AO", "AGO", "244"),
		ARG(9, R.string.ALPHA_2_ARG, "AR", "ARG", "54"),
		ARM(10, R.string.ALPHA_2_ARM, "AM", "ARM", "374"),
		AUS(11, R.string.ALPHA_2_AUS, "AU", "AUS", "61"),
		AZE(12, R.string.ALPHA_2_AZE, "AZ", "AZE", "994"),
		BHS(13, R.string.ALPHA_2_BHS, "BS", "BHS", "1242"),
		BHR(14, R.string.ALPHA_2_BHR, "BH", "BHR", "973"),
		BGD(15, R.string.ALPHA_2_BGD, "BD", "BGD", "880"),
		BLR(16, R.string.ALPHA_2_BLR, "BY", "BLR", "375"),
		BEL(17, R.string.ALPHA_2_BEL, "BE", "BEL", "32"),
		BLZ(18, R.string.ALPHA_2_BLZ, "BZ", "BLZ", "501"),
		BEN(19, R.string.ALPHA_2_BEN, "BJ", "BEN", "229"),
		BMU(20, R.string.ALPHA_2_BMU, "BM", "BMU", "1441"),
		BTN(21, R.string.ALPHA_2_BTN, "BT", "BTN", "975"),
		BOL(22, R.string.ALPHA_2_BOL, "BO", "BOL", "591"),
		BIH(23, R.string.ALPHA_2_BIH, "BA", "BIH", "387"),
		BWA(24, R.string.ALPHA_2_BWA, "BW", "BWA", "267"),
		BRA(25, R.string.ALPHA_2_BRA, "BR", "BRA", "55"),
		VGB(26, R.string.ALPHA_2_VGB, "VG", "VGB", "1284"),
		BRN(27, R.string.ALPHA_2_BRN, "BN", "BRN", "673"),
		BFA(28, R.string.ALPHA_2_BFA, "BF", "BFA", "226"),
		BDI(29, R.string.ALPHA_2_BDI, "BI", "BDI", "257"),
		KHM(30, R.string.ALPHA_2_KHM, "KH", "KHM", "855"),
		CMR(31, R.string.ALPHA_2_CMR, "CM", "CMR", "237"),
		/**
		 * Dial codes are not unique: CAN, USA and UMI all carry "1", so a dial code alone cannot
		 * pick out a single constant.
		 */
		CAN(32, R.string.ALPHA_2_CAN, "CA", "CAN", "1"),
		CPV(33, R.string.ALPHA_2_CPV, "CV", "CPV", "238"),
		CYM(34, R.string.ALPHA_2_CYM, "KY", "CYM", "1345"),
		CHL(35, R.string.ALPHA_2_CHL, "CL", "CHL", "56"),
		CHN(36, R.string.ALPHA_2_CHN, "CN", "CHN", "86"),
		COL(37, R.string.ALPHA_2_COL, "CO", "COL", "57"),
		COM(38, R.string.ALPHA_2_COM, "KM", "COM", "269"),
		CRI(39, R.string.ALPHA_2_CRI, "CR", "CRI", "506"),
		HRV(40, R.string.ALPHA_2_HRV, "HR", "HRV", "385"),
		CUB(41, R.string.ALPHA_2_CUB, "CU", "CUB", "53"),
		CYP(42, R.string.ALPHA_2_CYP, "CY", "CYP", "357"),
		CZE(43, R.string.ALPHA_2_CZE, "CZ", "CZE", "420"),
		DNK(44, R.string.ALPHA_2_DNK, "DK", "DNK", "45"),
		DJI(45, R.string.ALPHA_2_DJI, "DJ", "DJI", "253"),
		DMA(46, R.string.ALPHA_2_DMA, "DM", "DMA", "1767"),
		ECU(47, R.string.ALPHA_2_ECU, "EC", "ECU", "593"),
		EGY(48, R.string.ALPHA_2_EGY, "EG", "EGY", "20"),
		SLV(49, R.string.ALPHA_2_SLV, "SV", "SLV", "503"),
		ERI(50, R.string.ALPHA_2_ERI, "ER", "ERI", "291"),
		EST(51, R.string.ALPHA_2_EST, "EE", "EST", "372"),
		ETH(52, R.string.ALPHA_2_ETH, "ET", "ETH", "251"),
		FJI(53, R.string.ALPHA_2_FJI, "FJ", "FJI", "679"),
		FIN(54, R.string.ALPHA_2_FIN, "FI", "FIN", "358"),
		FRA(55, R.string.ALPHA_2_FRA, "FR", "FRA", "33"),
		GAB(56, R.string.ALPHA_2_GAB, "GA", "GAB", "241"),
		/**
		 * RUS shares dial code "7" with KAZ; code that looks up a country by dial code gets more
		 * than one match here.
		 */
		GMB(57, R.string.ALPHA_2_GMB, "GM", "GMB", "220"),
		GEO(58, R.string.ALPHA_2_GEO, "GE", "GEO", "995"),
		DEU(59, R.string.ALPHA_2_DEU, "DE", "DEU", "49"),
		GHA(60, R.string.ALPHA_2_GHA, "GH", "GHA", "233"),
		GIB(61, R.string.ALPHA_2_GIB, "GI", "GIB", "350"),
		GBR(62, R.string.ALPHA_2_GBR, "GB", "GBR", "44"),
		GRC(63, R.string.ALPHA_2_GRC, "GR", "GRC", "30"),
		GRD(64, R.string.ALPHA_2_GRD, "GD", "GRD", "1473"),
		GTM(65, R.string.ALPHA_2_GTM, "GT", "GTM", "502"),
		GIN(66, R.string.ALPHA_2_GIN, "GN", "GIN", "224"),
		GNB(67, R.string.ALPHA_2_GNB, "GW", "GNB", "245"),
		GUY(68, R.string.ALPHA_2_GUY, "GY", "GUY", "592"),
		HTI(69, R.string.ALPHA_2_HTI, "HT", "HTI", "509"),
		VAT(70, R.string.ALPHA_2_VAT, "VA", "VAT", "379"),
		HND(71, R.string.ALPHA_2_HND, "HN", "HND", "504"),
		HUN(72, R.string.ALPHA_2_HUN, "HU", "HUN", "36"),
		ISL(73, R.string.ALPHA_2_ISL, "IS", "ISL", "354"),
		IND(74, R.string.ALPHA_2_IND, "IN", "IND", "91"),
		IDN(75, R.string.ALPHA_2_IDN, "ID", "IDN", "62"),
		IRN(76, R.string.ALPHA_2_IRN, "IR", "IRN", "98"),
		IRQ(77, R.string.ALPHA_2_IRQ, "IQ", "IRQ", "964"),
		IRL(78, R.string.ALPHA_2_IRL, "IE", "IRL", "353"),
		ISR(79, R.string.ALPHA_2_ISR, "IL", "ISR", "972"),
		JAM(80, R.string.ALPHA_2_JAM, "JM", "JAM", "1876"),
		CIV(81, R.string.ALPHA_2_CIV, "CI", "CIV", "225"),
		JPN(82, R.string.ALPHA_2_JPN, "JP", "JPN", "81"),
		JOR(83, R.string.ALPHA_2_JOR, "JO", "JOR", "962"),
		KAZ(84, R.string.ALPHA_2_KAZ, "KZ", "KAZ", "7"),
		KEN(85, R.string.ALPHA_2_KEN, "KE", "KEN", "254"),
		KGZ(86, R.string.ALPHA_2_KGZ, "KG", "KGZ", "996"),
		LVA(87, R.string.ALPHA_2_LVA, "LV", "LVA", "371"),
		LBN(88, R.string.ALPHA_2_LBN, "LB", "LBN", "961"),
		LSO(89, R.string.ALPHA_2_LSO, "LS", "LSO", "266"),
		LBR(90, R.string.ALPHA_2_LBR, "LR", "LBR", "231"),
		LIE(91, R.string.ALPHA_2_LIE, "LI", "LIE", "423"),
		LTU(92, R.string.ALPHA_2_LTU, "LT", "LTU", "370"),
		LUX(93, R.string.ALPHA_2_LUX, "LU", "LUX", "352"),
		MKD(94, R.string.ALPHA_2_MKD, "MK", "MKD", "389"),
		MDG(95, R.string.ALPHA_2_MDG, "MG", "MDG", "261"),
		MYS(96, R.string.ALPHA_2_MYS, "MY", "MYS", "60"),
		MDV(97, R.string.ALPHA_2_MDV, "MV", "MDV", "960"),
		MLI(98, R.string.ALPHA_2_MLI, "ML", "MLI", "223"),
		MLT(99, R.string.ALPHA_2_MLT, "MT", "MLT", "356"),
		MUS(100, R.string.ALPHA_2_MUS, "MU", "MUS", "230"),
		MEX(101, R.string.ALPHA_2_MEX, "MX", "MEX", "52"),
		FSM(102, R.string.ALPHA_2_FSM, "FM", "FSM", "691"),
		MCO(103, R.string.ALPHA_2_MCO, "MC", "MCO", "377"),
		MNG(104, R.string.ALPHA_2_MNG, "MN", "MNG", "976"),
		MNE(105, R.string.ALPHA_2_MNE, "ME", "MNE", "382"),
		MSR(106, R.string.ALPHA_2_MSR, "MS", "MSR", "1664"),
		MAR(107, R.string.ALPHA_2_MAR, "MA", "MAR", "212"),
		MOZ(108, R.string.ALPHA_2_MOZ, "MZ", "MOZ", "258"),
		/**
		 * BLM, GLP and MAF share "590", another dial code shared by several entries.
		 */
		MMR(109, R.string.ALPHA_2_MMR, "MM", "MMR", "95"),
		NAM(110, R.string.ALPHA_2_NAM, "NA", "NAM", "264"),
		NPL(111, R.string.ALPHA_2_NPL, "NP", "NPL", "977"),
		NLD(112, R.string.ALPHA_2_NLD, "NL", "NLD", "31"),
		NZL(113, R.string.ALPHA_2_NZL, "NZ", "NZL", "64"),
		NIC(114, R.string.ALPHA_2_NIC, "NI", "NIC", "505"),
		NGA(115, R.string.ALPHA_2_NGA, "NG", "NGA", "234"),
		NOR(116, R.string.ALPHA_2_NOR, "NO", "NOR", "47"),
		OMN(117, R.string.ALPHA_2_OMN, "OM", "OMN", "968"),
		PAK(118, R.string.ALPHA_2_PAK, "PK", "PAK", "92"),
		PLW(119, R.string.ALPHA_2_PLW, "PW", "PLW", "680"),
		PAN(120, R.string.ALPHA_2_PAN, "PA", "PAN", "507"),
		PNG(121, R.string.ALPHA_2_PNG, "PG", "PNG", "675"),
		PRY(122, R.string.ALPHA_2_PRY, "PY", "PRY", "595"),
		PRK(123, R.string.ALPHA_2_PRK, "KP", "PRK", "850"),
		KOR(124, R.string.ALPHA_2_KOR, "KR", "KOR", "82"),
		PER(125, R.string.ALPHA_2_PER, "PE", "PER", "51"),
		PHL(126, R.string.ALPHA_2_PHL, "PH", "PHL", "63"),
		POL(127, R.string.ALPHA_2_POL, "PL", "POL", "48"),
		PRT(128, R.string.ALPHA_2_PRT, "PT", "PRT", "351"),
		QAT(129, R.string.ALPHA_2_QAT, "QA", "QAT", "974"),
		MDA(130, R.string.ALPHA_2_MDA, "MD", "MDA", "373"),
		COG(131, R.string.ALPHA_2_COG, "CG", "COG", "242"),
		RUS(132, R.string.ALPHA_2_RUS, "RU", "RUS", "7"),
		RWA(133, R.string.ALPHA_2_RWA, "RW", "RWA", "250"),
		KNA(134, R.string.ALPHA_2_KNA, "KN", "KNA", "1869"),
		LCA(135, R.string.ALPHA_2_LCA, "LC", "LCA", "1758"),
		SMR(136, R.string.ALPHA_2_SMR, "SM", "SMR", "378"),
		SAU(137, R.string.ALPHA_2_SAU, "SA", "SAU", "966"),
		SEN(138, R.string.ALPHA_2_SEN, "SN", "SEN", "221"),
		SRB(139, R.string.ALPHA_2_SRB, "RS", "SRB", "381"),
		SYC(140, R.string.ALPHA_2_SYC, "SC", "SYC", "248"),
		SLE(141, R.string.ALPHA_2_SLE, "SL", "SLE", "232"),
		SGP(142, R.string.ALPHA_2_SGP, "SG", "SGP", "65"),
		SVK(143, R.string.ALPHA_2_SVK, "SK", "SVK", "421"),
		SVN(144, R.string.ALPHA_2_SVN, "SI", "SVN", "386"),
		SOM(145, R.string.ALPHA_2_SOM, "SO", "SOM", "252"),
		ZAF(146, R.string.ALPHA_2_ZAF, "ZA", "ZAF", "27"),
		SSD(147, R.string.ALPHA_2_SSD, "SS", "SSD", "211"),
		ESP(148, R.string.ALPHA_2_ESP, "ES", "ESP", "34"),
		LKA(149, R.string.ALPHA_2_LKA, "LK", "LKA", "94"),
		PSE(150, R.string.ALPHA_2_PSE, "PS", "PSE", "970"),
		SUR(151, R.string.ALPHA_2_SUR, "SR", "SUR", "597"),
		SWE(152, R.string.ALPHA_2_SWE, "SE", "SWE", "46"),
		CHE(153, R.string.ALPHA_2_CHE, "CH", "CHE", "41"),
		SYR(154, R.string.ALPHA_2_SYR, "SY", "SYR", "963"),
		TWN(155, R.string.ALPHA_2_TWN, "TW", "TWN", "886"),
		TJK(156, R.string.ALPHA_2_TJK, "TJ", "TJK", "992"),
		THA(157, R.string.ALPHA_2_THA, "TH", "THA", "66"),
		TLS(158, R.string.ALPHA_2_TLS, "TL", "TLS", "670"),
		TGO(159, R.string.ALPHA_2_TGO, "TG", "TGO", "228"),
		TON(160, R.string.ALPHA_2_TON, "TO", "TON", "676"),
		TTO(161, R.string.ALPHA_2_TTO, "TT", "TTO", "1868"),
		TUN(162, R.string.ALPHA_2_TUN, "TN", "TUN", "216"),
		TUR(163, R.string.ALPHA_2_TUR, "TR", "TUR", "90"),
		TKM(164, R.string.ALPHA_2_TKM, "TM", "TKM", "993"),
		TCA(165, R.string.ALPHA_2_TCA, "TC", "TCA", "1649"),
		UGA(166, R.string.ALPHA_2_UGA, "UG", "UGA", "256"),
		UKR(167, R.string.ALPHA_2_UKR, "UA", "UKR", "380"),
		ARE(168, R.string.ALPHA_2_ARE, "AE", "ARE", "971"),
		TZA(169, R.string.ALPHA_2_TZA, "TZ", "TZA", "255"),
		USA(170, R.string.ALPHA_2_USA, "US", "USA", "1"),
		UZB(171, R.string.ALPHA_2_UZB, "UZ", "UZB", "998"),
		VUT(172, R.string.ALPHA_2_VUT, "VU", "VUT", "678"),
		VEN(173, R.string.ALPHA_2_VEN, "VE", "VEN", "58"),
		VNM(174, R.string.ALPHA_2_VNM, "VN", "VNM", "84"),
		YEM(175, R.string.ALPHA_2_YEM, "YE", "YEM", "967"),
		ZMB(176, R.string.ALPHA_2_ZMB, "ZM", "ZMB", "260"),
		ZWE(177, R.string.ALPHA_2_ZWE, "ZW", "ZWE", "263"),
		ABW(178, R.string.ALPHA_2_ABW, "AW", "ABW", "297"),
		AIA(179, R.string.ALPHA_2_AIA, "AI", "AIA", "1264"),
		/**
		 * Dial codes are plain digit strings without a leading plus and vary in length from one
		 * digit ("1") up to six ("441481" for GGY).
		 */
		ALA(180, R.string.ALPHA_2_ALA, "AX", "ALA", "35818"),
		ASM(181, R.string.ALPHA_2_ASM, "AS", "ASM", "1684"),
		ATF(182, R.string.ALPHA_2_ATF, "TF", "ATF", "262"),
		ATG(183, R.string.ALPHA_2_ATG, "AG", "ATG", "1268"),
		BLM(184, R.string.ALPHA_2_BLM, "BL", "BLM", "590"),
		BRB(185, R.string.ALPHA_2_BRB, "BB", "BRB", "1246"),
		BVT(186, R.string.ALPHA_2_BVT, "BV", "BVT", "47"),
		CAF(187, R.string.ALPHA_2_CAF, "CF", "CAF", "236"),
		CCK(188, R.string.ALPHA_2_CCK, "CC", "CCK", "61"),
		COD(189, R.string.ALPHA_2_COD, "CD", "COD", "243"),
		COK(190, R.string.ALPHA_2_COK, "CK", "COK", "682"),
		CXR(191, R.string.ALPHA_2_CXR, "CX", "CXR", "53"),
		DOM(192, R.string.ALPHA_2_DOM, "DO", "DOM", "1809"),
		DZA(193, R.string.ALPHA_2_DZA, "DZ", "DZA", "213"),
		ESH(194, R.string.ALPHA_2_ESH, "EH", "ESH", "212"),
		FLK(195, R.string.ALPHA_2_FLK, "FK", "FLK", "500"),
		FRO(196, R.string.ALPHA_2_FRO, "FO", "FRO", "298"),
		/**
		 * A short dial code can be a prefix of a longer one, for example "44" for GBR and "441481"
		 * here, so checking with startsWith can match both.
		 */
		GGY(197, R.string.ALPHA_2_GGY, "GG", "GGY", "441481"),
		GLP(198, R.string.ALPHA_2_GLP, "GP", "GLP", "590"),
		GNQ(199, R.string.ALPHA_2_GNQ, "GQ", "GNQ", "240"),
		GRL(200, R.string.ALPHA_2_GRL, "GL", "GRL", "299"),
		GUF(201, R.string.ALPHA_2_GUF, "GF", "GUF", "594"),
		GUM(202, R.string.ALPHA_2_GUM, "GU", "GUM", "1671"),
		HKG(203, R.string.ALPHA_2_HKG, "HK", "HKG", "852"),
		HMD(204, R.string.ALPHA_2_HMD, "HM", "HMD", "672"),
		IMN(205, R.string.ALPHA_2_IMN, "IM", "IMN", "441624"),
		IOT(206, R.string.ALPHA_2_IOT, "IO", "IOT", "246"),
		JEY(207, R.string.ALPHA_2_JEY, "JE", "JEY", "441534"),
		KIR(208, R.string.ALPHA_2_KIR, "KI", "KIR", "686"),
		KWT(209, R.string.ALPHA_2_KWT, "KW", "KWT", "965"),
		LAO(210, R.string.ALPHA_2_LAO, "LA", "LAO", "856"),
		LBY(211, R.string.ALPHA_2_LBY, "LY", "LBY", "218"),
		MAC(212, R.string.ALPHA_2_MAC, "MO", "MAC", "853"),
		MAF(213, R.string.ALPHA_2_MAF, "MF", "MAF", "590"),
		MHL(214, R.string.ALPHA_2_MHL, "MH", "MHL", "692"),
		MNP(215, R.string.ALPHA_2_MNP, "MP", "MNP", "1670"),
		MRT(216, R.string.ALPHA_2_MRT, "MR", "MRT", "222"),
		MTQ(217, R.string.ALPHA_2_MTQ, "MQ", "MTQ", "596"),
		MWI(218, R.string.ALPHA_2_MWI, "MW", "MWI", "265"),
		MYT(219, R.string.ALPHA_2_MYT, "YT", "MYT", "269"),
		NCL(220, R.string.ALPHA_2_NCL, "NC", "NCL", "687"),
		NER(221, R.string.ALPHA_2_NER, "NE", "NER", "227"),
		NFK(222, R.string.ALPHA_2_NFK, "NF", "NFK", "672"),
		NIU(223, R.string.ALPHA_2_NIU, "NU", "NIU", "683"),
		NRU(224, R.string.ALPHA_2_NRU, "NR", "NRU", "674"),
		PCN(225, R.string.ALPHA_2_PCN, "PN", "PCN", "64"),
		PRI(226, R.string.ALPHA_2_PRI, "PR", "PRI", "1787"),
		PYF(227, R.string.ALPHA_2_PYF, "PF", "PYF", "689"),
		REU(228, R.string.ALPHA_2_REU, "RE", "REU", "262"),
		SDN(229, R.string.ALPHA_2_SDN, "SD", "SDN", "249"),
		SGS(230, R.string.ALPHA_2_SGS, "GS", "SGS", "500"),
		SHN(231, R.string.ALPHA_2_SHN, "SH", "SHN", "290"),
		SJM(232, R.string.ALPHA_2_SJM, "SJ", "SJM", "4779"),
		SLB(233, R.string.ALPHA_2_SLB, "SB", "SLB", "677"),
		SPM(234, R.string.ALPHA_2_SPM, "PM", "SPM", "508"),
		STP(235, R.string.ALPHA_2_STP, "ST", "STP", "239"),
		SWZ(236, R.string.ALPHA_2_SWZ, "SZ", "SWZ", "268"),
		TCD(237, R.string.ALPHA_2_TCD, "TD", "TCD", "235"),
		TKL(238, R.string.ALPHA_2_TKL, "TK", "TKL", "690"),
		TUV(239, R.string.ALPHA_2_TUV, "TV", "TUV", "688"),
		UMI(240, R.string.ALPHA_2_UMI, "UM", "UMI", "1"),
		URY(241, R.string.ALPHA_2_URY, "UY", "URY", "598"),
		VCT(242, R.string.ALPHA_2_VCT, "VC", "VCT", "1784"),
		VIR(243, R.string.ALPHA_2_VIR, "VI", "VIR", "1284"),
		WLF(244, R.string.ALPHA_2_WLF, "WF", "WLF", "681"),
		WSM(245, R.string.ALPHA_2_WSM, "WS", "WSM", "685"),

		/**
		 * Last constant and highest number; fromNumber has no case above 246, so a constant added
		 * after this one also needs a case added there, or fromNumber will give UNKNOWN for its
		 * number.
		 */
		RKS(246, R.string.ALPHA_2_RKS, "XK", "RKS", "383"); // Kosovo

		/**
		 * Only the constructor assigns these fields, and the enum has no setters, so each
		 * constant's values stay fixed for the whole run.
		 */
		private int number;
		private int nameResId;
		private String alpha2;
		private String alpha3;
		private String dialCode;

		/**
		 * Enum constructors run once per constant when the enum class is initialized; the
		 * arguments are stored as given, with no checks.
		 */
		CountryCode(int number, int nameResId, String alpha2, String alpha3, String dialCode) {
			this.number = number;
			this.nameResId = nameResId;
			this.alpha2 = alpha2;
			this.alpha3 = alpha3;
			this.dialCode = dialCode;
		}

		/**
		 * Maps a number back to its constant through an explicit switch rather than
		 * values()[position], so out-of-range input never throws ArrayIndexOutOfBoundsException.
		 * Because each case returns the constant whose number equals the case label,
		 * fromNumber(c.getNumber()) == c for every constant c, including UNKNOWN through the
		 * fallback.
		 */
		public static CountryCode fromNumber(int position) {
			// Each case from 1 to 246 appears once; there is no case 0, because 0 reaches the same
			// UNKNOWN result through the fallback.
			switch (position) {
				// Worked example: fromNumber(1) returns BGR, whose getNumber() is 1, and
				// fromNumber(62) returns GBR, declared with number 62.
				case 1: return BGR;
				case 2: return ROU;
				case 3: return AUT;
				case 4: return ITA;
				case 5: return AFG;
				case 6: return ALB;
				case 7: return AND;
				case 8: return AGO;
				case 9: return ARG;
				case 10: return ARM;
				case 11: return AUS;
				case 12: return AZE;
				case 13: return BHS;
				case 14: return BHR;
				case 15: return BGD;
				case 16: return BLR;
				case 17: return BEL;
				case 18: return BLZ;
				case 19: return BEN;
				case 20: return BMU;
				case 21: return BTN;
				case 22: return BOL;
				case 23: return BIH;
				case 24: return BWA;
				case 25: return BRA;
				case 26: return VGB;
				case 27: return BRN;
				case 28: return BFA;
				case 29: return BDI;
				case 30: return KHM;
				case 31: return CMR;
				case 32: return CAN;
				case 33: return CPV;
				case 34: return CYM;
				case 35: return CHL;
				case 36: return CHN;
				case 37: return COL;
				case 38: return COM;
				case 39: return CRI;
				case 40: return HRV;
				case 41: return CUB;
				case 42: return CYP;
				case 43: return CZE;
				case 44: return DNK;
				case 45: return DJI;
				case 46: return DMA;
				case 47: return ECU;
				case 48: return EGY;
				case 49: return SLV;
				case 50: return ERI;
				case 51: return EST;
				case 52: return ETH;
				case 53: return FJI;
				case 54: return FIN;
				case 55: return FRA;
				case 56: return GAB;
				case 57: return GMB;
				case 58: return GEO;
				case 59: return DEU;
				case 60: return GHA;
				case 61: return GIB;
				// The case label and the constant's declared number must match; if they differ,
				// the round trip through getNumber and fromNumber breaks for that country.
				case 62: return GBR;
				case 63: return GRC;
				case 64: return GRD;
				case 65: return GTM;
				case 66: return GIN;
				case 67: return GNB;
				case 68: return GUY;
				case 69: return HTI;
				case 70: return VAT;
				case 71: return HND;
				case 72: return HUN;
				case 73: return ISL;
				case 74: return IND;
				case 75: return IDN;
				case 76: return IRN;
				case 77: return IRQ;
				case 78: return IRL;
				case 79: return ISR;
				case 80: return JAM;
				case 81: return CIV;
				case 82: return JPN;
				case 83: return JOR;
				case 84: return KAZ;
				case 85: return KEN;
				case 86: return KGZ;
				case 87: return LVA;
				case 88: return LBN;
				case 89: return LSO;
				case 90: return LBR;
				case 91: return LIE;
				case 92: return LTU;
				case 93: return LUX;
				case 94: return MKD;
				case 95: return MDG;
				case 96: return MYS;
				case 97: return MDV;
				case 98: return MLI;
				case 99: return MLT;
				case 100: return MUS;
				case 101: return MEX;
				case 102: return FSM;
				case 103: return MCO;
				case 104: return MNG;
				case 105: return MNE;
				case 106: return MSR;
				case 107: return MAR;
				case 108: return MOZ;
				case 109: return MMR;
				case 110: return NAM;
				case 111: return NPL;
				case 112: return NLD;
				case 113: return NZL;
				case 114: return NIC;
				case 115: return NGA;
				case 116: return NOR;
				case 117: return OMN;
				case 118: return PAK;
				case 119: return PLW;
				case 120: return PAN;
				case 121: return PNG;
				case 122: return PRY;
				case 123: return PRK;
				case 124: return KOR;
				case 125: return PER;
				case 126: return PHL;
				case 127: return POL;
				case 128: return PRT;
				case 129: return QAT;
				case 130: return MDA;
				case 131: return COG;
				case 132: return RUS;
				case 133: return RWA;
				case 134: return KNA;
				case 135: return LCA;
				case 136: return SMR;
				case 137: return SAU;
				case 138: return SEN;
				case 139: return SRB;
				case 140: return SYC;
				case 141: return SLE;
				case 142: return SGP;
				case 143: return SVK;
				case 144: return SVN;
				case 145: return SOM;
				case 146: return ZAF;
				case 147: return SSD;
				case 148: return ESP;
				case 149: return LKA;
				case 150: return PSE;
				case 151: return SUR;
				case 152: return SWE;
				case 153: return CHE;
				case 154: return SYR;
				case 155: return TWN;
				case 156: return TJK;
				case 157: return THA;
				case 158: return TLS;
				case 159: return TGO;
				case 160: return TON;
				case 161: return TTO;
				case 162: return TUN;
				case 163: return TUR;
				case 164: return TKM;
				case 165: return TCA;
				case 166: return UGA;
				case 167: return UKR;
				case 168: return ARE;
				case 169: return TZA;
				case 170: return USA;
				case 171: return UZB;
				case 172: return VUT;
				case 173: return VEN;
				case 174: return VNM;
				case 175: return YEM;
				case 176: return ZMB;
				case 177: return ZWE;
				case 178: return ABW;
				case 179: return AIA;
				case 180: return ALA;
				case 181: return ASM;
				case 182: return ATF;
				case 183: return ATG;
				case 184: return BLM;
				case 185: return BRB;
				case 186: return BVT;
				case 187: return CAF;
				case 188: return CCK;
				case 189: return COD;
				case 190: return COK;
				case 191: return CXR;
				case 192: return DOM;
				case 193: return DZA;
				case 194: return ESH;
				case 195: return FLK;
				case 196: return FRO;
				case 197: return GGY;
				case 198: return GLP;
				case 199: return GNQ;
				case 200: return GRL;
				case 201: return GUF;
				case 202: return GUM;
				case 203: return HKG;
				case 204: return HMD;
				case 205: return IMN;
				case 206: return IOT;
				case 207: return JEY;
				case 208: return KIR;
				case 209: return KWT;
				case 210: return LAO;
				case 211: return LBY;
				case 212: return MAC;
				case 213: return MAF;
				case 214: return MHL;
				case 215: return MNP;
				case 216: return MRT;
				case 217: return MTQ;
				case 218: return MWI;
				case 219: return MYT;
				case 220: return NCL;
				case 221: return NER;
				case 222: return NFK;
				case 223: return NIU;
				case 224: return NRU;
				case 225: return PCN;
				case 226: return PRI;
				case 227: return PYF;
				case 228: return REU;
				case 229: return SDN;
				case 230: return SGS;
				case 231: return SHN;
				case 232: return SJM;
				case 233: return SLB;
				case 234: return SPM;
				case 235: return STP;
				case 236: return SWZ;
				case 237: return TCD;
				case 238: return TKL;
				case 239: return TUV;
				case 240: return UMI;
				case 241: return URY;
				case 242: return VCT;
				case 243: return VIR;
				case 244: return WLF;
				case 245: return WSM;
				// Highest case; anything above 246 drops out of the switch to the UNKNOWN return
				// below.
				case 246: return RKS;
			}
			// Covers 0, negative numbers and numbers above 246; callers cannot tell a bad number
			// from an explicit 0 because both give UNKNOWN.
			return UNKNOWN;
		}

		/**
		 * Returns the two-letter code given to the constructor, for example "GB" for GBR.
		 */
		public String getAlpha2() {
			return alpha2;
		}

		/**
		 * Returns the three-letter code, which matches the constant's name for every entry, for
		 * example "GBR".
		 */
		public String getAlpha3() {
			return alpha3;
		}

		/**
		 * The number that fromNumber maps back to this constant and that the CountryState(int)
		 * constructor takes.
		 */
		public int getNumber() {
			return number;
		}

		/**
		 * Returned as a String, so a caller that needs a number must parse it; the value may be
		 * shared with other constants.
		 */
		public String getDialCode() {
			return dialCode;
		}

		/**
		 * Resource id for the country's display name; for UNKNOWN it is 0, which Android resource
		 * lookups reject.
		 */
		public int getNameResId() {
			return nameResId;
		}
	}
}
