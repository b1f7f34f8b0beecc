/*
 * Looks up drawable resource ids for user icons by a numeric type and status, and lists the
 * locales the app offers. A static block fills two tables once, when the class loads, resolving
 * each id by resource name through AndroidUtil. The two icon getters only index into these tables,
 * and a type past the last row falls back to row 0, the "normal" icons. The map table has five
 * status columns and the group table three, and both use the same row order, so one type value
 * picks the same kind in either table. The command-to-string lookup and the locale list share no
 * state with the tables.
 */
package com.jaltatix.util;

import com.jaltatix.R;
import com.jaltatix.common.Config;

import java.util.Locale;

/**
 * Holds only static tables and static methods, so every caller shares the same two tables built in
 * the static block below.
 */
public class ArrayUtil {
    /**
     * Rows are user types 0 to 22. Columns are the status passed to getMapUserTypeIcon: 0 offline,
     * 1 online, 2 oth, 3 select, 4 spk, matching the suffix of each resource name loaded below.
     */
    private static int[][] userMapType = new int[23][5];
    /**
     * Has the same 23 rows as userMapType but only the first three status columns (offline,
     * online, oth), so a group status must stay in 0 to 2.
     */
    private static int[][] userGroupType = new int[23][3];

    static {
        // Each row here must follow the same type order as the userGroupType rows filled further
        // down. Adding a type means growing both arrays' first dimension and adding a row to each
        // table; otherwise the getters clamp the new type to row 0.
        userMapType[0][0] = AndroidUtil.getDrawableResourceId("m_normal_offline");
        userMapType[0][1] = AndroidUtil.getDrawableResourceId("m_normal_online");
        userMapType[0][2] = AndroidUtil.getDrawableResourceId("m_normal_oth");
        userMapType[0][3] = AndroidUtil.getDrawableResourceId("m_normal_select");
        userMapType[0][4] = AndroidUtil.getDrawableResourceId("m_normal_spk");
        userMapType[1][0] = AndroidUtil.getDrawableResourceId("m_intercom_offline");
        userMapType[1][1] = AndroidUtil.getDrawableResourceId("m_intercom_online");
        userMapType[1][2] = AndroidUtil.getDrawableResourceId("m_intercom_oth");
        userMapType[1][3] = AndroidUtil.getDrawableResourceId("m_intercom_select");
        userMapType[1][4] = AndroidUtil.getDrawableResourceId("m_intercom_spk");
        userMapType[2][0] = AndroidUtil.getDrawableResourceId("m_phone_offline");
        userMapType[2][1] = AndroidUtil.getDrawableResourceId("m_phone_online");
        userMapType[2][2] = AndroidUtil.getDrawableResourceId("m_phone_oth");
        userMapType[2][3] = AndroidUtil.getDrawableResourceId("m_phone_select");
        userMapType[2][4] = AndroidUtil.getDrawableResourceId("m_phone_spk");
        userMapType[3][0] = AndroidUtil.getDrawableResourceId("m_zfy_offline");
        userMapType[3][1] = AndroidUtil.getDrawableResourceId("m_zfy_online");
        userMapType[3][2] = AndroidUtil.getDrawableResourceId("m_zfy_oth");
        userMapType[3][3] = AndroidUtil.getDrawableResourceId("m_zfy_select");
        userMapType[3][4] = AndroidUtil.getDrawableResourceId("m_zfy_spk");
        userMapType[4][0] = AndroidUtil.getDrawableResourceId("m_camera_offline");
        userMapType[4][1] = AndroidUtil.getDrawableResourceId("m_camera_online");
        userMapType[4][2] = AndroidUtil.getDrawableResourceId("m_camera_oth");
        userMapType[4][3] = AndroidUtil.getDrawableResourceId("m_camera_select");
        userMapType[4][4] = AndroidUtil.getDrawableResourceId("m_camera_spk");
        userMapType[5][0] = AndroidUtil.getDrawableResourceId("m_dispatcher_offline");
        userMapType[5][1] = AndroidUtil.getDrawableResourceId("m_dispatcher_online");
        userMapType[5][2] = AndroidUtil.getDrawableResourceId("m_dispatcher_oth");
        userMapType[5][3] = AndroidUtil.getDrawableResourceId("m_dispatcher_select");
        userMapType[5][4] = AndroidUtil.getDrawableResourceId("m_dispatcher_spk");
        userMapType[6][0] = AndroidUtil.getDrawableResourceId("m_police_offline");
        userMapType[6][1] = AndroidUtil.getDrawableResourceId("m_police_online");
        userMapType[6][2] = AndroidUtil.getDrawableResourceId("m_police_oth");
        userMapType[6][3] = AndroidUtil.getDrawableResourceId("m_police_select");
        userMapType[6][4] = AndroidUtil.getDrawableResourceId("m_police_spk");
        userMapType[7][0] = AndroidUtil.getDrawableResourceId("m_doctor_offline");
        userMapType[7][1] = AndroidUtil.getDrawableResourceId("m_doctor_online");
        userMapType[7][2] = AndroidUtil.getDrawableResourceId("m_doctor_oth");
        userMapType[7][3] = AndroidUtil.getDrawableResourceId("m_doctor_select");
        userMapType[7][4] = AndroidUtil.getDrawableResourceId("m_doctor_spk");
        userMapType[8][0] = AndroidUtil.getDrawableResourceId("m_truck_offline");
        userMapType[8][1] = AndroidUtil.getDrawableResourceId("m_truck_online");
        userMapType[8][2] = AndroidUtil.getDrawableResourceId("m_truck_oth");
        userMapType[8][3] = AndroidUtil.getDrawableResourceId("m_truck_select");
        userMapType[8][4] = AndroidUtil.getDrawableResourceId("m_truck_spk");
        userMapType[9][0] = AndroidUtil.getDrawableResourceId("m_taxi_offline");
        userMapType[9][1] = AndroidUtil.getDrawableResourceId("m_taxi_online");
        userMapType[9][2] = AndroidUtil.getDrawableResourceId("m_taxi_oth");
        userMapType[9][3] = AndroidUtil.getDrawableResourceId("m_taxi_select");
        userMapType[9][4] = AndroidUtil.getDrawableResourceId("m_taxi_spk");
        userMapType[10][0] = AndroidUtil.getDrawableResourceId("m_policecar_offline");
        userMapType[10][1] = AndroidUtil.getDrawableResourceId("m_policecar_online");
        userMapType[10][2] = AndroidUtil.getDrawableResourceId("m_policecar_oth");
        userMapType[10][3] = AndroidUtil.getDrawableResourceId("m_policecar_select");
        userMapType[10][4] = AndroidUtil.getDrawableResourceId("m_policecar_spk");
        userMapType[11][0] = AndroidUtil.getDrawableResourceId("m_sentrybox_offline");
        userMapType[11][1] = AndroidUtil.getDrawableResourceId("m_sentrybox_online");
        userMapType[11][2] = AndroidUtil.getDrawableResourceId("m_sentrybox_oth");
        userMapType[11][3] = AndroidUtil.getDrawableResourceId("m_sentrybox_select");
        userMapType[11][4] = AndroidUtil.getDrawableResourceId("m_sentrybox_spk");
        userMapType[12][0] = AndroidUtil.getDrawableResourceId("m_troopcarrier_offline");
        userMapType[12][1] = AndroidUtil.getDrawableResourceId("m_troopcarrier_online");
        userMapType[12][2] = AndroidUtil.getDrawableResourceId("m_troopcarrier_oth");
        userMapType[12][3] = AndroidUtil.getDrawableResourceId("m_troopcarrier_select");
        userMapType[12][4] = AndroidUtil.getDrawableResourceId("m_troopcarrier_spk");
        userMapType[13][0] = AndroidUtil.getDrawableResourceId("m_hotel_offline");
        userMapType[13][1] = AndroidUtil.getDrawableResourceId("m_hotel_online");
        userMapType[13][2] = AndroidUtil.getDrawableResourceId("m_hotel_oth");
        userMapType[13][3] = AndroidUtil.getDrawableResourceId("m_hotel_select");
        userMapType[13][4] = AndroidUtil.getDrawableResourceId("m_hotel_spk");
        userMapType[14][0] = AndroidUtil.getDrawableResourceId("m_soldier_offline");
        userMapType[14][1] = AndroidUtil.getDrawableResourceId("m_soldier_online");
        userMapType[14][2] = AndroidUtil.getDrawableResourceId("m_soldier_oth");
        userMapType[14][3] = AndroidUtil.getDrawableResourceId("m_soldier_select");
        userMapType[14][4] = AndroidUtil.getDrawableResourceId("m_soldier_spk");
        userMapType[15][0] = AndroidUtil.getDrawableResourceId("m_bus_offline");
        userMapType[15][1] = AndroidUtil.getDrawableResourceId("m_bus_online");
        userMapType[15][2] = AndroidUtil.getDrawableResourceId("m_bus_oth");
        userMapType[15][3] = AndroidUtil.getDrawableResourceId("m_bus_select");
        userMapType[15][4] = AndroidUtil.getDrawableResourceId("m_bus_spk");
        userMapType[16][0] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_offline");
        userMapType[16][1] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_online");
        userMapType[16][2] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_oth");
        userMapType[16][3] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_select");
        userMapType[16][4] = AndroidUtil.getDrawableResourceId("m_logisticsvehicle_spk");
        userMapType[17][0] = AndroidUtil.getDrawableResourceId("m_firetruck_offline");
        userMapType[17][1] = AndroidUtil.getDrawableResourceId("m_firetruck_online");
        userMapType[17][2] = AndroidUtil.getDrawableResourceId("m_firetruck_oth");
        userMapType[17][3] = AndroidUtil.getDrawableResourceId("m_firetruck_select");
        userMapType[17][4] = AndroidUtil.getDrawableResourceId("m_firetruck_spk");
        userMapType[18][0] = AndroidUtil.getDrawableResourceId("m_schoolbus_offline");
        userMapType[18][1] = AndroidUtil.getDrawableResourceId("m_schoolbus_online");
        userMapType[18][2] = AndroidUtil.getDrawableResourceId("m_schoolbus_oth");
        userMapType[18][3] = AndroidUtil.getDrawableResourceId("m_schoolbus_select");
        userMapType[18][4] = AndroidUtil.getDrawableResourceId("m_schoolbus_spk");
        userMapType[19][0] = AndroidUtil.getDrawableResourceId("m_suv_offline");
        userMapType[19][1] = AndroidUtil.getDrawableResourceId("m_suv_online");
        userMapType[19][2] = AndroidUtil.getDrawableResourceId("m_suv_oth");
        userMapType[19][3] = AndroidUtil.getDrawableResourceId("m_suv_select");
        userMapType[19][4] = AndroidUtil.getDrawableResourceId("m_suv_spk");
        userMapType[20][0] = AndroidUtil.getDrawableResourceId("m_government_offline");
        userMapType[20][1] = AndroidUtil.getDrawableResourceId("m_government_online");
        userMapType[20][2] = AndroidUtil.getDrawableResourceId("m_government_oth");
        userMapType[20][3] = AndroidUtil.getDrawableResourceId("m_government_select");
        userMapType[20][4] = AndroidUtil.getDrawableResourceId("m_government_spk");
        userMapType[21][0] = AndroidUtil.getDrawableResourceId("m_bicycle_offline");
        userMapType[21][1] = AndroidUtil.getDrawableResourceId("m_bicycle_online");
        userMapType[21][2] = AndroidUtil.getDrawableResourceId("m_bicycle_oth");
        userMapType[21][3] = AndroidUtil.getDrawableResourceId("m_bicycle_select");
        userMapType[21][4] = AndroidUtil.getDrawableResourceId("m_bicycle_spk");
        // Row 22 is the last type. Type 23 is the first value the getters treat as out of range
        // and send to row 0.
        userMapType[22][0] = AndroidUtil.getDrawableResourceId("m_ccvehicle_offline");
        userMapType[22][1] = AndroidUtil.getDrawableResourceId("m_ccvehicle_online");
        userMapType[22][2] = AndroidUtil.getDrawableResourceId("m_ccvehicle_oth");
        userMapType[22][3] = AndroidUtil.getDrawableResourceId("m_ccvehicle_select");
        userMapType[22][4] = AndroidUtil.getDrawableResourceId("m_ccvehicle_spk");

        // These names drop the "m_" prefix used for map icons. Row i here names the same kind as
        // row i of userMapType; for example, row 6 is police in both.
        userGroupType[0][0] = AndroidUtil.getDrawableResourceId("normal_offline");
        userGroupType[0][1] = AndroidUtil.getDrawableResourceId("normal_online");
        userGroupType[0][2] = AndroidUtil.getDrawableResourceId("normal_oth");
        userGroupType[1][0] = AndroidUtil.getDrawableResourceId("intercom_offline");
        userGroupType[1][1] = AndroidUtil.getDrawableResourceId("intercom_online");
        userGroupType[1][2] = AndroidUtil.getDrawableResourceId("intercom_oth");
        userGroupType[2][0] = AndroidUtil.getDrawableResourceId("phone_offline");
        userGroupType[2][1] = AndroidUtil.getDrawableResourceId("phone_online");
        userGroupType[2][2] = AndroidUtil.getDrawableResourceId("phone_oth");
        userGroupType[3][0] = AndroidUtil.getDrawableResourceId("zfy_offline");
        userGroupType[3][1] = AndroidUtil.getDrawableResourceId("zfy_online");
        userGroupType[3][2] = AndroidUtil.getDrawableResourceId("zfy_oth");
        userGroupType[4][0] = AndroidUtil.getDrawableResourceId("camera_offline");
        userGroupType[4][1] = AndroidUtil.getDrawableResourceId("camera_online");
        userGroupType[4][2] = AndroidUtil.getDrawableResourceId("camera_oth");
        userGroupType[5][0] = AndroidUtil.getDrawableResourceId("dispatcher_offline");
        userGroupType[5][1] = AndroidUtil.getDrawableResourceId("dispatcher_online");
        userGroupType[5][2] = AndroidUtil.getDrawableResourceId("dispatcher_oth");
        userGroupType[6][0] = AndroidUtil.getDrawableResourceId("police_offline");
        userGroupType[6][1] = AndroidUtil.getDrawableResourceId("police_online");
        userGroupType[6][2] = AndroidUtil.getDrawableResourceId("police_oth");
        userGroupType[7][0] = AndroidUtil.getDrawableResourceId("doctor_offline");
        userGroupType[7][1] = AndroidUtil.getDrawableResourceId("doctor_online");
        userGroupType[7][2] = AndroidUtil.getDrawableResourceId("doctor_oth");
        userGroupType[8][0] = AndroidUtil.getDrawableResourceId("truck_offline");
        userGroupType[8][1] = AndroidUtil.getDrawableResourceId("truck_online");
        userGroupType[8][2] = AndroidUtil.getDrawableResourceId("truck_oth");
        userGroupType[9][0] = AndroidUtil.getDrawableResourceId("taxi_offline");
        userGroupType[9][1] = AndroidUtil.getDrawableResourceId("taxi_online");
        userGroupType[9][2] = AndroidUtil.getDrawableResourceId("taxi_oth");
        userGroupType[10][0] = AndroidUtil.getDrawableResourceId("policecar_offline");
        userGroupType[10][1] = AndroidUtil.getDrawableResourceId("policecar_online");
        userGroupType[10][2] = AndroidUtil.getDrawableResourceId("policecar_oth");
        userGroupType[11][0] = AndroidUtil.getDrawableResourceId("sentrybox_offline");
        userGroupType[11][1] = AndroidUtil.getDrawableResourceId("sentrybox_online");
        userGroupType[11][2] = AndroidUtil.getDrawableResourceId("sentrybox_oth");
        userGroupType[12][0] = AndroidUtil.getDrawableResourceId("troopcarrier_offline");
        userGroupType[12][1] = AndroidUtil.getDrawableResourceId("troopcarrier_online");
        userGroupType[12][2] = AndroidUtil.getDrawableResourceId("troopcarrier_oth");
        userGroupType[13][0] = AndroidUtil.getDrawableResourceId("hotel_offline");
        userGroupType[13][1] = AndroidUtil.getDrawableResourceId("hotel_online");
        userGroupType[13][2] = AndroidUtil.getDrawableResourceId("hotel_oth");
        userGroupType[14][0] = AndroidUtil.getDrawableResourceId("soldier_offline");
        userGroupType[14][1] = AndroidUtil.getDrawableResourceId("soldier_online");
        userGroupType[14][2] = AndroidUtil.getDrawableResourceId("soldier_oth");
        userGroupType[15][0] = AndroidUtil.getDrawableResourceId("bus_offline");
        userGroupType[15][1] = AndroidUtil.getDrawableResourceId("bus_online");
        userGroupType[15][2] = AndroidUtil.getDrawableResourceId("bus_oth");
        userGroupType[16][0] = AndroidUtil.getDrawableResourceId("logisticsvehicle_offline");
        userGroupType[16][1] = AndroidUtil.getDrawableResourceId("logisticsvehicle_online");
        userGroupType[16][2] = AndroidUtil.getDrawableResourceId("logisticsvehicle_oth");
        userGroupType[17][0] = AndroidUtil.getDrawableResourceId("firetruck_offline");
        userGroupType[17][1] = AndroidUtil.getDrawableResourceId("firetruck_online");
        userGroupType[17][2] = AndroidUtil.getDrawableResourceId("firetruck_oth");
        userGroupType[18][0] = AndroidUtil.getDrawableResourceId("schoolbus_offline");
        userGroupType[18][1] = AndroidUtil.getDrawableResourceId("schoolbus_online");
        userGroupType[18][2] = AndroidUtil.getDrawableResourceId("schoolbus_oth");
        userGroupType[19][0] = AndroidUtil.getDrawableResourceId("suv_offline");
        userGroupType[19][1] = AndroidUtil.getDrawableResourceId("suv_online");
        userGroupType[19][2] = AndroidUtil.getDrawableResourceId("suv_oth");
        userGroupType[20][0] = AndroidUtil.getDrawableResourceId("government_offline");
        userGroupType[20][1] = AndroidUtil.getDrawableResourceId("government_online");
        userGroupType[20][2] = AndroidUtil.getDrawableResourceId("government_oth");
        userGroupType[21][0] = AndroidUtil.getDrawableResourceId("bicycle_offline");
        userGroupType[21][1] = AndroidUtil.getDrawableResourceId("bicycle_online");
        userGroupType[21][2] = AndroidUtil.getDrawableResourceId("bicycle_oth");
        userGroupType[22][0] = AndroidUtil.getDrawableResourceId("ccvehicle_offline");
        userGroupType[22][1] = AndroidUtil.getDrawableResourceId("ccvehicle_online");
        // No method in this class writes either table after this block, so the ids stay fixed for
        // the life of the class.
        userGroupType[22][2] = AndroidUtil.getDrawableResourceId("ccvehicle_oth");
    }

    /**
     * Returns the map icon for a type and status. Only the type's upper bound is clamped: a type
     * of 23 or more falls back to row 0, so type 40 with status 1 gives the "m_normal_online" id.
     * A negative type, or a status outside 0 to 4, is not adjusted and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getMapUserTypeIcon(int type, int status) {
        if (type >= userMapType.length) {
            type = 0;
        }

        // The status selects the column directly, with no mapping, so callers must use the same 0
        // to 4 numbering as the column order of the table.
        return userMapType[type][status];
    }

    /**
     * Returns the group-list icon, with status limited to 0 to 2 by the table width. A negative
     * type or status is not corrected here and throws ArrayIndexOutOfBoundsException.
     */
    public static int getGroupUserTypeIcon(int type, int status) {
        // On the SR4G build, status 2 ignores the type and always uses row 0. So type 7 with
        // status 2 yields the "normal_oth" id rather than "doctor_oth". Other statuses, and other
        // builds, keep their type.
        if (Config.IsVersionType(Config.Version_SR4G) && status == 2) {
            type = 0;
        }

        // This runs after the SR4G rule, so an out-of-range type such as 50 falls back to row 0
        // for any status. Example: type 50 with status 1 gives the "normal_online" id.
        if (type >= userGroupType.length) {
            type = 0;
        }

        // Status 2 here gives the oth icon, the last column. The map table's select and spk
        // columns have no counterpart in this table.
        return userGroupType[type][status];
    }

    /**
     * Builds a new array on each call, so callers may modify the result without affecting later
     * calls.
     */
    public static Locale[] getAppLocale() { //APP可用语言列表
        // The simple T100 build offers only English and simplified Chinese for China, in that
        // order, with no device-default entry.
        if (Config.isSimpleT100()) {
            return new Locale[] {Locale.ENGLISH, Locale.CHINA};
        } else {
            // The first entry is the device's default locale at call time. It may equal one of the
            // fixed entries that follow, so the array can hold a duplicate. Some entries give only
            // a language, such as "es" or "fr", and carry no region. "iw" is the older Java code
            // for Hebrew, which Locale still accepts.
            return new Locale[] {Locale.getDefault(), Locale.CHINA, new Locale("zh","HK"), new Locale("zh","TW"),
                    Locale.ENGLISH, new Locale("cs","CZ"), new Locale("es"),  new Locale("fi", "FI"),
                    new Locale("fr"), new Locale("it", "IT"), new Locale("iw", "IL"), new Locale("ko", "KR"),
                    new Locale("nl"), new Locale("pl", "PL"), new Locale("pt", "BR"), new Locale("pt", "PT"),
                    new Locale("sv"), new Locale("th"), new Locale("tr")};

        }
    }

    /**
     * Maps a command code to a string resource id. Entries start at command 64 and must stay in
     * command order; for example, 64 gives index 0 and SpeechWasInterrupted. A command below 64
     * or past the last entry returns null, so callers must check before unboxing to int.
     */
    public static Integer getNewPocString(int command) {
        // The array is rebuilt on every call, and an entry's position sets its command. A second
        // entry added after SpeechWasInterrupted would map command 65.
        int strIds[] = {
                R.string.SpeechWasInterrupted,       //64
        };

        // This is negative for commands under 64; for example, command 10 gives -54, which the
        // range check below rejects.
        int index = command - 64;

        // The conditional's type is Integer, so the int in the true branch is boxed and the null
        // branch returns null without throwing. This lets an out-of-range command report no string
        // at all.
        return index >= 0 && index < strIds.length ? strIds[index] : null;
    }
}
