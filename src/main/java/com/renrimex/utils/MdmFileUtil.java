/*
 * Moves device settings between the running system and XML parameter templates. A numeric code
 * inside a path or file name tells the parameter groups apart. parseParameters reads each dbparam
 * element's id and value and routes them to the matching parse*Param setter group.
 * generateParamFile walks a static Xml_Info table, asks the matching get*Param getter for each
 * current value and writes one dbparam per row. Every setter and getter works through the Account,
 * Media, PCTools and ParameterManager singletons obtained with the stored Context. Readme,
 * tpHeader and psHeader descriptors are written in fixed shapes, and generateParamAndPsheader
 * bundles a parameter file and a psHeader into a zipped .hps package.
 */
package com.renrimex.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.renrimex.IConstVariable;
import com.renrimex.ParameterManager;
import com.renrimex.bean.Xml_Info;
import com.renrimex.user.Account;
import com.renrimex.user.Factory;
import com.renrimex.user.Media;
import com.renrimex.user.PCTools;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Apart from the log tag, the only instance state is the Context; every other field is a static
 * constant, and each parse or generate call opens and closes its own stream.
 */
public class MdmFileUtil {
    /**
     * getClass() returns the runtime class, so a subclass would log under its own simple name
     * after the "dev->" prefix.
     */
    private final String TAG = "dev->" + MdmFileUtil.this.getClass().getSimpleName();

    /**
     * Element and attribute names of the parameter XML. generateParamFile writes dbparam
     * attributes in the order id, name_cn, name_en, value, and parseParameters relies on that
     * order by reading the value at attribute index 3.
     */
    public static final String PARAMETER_ELEMENT_TAG = "dbparam";
    public static final String PARAMETER_ROOT_ELEMENT_TAG = "APXmlData";
    public static final String PARAMETER_ATTR_ID_TAG = "id";
    public static final String PARAMETER_ATTR_CN_TAG = "name_cn";
    public static final String PARAMETER_ATTR_EN_TAG = "name_en";
    public static final String PARAMETER_ATTR_VALUE_TAG = "value";

    /**
     * Codes that pick a parameter group. Every lookup matches them with String.contains, testing
     * in the order COMMON, WLAN_BASIC, WLAN_DATA, BT_BASIC, POC, MDM, DEM, SMARTEYE, HYTALK. A
     * name holding two codes therefore resolves to whichever comes first in that order.
     */
    public static final String PARAMETER_FILE_COMMON = "196";
    public static final String PARAMETER_FILE_WLAN_BASIC = "197";
    public static final String PARAMETER_FILE_WLAN_DATA = "198";
    public static final String PARAMETER_FILE_BT_BASIC = "199";
    public static final String PARAMETER_FILE_POC = "200";
    public static final String PARAMETER_FILE_MDM = "201";
    public static final String PARAMETER_FILE_DEM = "202";
    public static final String PARAMETER_FILE_SMARTEYE = "203";
    public static final String PARAMETER_FILE_HYTALK = "204";

    /**
     * Marks a combined file. parseParameters checks this only after every numeric code has failed
     * to match, reads row numbers from it, and sends its entries through parseApParam.
     */
    public static final String PARAMETER_FILE_DIFF = "AP";

    /**
     * Fixed descriptor file names; generateParamAndPsheader writes PARAMETER_FILE_PSHEADER next to
     * the parameter file it creates.
     */
    public static final String PARAMETER_FILE_README = "readme.xml";
    public static final String PARAMETER_FILE_TPHEADER = "tpHeader.data";
    public static final String PARAMETER_FILE_PSHEADER = "psHeader.data";

    /**
     * Template rows for the common group: id, Chinese name, English name and default value.
     * generateParamFile copies only the id and the two names from these rows; the value it writes
     * comes from getCommonParam, so these defaults are not emitted. getXmlInfoByFile returns this
     * array itself, so changing an element changes every later generated file.
     */
    public static final Xml_Info[] xmlCommonInfos = new Xml_Info[] {
            new Xml_Info(4020, "自动关屏", "Screen Off", "2"),
            new Xml_Info(4021, "录像视频分辨率", "Record Video Resolution", "3"),
            new Xml_Info(4022, "图片分辨率", "Photo Resolution", "1"),
            new Xml_Info(4024, "预录时间", "Pre-record Time", "0"),
            new Xml_Info(4025, "延录时间", "Post-record Time", "0"),
            new Xml_Info(4031, "视频分段存储", "Video Storage Segment", "1"),
            new Xml_Info(4032, "语言", "Language", "1"),
            new Xml_Info(4046, "警员名称", "Officer Name", "BWC User"),
            new Xml_Info(4047, "警员编号", "Officer ID", "168888"),
            new Xml_Info(4048, "组织名称", "Group Name", "Sample Group"),
            new Xml_Info(4049, "组织代码", "Group Code", "910891089108"),
            new Xml_Info(4050, "设备密码", "BWC Password", ""),

            new Xml_Info(4052, "循环录像", "Loop", "0"),
            new Xml_Info(4053, "文件回放密码", "Replay Password", "123456"),

            new Xml_Info(4054, "防止闪烁", "Anti Banding", "2"),
            new Xml_Info(4076, "自定义水印", "Custom Watermark", "2"),
            new Xml_Info(4077, "水印文字", "Watermark Text", ""),
            new Xml_Info(4082, "位置信息", "Location", "1"),
            new Xml_Info(4083, "A键短按", "A Short Press", "9"),
            new Xml_Info(4084, "B键短按", "B Short Press", "5"),
            new Xml_Info(4085, "A键长按", "A Long Press", "7"),
            new Xml_Info(4086, "B键长按", "B Long Press", "12"),

            new Xml_Info(4106, "职位", "Title", ""),
            new Xml_Info(4107, "职位级别", "Level", ""),
            new Xml_Info(4108, "提示间隔（Min）", "Reminder Interval", "0"),
            new Xml_Info(4109, "提示循环次数", "Reminder Cycles", "3"),
            new Xml_Info(4112, "移动数据", "Cellular Data", "1"),
            new Xml_Info(4124, "预录/延录UI显示", "Pre Post Record  UI Visible", "0"),
            new Xml_Info(4125, "调度平台", "Control Platform", "0")
    };

    /**
     * WLAN basic rows; every id here has a branch in both parseWlanBasicParam and
     * getWlanBasicParam.
     */
    public static final Xml_Info[] xmlWlanBasicInfos = new Xml_Info[] {
            new Xml_Info(4037, "WLAN AP", "Wi-Fi AP", "VM580D"),
            new Xml_Info(4038, "AP密码", "AP Password", "12345678"),
            new Xml_Info(4060, "WLAN", "Wi-Fi", "0"),
            new Xml_Info(4098, "自动采集", "Automatic Acquisition", "1"),
            new Xml_Info(4101, "SSL加密", "SSL Encryption", "0"),
            new Xml_Info(4120, "WLAN UI显示", "WLAN UI Visible", "1"),
            new Xml_Info(4126, "AP UI显示", "AP UI Visible", "1")
    };

    /**
     * Five name/password pairs, one per saved Wi-Fi slot, and their order matters.
     * generateParamFile opens a dbparams row at each name entry and closes it at the password
     * entry that follows. It takes the row number from the last character of the name default, so
     * "WLAN_Device03" becomes row 3. Adding a slot needs a name ending in a single digit followed
     * by its password entry.
     */
    public static final Xml_Info[] xmlWlanDataInfos = new Xml_Info[] {
            new Xml_Info(4035, "WLAN STA", "Wi-Fi STA", "WLAN_Device01"),
            new Xml_Info(4036, "STA 密码", "STA Password", "12345678"),

            new Xml_Info(4035, "WLAN STA", "Wi-Fi STA", "WLAN_Device02"),
            new Xml_Info(4036, "STA 密码", "STA Password", "12345678"),

            new Xml_Info(4035, "WLAN STA", "Wi-Fi STA", "WLAN_Device03"),
            new Xml_Info(4036, "STA 密码", "STA Password", "12345678"),

            new Xml_Info(4035, "WLAN STA", "Wi-Fi STA", "WLAN_Device04"),
            new Xml_Info(4036, "STA 密码", "STA Password", "12345678"),

            new Xml_Info(4035, "WLAN STA", "Wi-Fi STA", "WLAN_Device05"),
            new Xml_Info(4036, "STA 密码", "STA Password", "12345678")
    };

    /**
     * Bluetooth rows, handled by parseBluetoothBasicParam and getBluetoothBasicParam.
     */
    public static final Xml_Info[] xmlBluetoothInfos = new Xml_Info[] {
            new Xml_Info(4039, "蓝牙", "BT", "0"),
            new Xml_Info(4041, "设备名称", "Device Name", "VM580D"),
            new Xml_Info(4121, "蓝牙UI显示", "BT UI Visible", "1")
    };

    /**
     * PoC rows. Server fields default to empty strings and are stored as text, including the port;
     * only the login mode is numeric.
     */
    public static final Xml_Info[] xmlPocInfos = new Xml_Info[] {
            new Xml_Info(4063, "服务器名称", "Server Name", ""),
            new Xml_Info(4064, "服务器密码", "Server Password", ""),
            new Xml_Info(4065, "服务器IP", "Server IP", ""),
            new Xml_Info(4066, "服务器端口", "Server Port", ""),
            new Xml_Info(4067, "服务器域名", "Server Domain", ""),
            new Xml_Info(4088, "POC登录方式", "Login Mode", "0"),
            new Xml_Info(4089, "POC录音", "PoC Recording", "0")
    };

    /**
     * MDM rows: server address and port as text, plus a "1"/"0" UI flag.
     */
    public static final Xml_Info[] xmlMdmInfos = new Xml_Info[] {
            new Xml_Info(4092, "服务器IP", "Server IP", ""),
            new Xml_Info(4093, "服务器端口", "Server Port", ""),
            new Xml_Info(4122, "MDM UI显示", "MDM UI Visible", "0")
    };

    /**
     * DEM rows. Start and stop times are kept as plain strings such as "00:00" and passed to the
     * setters without parsing.
     */
    public static final Xml_Info[] xmlDemInfos = new Xml_Info[] {
            new Xml_Info(4094, "服务器IP", "Server IP", ""),
            new Xml_Info(4095, "服务器端口", "Server Port", ""),
            new Xml_Info(4115, "上传方式", "Wireless Upload Mode", "1"),
            new Xml_Info(4116, "上传开始时间", "Upload Start Time", "00:00"),
            new Xml_Info(4117, "上传结束时间", "Upload End Time", "23:59"),
            new Xml_Info(4123, "DEM UI显示", "DEM UI Visible", "0")
    };

    /**
     * SmartEye rows, server address and port only, both kept as text.
     */
    public static final Xml_Info[] xmlSmartEyeInfos = new Xml_Info[] {
            new Xml_Info(4096, "服务器IP", "Server IP", ""),
            new Xml_Info(4097, "服务器端口", "Server Port", "")
    };

    /**
     * Ids of the common group. Each must equal an id in xmlCommonInfos for a generated file to get
     * a value, because getCommonParam returns null for any id it does not know.
     */
    public static final int PARAMETER_COMMON_SCREEN_OFF_ID = 4020;
    public static final int PARAMETER_COMMON_VIDEO_RES_ID = 4021;
    public static final int PARAMETER_COMMON_PHOTO_RES_ID = 4022;
    public static final int PARAMETER_COMMON_PRE_REC_TIME_ID = 4024;
    public static final int PARAMETER_COMMON_POST_REC_TIME_ID = 4025;
    public static final int PARAMETER_COMMON_SPLIT_TIME_ID = 4031;
    public static final int PARAMETER_COMMON_LANGUAGE_ID = 4032;
    public static final int PARAMETER_COMMON_OFFICER_NAME_ID = 4046;
    public static final int PARAMETER_COMMON_OFFICER_ID_ID = 4047;
    public static final int PARAMETER_COMMON_GROUP_NAME_ID = 4048;
    public static final int PARAMETER_COMMON_GROUP_CODE_ID = 4049;
    public static final int PARAMETER_COMMON_BWC_PASSWD_ID = 4050;
    public static final int PARAMETER_COMMON_PLAY_PASSWD_ID = 4053;
    public static final int PARAMETER_COMMON_VIDEO_LOOP_ID = 4052;
    public static final int PARAMETER_COMMON_ANTIBANDING_ID = 4054;
    public static final int PARAMETER_COMMON_WATERMARK_ID = 4076;
    public static final int PARAMETER_COMMON_WATERMARK_TEXT_ID = 4077;
    public static final int PARAMETER_COMMON_GPS_ENABLE_ID = 4082;
    public static final int PARAMETER_COMMON_KEY_A_SPRESS_ID = 4083;
    public static final int PARAMETER_COMMON_KEY_B_SPRESS_ID = 4084;
    public static final int PARAMETER_COMMON_KEY_A_LPRESS_ID = 4085;
    public static final int PARAMETER_COMMON_KEY_B_LPRESS_ID = 4086;
    public static final int PARAMETER_COMMON_USER_POSITION_ID = 4106;
    public static final int PARAMETER_COMMON_USER_LEVEL_ID = 4107;
    public static final int PARAMETER_COMMON_TIP_INTERVAL_ID = 4108;
    public static final int PARAMETER_COMMON_TIP_CYCLES_ID = 4109;
    public static final int PARAMETER_COMMON_CELLULAR_DATA_ID = 4112;
    public static final int PARAMETER_COMMON_PRE2POST_REC_UI_ID = 4124;
    public static final int PARAMETER_COMMON_POC_TYPE_ID = 4125;

    /**
     * WLAN ids. The hotspot name and password ids repeat once per row in the WLAN data file, so
     * the row, not the id, tells those entries apart.
     */
    public static final int PARAMETER_WLAN_HOTSPOT_NAME_ID = 4035;
    public static final int PARAMETER_WLAN_HOTSPOT_PASSWD_ID = 4036;
    public static final int PARAMETER_WLAN_AP_NAME_ID = 4037;
    public static final int PARAMETER_WLAN_AP_PASSWD_ID = 4038;
    public static final int PARAMETER_WLAN_ENABLE_ID = 4060;
    public static final int PARAMETER_WLAN_AUTO_COLLECT_ID = 4098;
    public static final int PARAMETER_WLAN_SSL_ENCRYPT_ID = 4101;
    public static final int PARAMETER_WLAN_UI_ID = 4120;
    public static final int PARAMETER_HOTSPOT_UI_ID = 4126;

    /**
     * Bluetooth ids, matching xmlBluetoothInfos.
     */
    public static final int PARAMETER_BT_ENABLE_ID = 4039;
    public static final int PARAMETER_BT_NAME_ID = 4041;
    public static final int PARAMETER_BT_UI_ID = 4121;

    /**
     * PoC ids, matching xmlPocInfos; they are stored through the Mptt setters of UserParam.
     */
    public static final int PARAMETER_POC_SERVER_NAME_ID = 4063;
    public static final int PARAMETER_POC_SERVER_PASSWD_ID = 4064;
    public static final int PARAMETER_POC_SERVER_IP_ID = 4065;
    public static final int PARAMETER_POC_SERVER_PORT_ID = 4066;
    public static final int PARAMETER_POC_SERVER_DOMAIN_ID = 4067;
    public static final int PARAMETER_POC_SERVER_LOGIN_ID = 4088;
    public static final int PARAMETER_POC_AUDIO_REC_ID = 4089;

    /**
     * MDM ids, matching xmlMdmInfos.
     */
    public static final int PARAMETER_MDM_SERVER_IP_ID = 4092;
    public static final int PARAMETER_MDM_SERVER_PORT_ID = 4093;
    public static final int PARAMETER_MDM_UI_ID = 4122;

    /**
     * DEM ids, matching xmlDemInfos.
     */
    public static final int PARAMETER_DEM_SERVER_IP_ID = 4094;
    public static final int PARAMETER_DEM_SERVER_PORT_ID = 4095;
    public static final int PARAMETER_DEM_COLLECT_TYPE_ID = 4115;
    public static final int PARAMETER_DEM_COLLECT_START_TIME_ID = 4116;
    public static final int PARAMETER_DEM_COLLECT_STOP_TIME_ID = 4117;
    public static final int PARAMETER_DEM_UI_ID = 4123;

    /**
     * SmartEye ids, matching xmlSmartEyeInfos.
     */
    public static final int PARAMETER_SMARTEYE_SERVER_IP_ID = 4096;
    public static final int PARAMETER_SMARTEYE_SERVER_PORT_ID = 4097;

    private Context mContext;
    /**
     * The Context is passed to every singleton getInstance call and to several setters and
     * getters, so it must be set before any parse or get method runs.
     */
    public MdmFileUtil(Context context) {
        mContext = context;
    }

    /**
     * Reads a readme file and returns the text of its name elements in document order. sortNum,
     * type and sn are only logged. An IO or XML error returns null.
     */
    public String[] parseReadmeFile(String path) {
        // The array has exactly two slots, so the file may carry at most two name elements; with
        // fewer, the unused slots stay null.
        String[]  subPath = new String[2];
        String name = null;
        InputStream is = null;
        XmlPullParser parser = null;
        int count = 0;
        try {
            is = new FileInputStream(path);
            parser = readXmlParser(is);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.START_TAG:
                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // so the following next() moves past the whole element.
                        if (parser.getName().equals("name")) {
                            name = parser.nextText();
                            subPath[count++] = name;
                            Log.d(TAG, "name: " + name);
                        } else if (parser.getName().equals("sortNum")) {
                            String sortNum = parser.nextText();
                            Log.d(TAG, "sortNum: " + sortNum);
                        } else if (parser.getName().equals("type")) {
                            String type = parser.nextText();
                            Log.d(TAG, "type: " + type);
                        } else if (parser.getName().equals("sn")) {
                            String sn = parser.nextText();
                            Log.d(TAG, "sn: " + sn);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Closing here and again in finally does no harm, since a second close on a
            // FileInputStream has no effect.
            is.close();
            // On an exception the method falls through to return null.
            return subPath;
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return null;
    }

    /**
     * Writes a PublicTemplate readme to path and returns whether it succeeded. It also picks a
     * random UUID as the template id and appends to subDir the absolute path of a sibling
     * directory with that name, which tells the caller where the template contents belong. The
     * directory itself is not created here. Any text already in subDir is kept, so a non-empty
     * builder yields a concatenated path.
     */
    public boolean generateReadmeFile(String path, StringBuilder subDir) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Opening the stream creates or truncates the file, so any false return after this
            // point leaves an empty or partial file on disk.
            out = new FileOutputStream(file);
            XmlSerializer xmlSerializer = writeXmlParser(out);
            if (xmlSerializer == null) {
                closeQuietly(out);
                return false;
            }

            // Layout: a PublicTemplate root with xsi and xsd namespace attributes, then
            // templatetype, templateId, modelnumber, rcdbversion and deviceType children.
            // changeLineXml puts each child on its own line.
            xmlSerializer.startDocument("utf-8", null);
            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "PublicTemplate");
            xmlSerializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.attribute(null, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "templatetype");
            {
                xmlSerializer.text("0");
            }
            xmlSerializer.endTag(null, "templatetype");

            changeLineXml(xmlSerializer);
            String subDirName = UUID.randomUUID().toString();
            // The parent is everything before the last '/', so "/data/x/readme.xml" with id "abc"
            // gives "/data/x/abc". path must contain a '/', or substring throws.
            String absPath = path.substring(0, path.lastIndexOf("/")) + File.separator + subDirName;
            // subDir is filled before the XML is finished, so after an IOException the caller's
            // builder already holds the path even though false is returned.
            subDir.append(absPath);
            xmlSerializer.startTag(null, "templateId");
            {
                xmlSerializer.text(subDirName);
            }
            xmlSerializer.endTag(null, "templateId");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "modelnumber");
            {
                // The model number comes from the Factory singleton; the tpHeader and psHeader
                // writers make the same call, so all three descriptors carry the same value.
                xmlSerializer.text(Factory.getInstance(mContext).getDevModelNumber());
            }
            xmlSerializer.endTag(null, "modelnumber");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "rcdbversion");
            {
                xmlSerializer.text("V2.5.02.000");
            }
            xmlSerializer.endTag(null, "rcdbversion");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "deviceType");
            {
                xmlSerializer.text("RVM");
            }
            xmlSerializer.endTag(null, "deviceType");

            changeLineXml(xmlSerializer);
            xmlSerializer.endTag(null, "PublicTemplate");
            changeLineXml(xmlSerializer);
            xmlSerializer.endDocument();

            // endDocument closes any open tags and flushes the serializer, so closing the stream
            // afterwards loses nothing.
            out.close();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            closeQuietly(out);
            return false;
        }

        return true;
    }

    /**
     * Walks a tpHeader file and logs the text of each known element. Nothing is stored, and the
     * method returns null in every case, including after an IO or XML error, so its only effect is
     * log output.
     */
    public String parseTpHeaderFile(String path) {
        InputStream is = null;
        XmlPullParser parser = null;
        try {
            is = new FileInputStream(path);
            parser = readXmlParser(is);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                    // Elements with any other name are passed over, and their text comes through
                    // as TEXT events, which are ignored.
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("OperatePermission")) {
                            String operatePermission = parser.nextText();
                            Log.d(TAG, "OperatePermission: " + operatePermission);
                        } else if (parser.getName().equals("OperateType")) {
                            String operateType = parser.nextText();
                            Log.d(TAG, "OperateType: " + operateType);
                        } else if (parser.getName().equals("IsCreate")) {
                            String isCreate = parser.nextText();
                            Log.d(TAG, "IsCreate: " + isCreate);
                        } else if (parser.getName().equals("Guid")) {
                            String guid = parser.nextText();
                            Log.d(TAG, "Guid: " + guid);
                        } else if (parser.getName().equals("Description")) {
                            String description = parser.nextText();
                            Log.d(TAG, "Description: " + description);
                        } else if (parser.getName().equals("Product")) {
                            String product = parser.nextText();
                            Log.d(TAG, "Product: " + product);
                        } else if (parser.getName().equals("Type")) {
                            String type = parser.nextText();
                            Log.d(TAG, "Type: " + type);
                        } else if (parser.getName().equals("SubType")) {
                            String subType = parser.nextText();
                            Log.d(TAG, "SubType: " + subType);
                        } else if (parser.getName().equals("ModelNumber")) {
                            String modelNumber = parser.nextText();
                            Log.d(TAG, "ModelNumber: " + modelNumber);
                        } else if (parser.getName().equals("Name")) {
                            String name = parser.nextText();
                            Log.d(TAG, "Name: " + name);
                        } else if (parser.getName().equals("RcdbVersion")) {
                            String rcdbVersion = parser.nextText();
                            Log.d(TAG, "RcdbVersion: " + rcdbVersion);
                        } else if (parser.getName().equals("Frequence")) {
                            String frequence = parser.nextText();
                            Log.d(TAG, "Frequence: " + frequence);
                        } else if (parser.getName().equals("CreatedTime")) {
                            String createTime = parser.nextText();
                            Log.d(TAG, "CreatedTime: " + createTime);
                        } else if (parser.getName().equals("ProductId")) {
                            String productId = parser.nextText();
                            Log.d(TAG, "ProductId: " + productId);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Redundant with the close in finally, which has no effect on an already closed
            // stream.
            is.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        return null;
    }

    /**
     * Writes a TemplateBase descriptor to path. Guid and Name both take the name of the file's
     * parent directory, so the file must sit inside the directory it describes, and path must have
     * a parent component. CreatedTime is read from TimeUtil.getTimeStamp at write time; every
     * other field is fixed text.
     */
    public boolean generateTpHeaderFile(String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            out = new FileOutputStream(file);
            XmlSerializer xmlSerializer = writeXmlParser(out);
            if (xmlSerializer == null) {
                closeQuietly(out);
                return false;
            }

            xmlSerializer.startDocument("utf-8", null);

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "TemplateBase");
            xmlSerializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.attribute(null, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "OperatePermission");
            {
                xmlSerializer.text("All");
            }
            xmlSerializer.endTag(null, "OperatePermission");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "OperateType");
            {
                xmlSerializer.text("Professional");
            }
            xmlSerializer.endTag(null, "OperateType");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Guid");
            {
                // getParentFile works on the path string alone, so for "/a/tpl/tpHeader.data" the
                // Guid is "tpl" whether or not that directory exists yet.
                File subFile = file.getParentFile();
                xmlSerializer.text(subFile.getName());
            }
            xmlSerializer.endTag(null, "Guid");

            changeLineXml(xmlSerializer);
            // Description is written as an empty element with no text.
            xmlSerializer.startTag(null, "Description");
            xmlSerializer.endTag(null, "Description");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Product");
            {
                xmlSerializer.text("DSJ-HYTV5A1 B14(M)");
            }
            xmlSerializer.endTag(null, "Product");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Type");
            {
                xmlSerializer.text("RVM");
            }
            xmlSerializer.endTag(null, "Type");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "SubType");
            {
                xmlSerializer.text("RVM");
            }
            xmlSerializer.endTag(null, "SubType");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "ModelNumber");
            {
                xmlSerializer.text(Factory.getInstance(mContext).getDevModelNumber());
            }
            xmlSerializer.endTag(null, "ModelNumber");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Name");
            {
                File subFile = file.getParentFile();
                xmlSerializer.text(subFile.getName());
            }
            xmlSerializer.endTag(null, "Name");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "RcdbVersion");
            {
                xmlSerializer.text("V2.5.02.000");
            }
            xmlSerializer.endTag(null, "RcdbVersion");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Frequence");
            {
                xmlSerializer.text("Ux");
            }
            xmlSerializer.endTag(null, "Frequence");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "CreatedTime");
            {
                xmlSerializer.text(TimeUtil.getTimeStamp());
            }
            xmlSerializer.endTag(null, "CreatedTime");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "ProductId");
            {
                xmlSerializer.text("0");
            }
            xmlSerializer.endTag(null, "ProductId");

            changeLineXml(xmlSerializer);
            xmlSerializer.endTag(null, "TemplateBase");

            changeLineXml(xmlSerializer);
            xmlSerializer.endDocument();

            out.close();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            closeQuietly(out);
            return false;
        }

        return true;
    }

    /**
     * Walks a psHeader file and logs each known element's text. As with parseTpHeaderFile, nothing
     * is kept, and the result is null whether or not parsing succeeds.
     */
    public String parsePsHeaderFile(String path) {
        InputStream is = null;
        XmlPullParser parser = null;
        try {
            is = new FileInputStream(path);
            parser = readXmlParser(is);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_TAG:
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Guid")) {
                            String guid = parser.nextText();
                            Log.d(TAG, "Guid: " + guid);
                        } else if (parser.getName().equals("RcdbVersion")) {
                            String rcdbVersion = parser.nextText();
                            Log.d(TAG, "RcdbVersion: " + rcdbVersion);
                        } else if (parser.getName().equals("Key")) {
                            String key = parser.nextText();
                            Log.d(TAG, "Key: " + key);
                        } else if (parser.getName().equals("Type")) {
                            String type = parser.nextText();
                            Log.d(TAG, "Type: " + type);
                        } else if (parser.getName().equals("ModelNumber")) {
                            String modelNumber = parser.nextText();
                            Log.d(TAG, "ModelNumber: " + modelNumber);
                        } else if (parser.getName().equals("CreateTime")) {
                            String createTime = parser.nextText();
                            Log.d(TAG, "CreateTime: " + createTime);
                        } else if (parser.getName().equals("ModifiedTime")) {
                            String modifiedTime = parser.nextText();
                            Log.d(TAG, "ModifiedTime: " + modifiedTime);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            is.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        return null;
    }

    /**
     * Writes a ParamStore descriptor. Guid is a fresh random UUID on every call, while Key is the
     * parent directory name; generateParamAndPsheader places this file inside the configId
     * directory, so Key equals configId there. Type is fixed text.
     */
    public boolean generatePsHeaderFile(String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            out = new FileOutputStream(file);
            XmlSerializer xmlSerializer = writeXmlParser(out);
            if (xmlSerializer == null) {
                closeQuietly(out);
                return false;
            }

            xmlSerializer.startDocument("utf-8", null);

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "ParamStore");
            xmlSerializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.attribute(null, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Guid");
            {
                xmlSerializer.text(UUID.randomUUID().toString());
            }
            xmlSerializer.endTag(null, "Guid");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "RcdbVersion");
            {
                xmlSerializer.text("V2.5.02.000");
            }
            xmlSerializer.endTag(null, "RcdbVersion");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Key");
            {
                File subFile = file.getParentFile();
                xmlSerializer.text(subFile.getName());
            }
            xmlSerializer.endTag(null, "Key");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "Type");
            {
                xmlSerializer.text("16");
            }
            xmlSerializer.endTag(null, "Type");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "ModelNumber");
            {
                xmlSerializer.text(Factory.getInstance(mContext).getDevModelNumber());
            }
            xmlSerializer.endTag(null, "ModelNumber");

            changeLineXml(xmlSerializer);
            // CreateTime and ModifiedTime come from two separate getTimeStamp calls, so they can
            // differ if the clock moves on between them.
            xmlSerializer.startTag(null, "CreateTime");
            {
                xmlSerializer.text(TimeUtil.getTimeStamp());
            }
            xmlSerializer.endTag(null, "CreateTime");

            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "ModifiedTime");
            {
                xmlSerializer.text(TimeUtil.getTimeStamp());
            }
            xmlSerializer.endTag(null, "ModifiedTime");

            changeLineXml(xmlSerializer);
            xmlSerializer.endTag(null, "ParamStore");

            changeLineXml(xmlSerializer);
            xmlSerializer.endDocument();

            out.close();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            closeQuietly(out);
            return false;
        }

        return true;
    }

    /**
     * Applies one common-group value to the device and returns the setter's result; an unknown id
     * returns false with no side effect. Numeric ids parse val with Integer.valueOf, so an empty
     * or non-numeric string throws NumberFormatException out of this method and out of
     * parseParameters, which catches only XML and IO errors. String ids pass val on unchanged.
     */
    public boolean parseCommonParam(int id, String val) {
        boolean bRet = false;

        if (id == PARAMETER_COMMON_SCREEN_OFF_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = ParameterManager.SystemParam.getInstance(mContext).setScreenOffTimeout(mContext, value);
            Log.d(TAG, "screen off: " + id + ", " + value);
        } else if (id == PARAMETER_COMMON_VIDEO_RES_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = Media.getInstance(mContext).setVideoResolutionFps(value);
            Log.d(TAG, "Video res: " + value);
        } else if (id == PARAMETER_COMMON_PHOTO_RES_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = Media.getInstance(mContext).setImageResolutionIndex(value);
            Log.d(TAG, "Photo res: " + value);
        } else if (id == PARAMETER_COMMON_PRE_REC_TIME_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = Media.getInstance(mContext).setPreRecordTimeIndex(value);
            Log.d(TAG, "pre-record time: " + value);
        } else if (id == PARAMETER_COMMON_POST_REC_TIME_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = Media.getInstance(mContext).setPostRecordTimeIndex(value);
            Log.d(TAG, "post-record time: " + value);
        } else if (id == PARAMETER_COMMON_SPLIT_TIME_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = Media.getInstance(mContext).setVideoSplitTimeIndex(value);
            Log.d(TAG, "video split time: " + value);
        } else if (id == PARAMETER_COMMON_LANGUAGE_ID) {
            int value = Integer.valueOf(val).intValue();
            // template language index -> system language index
            if (value == 0) {
                ParameterManager.SystemParam.getInstance(mContext).setSystemLanguage(IConstVariable.LANGUAGE_ENGLISH);
                bRet = true;
            } else if (value == 1) {
                ParameterManager.SystemParam.getInstance(mContext).setSystemLanguage(IConstVariable.LANGUAGE_CHINESE);
                bRet = true;
            } else if (value == 2) {
                ParameterManager.SystemParam.getInstance(mContext).setSystemLanguage(IConstVariable.LANGUAGE_TRADITIONAL);
                bRet = true;
            }
            // A language value other than 0, 1 or 2 changes nothing and leaves the result false.
            Log.d(TAG, "Language: " + value);
        } else if (id == PARAMETER_COMMON_OFFICER_NAME_ID) {
            bRet = Account.getInstance(mContext).setUserName(val);
            Log.d(TAG, "officer name: " + val);
        } else if (id == PARAMETER_COMMON_OFFICER_ID_ID) {
            bRet = Account.getInstance(mContext).setUserNumber(val);
            Log.d(TAG, "officer id: " + val);
        } else if (id == PARAMETER_COMMON_GROUP_NAME_ID) {
            bRet = Account.getInstance(mContext).setUnitName(val);
            Log.d(TAG, "group name: " + val);
        } else if (id == PARAMETER_COMMON_GROUP_CODE_ID) {
            bRet = Account.getInstance(mContext).setUnitNumber(val);
            Log.d(TAG, "group code: " + val);
        } else if (id == PARAMETER_COMMON_BWC_PASSWD_ID) {
            // An empty password is skipped and reported as false, so an empty template value never
            // clears the device password. Index 1 is also the one getCommonParam reads back.
            if (!val.isEmpty())
                bRet = Account.getInstance(mContext).setUserLoginKey(1, val);
            Log.d(TAG, "Bwc password set: " + bRet);
        } else if (id == PARAMETER_COMMON_VIDEO_LOOP_ID) {
            // Only the exact string "1" enables; "0", "true" and any other text disable. Every
            // boolean parameter in this class follows the same rule.
            boolean value = val.equals("1") ? true : false;
            bRet = Media.getInstance(mContext).setLoopRecordEnable(value);
            Log.d(TAG, "video loop: " + val);
        } else if (id == PARAMETER_COMMON_PLAY_PASSWD_ID) {
            bRet = Media.getInstance(mContext).setMediaPlayBackKey(val);
            Log.d(TAG, "Play password set: " + bRet);
        } else if (id == PARAMETER_COMMON_ANTIBANDING_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = ParameterManager.UserParam.getInstance(mContext).setAntiFlicker(value);
            Log.d(TAG, "Anti banding: " + value);
        } else if (id == PARAMETER_COMMON_WATERMARK_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = Media.getInstance(mContext).setWaterMark(value);
            Log.d(TAG, "Watermark: " + value);
        } else if (id == PARAMETER_COMMON_WATERMARK_TEXT_ID) {
            bRet = Media.getInstance(mContext).setCustomWaterMark(val);
            Log.d(TAG, "Watermark text: " + val);
        } else if (id == PARAMETER_COMMON_GPS_ENABLE_ID) {
            int value = Integer.valueOf(val).intValue();
            Log.d(TAG, "Gps enable: " + value);
            // The GPS branch returns the location setter's result directly: 0 selects
            // LOCATION_MODE_OFF and 1 selects LOCATION_MODE_HIGH_ACCURACY. Any other number skips
            // both and the method returns false.
            if (value == 0)
                return ParameterManager.SystemParam.getInstance(mContext).setLocationMode(mContext, Settings.Secure.LOCATION_MODE_OFF);
            else if (value == 1)
                return ParameterManager.SystemParam.getInstance(mContext).setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } else if (id == PARAMETER_COMMON_KEY_A_SPRESS_ID) {
            int value = Integer.valueOf(val).intValue();
            // Key slots follow the constant names: 0 is A short, 1 is A long, 2 is B short and 3
            // is B long. getCommonParam reads the same slots, so the two mappings must stay in
            // step.
            bRet = ParameterManager.UserParam.getInstance(mContext).setKeyEventFunction(0, value);
            Log.d(TAG, "key A short press: " + value);
        } else if (id == PARAMETER_COMMON_KEY_B_SPRESS_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = ParameterManager.UserParam.getInstance(mContext).setKeyEventFunction(2, value);
            Log.d(TAG, "Key B short press: " + value);
        } else if (id == PARAMETER_COMMON_KEY_A_LPRESS_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = ParameterManager.UserParam.getInstance(mContext).setKeyEventFunction(1, value);
            Log.d(TAG, "Key A long press: " + value);
        } else if (id == PARAMETER_COMMON_KEY_B_LPRESS_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = ParameterManager.UserParam.getInstance(mContext).setKeyEventFunction(3, value);
            Log.d(TAG, "Key B logn press: " + value);
        } else if (id == PARAMETER_COMMON_USER_POSITION_ID) {
            bRet = Account.getInstance(mContext).setUserPosition(val);
            Log.d(TAG, "User position: " + val);
        } else if (id == PARAMETER_COMMON_USER_LEVEL_ID) {
            bRet = Account.getInstance(mContext).setUserLevel(val);
            Log.d(TAG, "User level: " + val);
        } else if (id == PARAMETER_COMMON_TIP_INTERVAL_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = PCTools.getInstance(mContext).setWirelessUpgradeRemindIntervalTimeIndex(value);
            Log.d(TAG, "Tip interval time: " + value);
        } else if (id == PARAMETER_COMMON_TIP_CYCLES_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = PCTools.getInstance(mContext).setWirelessUpgradeRemindCounterIndex(value);
            Log.d(TAG, "Tip cycle times: " + value);
        } else if (id == PARAMETER_COMMON_CELLULAR_DATA_ID) {
            boolean value = val.equals("1") ? true : false;
            // The setter's result is not used, so the cellular data id reports true whenever val
            // is not null.
            ParameterManager.SystemParam.getInstance(mContext).setMobileDateEnabled(value);
            Log.d(TAG, "Mobile data : " + value);
            bRet = true;
        } else if (id == PARAMETER_COMMON_PRE2POST_REC_UI_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = Media.getInstance(mContext).setPre2PostRecShowUiEnable(value);
            Log.d(TAG, "set video pre or post record enable: " + value);
        } else if (id == PARAMETER_COMMON_POC_TYPE_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = ParameterManager.UserParam.getInstance(mContext).setPocType(value);
            Log.d(TAG, "set poc type: " + value);
        }

        return bRet;
    }

    /**
     * Reads the current device value for a common id and turns it into template text. Integers
     * become decimal strings, booleans become "1" or "0", and strings are returned as the
     * singleton gives them. Unknown ids, and a system language outside the three mapped ones,
     * yield null; generateParamFile writes this result straight into the value attribute.
     */
    public String getCommonParam(int id) {
        if (id == PARAMETER_COMMON_SCREEN_OFF_ID) {
            int value = ParameterManager.SystemParam.getInstance(mContext).getScreenOffTimeout(mContext);
            Log.d(TAG, "screen off: " + id + ", " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_VIDEO_RES_ID) {
            int value = Media.getInstance(mContext).getVideoResolutionFps();
            Log.d(TAG, "Video res: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_PHOTO_RES_ID) {
            int value = Media.getInstance(mContext).getImageResolutionIndex();
            Log.d(TAG, "Photo res: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_PRE_REC_TIME_ID) {
            int value = Media.getInstance(mContext).getPreRecordTimeIndex();
            Log.d(TAG, "pre-record time: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_POST_REC_TIME_ID) {
            int value = Media.getInstance(mContext).getPostRecordTimeIndex();
            Log.d(TAG, "post-record time: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_SPLIT_TIME_ID) {
            int value = Media.getInstance(mContext).getVideoSplitTimeIndex();
            Log.d(TAG, "video split time: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_LANGUAGE_ID) {
            int value = ParameterManager.SystemParam.getInstance(mContext).getSystemLanguage(mContext);
            Log.d(TAG, "Language: " + value);
            // system language index -> template language index
            if (value == IConstVariable.LANGUAGE_ENGLISH)
                return "0";
            else if (value == IConstVariable.LANGUAGE_CHINESE)
                return "1";
            else if (value == IConstVariable.LANGUAGE_TRADITIONAL)
                return "2";
        } else if (id == PARAMETER_COMMON_OFFICER_NAME_ID) {
            return Account.getInstance(mContext).getUserName();
        } else if (id == PARAMETER_COMMON_OFFICER_ID_ID) {
            return Account.getInstance(mContext).getUserNumber();
        } else if (id == PARAMETER_COMMON_GROUP_NAME_ID) {
            return Account.getInstance(mContext).getUnitName();
        } else if (id == PARAMETER_COMMON_GROUP_CODE_ID) {
            return Account.getInstance(mContext).getUnitNumber();
        } else if (id == PARAMETER_COMMON_BWC_PASSWD_ID) {
            return Account.getInstance(mContext).getUserLoginKey(1);
        } else if (id == PARAMETER_COMMON_VIDEO_LOOP_ID) {
            boolean value = Media.getInstance(mContext).isLoopRecordEnable();
            Log.d(TAG, "video loop: " + value);
            return  String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_COMMON_PLAY_PASSWD_ID) {
            return Media.getInstance(mContext).getMediaPlayBackKey();
        } else if (id == PARAMETER_COMMON_ANTIBANDING_ID) {
            int value = ParameterManager.UserParam.getInstance(mContext).getAntiFlicker();
            Log.d(TAG, "Anti banding: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_WATERMARK_ID) {
            int value = Media.getInstance(mContext).getWaterMark();
            Log.d(TAG, "Watermark: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_WATERMARK_TEXT_ID) {
            return Media.getInstance(mContext).getCustomWaterMark();
        } else if (id == PARAMETER_COMMON_GPS_ENABLE_ID) {
            int value = ParameterManager.SystemParam.getInstance(mContext).getLocationMode(mContext);
            Log.d(TAG, "GPS enable: " + value);
            // Any positive location mode counts as on, since LOCATION_MODE_OFF is 0. Setting 1
            // stores LOCATION_MODE_HIGH_ACCURACY, which reads back as "1", and a battery-saving
            // mode set elsewhere also reads "1".
            return value <= 0 ? "0" :"1";
        } else if (id == PARAMETER_COMMON_KEY_A_SPRESS_ID) {
            int value = ParameterManager.UserParam.getInstance(mContext).getKeyEventFunction(0);
            Log.d(TAG, "key A short press: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_KEY_B_SPRESS_ID) {
            int value = ParameterManager.UserParam.getInstance(mContext).getKeyEventFunction(2);
            Log.d(TAG, "Key B short press: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_KEY_A_LPRESS_ID) {
            int value = ParameterManager.UserParam.getInstance(mContext).getKeyEventFunction(1);
            Log.d(TAG, "Key A long press: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_KEY_B_LPRESS_ID) {
            int value = ParameterManager.UserParam.getInstance(mContext).getKeyEventFunction(3);
            Log.d(TAG, "Key B logn press: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_USER_POSITION_ID) {
            return Account.getInstance(mContext).getUserPosition();
        } else if (id == PARAMETER_COMMON_USER_LEVEL_ID) {
            return Account.getInstance(mContext).getUserLevel();
        } else if (id == PARAMETER_COMMON_TIP_INTERVAL_ID) {
            int value = PCTools.getInstance(mContext).getWirelessUpgradeRemindIntervalTimeIndex();
            Log.d(TAG, "Tip interval time: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_TIP_CYCLES_ID) {
            int value = PCTools.getInstance(mContext).getWirelessUpgradeRemindCounterIndex();
            Log.d(TAG, "Tip cycle times: " + value);
            return String.valueOf(value);
        } else if (id == PARAMETER_COMMON_CELLULAR_DATA_ID) {
            boolean value = ParameterManager.SystemParam.getInstance(mContext).getMobileDataEnabled();
            Log.d(TAG, "Mobile data enable: " + value);
            return String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_COMMON_PRE2POST_REC_UI_ID) {
            boolean value = Media.getInstance(mContext).getPre2PostShowUiEnable();
            Log.d(TAG, "Video pre or post record ui show enable: " + value);
            return String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_COMMON_POC_TYPE_ID) {
            int value = ParameterManager.UserParam.getInstance(mContext).getPocType();
            Log.d(TAG, "get poc type: " + value);
            return String.valueOf(value);
        }

        return null;
    }

    /**
     * Applies WLAN basic settings. saveWifiApInfo stores the hotspot name, password and open flag
     * together, so each hotspot branch re-reads the current configuration to keep the half it is
     * not changing.
     */
    public boolean parseWlanBasicParam(int id, String val) {
        boolean bRet = false;
        ParameterManager.SystemParam systemParam = ParameterManager.SystemParam.getInstance(mContext);
        if (id == PARAMETER_WLAN_AP_NAME_ID) {
            // Bit 0 of allowedKeyManagement marks the current hotspot as open; passing that flag
            // on keeps the security mode unchanged when only the name changes.
            boolean isOpen = systemParam.getWifiApInfo().allowedKeyManagement.get(0);//WifiConfiguration.KeyMgmt.NONE
            bRet = systemParam.saveWifiApInfo(val, systemParam.getWifiApInfo().preSharedKey, isOpen);
            Log.d(TAG, "Wlan ap name: " + val + ", " + bRet);
        } else if (id == PARAMETER_WLAN_AP_PASSWD_ID) {
            // A null or empty password saves the hotspot as open, and a non-empty one saves it
            // secured. A template applies the name before the password, so the password entry
            // decides the final open state.
            bRet = systemParam.saveWifiApInfo(systemParam.getWifiApInfo().SSID, val, val == null || val.length() == 0);
            Log.d(TAG, "Wlan ap password set: " + bRet);
        } else if (id == PARAMETER_WLAN_ENABLE_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = systemParam.wifiEnable(value);
            Log.d(TAG, "Wlan enable: " + value + ", " + bRet);
        } else if (id == PARAMETER_WLAN_AUTO_COLLECT_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = ParameterManager.UserParam.getInstance(mContext).setWirelessDataAutoAcquisitionEnable(value);
            Log.d(TAG, "Wlan auto collect: " + value + ", " + bRet);
        } else if (id == PARAMETER_WLAN_SSL_ENCRYPT_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = ParameterManager.UserParam.getInstance(mContext).setWirelessDataEncryptionEnable(value);
            Log.d(TAG, "ssl encryption: " + value + ", " + bRet);
        } else if (id == PARAMETER_WLAN_UI_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = ParameterManager.UserParam.getInstance(mContext).setWlanShowUiEnable(value);
            Log.d(TAG, "Wlan ui show enable: " + value + ", " + bRet);
        } else if (id == PARAMETER_HOTSPOT_UI_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = ParameterManager.UserParam.getInstance(mContext).setHotspotShowUiEnable(value);
            Log.d(TAG, "Hotspot ui show enable: " + value + ", " + bRet);
        }

        return bRet;
    }

    /**
     * The hotspot name and password come straight from the current configuration and can be null
     * if it holds none; every other id here is a boolean encoded as "1" or "0".
     */
    public String getWlanBasicParam(int id) {
        ParameterManager.SystemParam systemParam = ParameterManager.SystemParam.getInstance(mContext);
        if (id == PARAMETER_WLAN_AP_NAME_ID) {
            return systemParam.getWifiApInfo().SSID;
        } else if (id == PARAMETER_WLAN_AP_PASSWD_ID) {
            return systemParam.getWifiApInfo().preSharedKey;
        } else if (id == PARAMETER_WLAN_ENABLE_ID) {
           boolean value = systemParam.isWifiEnable();
            Log.d(TAG, "Wlan enable: " + value);
            return String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_WLAN_AUTO_COLLECT_ID) {
            boolean value = ParameterManager.UserParam.getInstance(mContext).isWirelessDataAutoAcquisitionEnable();
            Log.d(TAG, "Wlan auto collect: " + value);
            return String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_WLAN_SSL_ENCRYPT_ID) {
           boolean value = ParameterManager.UserParam.getInstance(mContext).isWirelessDataEncryptionEnable();
            Log.d(TAG, "ssl encryption: " + value);
            return String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_WLAN_UI_ID) {
            boolean value = ParameterManager.UserParam.getInstance(mContext).getWlanShowUiEnable();
            Log.d(TAG, "wlan ui show enable: " + value);
            return String.valueOf(value ? 1 : 0);
        } else if (id == PARAMETER_HOTSPOT_UI_ID) {
            boolean value = ParameterManager.UserParam.getInstance(mContext).getHotspotShowUiEnable();
            Log.d(TAG, "hotspot ui show enable: " + value);
            return String.valueOf(value ? 1 : 0);
        }

        return null;
    }

    /**
     * Stores one field of a saved Wi-Fi slot. row is 0-based because parseParameters subtracts 1
     * from the file's row attribute, so row="1" writes slot 0. Any other id returns false.
     */
    public boolean parseWlanDataParam(int row, int id, String val) {
        boolean bRet = false;

        if (id == PARAMETER_WLAN_HOTSPOT_NAME_ID) {
            bRet = ParameterManager.UserParam.getInstance(mContext).setSavedWiFiSsid(row, val);
            Log.d(TAG, "Wlan hotspot " + row + ": name " + val);
        } else if (id == PARAMETER_WLAN_HOTSPOT_PASSWD_ID) {
            bRet = ParameterManager.UserParam.getInstance(mContext).setSavedWiFiKey(row, val);
            Log.d(TAG, "Wlan hotspot " + row + ": password set " + bRet);
        }

        return bRet;
    }

    /**
     * generateParamFile passes the file row minus 1, so row 3 in the output reads slot 2.
     */
    public String getWlanDataParam(int row, int id) {
        if (id == PARAMETER_WLAN_HOTSPOT_NAME_ID) {
            return ParameterManager.UserParam.getInstance(mContext).getSavedWiFiSsid(row);
        } else if (id == PARAMETER_WLAN_HOTSPOT_PASSWD_ID) {
            return ParameterManager.UserParam.getInstance(mContext).getSavedWiFiKey(row);
        }

        return null;
    }

    /**
     * Applies the Bluetooth switch, device name and UI flag; the name is passed on unchanged, even
     * when empty.
     */
    public boolean parseBluetoothBasicParam(int id, String val) {
        boolean bRet = false;
        ParameterManager.SystemParam systemParam = ParameterManager.SystemParam.getInstance(mContext);
        if (id == PARAMETER_BT_ENABLE_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = systemParam.setBluetoothEnable(value);
            Log.d(TAG, "BT enable " + value);
        } else if (id == PARAMETER_BT_NAME_ID) {
            bRet = systemParam.setBluetoothName(val);
            Log.d(TAG, "BT name " + val);
        } else if (id == PARAMETER_BT_UI_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = ParameterManager.UserParam.getInstance(mContext).setBtShowUiEnable(value);
            Log.d(TAG, "BT UI show enable:" + val);
        }
        return bRet;
    }

    /**
     * The switch and UI flag are encoded as "1"/"0"; the name is returned unchanged and may be
     * null.
     */
    public String getBluetoothBasicParam(int id) {
        ParameterManager.SystemParam systemParam = ParameterManager.SystemParam.getInstance(mContext);
        if (id == PARAMETER_BT_ENABLE_ID) {
            boolean bRet = systemParam.isBluetoothEnable();
            Log.d(TAG, "BT enable " + bRet);
            return String.valueOf(bRet ? 1 : 0);
        } else if (id == PARAMETER_BT_NAME_ID) {
            return systemParam.getBluetoothName();
        } else if (id == PARAMETER_BT_UI_ID) {
            boolean bRet = ParameterManager.UserParam.getInstance(mContext).getBtShowUiEnable();
            Log.d(TAG, "BT ui show enable:" + bRet);
            return String.valueOf(bRet ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores PoC server settings through the Mptt setters. Only the login mode is parsed as a
     * number, so a non-numeric login value throws NumberFormatException, while the port is kept as
     * text.
     */
    public boolean parsePocParam(int id, String val) {
        boolean bRet = false;
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_POC_SERVER_NAME_ID) {
            bRet = userParam.setMpttUserName(val);
            Log.d(TAG, "Poc Server name " + val);
        } else if (id == PARAMETER_POC_SERVER_PASSWD_ID) {
            bRet = userParam.setMpttUserKey(val);
            Log.d(TAG, "Poc server password set " + bRet);
        } else if (id == PARAMETER_POC_SERVER_IP_ID) {
            bRet = userParam.setMpttServerIP(val);
            Log.d(TAG, "Poc server ip " + val);
        } else if (id == PARAMETER_POC_SERVER_PORT_ID) {
            bRet = userParam.setMpttPort(val);
            Log.d(TAG, "Poc server port " + val);
        } else if (id == PARAMETER_POC_SERVER_DOMAIN_ID) {
            bRet = userParam.setMpttDomainName(val);
            Log.d(TAG, "Poc server domain " + val);
        } else if (id == PARAMETER_POC_SERVER_LOGIN_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = userParam.setMpttLoginMode(value);
            Log.d(TAG, "Poc server login " + value);
        } else if (id == PARAMETER_POC_AUDIO_REC_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = userParam.setMpttAudioRecordEnable(value);
            Log.d(TAG, "Poc audio record " + value);
        }
        return bRet;
    }

    /**
     * Stored strings are returned unchanged and may be null; the login mode and the recording flag
     * are converted to text.
     */
    public String getPocParam(int id) {
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_POC_SERVER_NAME_ID) {
            return userParam.getMpttUserName();
        } else if (id == PARAMETER_POC_SERVER_PASSWD_ID) {
            return userParam.getMpttUserKey();
        } else if (id == PARAMETER_POC_SERVER_IP_ID) {
            return userParam.getMpttServerIP();
        } else if (id == PARAMETER_POC_SERVER_PORT_ID) {
            return userParam.getMpttPort();
        } else if (id == PARAMETER_POC_SERVER_DOMAIN_ID) {
            return userParam.getMpttDomainName();
        } else if (id == PARAMETER_POC_SERVER_LOGIN_ID) {
            int bRet =userParam.getMpttLoginMode();
            Log.d(TAG, "Poc server login " + bRet);
            return String.valueOf(bRet);
        } else if (id == PARAMETER_POC_AUDIO_REC_ID) {
            boolean bRet =  userParam.isMpttAudioRecordEnable();
            Log.d(TAG, "Poc audio record " + bRet);
            return String.valueOf(bRet ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the MDM server address and port as text and the UI flag as a boolean.
     */
    public boolean parseMdmParam(int id, String val) {
        boolean bRet = false;
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_MDM_SERVER_IP_ID) {
            bRet = userParam.setMdmServerIp(val);
            Log.d(TAG, "Mdm server ip " + val);
        } else if (id == PARAMETER_MDM_SERVER_PORT_ID) {
            bRet = userParam.setMdmServerPort(val);
            Log.d(TAG, "Mdm server port " + val);
        } else if (id == PARAMETER_MDM_UI_ID) {
            boolean value = val.equals("1") ? true : false;
            bRet = userParam.setMdmShowUiEnable(value);
            Log.d(TAG, "Mdm ui show enable:" + val);
        }
        return bRet;
    }

    /**
     * The UI flag is the only value here that is converted, to "1" or "0".
     */
    public String getMdmParam(int id) {
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_MDM_SERVER_IP_ID) {
            return userParam.getMdmServerIp();
        } else if (id == PARAMETER_MDM_SERVER_PORT_ID) {
            return userParam.getMdmServerPort();
        } else if (id == PARAMETER_MDM_UI_ID) {
            boolean bRet =  userParam.getMdmShowUiEnable();
            return String.valueOf(bRet ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores DEM settings. The collect way is parsed as an integer and the start and stop times
     * are stored as strings.
     */
    public boolean parseDemParam(int id, String val) {
        boolean bRet = false;
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_DEM_SERVER_IP_ID) {
            bRet = userParam.setDemServerIp(val);
            Log.d(TAG, "Dem server ip " + val);
        } else if (id == PARAMETER_DEM_SERVER_PORT_ID) {
            bRet = userParam.setDemServerPort(val);
            Log.d(TAG, "Dem server port " + val);
        } else if (id == PARAMETER_DEM_COLLECT_TYPE_ID) {
            int value = Integer.valueOf(val).intValue();
            bRet = userParam.setDemCollectWay(value);
            Log.d(TAG, "Dem collect way:" + val);
        } else if (id == PARAMETER_DEM_COLLECT_START_TIME_ID) {
            bRet = userParam.setDemCollectStartTime(val);
            Log.d(TAG, "Dem collect start Time:" + val);
        } else if (id == PARAMETER_DEM_COLLECT_STOP_TIME_ID) {
            bRet = userParam.setDemCollectStopTime(val);
            Log.d(TAG, "Dem collect stop time:" + val);
        } else if (id == PARAMETER_DEM_UI_ID) {
            boolean value = val.equals("1") ? true : false;
            Log.d(TAG, "Dem show ui enable:" + val);
            bRet = userParam.setDemShowUiEnable(value);
        }
        return bRet;
    }

    /**
     * Returns the DEM strings unchanged; the collect way and UI flag are converted to text.
     */
    public String getDemParam(int id) {
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_DEM_SERVER_IP_ID) {
            return userParam.getDemServerIp();
        } else if (id == PARAMETER_DEM_SERVER_PORT_ID) {
            return userParam.getDemServerPort();
        } else if (id == PARAMETER_DEM_COLLECT_TYPE_ID) {
            int value =  userParam.getDemCollectWay();
            return String.valueOf(value);
        } else if (id == PARAMETER_DEM_COLLECT_START_TIME_ID) {
            return userParam.getDemCollectStartTime();
        } else if (id == PARAMETER_DEM_COLLECT_STOP_TIME_ID) {
            return userParam.getDemCollectStopTime();
        } else if (id == PARAMETER_DEM_UI_ID) {
            boolean bRet =  userParam.getDemShowUiEnable();
            return String.valueOf(bRet ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the SmartEye server address and port as text; any other id returns false.
     */
    public boolean parseSmartEyeParam(int id, String val) {
        boolean bRet = false;
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_SMARTEYE_SERVER_IP_ID) {
            bRet = userParam.setSmartEyeServerIp(val);
            Log.d(TAG, "SmartEye server ip " + val);
        } else if (id == PARAMETER_SMARTEYE_SERVER_PORT_ID) {
            bRet = userParam.setSmartEyeServerPort(val);
            Log.d(TAG, "SmartEye server port " + val);
        }
        return bRet;
    }

    /**
     * Returns null for any id other than the two SmartEye ids.
     */
    public String getSmartEyeParam(int id) {
        ParameterManager.UserParam userParam = ParameterManager.UserParam.getInstance(mContext);
        if (id == PARAMETER_SMARTEYE_SERVER_IP_ID) {
            return userParam.getSmartEyeServerIp();
        } else if (id == PARAMETER_SMARTEYE_SERVER_PORT_ID) {
            return userParam.getSmartEyeServerPort();
        }
        return null;
    }

    /**
     * Accepts every id and value, stores nothing and always returns true. A Hytalk file therefore
     * parses as a success, and parseApParam never reaches its final false.
     */
    public boolean parseHytalkParam(int id, String val) {
        boolean bRet = true;

        return bRet;
    }

    /**
     * Tries each setter group in turn and stops at the first that returns true; row is used only
     * by the WLAN data group. Ids are unique across groups, and the groups that do not know an id
     * return false with no side effect. A setter that reports false for its own id lets the call
     * fall through the remaining groups to parseHytalkParam, which returns true.
     */
    public boolean parseApParam(int row, int id, String val) {
        if (parseCommonParam(id, val))
            return true;
        if (parseWlanBasicParam(id, val))
            return true;
        if (parseWlanDataParam(row, id, val))
            return true;
        if (parseBluetoothBasicParam(id, val))
            return true;
        if (parsePocParam(id, val))
            return true;
        if (parseMdmParam(id, val))
            return true;
        if (parseDemParam(id, val))
            return true;
        if (parseSmartEyeParam(id, val))
            return true;
        if (parseHytalkParam(id, val))
            return true;

        return false;
    }

    /**
     * Applies every dbparam in one parameter file to the device, choosing the setter group from
     * the file name in the fixed code order. The result is that of the last dbparam handled, so an
     * earlier failed setting is hidden by a later success. A null file returns true, and an XML or
     * IO error returns false.
     */
    public boolean parseParameters(File file) {
        boolean bRet = true;
        if (file == null)
            return bRet;

        InputStream is = null;
        XmlPullParser xmlPullParser = null;
        int row = 0;
        try {
            is = new FileInputStream(file);
            xmlPullParser = readXmlParser(is);

            int event_type = xmlPullParser.getEventType();

            while (event_type != XmlPullParser.END_DOCUMENT) {
                switch (event_type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only WLAN data and combined files carry rows; in other groups row stays
                        // 0 and their setters ignore it.
                        if (file.getName().contains(PARAMETER_FILE_WLAN_DATA) || file.getName().contains(PARAMETER_FILE_DIFF)) {
                            if (xmlPullParser.getName().equals("dbparams") && (xmlPullParser.getAttributeName(0)).equals("row")) {
                                String index =xmlPullParser.getAttributeValue(0);
                                // row="2" becomes slot 1, and that slot applies to every following
                                // dbparam until the next dbparams element.
                                row = Integer.valueOf(index).intValue() - 1;
                            }
                        }
                        // An element qualifies only when its first attribute is id, which is the
                        // attribute generateParamFile writes first.
                        if (xmlPullParser.getName().equals(PARAMETER_ELEMENT_TAG)
                                && (xmlPullParser.getAttributeName(0)).equals("id")) {
                            int id = Integer.valueOf(xmlPullParser.getAttributeValue(0));
                            // The value is read by position rather than by name, so files must
                            // list id, name_cn, name_en and value in that order.
                            String value = xmlPullParser.getAttributeValue(3);//value
                            Log.d(TAG, "id: " + xmlPullParser.getAttributeValue(0));
                            // Dispatch here tests only the file name, while getParameters and
                            // getXmlInfoByFile test the whole path.
                            if (file.getName().contains(PARAMETER_FILE_COMMON)) {
                                bRet = parseCommonParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_WLAN_BASIC)) {
                                bRet = parseWlanBasicParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_WLAN_DATA)) {
                                bRet = parseWlanDataParam(row, id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_BT_BASIC)) {
                                bRet = parseBluetoothBasicParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_POC)) {
                                bRet = parsePocParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_MDM)) {
                                bRet = parseMdmParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_DEM)) {
                                bRet = parseDemParam(id, value);
                            } else  if (file.getName().contains(PARAMETER_FILE_SMARTEYE)) {
                                bRet = parseSmartEyeParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_HYTALK)) {
                                bRet = parseHytalkParam(id, value);
                            } else if (file.getName().contains(PARAMETER_FILE_DIFF)) {
                                bRet =  parseApParam(row, id, value);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event_type = xmlPullParser.next();
            }
            is.close();
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
            bRet = false;
        } catch (IOException iOException) {
            iOException.printStackTrace();
            bRet = false;
        } finally {
            closeQuietly(is);
        }

        return bRet;
    }

    /**
     * Writes the current device values of one group to path. The row table comes from
     * getXmlInfoByFile, matched against the whole path, and each row becomes a dbparam whose names
     * come from the table and whose value comes from getParameters. A Hytalk or unrecognized path
     * has no table and returns false, after the file has already been created empty.
     */
    public boolean generateParamFile(String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            out = new FileOutputStream(file);
            XmlSerializer xmlSerializer = writeXmlParser(out);
            Xml_Info[] infos = getXmlInfoByFile(path);
            if  (xmlSerializer == null || (infos == null || infos.length <= 0)) {
                closeQuietly(out);
                return  false;
            }

            xmlSerializer.startDocument("utf-8", null);
            changeLineXml(xmlSerializer);
            xmlSerializer.startTag(null, "APXmlData");
            changeLineXml(xmlSerializer);
            // Only WLAN data files wrap their rows in a dblist element, whose attributes are fixed
            // text.
            if (path .contains(PARAMETER_FILE_WLAN_DATA)) {
                xmlSerializer.startTag(null, "dblist");
                xmlSerializer.attribute(null, "id", PARAMETER_FILE_WLAN_DATA);
                xmlSerializer.attribute(null, "dbblockid", "806");
                xmlSerializer.attribute(null, "name_cn", "WLAN 数据");
                xmlSerializer.attribute(null, "name_en", "WLAN Data");
                changeLineXml(xmlSerializer);
            }
            // row stays 0 for the other groups, so they pass -1 to getParameters, which hands row
            // only to getWlanDataParam.
            int row = 0;
            for (Xml_Info info : infos) {
                if (path.contains(PARAMETER_FILE_WLAN_DATA) && info.id == MdmFileUtil.PARAMETER_WLAN_HOTSPOT_NAME_ID) {
                    xmlSerializer.startTag(null, "dbparams");
                    // The row number is the name default's last character minus '0': for
                    // "WLAN_Device05", '5' minus '0' gives 5, written as row="5". A name ending in
                    // something other than a digit would yield an unrelated number.
                    row = Integer.valueOf(info.value.charAt(info.value.length() - 1)-'0').intValue();
                    xmlSerializer.attribute(null, "row", String.valueOf(row));
                    changeLineXml(xmlSerializer);
                }
                // row - 1 turns the file's 1-based row into the 0-based slot getWlanDataParam
                // reads, so row 5 reads slot 4.
                String value = getParameters(path, row - 1, info.id);
                xmlSerializer.startTag(null, "dbparam");
                xmlSerializer.attribute(null, "id", String.valueOf(info.id));
                xmlSerializer.attribute(null, "name_cn", info.cn_name);
                xmlSerializer.attribute(null, "name_en", info.en_name);
                xmlSerializer.attribute(null, "value", value);
                xmlSerializer.endTag(null, "dbparam");
                changeLineXml(xmlSerializer);
                // Each password entry closes the row opened by the name entry before it, so
                // xmlWlanDataInfos must keep strict name-then-password pairs for the dbparams
                // nesting to come out right.
                if (path.contains(PARAMETER_FILE_WLAN_DATA) && info.id == MdmFileUtil.PARAMETER_WLAN_HOTSPOT_PASSWD_ID) {
                    xmlSerializer.endTag(null, "dbparams");
                    changeLineXml(xmlSerializer);
                }
            }

            if (path .contains(PARAMETER_FILE_WLAN_DATA)) {
                xmlSerializer.endTag(null, "dblist");
                changeLineXml(xmlSerializer);
            }

            xmlSerializer.endTag(null, "APXmlData");
            xmlSerializer.endDocument();
            out.close();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            closeQuietly(out);
            return false;
        }

        return true;
    }

    /**
     * Picks the getter group by the code found anywhere in the whole path, in the fixed code
     * order; row reaches only getWlanDataParam. A Hytalk path and an unmatched path both return
     * null.
     */
    public String getParameters(String path, int row, int id) {
        if (path.contains(PARAMETER_FILE_COMMON))
            return getCommonParam(id);
        else if (path.contains(PARAMETER_FILE_WLAN_BASIC))
            return getWlanBasicParam(id);
        else if (path.contains(PARAMETER_FILE_WLAN_DATA))
            return getWlanDataParam(row, id);
        else if (path.contains(PARAMETER_FILE_BT_BASIC))
            return getBluetoothBasicParam(id);
        else if (path.contains(PARAMETER_FILE_POC))
            return getPocParam(id);
        else if (path.contains(PARAMETER_FILE_MDM))
            return getMdmParam(id);
        else if (path.contains(PARAMETER_FILE_DEM))
            return getDemParam(id);
        else if (path.contains(PARAMETER_FILE_SMARTEYE))
            return getSmartEyeParam(id);
        else if (path.contains(PARAMETER_FILE_HYTALK))
            return null;
        return  null;
    }

    /**
     * Returns the shared static table for the code found in path, not a copy; null for Hytalk or
     * when no code matches, which generateParamFile treats as failure.
     */
    public Xml_Info[] getXmlInfoByFile(String path) {
        if (path.contains(PARAMETER_FILE_COMMON))
            return xmlCommonInfos;
        else if (path.contains(PARAMETER_FILE_WLAN_BASIC))
            return xmlWlanBasicInfos;
        else if (path.contains(PARAMETER_FILE_WLAN_DATA))
            return xmlWlanDataInfos;
        else if (path.contains(PARAMETER_FILE_BT_BASIC))
            return xmlBluetoothInfos;
        else if (path.contains(PARAMETER_FILE_POC))
            return xmlPocInfos;
        else if (path.contains(PARAMETER_FILE_MDM))
            return xmlMdmInfos;
        else if (path.contains(PARAMETER_FILE_DEM))
            return xmlDemInfos;
        else if (path.contains(PARAMETER_FILE_SMARTEYE))
            return xmlSmartEyeInfos;
        else if (path.contains(PARAMETER_FILE_HYTALK))
            return null;
        return  null;
    }

    /**
     * Builds a .hps package. It creates decompressPath/configId, writes the parameter file and
     * psHeader.data inside it, zips the directory next to itself and then deletes it.
     * generateParamFile matches codes in the whole path, so configId or decompressPath must
     * contain a PARAMETER_FILE code. Example: decompressPath "/d" with configId "196" writes
     * /d/196/196 and /d/196/psHeader.data, then /d/196.hps.
     */
    public boolean generateParamAndPsheader(String decompressPath, String configId, CompressUtils compressUtils) {
        if (decompressPath == null || decompressPath.isEmpty()
                || configId== null || configId.isEmpty())
            return false;

        String hps = decompressPath + File.separator + configId;
        FileUtils.createDirectory(hps);
        // The parameter file is named after configId, and generatePsHeaderFile later writes the
        // directory name, also configId, as its Key.
        String paramPath = hps + File.separator + configId;
        if (!generateParamFile(paramPath))
            return false;

        String psHeader = hps + File.separator + PARAMETER_FILE_PSHEADER;
        if (!generatePsHeaderFile(psHeader))
            return false;

        //Compress param dir to *.hps
        compressUtils.zip(hps, hps.concat(".hps"), false, null);
        // A false return from an earlier step leaves the directory and its files in place; the
        // directory is removed only once zipping has been done.
        if (!FileUtils.removeDir(hps))
            return false;

        return true;
    }

    /**
     * Creates a new pull parser over is with UTF-8 input, using a new factory on each call so
     * parsers are never shared. Returns null for a null stream or when the factory cannot make a
     * parser.
     */
    public XmlPullParser readXmlParser(InputStream is) {
        if (is != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(is, "UTF-8");
                return xmlPullParser;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return  null;
    }

    /**
     * Creates a serializer writing UTF-8 to the stream, the same encoding the generate methods
     * declare in startDocument. Returns null for a null stream or on failure, and each generate
     * method then returns false.
     */
    public XmlSerializer writeXmlParser(FileOutputStream file) {
        if (file != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlSerializer xmlSerializer = factory.newSerializer();
                xmlSerializer.setOutput(file, "UTF-8");
                return xmlSerializer;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the platform line separator as text so the generated XML has one element per line; on
     * Android that separator is "\n". An IOException is only printed, so a formatting failure
     * never aborts a write.
     */
    public void changeLineXml(XmlSerializer xmlSerializer) {
        try {
            xmlSerializer.text(System.getProperty("line.separator"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes c when it is not null and prints any IOException instead of throwing, so finally
     * blocks can call it on streams that were already closed.
     */
    private void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
