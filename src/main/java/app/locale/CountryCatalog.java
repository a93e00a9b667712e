/*
 * Builds the list of country choices for a picker and keeps one shared, settable list of
 * CountryState objects with lookups over it. The static buildCountryOptions creates a new
 * CountryState for each code on every call. It sorts them by localized name through
 * compareCountryNames and wraps each in a HashMap row after a leading "please select" row,
 * optionally placing Bulgaria directly after that row. getCountryIdAt and getCountryNameAt rebuild
 * the same list and read one row, so their indices only match a list built with the same flag and
 * locale. Separately, the singleton from getInstance holds a list given through setCountries,
 * which getActiveCountries, findCountryByName and findCountryByCode scan in order.
 */
package app.locale;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import com.jalnevel.app.R;
import com.jalnevel.app.fragments.home.documents.DocumentDopkFragment.FieldRequirement;
import app.model.CountryState;

/**
 * Mixes two unrelated sources of country data: static builders that make a new list on each call,
 * and an instance list that only changes through setCountries. Nothing here copies one into the
 * other, so the instance lookups see only what a caller stored.
 */
public class CountryCatalog {

    /**
     * Raw list that the instance methods cast element by element to CountryState, so anything else
     * stored through setCountries fails at the cast inside those loops. It starts empty, so every
     * lookup returns null and getActiveCountries returns an empty list until setCountries is
     * called.
     */
    private ArrayList countries = new ArrayList();
    /**
     * Created lazily by getInstance on first use and never reset, so every caller shares the same
     * countries list for the life of the process.
     */
    private static CountryCatalog instance;

    /**
     * Returns a new raw list each call: index 0 is a map with "text" (the localized select prompt)
     * and "type" PLEASE_SELECT, and every later index is a map with "country" (a CountryState) and
     * "type" FILL_NOT_REQUIRED. Built from 238 CountryState objects, the result has 239 rows when
     * includeBulgaria is true and 238 when false. The context supplies both the prompt string and
     * the names used for sorting, so the row order depends on the device locale.
     */
    public static ArrayList buildCountryOptions(Boolean includeBulgaria, Context context) {

        // Each block makes a new CountryState and sets its code and two flags, so lists from
        // separate calls never share objects and changing a flag in one returned list leaves other
        // lists untouched. The variable names only serve as handles for the add calls further
        // down.
        CountryState AUS = new CountryState();
        AUS.setCountry(CountryState.CountryCode.AUS);
        AUS.setExpanded(true);
        AUS.setSelected(false);

        CountryState AUT = new CountryState();
        AUT.setCountry(CountryState.CountryCode.AUT);
        AUT.setExpanded(true);
        AUT.setSelected(false);

        // Unlike the two entries above, this one starts with expanded set to false. The same holds
        // for a number of the earlier entries, such as ATG, AIA, BRB, BHS, BMU, QAT, PAK and PER.
        CountryState ALB = new CountryState();
        ALB.setCountry(CountryState.CountryCode.ALB);
        ALB.setExpanded(false);
        ALB.setSelected(false);

        CountryState AND = new CountryState();
        AND.setCountry(CountryState.CountryCode.AND);
        AND.setExpanded(true);
        AND.setSelected(false);

        CountryState ATG = new CountryState();
        ATG.setCountry(CountryState.CountryCode.ATG);
        ATG.setExpanded(false);
        ATG.setSelected(false);

        CountryState AIA = new CountryState();
        AIA.setCountry(CountryState.CountryCode.AIA);
        AIA.setExpanded(false);
        AIA.setSelected(false);

        CountryState ARG = new CountryState();
        ARG.setCountry(CountryState.CountryCode.ARG);
        ARG.setExpanded(true);
        ARG.setSelected(false);

        CountryState ABW = new CountryState();
        ABW.setCountry(CountryState.CountryCode.ABW);
        ABW.setExpanded(true);
        ABW.setSelected(false);

        CountryState AZE = new CountryState();
        AZE.setCountry(CountryState.CountryCode.AZE);
        AZE.setExpanded(true);
        AZE.setSelected(false);

        CountryState BRB = new CountryState();
        BRB.setCountry(CountryState.CountryCode.BRB);
        BRB.setExpanded(false);
        BRB.setSelected(false);

        CountryState BHS = new CountryState();
        BHS.setCountry(CountryState.CountryCode.BHS);
        BHS.setExpanded(false);
        BHS.setSelected(false);

        CountryState BHR = new CountryState();
        BHR.setCountry(CountryState.CountryCode.BHR);
        BHR.setExpanded(false);
        BHR.setSelected(false);

        CountryState BEL = new CountryState();
        BEL.setCountry(CountryState.CountryCode.BEL);
        BEL.setExpanded(true);
        BEL.setSelected(false);

        CountryState BLZ = new CountryState();
        BLZ.setCountry(CountryState.CountryCode.BLZ);
        BLZ.setExpanded(true);
        BLZ.setSelected(false);

        CountryState BMU = new CountryState();
        BMU.setCountry(CountryState.CountryCode.BMU);
        BMU.setExpanded(false);
        BMU.setSelected(false);

        CountryState BRA = new CountryState();
        BRA.setCountry(CountryState.CountryCode.BRA);
        BRA.setExpanded(true);
        BRA.setSelected(false);

        CountryState VGB = new CountryState();
        VGB.setCountry(CountryState.CountryCode.VGB);
        VGB.setExpanded(false);
        VGB.setSelected(false);

        CountryState BRN = new CountryState();
        BRN.setCountry(CountryState.CountryCode.BRN);
        BRN.setExpanded(false);
        BRN.setSelected(false);

        CountryState VUT = new CountryState();
        VUT.setCountry(CountryState.CountryCode.VUT);
        VUT.setExpanded(false);
        VUT.setSelected(false);

        // Declaration order here is not the order callers see, because the list is sorted by
        // localized name before it is returned.
        CountryState GBR = new CountryState();
        GBR.setCountry(CountryState.CountryCode.GBR);
        GBR.setExpanded(true);
        GBR.setSelected(false);

        CountryState GHA = new CountryState();
        GHA.setCountry(CountryState.CountryCode.GHA);
        GHA.setExpanded(false);
        GHA.setSelected(false);

        CountryState DEU = new CountryState();
        DEU.setCountry(CountryState.CountryCode.DEU);
        DEU.setExpanded(true);
        DEU.setSelected(false);

        CountryState GIB = new CountryState();
        GIB.setCountry(CountryState.CountryCode.GIB);
        GIB.setExpanded(true);
        GIB.setSelected(false);

        CountryState GRD = new CountryState();
        GRD.setCountry(CountryState.CountryCode.GRD);
        GRD.setExpanded(false);
        GRD.setSelected(false);

        CountryState GRL = new CountryState();
        GRL.setCountry(CountryState.CountryCode.GRL);
        GRL.setExpanded(true);
        GRL.setSelected(false);

        CountryState GGY = new CountryState();
        GGY.setCountry(CountryState.CountryCode.GGY);
        GGY.setExpanded(true);
        GGY.setSelected(false);

        CountryState GRC = new CountryState();
        GRC.setCountry(CountryState.CountryCode.GRC);
        GRC.setExpanded(true);
        GRC.setSelected(false);

        CountryState DNK = new CountryState();
        DNK.setCountry(CountryState.CountryCode.DNK);
        DNK.setExpanded(true);
        DNK.setSelected(false);

        CountryState JEY = new CountryState();
        JEY.setCountry(CountryState.CountryCode.JEY);
        JEY.setExpanded(true);
        JEY.setSelected(false);

        CountryState DMA = new CountryState();
        DMA.setCountry(CountryState.CountryCode.DMA);
        DMA.setExpanded(false);
        DMA.setSelected(false);

        CountryState EST = new CountryState();
        EST.setCountry(CountryState.CountryCode.EST);
        EST.setExpanded(true);
        EST.setSelected(false);

        CountryState ISR = new CountryState();
        ISR.setCountry(CountryState.CountryCode.ISR);
        ISR.setExpanded(true);
        ISR.setSelected(false);

        CountryState IND = new CountryState();
        IND.setCountry(CountryState.CountryCode.IND);
        IND.setExpanded(true);
        IND.setSelected(false);

        CountryState IDN = new CountryState();
        IDN.setCountry(CountryState.CountryCode.IDN);
        IDN.setExpanded(false);
        IDN.setSelected(false);

        CountryState IRL = new CountryState();
        IRL.setCountry(CountryState.CountryCode.IRL);
        IRL.setExpanded(true);
        IRL.setSelected(false);

        CountryState ISL = new CountryState();
        ISL.setCountry(CountryState.CountryCode.ISL);
        ISL.setExpanded(true);
        ISL.setSelected(false);

        CountryState ESP = new CountryState();
        ESP.setCountry(CountryState.CountryCode.ESP);
        ESP.setExpanded(true);
        ESP.setSelected(false);

        CountryState ITA = new CountryState();
        ITA.setCountry(CountryState.CountryCode.ITA);
        ITA.setExpanded(true);
        ITA.setSelected(false);

        CountryState CYM = new CountryState();
        CYM.setCountry(CountryState.CountryCode.CYM);
        CYM.setExpanded(false);
        CYM.setSelected(false);

        CountryState CAN = new CountryState();
        CAN.setCountry(CountryState.CountryCode.CAN);
        CAN.setExpanded(true);
        CAN.setSelected(false);

        CountryState QAT = new CountryState();
        QAT.setCountry(CountryState.CountryCode.QAT);
        QAT.setExpanded(false);
        QAT.setSelected(false);

        CountryState CYP = new CountryState();
        CYP.setCountry(CountryState.CountryCode.CYP);
        CYP.setExpanded(true);
        CYP.setSelected(false);

        CountryState CHN = new CountryState();
        CHN.setCountry(CountryState.CountryCode.CHN);
        CHN.setExpanded(true);
        CHN.setSelected(false);

        CountryState HKG = new CountryState();
        HKG.setCountry(CountryState.CountryCode.HKG);
        HKG.setExpanded(true);
        HKG.setSelected(false);

        CountryState MAC = new CountryState();
        MAC.setCountry(CountryState.CountryCode.MAC);
        MAC.setExpanded(true);
        MAC.setSelected(false);

        CountryState COL = new CountryState();
        COL.setCountry(CountryState.CountryCode.COL);
        COL.setExpanded(true);
        COL.setSelected(false);

        CountryState KOR = new CountryState();
        KOR.setCountry(CountryState.CountryCode.KOR);
        KOR.setExpanded(true);
        KOR.setSelected(false);

        CountryState CRI = new CountryState();
        CRI.setCountry(CountryState.CountryCode.CRI);
        CRI.setExpanded(true);
        CRI.setSelected(false);

        CountryState KWT = new CountryState();
        KWT.setCountry(CountryState.CountryCode.KWT);
        KWT.setExpanded(true);
        KWT.setSelected(false);

        CountryState LVA = new CountryState();
        LVA.setCountry(CountryState.CountryCode.LVA);
        LVA.setExpanded(true);
        LVA.setSelected(false);

        CountryState LBN = new CountryState();
        LBN.setCountry(CountryState.CountryCode.LBN);
        LBN.setExpanded(true);
        LBN.setSelected(false);

        CountryState LIE = new CountryState();
        LIE.setCountry(CountryState.CountryCode.LIE);
        LIE.setExpanded(true);
        LIE.setSelected(false);

        CountryState LTU = new CountryState();
        LTU.setCountry(CountryState.CountryCode.LTU);
        LTU.setExpanded(true);
        LTU.setSelected(false);

        CountryState LUX = new CountryState();
        LUX.setCountry(CountryState.CountryCode.LUX);
        LUX.setExpanded(true);
        LUX.setSelected(false);

        CountryState MUS = new CountryState();
        MUS.setCountry(CountryState.CountryCode.MUS);
        MUS.setExpanded(true);
        MUS.setSelected(false);

        CountryState MYS = new CountryState();
        MYS.setCountry(CountryState.CountryCode.MYS);
        MYS.setExpanded(true);
        MYS.setSelected(false);

        CountryState MLT = new CountryState();
        MLT.setCountry(CountryState.CountryCode.MLT);
        MLT.setExpanded(true);
        MLT.setSelected(false);

        CountryState MHL = new CountryState();
        MHL.setCountry(CountryState.CountryCode.MHL);
        MHL.setExpanded(true);
        MHL.setSelected(false);

        CountryState MEX = new CountryState();
        MEX.setCountry(CountryState.CountryCode.MEX);
        MEX.setExpanded(true);
        MEX.setSelected(false);

        CountryState MCO = new CountryState();
        MCO.setCountry(CountryState.CountryCode.MCO);
        MCO.setExpanded(false);
        MCO.setSelected(false);

        CountryState MSR = new CountryState();
        MSR.setCountry(CountryState.CountryCode.MSR);
        MSR.setExpanded(false);
        MSR.setSelected(false);

        CountryState NRU = new CountryState();
        NRU.setCountry(CountryState.CountryCode.NRU);
        NRU.setExpanded(true);
        NRU.setSelected(false);

        CountryState NZL = new CountryState();
        NZL.setCountry(CountryState.CountryCode.NZL);
        NZL.setExpanded(true);
        NZL.setSelected(false);

        CountryState NIU = new CountryState();
        NIU.setCountry(CountryState.CountryCode.NIU);
        NIU.setExpanded(false);
        NIU.setSelected(false);

        CountryState NOR = new CountryState();
        NOR.setCountry(CountryState.CountryCode.NOR);
        NOR.setExpanded(true);
        NOR.setSelected(false);

        CountryState ARE = new CountryState();
        ARE.setCountry(CountryState.CountryCode.ARE);
        ARE.setExpanded(false);
        ARE.setSelected(false);

        CountryState IMN = new CountryState();
        IMN.setCountry(CountryState.CountryCode.IMN);
        IMN.setExpanded(true);
        IMN.setSelected(false);

        CountryState COK = new CountryState();
        COK.setCountry(CountryState.CountryCode.COK);
        COK.setExpanded(false);
        COK.setSelected(false);

        CountryState PAK = new CountryState();
        PAK.setCountry(CountryState.CountryCode.PAK);
        PAK.setExpanded(false);
        PAK.setSelected(false);

        CountryState PAN = new CountryState();
        PAN.setCountry(CountryState.CountryCode.PAN);
        PAN.setExpanded(false);
        PAN.setSelected(false);

        CountryState POL = new CountryState();
        POL.setCountry(CountryState.CountryCode.POL);
        POL.setExpanded(true);
        POL.setSelected(false);

        CountryState PRT = new CountryState();
        PRT.setCountry(CountryState.CountryCode.PRT);
        PRT.setExpanded(true);
        PRT.setSelected(false);

        CountryState ROU = new CountryState();
        ROU.setCountry(CountryState.CountryCode.ROU);
        ROU.setExpanded(true);
        ROU.setSelected(false);

        CountryState RUS = new CountryState();
        RUS.setCountry(CountryState.CountryCode.RUS);
        RUS.setExpanded(true);
        RUS.setSelected(false);

        // Starts with selected set to true, as USA, GUM, MNP, PHL, PRI and VIR do further down;
        // most other blocks pass false.
        CountryState WSM = new CountryState();
        WSM.setCountry(CountryState.CountryCode.WSM);
        WSM.setExpanded(true);
        WSM.setSelected(true);

        CountryState SMR = new CountryState();
        SMR.setCountry(CountryState.CountryCode.SMR);
        SMR.setExpanded(true);
        SMR.setSelected(false);

        CountryState SAU = new CountryState();
        SAU.setCountry(CountryState.CountryCode.SAU);
        SAU.setExpanded(true);
        SAU.setSelected(false);

        CountryState VCT = new CountryState();
        VCT.setCountry(CountryState.CountryCode.VCT);
        VCT.setExpanded(true);
        VCT.setSelected(false);

        CountryState KNA = new CountryState();
        KNA.setCountry(CountryState.CountryCode.KNA);
        KNA.setExpanded(false);
        KNA.setSelected(false);

        CountryState LCA = new CountryState();
        LCA.setCountry(CountryState.CountryCode.LCA);
        LCA.setExpanded(true);
        LCA.setSelected(false);

        CountryState SYC = new CountryState();
        SYC.setCountry(CountryState.CountryCode.SYC);
        SYC.setExpanded(true);
        SYC.setSelected(false);

        CountryState SGP = new CountryState();
        SGP.setCountry(CountryState.CountryCode.SGP);
        SGP.setExpanded(true);
        SGP.setSelected(false);

        CountryState MAF = new CountryState();
        MAF.setCountry(CountryState.CountryCode.MAF);
        MAF.setExpanded(false);
        MAF.setSelected(false);

        CountryState SVK = new CountryState();
        SVK.setCountry(CountryState.CountryCode.SVK);
        SVK.setExpanded(true);
        SVK.setSelected(false);

        CountryState SVN = new CountryState();
        SVN.setCountry(CountryState.CountryCode.SVN);
        SVN.setExpanded(true);
        SVN.setSelected(false);

        CountryState TUR = new CountryState();
        TUR.setCountry(CountryState.CountryCode.TUR);
        TUR.setExpanded(true);
        TUR.setSelected(false);

        CountryState TTO = new CountryState();
        TTO.setCountry(CountryState.CountryCode.TTO);
        TTO.setExpanded(false);
        TTO.setSelected(false);

        CountryState TCA = new CountryState();
        TCA.setCountry(CountryState.CountryCode.TCA);
        TCA.setExpanded(false);
        TCA.setSelected(false);

        CountryState HUN = new CountryState();
        HUN.setCountry(CountryState.CountryCode.HUN);
        HUN.setExpanded(true);
        HUN.setSelected(false);

        CountryState URY = new CountryState();
        URY.setCountry(CountryState.CountryCode.URY);
        URY.setExpanded(true);
        URY.setSelected(false);

        CountryState FRO = new CountryState();
        FRO.setCountry(CountryState.CountryCode.FRO);
        FRO.setExpanded(true);
        FRO.setSelected(false);

        CountryState FIN = new CountryState();
        FIN.setCountry(CountryState.CountryCode.FIN);
        FIN.setExpanded(true);
        FIN.setSelected(false);

        CountryState FRA = new CountryState();
        FRA.setCountry(CountryState.CountryCode.FRA);
        FRA.setExpanded(true);
        FRA.setSelected(false);

        CountryState NLD = new CountryState();
        NLD.setCountry(CountryState.CountryCode.NLD);
        NLD.setExpanded(true);
        NLD.setSelected(false);

        CountryState HRV = new CountryState();
        HRV.setCountry(CountryState.CountryCode.HRV);
        HRV.setExpanded(true);
        HRV.setSelected(false);

        CountryState CZE = new CountryState();
        CZE.setCountry(CountryState.CountryCode.CZE);
        CZE.setExpanded(true);
        CZE.setSelected(false);

        CountryState CHL = new CountryState();
        CHL.setCountry(CountryState.CountryCode.CHL);
        CHL.setExpanded(true);
        CHL.setSelected(false);

        CountryState CHE = new CountryState();
        CHE.setCountry(CountryState.CountryCode.CHE);
        CHE.setExpanded(true);
        CHE.setSelected(false);

        CountryState SWE = new CountryState();
        SWE.setCountry(CountryState.CountryCode.SWE);
        SWE.setExpanded(true);
        SWE.setSelected(false);

        CountryState ZAF = new CountryState();
        ZAF.setCountry(CountryState.CountryCode.ZAF);
        ZAF.setExpanded(true);
        ZAF.setSelected(false);

        CountryState JPN = new CountryState();
        JPN.setCountry(CountryState.CountryCode.JPN);
        JPN.setExpanded(true);
        JPN.setSelected(false);

        CountryState MDV = new CountryState();
        MDV.setCountry(CountryState.CountryCode.MDV);
        MDV.setExpanded(false);
        MDV.setSelected(false);

        CountryState NGA = new CountryState();
        NGA.setCountry(CountryState.CountryCode.NGA);
        NGA.setExpanded(false);
        NGA.setSelected(false);

        CountryState PER = new CountryState();
        PER.setCountry(CountryState.CountryCode.PER);
        PER.setExpanded(false);
        PER.setSelected(false);

        // One of the entries created with both expanded and selected set to true.
        CountryState USA = new CountryState();
        USA.setCountry(CountryState.CountryCode.USA);
        USA.setExpanded(true);
        USA.setSelected(true);

        // From this block to the last one, every entry starts with expanded set to true. Entries
        // with expanded set to false occur only among the earlier blocks.
        CountryState AFG = new CountryState();
        AFG.setCountry(CountryState.CountryCode.AFG);
        AFG.setExpanded(true);
        AFG.setSelected(false);

        CountryState ARM = new CountryState();
        ARM.setCountry(CountryState.CountryCode.ARM);
        ARM.setExpanded(true);
        ARM.setSelected(false);

        CountryState AGO = new CountryState();
        AGO.setCountry(CountryState.CountryCode.AGO);
        AGO.setExpanded(true);
        AGO.setSelected(false);

        CountryState ALA = new CountryState();
        ALA.setCountry(CountryState.CountryCode.ALA);
        ALA.setExpanded(true);
        ALA.setSelected(false);

        CountryState BIH = new CountryState();
        BIH.setCountry(CountryState.CountryCode.BIH);
        BIH.setExpanded(true);
        BIH.setSelected(false);

        CountryState BGD = new CountryState();
        BGD.setCountry(CountryState.CountryCode.BGD);
        BGD.setExpanded(true);
        BGD.setSelected(false);

        CountryState BFA = new CountryState();
        BFA.setCountry(CountryState.CountryCode.BFA);
        BFA.setExpanded(true);
        BFA.setSelected(false);

        // Bulgaria is built like every other entry, but the loop below either drops it
        // (includeBulgaria false) or moves it to index 1 of the result instead of leaving it in
        // its sorted position.
        CountryState BGR = new CountryState();
        BGR.setCountry(CountryState.CountryCode.BGR);
        BGR.setExpanded(true);
        BGR.setSelected(false);

        CountryState BDI = new CountryState();
        BDI.setCountry(CountryState.CountryCode.BDI);
        BDI.setExpanded(true);
        BDI.setSelected(false);

        CountryState BEN = new CountryState();
        BEN.setCountry(CountryState.CountryCode.BEN);
        BEN.setExpanded(true);
        BEN.setSelected(false);

        CountryState BLM = new CountryState();
        BLM.setCountry(CountryState.CountryCode.BLM);
        BLM.setExpanded(true);
        BLM.setSelected(false);

        CountryState BOL = new CountryState();
        BOL.setCountry(CountryState.CountryCode.BOL);
        BOL.setExpanded(true);
        BOL.setSelected(false);

        CountryState BTN = new CountryState();
        BTN.setCountry(CountryState.CountryCode.BTN);
        BTN.setExpanded(true);
        BTN.setSelected(false);

        CountryState BVT = new CountryState();
        BVT.setCountry(CountryState.CountryCode.BVT);
        BVT.setExpanded(true);
        BVT.setSelected(false);

        CountryState BWA = new CountryState();
        BWA.setCountry(CountryState.CountryCode.BWA);
        BWA.setExpanded(true);
        BWA.setSelected(false);

        CountryState BLR = new CountryState();
        BLR.setCountry(CountryState.CountryCode.BLR);
        BLR.setExpanded(true);
        BLR.setSelected(false);

        CountryState CCK = new CountryState();
        CCK.setCountry(CountryState.CountryCode.CCK);
        CCK.setExpanded(true);
        CCK.setSelected(false);

        CountryState COD = new CountryState();
        COD.setCountry(CountryState.CountryCode.COD);
        COD.setExpanded(true);
        COD.setSelected(false);

        CountryState CAF = new CountryState();
        CAF.setCountry(CountryState.CountryCode.CAF);
        CAF.setExpanded(true);
        CAF.setSelected(false);

        CountryState COG = new CountryState();
        COG.setCountry(CountryState.CountryCode.COG);
        COG.setExpanded(true);
        COG.setSelected(false);

        CountryState CIV = new CountryState();
        CIV.setCountry(CountryState.CountryCode.CIV);
        CIV.setExpanded(true);
        CIV.setSelected(false);

        CountryState CMR = new CountryState();
        CMR.setCountry(CountryState.CountryCode.CMR);
        CMR.setExpanded(true);
        CMR.setSelected(false);

        CountryState CUB = new CountryState();
        CUB.setCountry(CountryState.CountryCode.CUB);
        CUB.setExpanded(true);
        CUB.setSelected(false);

        CountryState CPV = new CountryState();
        CPV.setCountry(CountryState.CountryCode.CPV);
        CPV.setExpanded(true);
        CPV.setSelected(false);

        CountryState CXR = new CountryState();
        CXR.setCountry(CountryState.CountryCode.CXR);
        CXR.setExpanded(true);
        CXR.setSelected(false);

        CountryState DJI = new CountryState();
        DJI.setCountry(CountryState.CountryCode.DJI);
        DJI.setExpanded(true);
        DJI.setSelected(false);

        CountryState DOM = new CountryState();
        DOM.setCountry(CountryState.CountryCode.DOM);
        DOM.setExpanded(true);
        DOM.setSelected(false);

        CountryState DZA = new CountryState();
        DZA.setCountry(CountryState.CountryCode.DZA);
        DZA.setExpanded(true);
        DZA.setSelected(false);

        CountryState ECU = new CountryState();
        ECU.setCountry(CountryState.CountryCode.ECU);
        ECU.setExpanded(true);
        ECU.setSelected(false);

        CountryState EGY = new CountryState();
        EGY.setCountry(CountryState.CountryCode.EGY);
        EGY.setExpanded(true);
        EGY.setSelected(false);

        CountryState ESH = new CountryState();
        ESH.setCountry(CountryState.CountryCode.ESH);
        ESH.setExpanded(true);
        ESH.setSelected(false);

        CountryState ERI = new CountryState();
        ERI.setCountry(CountryState.CountryCode.ERI);
        ERI.setExpanded(true);
        ERI.setSelected(false);

        CountryState ETH = new CountryState();
        ETH.setCountry(CountryState.CountryCode.ETH);
        ETH.setExpanded(true);
        ETH.setSelected(false);

        CountryState FJI = new CountryState();
        FJI.setCountry(CountryState.CountryCode.FJI);
        FJI.setExpanded(true);
        FJI.setSelected(false);

        CountryState FLK = new CountryState();
        FLK.setCountry(CountryState.CountryCode.FLK);
        FLK.setExpanded(true);
        FLK.setSelected(false);

        CountryState FSM = new CountryState();
        FSM.setCountry(CountryState.CountryCode.FSM);
        FSM.setExpanded(true);
        FSM.setSelected(false);

        CountryState GAB = new CountryState();
        GAB.setCountry(CountryState.CountryCode.GAB);
        GAB.setExpanded(true);
        GAB.setSelected(false);

        CountryState GEO = new CountryState();
        GEO.setCountry(CountryState.CountryCode.GEO);
        GEO.setExpanded(true);
        GEO.setSelected(false);

        CountryState GUF = new CountryState();
        GUF.setCountry(CountryState.CountryCode.GUF);
        GUF.setExpanded(true);
        GUF.setSelected(false);

        CountryState GMB = new CountryState();
        GMB.setCountry(CountryState.CountryCode.GMB);
        GMB.setExpanded(true);
        GMB.setSelected(false);

        CountryState GIN = new CountryState();
        GIN.setCountry(CountryState.CountryCode.GIN);
        GIN.setExpanded(true);
        GIN.setSelected(false);

        CountryState GLP = new CountryState();
        GLP.setCountry(CountryState.CountryCode.GLP);
        GLP.setExpanded(true);
        GLP.setSelected(false);

        CountryState GNQ = new CountryState();
        GNQ.setCountry(CountryState.CountryCode.GNQ);
        GNQ.setExpanded(true);
        GNQ.setSelected(false);

        CountryState GTM = new CountryState();
        GTM.setCountry(CountryState.CountryCode.GTM);
        GTM.setExpanded(true);
        GTM.setSelected(false);

        CountryState GUM = new CountryState();
        GUM.setCountry(CountryState.CountryCode.GUM);
        GUM.setExpanded(true);
        GUM.setSelected(true);

        CountryState GNB = new CountryState();
        GNB.setCountry(CountryState.CountryCode.GNB);
        GNB.setExpanded(true);
        GNB.setSelected(false);

        CountryState GUY = new CountryState();
        GUY.setCountry(CountryState.CountryCode.GUY);
        GUY.setExpanded(true);
        GUY.setSelected(false);

        CountryState HND = new CountryState();
        HND.setCountry(CountryState.CountryCode.HND);
        HND.setExpanded(true);
        HND.setSelected(false);

        CountryState HTI = new CountryState();
        HTI.setCountry(CountryState.CountryCode.HTI);
        HTI.setExpanded(true);
        HTI.setSelected(false);

        CountryState IOT = new CountryState();
        IOT.setCountry(CountryState.CountryCode.IOT);
        IOT.setExpanded(true);
        IOT.setSelected(false);

        CountryState IRQ = new CountryState();
        IRQ.setCountry(CountryState.CountryCode.IRQ);
        IRQ.setExpanded(true);
        IRQ.setSelected(false);

        CountryState IRN = new CountryState();
        IRN.setCountry(CountryState.CountryCode.IRN);
        IRN.setExpanded(true);
        IRN.setSelected(false);

        CountryState JAM = new CountryState();
        JAM.setCountry(CountryState.CountryCode.JAM);
        JAM.setExpanded(true);
        JAM.setSelected(false);

        CountryState JOR = new CountryState();
        JOR.setCountry(CountryState.CountryCode.JOR);
        JOR.setExpanded(true);
        JOR.setSelected(false);

        CountryState KEN = new CountryState();
        KEN.setCountry(CountryState.CountryCode.KEN);
        KEN.setExpanded(true);
        KEN.setSelected(false);

        CountryState KGZ = new CountryState();
        KGZ.setCountry(CountryState.CountryCode.KGZ);
        KGZ.setExpanded(true);
        KGZ.setSelected(false);

        CountryState KHM = new CountryState();
        KHM.setCountry(CountryState.CountryCode.KHM);
        KHM.setExpanded(true);
        KHM.setSelected(false);

        CountryState KIR = new CountryState();
        KIR.setCountry(CountryState.CountryCode.KIR);
        KIR.setExpanded(true);
        KIR.setSelected(false);

        CountryState COM = new CountryState();
        COM.setCountry(CountryState.CountryCode.COM);
        COM.setExpanded(true);
        COM.setSelected(false);

        CountryState PRK = new CountryState();
        PRK.setCountry(CountryState.CountryCode.PRK);
        PRK.setExpanded(true);
        PRK.setSelected(false);

        CountryState KAZ = new CountryState();
        KAZ.setCountry(CountryState.CountryCode.KAZ);
        KAZ.setExpanded(true);
        KAZ.setSelected(false);

        CountryState LAO = new CountryState();
        LAO.setCountry(CountryState.CountryCode.LAO);
        LAO.setExpanded(true);
        LAO.setSelected(false);

        CountryState LKA = new CountryState();
        LKA.setCountry(CountryState.CountryCode.LKA);
        LKA.setExpanded(true);
        LKA.setSelected(false);

        CountryState LBR = new CountryState();
        LBR.setCountry(CountryState.CountryCode.LBR);
        LBR.setExpanded(true);
        LBR.setSelected(false);

        CountryState LSO = new CountryState();
        LSO.setCountry(CountryState.CountryCode.LSO);
        LSO.setExpanded(true);
        LSO.setSelected(false);

        CountryState LBY = new CountryState();
        LBY.setCountry(CountryState.CountryCode.LBY);
        LBY.setExpanded(true);
        LBY.setSelected(false);

        CountryState MAR = new CountryState();
        MAR.setCountry(CountryState.CountryCode.MAR);
        MAR.setExpanded(true);
        MAR.setSelected(false);

        CountryState MDA = new CountryState();
        MDA.setCountry(CountryState.CountryCode.MDA);
        MDA.setExpanded(true);
        MDA.setSelected(false);

        CountryState MNE = new CountryState();
        MNE.setCountry(CountryState.CountryCode.MNE);
        MNE.setExpanded(true);
        MNE.setSelected(false);

        CountryState MDG = new CountryState();
        MDG.setCountry(CountryState.CountryCode.MDG);
        MDG.setExpanded(true);
        MDG.setSelected(false);

        // North Macedonia is the second code that isBulgariaOrNorthMacedonia recognizes. In the
        // option list, however, it gets no special placement and sorts with the rest.
        CountryState MKD = new CountryState();
        MKD.setCountry(CountryState.CountryCode.MKD);
        MKD.setExpanded(true);
        MKD.setSelected(false);

        CountryState MLI = new CountryState();
        MLI.setCountry(CountryState.CountryCode.MLI);
        MLI.setExpanded(true);
        MLI.setSelected(false);

        CountryState MMR = new CountryState();
        MMR.setCountry(CountryState.CountryCode.MMR);
        MMR.setExpanded(true);
        MMR.setSelected(false);

        CountryState MNG = new CountryState();
        MNG.setCountry(CountryState.CountryCode.MNG);
        MNG.setExpanded(true);
        MNG.setSelected(false);

        CountryState MNP = new CountryState();
        MNP.setCountry(CountryState.CountryCode.MNP);
        MNP.setExpanded(true);
        MNP.setSelected(true);

        CountryState MTQ = new CountryState();
        MTQ.setCountry(CountryState.CountryCode.MTQ);
        MTQ.setExpanded(true);
        MTQ.setSelected(false);

        CountryState MRT = new CountryState();
        MRT.setCountry(CountryState.CountryCode.MRT);
        MRT.setExpanded(true);
        MRT.setSelected(false);

        CountryState MWI = new CountryState();
        MWI.setCountry(CountryState.CountryCode.MWI);
        MWI.setExpanded(true);
        MWI.setSelected(false);

        CountryState MOZ = new CountryState();
        MOZ.setCountry(CountryState.CountryCode.MOZ);
        MOZ.setExpanded(true);
        MOZ.setSelected(false);

        CountryState NAM = new CountryState();
        NAM.setCountry(CountryState.CountryCode.NAM);
        NAM.setExpanded(true);
        NAM.setSelected(false);

        CountryState NCL = new CountryState();
        NCL.setCountry(CountryState.CountryCode.NCL);
        NCL.setExpanded(true);
        NCL.setSelected(false);

        CountryState NER = new CountryState();
        NER.setCountry(CountryState.CountryCode.NER);
        NER.setExpanded(true);
        NER.setSelected(false);

        CountryState NFK = new CountryState();
        NFK.setCountry(CountryState.CountryCode.NFK);
        NFK.setExpanded(true);
        NFK.setSelected(false);

        CountryState NIC = new CountryState();
        NIC.setCountry(CountryState.CountryCode.NIC);
        NIC.setExpanded(true);
        NIC.setSelected(false);

        CountryState NPL = new CountryState();
        NPL.setCountry(CountryState.CountryCode.NPL);
        NPL.setExpanded(true);
        NPL.setSelected(false);

        CountryState OMN = new CountryState();
        OMN.setCountry(CountryState.CountryCode.OMN);
        OMN.setExpanded(true);
        OMN.setSelected(false);

        CountryState PNG = new CountryState();
        PNG.setCountry(CountryState.CountryCode.PNG);
        PNG.setExpanded(true);
        PNG.setSelected(false);

        CountryState PHL = new CountryState();
        PHL.setCountry(CountryState.CountryCode.PHL);
        PHL.setExpanded(true);
        PHL.setSelected(true);

        CountryState SPM = new CountryState();
        SPM.setCountry(CountryState.CountryCode.SPM);
        SPM.setExpanded(true);
        NCL.setSelected(false);

        CountryState PCN = new CountryState();
        PCN.setCountry(CountryState.CountryCode.PCN);
        PCN.setExpanded(true);
        PCN.setSelected(false);

        CountryState PRI = new CountryState();
        PRI.setCountry(CountryState.CountryCode.PRI);
        PRI.setExpanded(true);
        PRI.setSelected(true);

        CountryState PSE = new CountryState();
        PSE.setCountry(CountryState.CountryCode.PSE);
        PSE.setExpanded(true);
        PSE.setSelected(false);

        CountryState PLW = new CountryState();
        PLW.setCountry(CountryState.CountryCode.PLW);
        PLW.setExpanded(true);
        PLW.setSelected(false);

        CountryState PRY = new CountryState();
        PRY.setCountry(CountryState.CountryCode.PRY);
        PRY.setExpanded(true);
        PRY.setSelected(false);

        CountryState REU = new CountryState();
        REU.setCountry(CountryState.CountryCode.REU);
        REU.setExpanded(true);
        REU.setSelected(false);

        CountryState SRB = new CountryState();
        SRB.setCountry(CountryState.CountryCode.SRB);
        SRB.setExpanded(true);
        SRB.setSelected(false);

        CountryState RWA = new CountryState();
        RWA.setCountry(CountryState.CountryCode.RWA);
        RWA.setExpanded(true);
        RWA.setSelected(false);

        CountryState SLB = new CountryState();
        SLB.setCountry(CountryState.CountryCode.SLB);
        SLB.setExpanded(true);
        SLB.setSelected(false);

        CountryState SDN = new CountryState();
        SDN.setCountry(CountryState.CountryCode.SDN);
        SDN.setExpanded(true);
        SDN.setSelected(false);

        CountryState SHN = new CountryState();
        SHN.setCountry(CountryState.CountryCode.SHN);
        SHN.setExpanded(true);
        SHN.setSelected(false);

        CountryState SLE = new CountryState();
        SLE.setCountry(CountryState.CountryCode.SLE);
        SLE.setExpanded(true);
        SLE.setSelected(false);

        CountryState SEN = new CountryState();
        SEN.setCountry(CountryState.CountryCode.SEN);
        SEN.setExpanded(true);
        SEN.setSelected(false);

        CountryState SOM = new CountryState();
        SOM.setCountry(CountryState.CountryCode.SOM);
        SOM.setExpanded(true);
        SOM.setSelected(false);

        CountryState SUR = new CountryState();
        SUR.setCountry(CountryState.CountryCode.SUR);
        SUR.setExpanded(true);
        SUR.setSelected(false);

        CountryState SSD = new CountryState();
        SSD.setCountry(CountryState.CountryCode.SSD);
        SSD.setExpanded(true);
        SSD.setSelected(false);

        CountryState STP = new CountryState();
        STP.setCountry(CountryState.CountryCode.STP);
        STP.setExpanded(true);
        STP.setSelected(false);

        CountryState SLV = new CountryState();
        SLV.setCountry(CountryState.CountryCode.SLV);
        SLV.setExpanded(true);
        SLV.setSelected(false);

        CountryState SYR = new CountryState();
        SYR.setCountry(CountryState.CountryCode.SYR);
        SYR.setExpanded(true);
        SYR.setSelected(false);

        CountryState SWZ = new CountryState();
        SWZ.setCountry(CountryState.CountryCode.SWZ);
        SWZ.setExpanded(true);
        SWZ.setSelected(false);

        CountryState TCD = new CountryState();
        TCD.setCountry(CountryState.CountryCode.TCD);
        TCD.setExpanded(true);
        TCD.setSelected(false);

        CountryState TGO = new CountryState();
        TGO.setCountry(CountryState.CountryCode.TGO);
        TGO.setExpanded(true);
        TGO.setSelected(false);

        CountryState THA = new CountryState();
        THA.setCountry(CountryState.CountryCode.THA);
        THA.setExpanded(true);
        THA.setSelected(false);

        CountryState TJK = new CountryState();
        TJK.setCountry(CountryState.CountryCode.TJK);
        TJK.setExpanded(true);
        TJK.setSelected(false);

        CountryState TKL = new CountryState();
        TKL.setCountry(CountryState.CountryCode.TKL);
        TKL.setExpanded(true);
        TKL.setSelected(false);

        CountryState TLS = new CountryState();
        TLS.setCountry(CountryState.CountryCode.TLS);
        TLS.setExpanded(true);
        TLS.setSelected(false);

        CountryState TKM = new CountryState();
        TKM.setCountry(CountryState.CountryCode.TKM);
        TKM.setExpanded(true);
        TKM.setSelected(false);

        CountryState TUN = new CountryState();
        TUN.setCountry(CountryState.CountryCode.TUN);
        TUN.setExpanded(true);
        TUN.setSelected(false);

        CountryState TON = new CountryState();
        TON.setCountry(CountryState.CountryCode.TON);
        TON.setExpanded(true);
        TON.setSelected(false);

        CountryState TUV = new CountryState();
        TUV.setCountry(CountryState.CountryCode.TUV);
        TUV.setExpanded(true);
        TUV.setSelected(false);

        CountryState TWN = new CountryState();
        TWN.setCountry(CountryState.CountryCode.TWN);
        TWN.setExpanded(true);
        TWN.setSelected(false);

        CountryState TZA = new CountryState();
        TZA.setCountry(CountryState.CountryCode.TZA);
        TZA.setExpanded(true);
        TZA.setSelected(false);

        CountryState UKR = new CountryState();
        UKR.setCountry(CountryState.CountryCode.UKR);
        UKR.setExpanded(true);
        UKR.setSelected(false);

        CountryState UGA = new CountryState();
        UGA.setCountry(CountryState.CountryCode.UGA);
        UGA.setExpanded(true);
        UGA.setSelected(false);

        CountryState UZB = new CountryState();
        UZB.setCountry(CountryState.CountryCode.UZB);
        UZB.setExpanded(true);
        UZB.setSelected(false);

        CountryState VAT = new CountryState();
        VAT.setCountry(CountryState.CountryCode.VAT);
        VAT.setExpanded(true);
        VAT.setSelected(false);

        CountryState VEN = new CountryState();
        VEN.setCountry(CountryState.CountryCode.VEN);
        VEN.setExpanded(true);
        VEN.setSelected(false);

        CountryState VIR = new CountryState();
        VIR.setCountry(CountryState.CountryCode.VIR);
        VIR.setExpanded(true);
        VIR.setSelected(true);

        CountryState VNM = new CountryState();
        VNM.setCountry(CountryState.CountryCode.VNM);
        VNM.setExpanded(true);
        VNM.setSelected(false);

        CountryState WLF = new CountryState();
        WLF.setCountry(CountryState.CountryCode.WLF);
        WLF.setExpanded(true);
        WLF.setSelected(false);

        // Handled like every other entry: its place in the returned list comes only from the name
        // its code resolves to through getNameResId.
        CountryState RKS = new CountryState();
        RKS.setCountry(CountryState.CountryCode.RKS);
        RKS.setExpanded(true);
        RKS.setSelected(false);

        CountryState YEM = new CountryState();
        YEM.setCountry(CountryState.CountryCode.YEM);
        YEM.setExpanded(true);
        YEM.setSelected(false);

        CountryState ZMB = new CountryState();
        ZMB.setCountry(CountryState.CountryCode.ZMB);
        ZMB.setExpanded(true);
        ZMB.setSelected(false);

        CountryState ZWE = new CountryState();
        ZWE.setCountry(CountryState.CountryCode.ZWE);
        ZWE.setExpanded(true);
        ZWE.setSelected(false);

        // Staging list of all CountryState objects in declaration order, which the sort below
        // reorders before any row is built. Each object added here must be a CountryState, because
        // the comparator and the loop cast every element to that type.
        ArrayList temp = new ArrayList();
        // The order of these add calls only matters when two localized names compare equal
        // ignoring case. Collections.sort is stable, so such ties keep this insertion order.
        temp.add(AUS);
        temp.add(AUT);
        temp.add(ALB);
        temp.add(AND);
        temp.add(ATG);
        temp.add(AIA);
        temp.add(ARG);
        temp.add(ABW);
        temp.add(AZE);
        temp.add(BRB);
        temp.add(BHS);
        temp.add(BHR);
        temp.add(BEL);
        temp.add(BLZ);
        temp.add(BMU);
        temp.add(BRA);
        temp.add(VGB);
        temp.add(BRN);
        temp.add(VUT);
        temp.add(GBR);
        temp.add(GHA);
        temp.add(DEU);
        temp.add(GIB);
        temp.add(GRD);
        temp.add(GRL);
        temp.add(GGY);
        temp.add(GRC);
        temp.add(DNK);
        temp.add(JEY);
        temp.add(DMA);
        temp.add(EST);
        temp.add(ISR);
        temp.add(IND);
        temp.add(IDN);
        temp.add(IRL);
        temp.add(ISL);
        temp.add(ESP);
        temp.add(ITA);
        temp.add(CYM);
        temp.add(CAN);
        temp.add(QAT);
        temp.add(CYP);
        temp.add(CHN);
        temp.add(HKG);
        temp.add(MAC);
        temp.add(COL);
        temp.add(KOR);
        temp.add(CRI);
        temp.add(KWT);
        temp.add(LVA);
        temp.add(LBN);
        temp.add(LIE);
        temp.add(LTU);
        temp.add(LUX);
        temp.add(MUS);
        temp.add(MYS);
        temp.add(MLT);
        temp.add(MHL);
        temp.add(MEX);
        temp.add(MCO);
        temp.add(MSR);
        temp.add(NRU);
        temp.add(NZL);
        temp.add(NIU);
        temp.add(NOR);
        temp.add(ARE);
        temp.add(IMN);
        temp.add(COK);
        temp.add(PAK);
        temp.add(PAN);
        temp.add(POL);
        temp.add(PRT);
        temp.add(ROU);
        temp.add(RUS);
        temp.add(WSM);
        temp.add(SMR);
        temp.add(SAU);
        temp.add(VCT);
        temp.add(KNA);
        temp.add(LCA);
        temp.add(SYC);
        temp.add(SGP);
        temp.add(MAF);
        temp.add(SVK);
        temp.add(SVN);
        temp.add(TUR);
        temp.add(TTO);
        temp.add(TCA);
        temp.add(HUN);
        temp.add(URY);
        temp.add(FRO);
        temp.add(FIN);
        temp.add(FRA);
        temp.add(NLD);
        temp.add(HRV);
        temp.add(CZE);
        temp.add(CHL);
        temp.add(CHE);
        temp.add(SWE);
        temp.add(ZAF);
        temp.add(JPN);
        temp.add(MDV);
        temp.add(NGA);
        temp.add(PER);
        // Adding a country requires both a block above and an add call here. A block without an
        // add call never reaches the result, and an add call without a block does not compile.
        temp.add(USA);
        temp.add(AFG);
        temp.add(ARM);
        temp.add(AGO);
        temp.add(ALA);
        temp.add(BIH);
        temp.add(BGD);
        temp.add(BFA);
        temp.add(BGR);
        temp.add(BDI);
        temp.add(BEN);
        temp.add(BLM);
        temp.add(BOL);
        temp.add(BTN);
        temp.add(BVT);
        temp.add(BWA);
        temp.add(BLR);
        temp.add(CCK);
        temp.add(COD);
        temp.add(CAF);
        temp.add(COG);
        temp.add(CIV);
        temp.add(CMR);
        temp.add(CUB);
        temp.add(CPV);
        temp.add(CXR);
        temp.add(DJI);
        temp.add(DOM);
        temp.add(DZA);
        temp.add(ECU);
        temp.add(EGY);
        temp.add(ESH);
        temp.add(ERI);
        temp.add(ETH);
        temp.add(FJI);
        temp.add(FLK);
        temp.add(FSM);
        temp.add(GAB);
        temp.add(GEO);
        temp.add(GUF);
        temp.add(GMB);
        temp.add(GIN);
        temp.add(GLP);
        temp.add(GNQ);
        temp.add(GTM);
        temp.add(GUM);
        temp.add(GNB);
        temp.add(GUY);
        temp.add(HND);
        temp.add(HTI);
        temp.add(IOT);
        temp.add(IRQ);
        temp.add(IRN);
        temp.add(JAM);
        temp.add(JOR);
        temp.add(KEN);
        temp.add(KGZ);
        temp.add(KHM);
        temp.add(KIR);
        temp.add(COM);
        temp.add(PRK);
        temp.add(KAZ);
        temp.add(LAO);
        temp.add(LKA);
        temp.add(LBR);
        temp.add(LSO);
        temp.add(LBY);
        temp.add(MAR);
        temp.add(MDA);
        temp.add(MNE);
        temp.add(MDG);
        temp.add(MKD);
        temp.add(MLI);
        temp.add(MMR);
        temp.add(MNG);
        temp.add(MNP);
        temp.add(MTQ);
        temp.add(MRT);
        temp.add(MWI);
        temp.add(MOZ);
        temp.add(NAM);
        temp.add(NCL);
        temp.add(NER);
        temp.add(NFK);
        temp.add(NIC);
        temp.add(NPL);
        temp.add(OMN);
        temp.add(PNG);
        temp.add(PHL);
        temp.add(SPM);
        temp.add(PCN);
        temp.add(PRI);
        temp.add(PSE);
        temp.add(PLW);
        temp.add(PRY);
        temp.add(REU);
        temp.add(SRB);
        temp.add(RWA);
        temp.add(SLB);
        temp.add(SDN);
        temp.add(SHN);
        temp.add(SLE);
        temp.add(SEN);
        temp.add(SOM);
        temp.add(SUR);
        temp.add(SSD);
        temp.add(STP);
        temp.add(SLV);
        temp.add(SYR);
        temp.add(SWZ);
        temp.add(TCD);
        temp.add(TGO);
        temp.add(THA);
        temp.add(TJK);
        temp.add(TKL);
        temp.add(TLS);
        temp.add(TKM);
        temp.add(TUN);
        temp.add(TON);
        temp.add(TUV);
        temp.add(TWN);
        temp.add(TZA);
        temp.add(UKR);
        temp.add(UGA);
        temp.add(UZB);
        temp.add(VAT);
        temp.add(VEN);
        temp.add(VIR);
        temp.add(VNM);
        temp.add(WLF);
        temp.add(RKS);
        temp.add(YEM);
        temp.add(ZMB);
        // The last entry added. After sorting, its position depends only on its localized name,
        // not on its place in this list.
        temp.add(ZWE);

        // The lambda takes raw Object parameters because temp is a raw list, then casts both to
        // CountryState. Each comparison resolves two strings through the context, so the sort
        // costs a few thousand getString calls for 238 entries on every call of
        // buildCountryOptions.
        Collections.sort(temp, (Object o1, Object o2) -> compareCountryNames(context, (CountryState) o1, (CountryState) o2));

        // The placeholder row carries "text" instead of "country", so a consumer must check "type"
        // or key presence before reading a CountryState from a row.
        HashMap map = new HashMap();
        map.put("text", context.getString(R.string.txt_select));
        // PLEASE_SELECT marks this row as the prompt. Every country row below gets
        // FILL_NOT_REQUIRED instead.
        map.put("type", FieldRequirement.PLEASE_SELECT);

        // This local list shadows the instance field of the same name. The method is static and
        // neither reads nor writes the catalog's stored countries.
        ArrayList countries = new ArrayList();
        // Added before any country so that it sits at index 0. The Bulgaria insertion at index 1
        // below relies on this row already being there.
        countries.add(map);

        // Walks the sorted list, so rows are appended in ascending name order, apart from the
        // Bulgaria special case.
        Iterator iterator = temp.iterator();

        // Each pass either skips the element or adds exactly one map, so the result has one row
        // per kept country plus the placeholder.
        while(iterator.hasNext()) {
            CountryState country = (CountryState)iterator.next();
            // Keeps every non-Bulgaria entry and keeps Bulgaria only when includeBulgaria is true.
            // With false the condition fails only for BGR, so the result has 238 rows instead of
            // 239.
            if (country.getCountry() != CountryState.CountryCode.BGR || includeBulgaria) {
                HashMap map1 = new HashMap();
                map1.put("country", country);
                map1.put("type", FieldRequirement.FILL_NOT_REQUIRED);
                // Only one BGR entry exists, so the insert-at-1 branch runs at most once. Each
                // countries.add(1, ...) shifts the existing rows at index 1 and up by one, which
                // keeps the order of the countries already added.
                if (country.getCountry() != CountryState.CountryCode.BGR) {
                    countries.add(map1);
                } else {
                    // Bulgaria goes right after the "please select" entry
                    countries.add(1, map1);
                }
            }
        }

        // Worked example with includeBulgaria true and names sorted as Afghanistan, Albania, ...,
        // Bulgaria, ...: after the loop the order is [select prompt, Bulgaria, Afghanistan,
        // Albania, ...], and countries after Bulgaria follow it in sorted order at the end.
        return countries;
    }

    /**
     * Exact, case-sensitive comparison against the alpha-3 codes of BGR and MKD. A lowercase
     * variant of the stored code gives false, and code itself must be non-null, because equals is
     * called on it.
     */
    public static boolean isBulgariaOrNorthMacedonia(String code){
        return code.equals(CountryState.CountryCode.BGR.getAlpha3()) || code.equals(CountryState.CountryCode.MKD.getAlpha3());
    }

    /**
     * Same comparison as above, limited to BGR, with the same case-sensitive rule and the same
     * non-null requirement on code.
     */
    public static boolean isBulgaria(String code){
        return code.equals(CountryState.CountryCode.BGR.getAlpha3());
    }

    /**
     * Lazy creation with a plain null check and no locking. Once created, the same instance and
     * its countries list are returned on every later call.
     */
    public static CountryCatalog getInstance() {
        if (instance == null) {
            instance = new CountryCatalog();
        }

        return instance;
    }

    /**
     * Orders by the localized display names, not by the codes. compareToIgnoreCase compares
     * case-folded characters one by one rather than by locale collation, so a name starting with
     * an accented capital such as Å sorts after one starting with Z.
     */
    private static int compareCountryNames(Context context, CountryState a, CountryState b) {
        // Both names are resolved again on each comparison rather than cached, so the order always
        // follows the context's current locale.
        String aName = context.getString(a.getCountry().getNameResId());
        String bName = context.getString(b.getCountry().getNameResId());
        // Returns negative, zero or positive, as Comparator requires. Zero only occurs for names
        // that are equal ignoring case, and those keep their insertion order.
        return aName.compareToIgnoreCase(bName);
    }

    /**
     * Returns a new list, so a caller can change it without affecting the stored countries, while
     * the CountryState objects inside are the same instances the catalog holds. Order follows the
     * stored list.
     */
    public ArrayList getActiveCountries() {
        ArrayList result = new ArrayList();
        Iterator iterator = this.countries.iterator();

        while(iterator.hasNext()) {
            CountryState state = (CountryState)iterator.next();
            // An entry is kept when either flag is true. For example, an entry that is pinned but
            // not visible is still returned, and only entries with both flags false are left out.
            if (state.getPinned() || state.getVisible()) {
                result.add(state);
            }
        }

        return result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * what getActiveCountries and both find methods see.
     */
    public ArrayList getCountries() {
        return this.countries;
    }

    /**
     * Linear search over the stored list that compares the given name with each entry's localized
     * name. Only a name in the context's current locale matches, and name must be non-null because
     * equalsIgnoreCase is called on it.
     */
    public CountryState findCountryByName(String name, Context context) {
        Iterator iterator = this.countries.iterator();

        while(iterator.hasNext()) {
            CountryState state = (CountryState)iterator.next();
            // Case-insensitive match: "germany" would match a stored name "Germany". The loop
            // returns the first match, so if two entries resolve to the same name the earlier one
            // in the stored list wins.
            if (name.equalsIgnoreCase(context.getString(state.getCountry().getNameResId()))) {
                return state;
            }
        }

        // Reached when the stored list is empty or no localized name matches. Callers must handle
        // the null.
        return null;
    }

    /**
     * Linear search over the stored list by code that returns the first matching CountryState or
     * null, so it returns nothing until setCountries has given the catalog a list.
     */
    public CountryState findCountryByCode(CountryState.CountryCode code) {
        Iterator iterator = this.countries.iterator();

        while(iterator.hasNext()) {
            CountryState state = (CountryState)iterator.next();
            // Reference comparison of the codes, as buildCountryOptions also does for BGR. A null
            // code only matches an entry whose code is also null.
            if (state.getCountry() == code) {
                return state;
            }
        }

        return null;
    }

    /**
     * Rebuilds and re-sorts the full option list on each call, then reads row i. The index must
     * come from a list built with the same isBulgaria flag and the same locale, because both
     * change which country sits at each index.
     */
    public int getCountryIdAt(int i, boolean isBulgaria, Context context) {
        // With isBulgaria true, index 1 is Bulgaria. With false, index 1 is the first country by
        // localized name, so the same i can name different countries depending on the flag.
        ArrayList countries = buildCountryOptions(isBulgaria, context);
        // i must be within the list size: 0 to 238 with Bulgaria, 0 to 237 without.
        HashMap item = (HashMap)countries.get(i);
        // Row 0 is the placeholder and has no "country" key, so only indices from 1 upward hold a
        // CountryState here.
        CountryState country = (CountryState)item.get("country");
        // Returns the code's getNumber value, not the list index, so the result does not change
        // when sorting moves the country to another position.
        return country.getCountry().getNumber();
    }

    /**
     * Same lookup as getCountryIdAt, with the same rebuild cost and the same index rules for i and
     * isBulgaria.
     */
    public String getCountryNameAt(int i, boolean isBulgaria, Context context) {
        ArrayList countries = buildCountryOptions(isBulgaria, context);
        HashMap item = (HashMap)countries.get(i);
        CountryState country = (CountryState)item.get("country");
        // Resolved through the same context used for sorting, so the returned name is the one
        // whose alphabetical position put the country at index i.
        return context.getString(country.getCountry().getNameResId());
    }

    /**
     * Replaces the stored list by reference without copying it, so later changes the caller makes
     * to that list are seen by the getters and lookups. Every element must be a CountryState for
     * the instance methods' casts to succeed.
     */
    public void setCountries(ArrayList countries) {
        this.countries = countries;
    }
}
