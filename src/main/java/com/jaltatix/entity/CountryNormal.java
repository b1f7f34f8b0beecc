/*
 * Maps each supported country to an integer index held in static int fields, and picks the default
 * country for the running build. A static initializer runs once when the class loads; if
 * Config.OnlyEnUrls() is true, it lowers every int field by 3 through reflection. From then on
 * every index read from this class comes from the shifted values, including those returned by
 * getDefaultCountry, isChina and the getters. getDefaultCountry walks a long chain of Config
 * version checks, returns the index of the first match and otherwise falls back on the system
 * language. Callers reach the shared object through getInstance, which holds no state of its own
 * since every index is static.
 */
package com.jaltatix.entity;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Field;

/**
 * The country indices are plain non-final static ints because the static initializer must be able
 * to rewrite them in place; any int field added to this class is shifted along with the rest.
 */
public class CountryNormal implements Country {
    private static final String TAG = CountryNormal.class.getSimpleName();

    /**
     * Set by getInstance on first use; it is not an int, so the shift in the static block leaves
     * it alone.
     */
    private static CountryNormal instance;
    /**
     * China_yd and China_lt take 1 and 2, and China_dx has no initializer so it starts at 0; the
     * three China indices therefore fill 0 to 2 and the named countries begin at 3.
     */
    private static int China_yd = 1;
    private static int China_lt = 2;
    /**
     * isChina accepts this index as one of the three China values, and getDefaultCountry returns
     * it for a Chinese system language in all but one version type.
     */
    private static int China_dx;
    /**
     * Each named country gets its own index, counting up by one from 3 here to 122 at Zimbabwe;
     * for example Thailand is 108 normally and 105 after the shift.
     */
    private static int Afghanistan = 3;
    private static int Albania = 4;
    private static int Algeria = 5;
    private static int Argentina = 6;
    private static int Armenia = 7;
    private static int Aruba = 8;
    private static int Australia = 9;
    private static int Austria = 10;
    private static int Bahamas = 11;
    private static int Bangladesh = 12;
    private static int Belgium = 13;
    private static int Belize = 14;
    private static int Bolivia = 15;
    private static int Botswana = 16;
    private static int Brazil = 17;
    private static int Bulgaria = 18;
    private static int BurkinaFaso = 19;
    private static int Cambodia = 20;
    private static int Canada = 21;
    private static int CentralAfrica = 22;
    private static int Chile = 23;
    private static int Colombia = 24;
    private static int CostaRica = 25;
    /**
     * CotedIvoire and IvoryCoast are separate fields with separate indices (26 and 59), and
     * getDefaultCountry returns each of them in different branches.
     */
    private static int CotedIvoire = 26;
    private static int Croatia = 27;
    private static int Cuba = 28;
    private static int Cyprus = 29;
    private static int CzechRepublic = 30;
    private static int DemocraticRepublicoftheCongo = 31;
    private static int Denmark = 32;
    private static int Dominica = 33;
    private static int Ecuador = 34;
    private static int Egypt = 35;
    private static int ElSalvador = 36;
    private static int Ethiopia = 37;
    private static int FalklandIslands = 38;
    private static int Finland = 39;
    private static int France = 40;
    private static int FrenchGuiana = 41;
    private static int Germany = 42;
    private static int Ghana = 43;
    private static int Greece = 44;
    private static int Greenland = 45;
    private static int Guatemala = 46;
    private static int Guinea = 47;
    private static int Guyana = 48;
    private static int Haiti = 49;
    private static int Honduras = 50;
    private static int HongKong = 51;
    private static int Hungary = 52;
    private static int India = 53;
    private static int Indonesia = 54;
    private static int Iran = 55;
    private static int Ireland =56;
    private static int Israel = 57;
    private static int Italy = 58;
    private static int IvoryCoast = 59;
    private static int Jamaica = 60;
    private static int Kazakhstan = 61;
    private static int Kenya = 62;
    private static int Kuwait = 63;
    private static int Kyrgyzstan = 64;
    private static int Laos = 65;
    private static int Lebanon = 66;
    private static int Libya = 67;
    private static int Madagascar = 68;
    private static int Malay = 69;
    private static int Maldives = 70;
    private static int Mali = 71;
    private static int Mauritius = 72;
    private static int Mexico = 73;
    private static int Mongolia = 74;
    private static int Morocco = 75;
    private static int Mozambique = 76;
    private static int Myanmar = 77;
    private static int Netherlands = 78;
    private static int NewZealand = 79;
    private static int Nicaragua = 80;
    private static int Nigeria = 81;
    private static int Norway = 82;
    private static int Palestine = 83;
    private static int Panama = 84;
    private static int PapuaNewGuinea = 85;
    private static int Paraguay = 86;
    private static int Peru = 87;
    private static int Philippines = 88;
    private static  int Poland = 89;
    private static int Portugal = 90;
    private static int PuertoRico = 91;
    private static int Romania = 92;
    private static int Russia = 93;
    private static int SaudiArabia = 94;
    private static int Slovakia = 95;
    private static int Somalia = 96;
    private static int SouthAfrica = 97;
    private static int SouthKorea = 98;
    private static int Spain = 99;
    private static int SriLanka = 100;
    private static int Sudan = 101;
    private static int Suriname = 102;
    private static int Sweden = 103;
    private static int Switzerland = 104;
    private static int Syria = 105;
    private static int TaiWan = 106;
    private static int Tanzania = 107;//TanZaNiYa
    private static int Thailand = 108;
    private static int Togo = 109;
    private static int Turkey = 110;
    private static int Turkmenistan = 111;
    private static int Uganda = 112;
    private static int Ukraine = 113;
    private static int UnitedArabEmirates = 114;
    private static int UnitedKingdom = 115;
    private static int UnitedStates = 116;
    private static int Uruguay = 117;
    private static int Venezuela = 118;
    private static int Vietnam = 119;
    private static int Xinjiapo = 120;
    private static int Zambia = 121;
    private static int Zimbabwe = 122;

    /**
     * The three user-defined slots sit right after the last country at 123 to 125, or 120 to 122
     * after the shift; isUserDefined compares against exactly these three.
     */
    private static int Custom1 = 123;
    private static int Custom2 = 124;
    private static int Custom3 = 125;

    static {
        //With English-only URLs every int field is shifted down by 3
        if(Config.OnlyEnUrls()){
            // getDeclaredFields returns only this class's own fields, in no guaranteed order; the
            // order does not matter because each field is shifted on its own.
            Field[] fields = CountryNormal.class.getDeclaredFields();
            for(int i = 0; i < fields.length; i++){
                String fileName = fields[i].getName();
                Log.i(TAG, "field name:" + fileName);
                fields[i].setAccessible(true);
                // For a primitive int field the type prints as the string int, so this test picks
                // out the int fields and skips TAG and instance.
                String fileType = fields[i].getGenericType().toString();
                Log.i(TAG, "field type:" + fileType);
                if (fileType.equals("int")) {
                    try {
                        // Passing null reads the static value, which works because every int field
                        // here is static; a non-static int field would make getInt throw and land
                        // in the catch.
                        int fileVal = fields[i].getInt(null);
                        Log.i(TAG, "field value:" + fileVal);
                        // Worked example: China_yd goes from 1 to -2, China_dx from 0 to -3,
                        // Afghanistan from 3 to 0 and Custom1 from 123 to 120.
                        fields[i].setInt(null,fileVal-3);
                        Log.i(TAG, "field new value:" + fields[i].getInt(null));
                    } catch (Exception e) {
                        // A field that cannot be read or written is only logged and keeps its old
                        // value while the loop moves on, so that one index would stay 3 above the
                        // scale of the others.
                        Log.i(TAG, "Exception:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Builds the object on the first call and hands back the same one afterwards; the object has
     * no instance fields, so every index it reports comes from the shared statics.
     */
    public static CountryNormal getInstance(){
        if(instance == null){
            instance = new CountryNormal();
        }

        return instance;
    }

    /**
     * Tests Config conditions from top to bottom and returns on the first that holds, so a build
     * that satisfies several tests gets the earliest branch's country. The value returned is the
     * field's current value, so it reflects the shift when English-only URLs are on. Many version
     * types share one country, so the result alone does not identify the build.
     */
    public int getDefaultCountry(){
        if(Config.VersionType == Config.VERSION_lg) {
            // This first branch yields China_yd, 1 normally or -2 shifted, which isChina accepts.
            return  China_yd;
        }

        else if(Config.IsRedPTTVersion()){
            return  ElSalvador;
        }

        else if(Config.VersionType == Config.VERSION_ecotalk){
            return Mali;
        }

        else if(Config.isToooairVersion()){
            return  Australia;
        }

        else if(Config.VersionType == Config.VERSION_track){
            return SouthAfrica;
        }

        else if(Config.VersionType == Config.VERSION_Crelosa){
            return Guatemala;
        }

        else if(Config.VersionType == Config.VERSION_TRIOMASS){
            return Thailand;
        }

        else if(Config.VersionType == Config.VERSION_ytt){
            return Thailand;
        }

        else  if(Config.VersionType == Config.VERSION_SunCom){
            return Bahamas;
        }

        else  if(Config.VersionType == Config.VERSION_siyabusa_mobile){
            return SouthAfrica;
        }

        else if(Config.VersionType == Config.VERSION_MobileNet54){
            return Honduras;
        }

        else  if(Config.VersionType == Config.VERSION_Corrservic){
            return Spain;
        }

        else if(Config.VersionType == Config.VERSION_TRANSTONE){
            return France;
        }

        else if(Config.VersionType == Config.VERSION_izafe){
            return Sweden;
        }

        else if(Config.VersionType == Config.VERSION_VoIPRadio){
            return Canada;
        }

        else if(Config.VersionType == Config.VERSION_4PTT){
            return Chile;
        }

        else if(Config.VersionType == Config.VERSION_FUXICOM){
            return Spain;
        }

        else if(Config.VersionType == Config.VERSION_alcon){
            return Brazil;
        }

        else if(Config.VersionType == Config.VERSION_Roxtone){
            return Finland;
        }

        else if(Config.VersionType == Config.VERSION_Pannon){
            return Hungary;
        }

        else if(Config.VersionType == Config.Version_Centroniks){
            return CostaRica;
        }

        else if(Config.VersionType == Config.VERSION_VeritechConnect){
            return UnitedKingdom;
        }

        else if(Config.VersionType == Config.Version_MilsimEast){
            return Australia;
        }

        else if(Config.VersionType == Config.VERSION_ORION){
            return Spain;
        }

        else if(Config.VersionType == Config.VERSION_Vocalis){
            return Canada;
        }

        else if(Config.VersionType == Config.Version_Talkee){
            return SriLanka;
        }

        else if(Config.VersionType == Config.VERSION_Africa){
            return Ghana;
        }

        else if(Config.VersionType == Config.VERSION_SIWA){
            return Australia;
        }

        else if(Config.VersionType == Config.VERSION_skypoint){
            return Bahamas;
        }

        else if(Config.VersionType == Config.VERSION_lau){
            return Mexico;
        }

        else if(Config.VersionType == Config.VERSION_ROLTE){
            return Peru;
        }

        else if(Config.VersionType == Config.VERSION_GZ){
            return Chile;
        }

        else if(Config.VersionType == Config.VERSION_TeamTalk){
            return Norway;
        }

        else if(Config.VersionType == Config.VERSION_Lidercom || Config.VersionType == Config.VERSION_Lidercom_pt){
            return Portugal;
        }

        else if(Config.VersionType == Config.VERSION_WLPcom){
            return Italy;
        }

        else if(Config.IsVersionType(Config.VERSION_SKY)){
            return Philippines;
        }

        else if(Config.VersionType == Config.VERSION_MMRPTT){
            return Canada;
        }

        else if(Config.VersionType == Config.VERSION_365PTT){
            return UnitedKingdom;
        }

        else if(Config.VersionType == Config.VERSION_FreewayPTT){
            return Canada;
        }else if(Config.VersionType == Config.VERSION_GoPTT || Config.ChildVersionType == Config.VERSION_GoPTT){
            return NewZealand;
        }

        else if(Config.VersionType == Config.VERSION_VOXER){
            return Chile;
        }

        else if(Config.VersionType == Config.VERSION_GaBr132){
            return Chile;
        } else if(Config.VersionType == Config.VERSION_Serial || Config.ChildVersionType == Config.VERSION_Serial){
            return Dominica;
        }

        else if(Config.VersionType == Config.VERSION_Team_Talk){
            return Morocco;
        }

        else if(Config.VersionType == Config.VERSION_GlobalMX){
            return Mexico;
        }

        else if(Config.VersionType == Config.VERSION_VTLTE){
            return Thailand;
        }

        else if(Config.VersionType == Config.VERSION_NHDISPATCH){
            return Philippines;
        }

        else if(Config.VersionType == Config.VERSION_nion){
            return Argentina;
        }

        else if(Config.VersionType == Config.VERSION_RadioTrunk || Config.ChildVersionType == Config.VERSION_RadioTrunk){
            return Mexico;
        }

        else if(Config.VersionType == Config.Version_ArcadiaPTT){
            return Italy;
        }

        else if(Config.VersionType == Config.Version_DAVICOMPTT){
            return Argentina;
        }

        else if(Config.VersionType == Config.VERSION_PKSNPP){
            return Malay;
        }

        else if(Config.VersionType == Config.VERSION_AnzusTechPTT){
            return Mexico;
        }

        else if(Config.VersionType == Config.VERSION_409){
            return HongKong;
        }

        else if(Config.VersionType == Config.VERSION_Syco){
            return Belgium;
        }

        else if(Config.VersionType == Config.VERSION_SmarTalk){
            return Colombia;
        }

        else if(Config.VersionType == Config.VERSION_AddSecure){
            return Sweden;
        }

        else if(Config.VersionType == Config.VERSION_EagleEye){
            return Mali;
        }

        else if(Config.VersionType == Config.VERSION_GTalk){
            return SouthAfrica;
        }

        else if(Config.VersionType == Config.VERSION_SORAYA){
            return IvoryCoast;
        }

        else if(Config.VersionType == Config.VERSION_bagscom){
            return Chile;
        }

        else if(Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER){
            return Poland;
        }

        else if(Config.VersionType == Config.VERSION_DTRRADIO){
            return Mexico;
        }

        else if(Config.VersionType == Config.VERSION_LSmart){
            return Malay;
        }

        else if(Config.VersionType == Config.VERSION_ARN){
            return Russia;
        }

        else if(Config.VersionType == Config.VERSION_CryptoPTT){
            return Mexico;
        }

        else if(Config.VersionType == Config.VERSION_AIS){
            return Thailand;
        }

        else if(Config.VersionType == Config.VERSION_BuluPTT){
            return CostaRica;
        }

        else if(Config.VersionType == Config.VERSION_VersaNet){
            return Philippines;
        }

        else if(Config.IsVersionType(Config.VERSION_DComPTT)){
            return CzechRepublic;
        }else if(Config.VersionType == Config.VERSION_GotrackPTT){
            return Mexico;
        }

        else if(Config.VersionType == Config.VERSION_Telesur){
            return France;
        }else if(Config.VersionType == Config.VERSION_Teling){
            return Honduras;
        }else if(Config.VersionType == Config.Version_EPPTT){
            return Netherlands;
        }

        else if(Config.IsVersionType(Config.VERSION_TicoPTT)){
            return CostaRica;
        }

        else if(Config.IsVersionType(Config.VERSION_YAESU)){
            return UnitedStates;
        }

        else if(Config.IsVersionType(Config.VERSION_Thistle)){
            return UnitedKingdom;
        }

        else if(Config.IsVersionType(Config.VERSION_Wayseg)){
            return Chile;
        }

        else if(Config.IsVersionType(Config.VERSION_MYKPTT)){
            return Ecuador;
        }
        else if(Config.IsVersionType(Config.VERSION_RADIOIP)){
            return Brazil;
        }
        else if(Config.IsVersionType(Config.VERSION_TRANQPTT)){
            return Ecuador;
        }
        else if(Config.IsVersionType(Config.VERSION_CommstarPTT)){
            return UnitedStates;
        }
        else if(Config.IsVersionType(Config.VERSION_GroupNet)){
            return Thailand;
        }
        else if(Config.IsVersionType(Config.VERSION_RADIOCOM_POC)){
            return ElSalvador;
        }
        else if(Config.IsVersionType(Config.VERSION_CPMLink)){
            return Malay;
        }
        else if(Config.IsVersionType(Config.VERSION_IneltecPTT)){
            return Brazil;
        }
        else if(Config.IsVersionType(Config.VERSION_PandaPTT)){
            return UnitedStates;
        }

        else if(Config.IsVersionType(Config.VERSION_ROHI_PTT)){
            return Ecuador;
        }

        else if(Config.IsVersionType(Config.VERSION_TraksatPTT)){
            return France;
        }
        else if(Config.IsVersionType(Config.VERSION_GlobalPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.Version_GRS)){
            return Spain;
        }else if(Config.IsVersionType(Config.Version_SARTCOM)){
            return Indonesia;
        }else if(Config.IsVersionType(Config.Version_RVONWB)){
            return Netherlands;
        }else if(Config.IsVersionType(Config.Version_NLFPTT)){
            return Indonesia;
        }else if(Config.IsVersionType(Config.Version_CommzPTTPro)){
            return UnitedKingdom;
        }else if(Config.IsVersionType(Config.VERSION_puxing_sos_2sheart)){
            return Malay;
        }else if(Config.IsVersionType(Config.Version_iTalk)){
            return Italy;
        }else if(Config.IsVersionType(Config.Version_SelfPtt)){
            return Colombia;
        }else if(Config.IsVersionType(Config.Version_POLICIA_NACIONAL)){
            return Colombia;
        }else if(Config.IsVersionType(Config.Version_NWC)){
            return IvoryCoast;
        }else if(Config.IsVersionType(Config.Version_FalconPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.Version_TurkishLanguage) || Config.IsVersionType(Config.VERSION_DongAng)){
            return Turkey;
        }else if(Config.IsVersionType(Config.Version_3DPTT_TDM6)){
            return Poland;
        }else if(Config.IsVersionType(Config.Version_hearclearPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.Version_CENTREX)){
            return Romania;
        }else if(Config.IsVersionType(Config.Version_NXTPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.Version_FSGPTT)){
            return Norway;
        }else if(Config.IsVersionType(Config.Version_ACPTT)){
            return IvoryCoast;
        }else if(Config.IsVersionType(Config.Version_ALVANETPTT)){
            return Spain;
        }else if(Config.IsVersionType(Config.VERSION_global)){
            return UnitedKingdom;
        }else if(Config.IsVersionType(Config.Version_EMERGENCYTECH)){
            return UnitedStates;
        }else if(Config.isTDPTTVersion()){
            return Germany;
        }else if(Config.IsVersionType(Config.Version_HOMTRAK)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.Version_SmartRadios)){
            return Guatemala;
        }else if(Config.IsVersionType(Config.Version_ARMOUR)){
            return Ethiopia;
        } else if(Config.IsVersionType(Config.Version_SEEBEE)){
            return France;
        }

		else if(Config.IsVersionType(Config.VERSION_spender)){
			return Thailand;
		}
		else if(Config.IsVersionType(Config.Version_SIGMA)){
			return Peru;
		}
		//Puertorico
		else if(Config.IsVersionType(Config.VERSION_GMPTT)){
			return PuertoRico;
		}
		//法国
		else if(Config.IsVersionType(Config.Version_SR4G)){
			return France;
		}
		else if(Config.IsVersionType(Config.Version_EverSatcom)){
			return Spain;
		}
		else if(Config.IsVersionType(Config.VERSION_NAVACOM)){
			return Chile;
		}
		else if(Config.IsVersionType(Config.Version_TelmarcPTT)){
			return Venezuela;
		}
		else if(Config.IsVersionType(Config.VERSION_CECOM)){
			return Mexico;
		}
		else if(Config.IsVersionType(Config.VERSION_EasyPTT)){
			return Italy;
		}
		else if(Config.IsVersionType(Config.VERSION_NEXRAD)){
			return UnitedStates;
		}
		else if(Config.IsVersionType(Config.VERSION_PatrolComm)){
			return Indonesia;
		}
		else if(Config.IsVersionType(Config.VERSION_DPTT)){
			return Brazil;
		}
		else if(Config.IsVersionType(Config.VERSION_ComJoTPTT)){
			return UnitedStates;
		}
		else if(Config.IsVersionType(Config.VERSION_Setranse)){
			return CostaRica;
		}
		else if(Config.IsVersionType(Config.VERSION_ICORPPTT)){
			return Australia;
		}
		else if(Config.IsVersionType(Config.VERSION_YONI)){
			return CotedIvoire;
		}
		else if(Config.IsVersionType(Config.VERSION_USFTTPTT)){
			return UnitedStates;
		}
		else if(Config.IsVersionType(Config.VERSION_NXRPTT)){
			return UnitedStates;
		}
		//奥地利
		else if(Config.IsVersionType(Config.VERSION_HopMobile)){
			return Austria;
		}
		else if(Config.IsVersionType(Config.VERSION_T_Hablo)){
			return Chile;
		}
		else if(Config.IsVersionType(Config.VERSION_Omid)){
			return Iran;
		}

        else if(Config.IsVersionType(Config.VERSION_BlackFonPTT)){
            return Mexico;
        }else if(Config.IsVersionType(Config.VERSION_ARC)){
            return Spain;
        }else if(Config.IsVersionType(Config.VERSION_Cloud4PTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.VERSION_PalvalPTT)){
            return Colombia;
        }else if(Config.IsVersionType(Config.VERSION_Tpoc)){
            return Colombia;
        }else if(Config.IsVersionType(Config.VERSION_Globanet)){
            return Spain;
        }else if(Config.IsVersionType(Config.VERSION_SKYPTT)){
            return Panama;
        } else if(Config.IsVersionType(Config.VERSION_Patrols)) {
            return  SouthAfrica;
        } else if(Config.IsVersionType(Config.VERSION_Multiradio)) {
            return  Australia;
        }else if(Config.IsVersionType(Config.VERSION_PushComm)){
            return Italy;
        }else if(Config.IsVersionType(Config.VERSION_Dencoms)){
            return Zimbabwe;
        }else if(Config.IsVersionType(Config.VERSION_STARRCOPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.VERSION_Celutel_POC)){
            return Colombia;
        }else if(Config.IsVersionType(Config.VERSION_HandsOnPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.VERSION_Spotted)){
            return Kenya;
        }else if(Config.IsVersionType(Config.VERSION_PocPTT)){
            // This branch and the next test constants whose names differ only in letter case; they
            // are separate checks and lead to different countries (Italy and Mexico).
            return Italy;
        }else if(Config.IsVersionType(Config.VERSION_POCPTT)){
            return Mexico;
        }else if(Config.IsVersionType(Config.VERSION_NexTalkPTT)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.VERSION_Zetcomlive)){
            return Indonesia;
        }else if(Config.IsVersionType(Config.VERSION_Rammas)){
            return UnitedArabEmirates;
        }else if(Config.IsVersionType(Config.VERSION_ZEUSPOC)){
            return Mexico;
        }else if(Config.IsVersionType(Config.VERSION_RadioTech)){
            return UnitedStates;
        }else if(Config.IsVersionType(Config.VERSION_SOLIDNET)){
            return UnitedKingdom;
        }else if(Config.IsVersionType(Config.VERSION_WGSLPTT)){
            return Kenya;
        }else if(Config.IsVersionType(Config.VERSION_RAUCHTALKPTT)){
            return Nigeria;
        }else if(Config.IsVersionType(Config.VERSION_Sanchar)){
            return India;
        }else if(Config.IsVersionType(Config.VERSION_RANTalk)){
            // Last version check; any build not matched by this point is placed by its system
            // language.
            return Australia;
        }else{
            //Fall back on the system language
            if(AndroidUtil.isCNLanguage()){
                // Within a Chinese-language system one version type gets China_yd; every other
                // build gets China_dx, which is 0 unshifted.
                if(Config.VersionType == Config.VERSION_nanfeng){
                    return China_yd;
                }
                return  China_dx;
            } else if(AndroidUtil.isHKLanguage()){
                return HongKong;
            } else if(AndroidUtil.isTWLanguage()){
                return TaiWan;
            }
            // Default for every other language, so a build that matches no version check and no
            // listed language gets UnitedStates (116, or 113 shifted).
            return UnitedStates;
        }
    }

    /**
     * Returns true for any of the three China indices. A user-defined slot also counts as China
     * when the build's default country is below 3. Each call recomputes getDefaultCountry, running
     * the whole version chain again.
     */
    public boolean isChina(int country) {
        if (country == China_dx || country == China_yd || country == China_lt) {
            return true;
        }

        // Without the shift only China_dx (0), China_yd (1) and China_lt (2) are below 3; for
        // example isChina(123) is true exactly when the default is one of those, and false for any
        // custom slot when the default is a named country.
        return isUserDefined(country) && getDefaultCountry() < 3;
    }

    /**
     * The getters return the live static values, so callers see the shifted index when
     * English-only URLs are on; for example this returns 36 normally and 33 after the shift.
     */
    public int getSalvador(){
        return ElSalvador;
    }

    /**
     * First of the three user-defined slots that isUserDefined recognizes: 123 normally, 120
     * shifted.
     */
    public int getCustom1(){
        return Custom1;
    }

    public int getPanama(){
        return Panama;
    }

    public int getThailand(){
        return Thailand;
    }

    public int getVietnam(){
        return Vietnam;
    }

    public int getMyanmar(){
        return Myanmar;
    }

    public int getMexico(){
        return Mexico;
    }

    public int getCzechRepublic(){
        return CzechRepublic;
    }

    /**
     * Returns the UnitedStates index, 116 unshifted or 113 shifted.
     */
    public int getAmerica(){
        return UnitedStates;
    }

    public int getItaly() {
        return Italy;
    }

    /**
     * Returns the Dominica field, 33 unshifted or 30 shifted.
     */
    public int getDominican(){
        return Dominica;
    }
    public int getGuatemala(){
        return Guatemala;
    }

    /**
     * True only for the three custom slots; every country index and every China index gives false.
     * It reads the slots through the getters, so it compares against the same possibly shifted
     * values that the rest of the class hands out.
     */
    public boolean isUserDefined(int country){
        return country == getCustom1() || country == getCustom2() || country == getCustom3();
    }

    public int getCustom2() {
        return Custom2;
    }

    public int getCustom3() {
        return Custom3;
    }
}
