/*
 * Stores the bound serial number and VCI type in two places: a key-value store under the keys
 * BIND_SERIAL_NUMBER, VCI_TYPE and DEVICE_UUID, and the XML file BindSerialNumber.xml in the
 * preferences directory. Serial and type are held in both as AesCipher-encrypted text. Readers try
 * the store first and fall back to parsing the file, which also copies its values into the store,
 * then decrypt. Writers update the store and rewrite the whole file, carrying over the other field
 * read from the existing file.
 */
package com.raldarex.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.log.Logger;
import app.storage.KvStore;

/**
 * 序列号管理工具<br>
 * <p>
 * 读写已绑定的序列号及VCI类型<br>
 *
 */
public abstract class SerialNumberUtil {
    /**
     * 设备绑定序列号信息类
     */
    public static class BindSerialInfo extends Object {
        /**
         * Fields start as empty strings, so elements missing from the parsed file read back as ""
         * rather than null.
         */
        public String deviceUuid = "";              //设备唯一ID
        public String vciType = "";                 //VCI类型
        public String bindSerialNumber = "";        //设备绑定序列号

        public BindSerialInfo() {
            super();
        }

        public String getBindSerialNumber() {
            return bindSerialNumber;
        }

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public String getVciType() {
            return vciType;
        }

        public void setBindSerialNumber(String bindSerialNumber) {
            this.bindSerialNumber = bindSerialNumber;
        }

        public void setDeviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
        }

        public void setVciType(String vciType) {
            this.vciType = vciType;
        }

        @Override
        public String toString() {
            return "BindSerialNumber{" +
                    "DEVICE_UUID='" + deviceUuid + '\'' +
                    ", VCI_TYPE='" + vciType + '\'' +
                    ", BIND_SERIAL_NUMBER='" + bindSerialNumber + '\'' +
                    '}';
        }
    }

    /**
     * 从文件中加载序列号绑定信息，并写入本地缓存
     *
     * @return 已绑定序列号信息，null表示未绑定
     */
    public static BindSerialInfo loadBindInfoFromFile() {
        // The file is copied into the store only when both the VCI type and the serial number are
        // present in it; a file with just one of them yields null and leaves the store untouched.
        File getPreferenceDirFile = new File(StorageUtil.getPreferencesDir(), "BindSerialNumber.xml");
        if (getPreferenceDirFile.exists()) { // 配置目录中是存在配置文件
            //解析文件信息并加入到盒子中
            try {
                BindSerialInfo info = parseBindInfo(new FileInputStream(getPreferenceDirFile));
                if (!TextUtils.isEmpty(info.getVciType()) && !TextUtils.isEmpty(info.getBindSerialNumber())) {
                    KvStore.getKv().putString("VCI_TYPE", info.getVciType());
                    // Values are copied as they sit in the file, still encrypted; the getters
                    // decrypt after reading them back.
                    KvStore.getKv().putString("BIND_SERIAL_NUMBER", info.getBindSerialNumber());
                    KvStore.getKv().putString("DEVICE_UUID", info.getDeviceUuid());
                    return info;
                }
            } catch (Exception e) {
                // Read and parse failures are printed and treated like a missing file, giving
                // null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取本机绑定的序列号，统一使用该函数
     * <p>
     * 如果本地缓存中取不到，就从文件中加载后再读取一次
     *
     * @return 序列号，没绑定序列号就返回空字符串
     */
    public static String getBindSerialNumber() {
        String bindSerialNumber = KvStore.getKv().getString("BIND_SERIAL_NUMBER", "");
        if (TextUtils.isEmpty(bindSerialNumber)) { //本地缓存没有
            // An empty store entry triggers one file load; a successful load has just written the
            // store, so the value is read again from there.
            BindSerialInfo info = loadBindInfoFromFile();
            if (info != null) {
                bindSerialNumber = KvStore.getKv().getString("BIND_SERIAL_NUMBER", "");
            } else {
                return "";
            }
        }
        // Whatever its source, the value is decrypted and must then be exactly 13 ASCII letters or
        // digits, else "" is returned.
        bindSerialNumber = AesCipher.decrypt(bindSerialNumber);
        if (ValidationUtils.isSerialNumber(bindSerialNumber)) {
            return bindSerialNumber;
        } else {
            return "";
        }
    }


    /**
     * 获取本机绑定的序列号
     * <p>
     * 如果本地缓存中取不到，就从文件中加载后再读取一次
     *
     * @return 序列号，没绑定序列号就返回空字符串
     */
    public static String getBindSerialNumberFromContext(Context context) {
        // Follows the same steps as getBindSerialNumber: store, then file fallback, then
        // decryption and the 13-character check.
        String bindSerialNumber = KvStore.getKv().getString("BIND_SERIAL_NUMBER", "");
        if (TextUtils.isEmpty(bindSerialNumber)) { //本地缓存没有
            BindSerialInfo info = loadBindInfoFromFile();
            if (info != null) {
                bindSerialNumber = KvStore.getKv().getString("BIND_SERIAL_NUMBER", "");
            } else {
                return "";
            }
        }
        bindSerialNumber = AesCipher.decrypt(bindSerialNumber);
        if (ValidationUtils.isSerialNumber(bindSerialNumber)) {
            return bindSerialNumber;
        } else {
            return "";
        }
    }


    /**
     * 获取本VCI的类型，统一使用该函数
     *
     * @return VCI类型，取不到时返回空字符串
     */
    public static String getVciType(Context context) {
        String vciType = KvStore.getKv().getString("VCI_TYPE", "");
        Logger.debug("SerialNumberUtil", "getVCIType vciTypevciType  : ", vciType);
        if (TextUtils.isEmpty(vciType)) { //本地缓存没有
            BindSerialInfo info = loadBindInfoFromFile();
            if (info == null) {
                Logger.debug("SerialNumberUtil", "getVCIType  2: ", vciType);
                return "";
            } else {
                vciType = KvStore.getKv().getString("VCI_TYPE", "");
            }
        }
        // Unlike the serial number, the decrypted type is only checked for emptiness, not for a
        // format.
        vciType = AesCipher.decrypt(vciType);
        if (TextUtils.isEmpty(vciType)) {
            Logger.debug("SerialNumberUtil", "getVCIType  3: ", vciType);
            return "";
        } else {
            Logger.debug("SerialNumberUtil", "getVCIType  4: ", vciType);
            return vciType;
        }
    }

    /**
     * 解析序列号xml配置文件
     *
     * @param inputStream 文件输入流
     * @return 序列号绑定信息
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static BindSerialInfo parseBindInfo(InputStream inputStream) throws IOException, XmlPullParserException {
        BindSerialInfo info = new BindSerialInfo();

        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(inputStream, "utf-8");
        int type = xmlParser.getEventType();
        String dataName = "";
        // The loop advances one pull event at a time until END_DOCUMENT, and only START_TAG does
        // any work.
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    // The map root is skipped; each string element is matched by its name
                    // attribute and nextText reads its text, so a later element with the same name
                    // overwrites an earlier one and unknown names are ignored.
                    if (!"map".equals(xmlParser.getName())) {
                        if ("string".equals(xmlParser.getName())) {
                            dataName = xmlParser.getAttributeValue(null, "name");
                            if ("DEVICE_UUID".equals(dataName)) {
                                String deviceUuidValue = xmlParser.nextText();
                                info.setDeviceUuid(deviceUuidValue);
                            } else if ("VCI_TYPE".equals(dataName)) {
                                String vciTypeValue = xmlParser.nextText();
                                info.setVciType(vciTypeValue);
                            } else if ("BIND_SERIAL_NUMBER".equals(dataName)) {
                                String bindSerialNumberValue = xmlParser.nextText();
                                info.setBindSerialNumber(bindSerialNumberValue);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
            }
            type = xmlParser.next();
        }
        return info;
    }

    /**
     * 保存绑定的序列号(写入缓存并写入文件)
     *
     * @param serialNumber 序列号
     * @return true保存成功,false保存失败
     */
    public static boolean saveBindSerialNumber(Context context, String serialNumber) {
        // An empty number means unbinding: the store entry and the file's serial are cleared, and
        // false is still returned.
        if (TextUtils.isEmpty(serialNumber)) { //解绑时序列号为空
            KvStore.getKv().putString("BIND_SERIAL_NUMBER", "");
            writeBindSerialNumberFile("");
            return false;
        }

        // The plain number is validated before encryption, so an invalid one changes neither the
        // store nor the file.
        if (!ValidationUtils.isSerialNumber(serialNumber)) {
            return false;
        }

        serialNumber = AesCipher.encrypt(serialNumber);
        // An empty cipher result aborts the save with nothing written.
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }

        // The store and the file receive the same encrypted text, which getBindSerialNumber
        // decrypts on read.
        KvStore.getKv().putString("BIND_SERIAL_NUMBER", serialNumber);
        writeBindSerialNumberFile(serialNumber);
        return true;
    }

    /**
     * 写入序列号绑定信息到文件
     * <p>
     * 文件存储位置：配置目录/BindSerialNumber.xml
     *
     * @param bindNumber 需要写入的文件内容
     */
    public static void writeBindSerialNumberFile(String bindNumber) {
        String bindSerialNumberBuffer = "";
        String bindVciType = "";
        try {

            File getPreferenceDirFile =
                    new File(StorageUtil.getPreferencesDir(), "BindSerialNumber.xml");
            // The existing file is parsed only to keep its VCI type; a parse failure drops the
            // type and the file is written with it empty.
            if (getPreferenceDirFile.exists()) { //配置目录中是存在配置文件
                //解析文件信息并加入到盒子中
                try {
                    BindSerialInfo info = parseBindInfo(new FileInputStream(getPreferenceDirFile));
                    if (!(TextUtils.isEmpty(info.getVciType()))) {
                        bindVciType = info.getVciType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The whole file is rebuilt each time; DEVICE_UUID is always written empty, and the
            // values are inserted as given.
            bindSerialNumberBuffer = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>\n" +
                    "        <map>\n" +
                    "            <string name=\"DEVICE_UUID\"></string>\n" +
                    "            <string name=\"VCI_TYPE\">" + bindVciType + "</string>\n" +
                    "            <string name=\"BIND_SERIAL_NUMBER\">" + bindNumber + "</string>\n" +
                    "        </map>";
            // Any write failure is caught and ignored, so callers get no signal that the file was
            // not updated.
            FileUtil.writeStringToFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml", bindSerialNumberBuffer);
        } catch (Exception e) {

        }
    }


    /**
     * 保存VCI类型(写入缓存并写入文件)
     *
     * @param VCIType VCIType
     * @return true保存成功,false保存失败
     */
    public static boolean saveVciType(Context context, String VCIType) {
        // The type is stored encrypted, and true is returned whatever happens in the file write.
        KvStore.getKv().putString("VCI_TYPE", AesCipher.encrypt(VCIType));
        writeVciTypeFile(AesCipher.encrypt(VCIType));
        return true;
    }

    /**
     * 写入VCI类型到文件
     * <p>
     * 文件存储位置：配置目录/BindSerialNumber.xml
     *
     * @param vciType 需要写入的文件内容
     */
    public static void writeVciTypeFile(String vciType) {
        String bindNumber = "";
        try {

            File getPreferenceDirFile =
                    new File(StorageUtil.getPreferencesDir(), "BindSerialNumber.xml");
            // Mirrors writeBindSerialNumberFile: the existing serial number is kept from the file,
            // and the new type goes into VCI_TYPE.
            if (getPreferenceDirFile.exists()) { //配置目录中是存在配置文件
                //解析文件信息并加入到盒子中
                try {
                    BindSerialInfo info = parseBindInfo(new FileInputStream(getPreferenceDirFile));
                    if (!(TextUtils.isEmpty(info.getBindSerialNumber()))) {
                        bindNumber = info.getBindSerialNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String bindSerialNumberBuffer = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>\n" +
                    "        <map>\n" +
                    "            <string name=\"DEVICE_UUID\"></string>\n" +
                    "            <string name=\"VCI_TYPE\">" + vciType + "</string>\n" +
                    "            <string name=\"BIND_SERIAL_NUMBER\">" + bindNumber + "</string>\n" +
                    "        </map>";
            // Failures here are swallowed the same way as in writeBindSerialNumberFile.
            FileUtil.writeStringToFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml", bindSerialNumberBuffer);
        } catch (Exception e) {

        }
    }

}
