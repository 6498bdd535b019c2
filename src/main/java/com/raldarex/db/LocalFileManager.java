/*
 * Scans the on-device diagnostic directory tree for vehicle software version folders. It turns
 * each folder and language into a VehicleSoftInfo record, filters the records, and writes the
 * survivors to the vehicle software table. Shared static state is sRelationMap, which maps a child
 * vehicle ID to its parent ID, plus vehicleInfos and four per-continent ID lists filled by init.
 * scanLocalVehicle loads relations, then table data, then calls init, recursively scans, reloads
 * relations (the scan rewrites them), then runs validateLinkedVehicle, validate and validateSo in
 * that order. findImmobilizerSoftInfo builds ImmobilizerSoftInfo records from the subfolders of
 * stored soft-info paths, optionally over four io-scheduler tasks, then replaces that serial
 * number's rows.
 */
package com.raldarex.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.CpuArchFlags;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.ImmobilizerSoftInfo;
import com.raldarex.db.bean.NamesText;
import com.raldarex.db.bean.VehicleInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleRelation;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.db.table.VehicleInfoTable;
import com.raldarex.db.table.VehicleRelationTable;
import com.raldarex.db.table.VehicleSoftInfoTable;

import app.data.DiagTypes;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Accessed through getInstance, but most of its state (relation map, vehicle lists) is static and
 * shared by every caller; only the latch, listener and timestamps belong to the instance.
 */
public class LocalFileManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    private static volatile LocalFileManager sInstance;

    private static final String TAG = "LocalFileManager";
    /**
     * findImmobilizerSoftInfo splits its work across parallel tasks only when it has more than 100
     * records; 100 or fewer are processed on the calling thread.
     */
    public static final int threshold = 100; // 数据量边界值
    /**
     * Number of slices the cached list is cut into in the parallel branch of
     * findImmobilizerSoftInfo; the last slice also takes the remainder.
     */
    private static final int sCount = 4; // 并发线程数

    /**
     * 版本号匹配模式
     */
    final Pattern versionPattern = Pattern.compile("^.*[Vv]\\d+(\\.\\d+)+$");
    /**
     * 序列号匹配模式
     */
    final Pattern serialNumberPattern = Pattern.compile("^[A-Za-z0-9]{13}$");
    /**
     * 关联车
     */
    public static final Map<String, String> sRelationMap = new ConcurrentHashMap<>(128);
    /**
     * 车信息列表
     */
    private static final List<VehicleInfo> vehicleInfos = new CopyOnWriteArrayList<>();

    /**
     * 北美车Id列表
     */
    private static final List<String> AMERICA_VehicleIds = new CopyOnWriteArrayList<>();

    /**
     * 亚洲车Id列表
     */
    private static final List<String> ASIA_VehicleIds = new CopyOnWriteArrayList<>();

    /**
     * 欧洲车Id列表
     */
    private static final List<String> EUROPE_VehicleIds = new CopyOnWriteArrayList<>();
    /**
     * 中国车Id列表
     */
    private static final List<String> CHINA_VehicleIds = new CopyOnWriteArrayList<>();
    AdvanceDisplayListener advanceDisplayListener;
    /**
     * Created with a count of 1 for each parallel run in findImmobilizerSoftInfo and counted down
     * from either the success or the error callback.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Wall-clock times set when scanLocalVehicle and the database update step last started.
     */
    long scanStartMillis = 0;
    long updateStartMillis = 0;

    /**
     * 高级功能显示监听
     */
    public interface AdvanceDisplayListener {

        /**
         * 高级功能显示监听
         */
        void onAdvanceDisplay(ArrayList<VehicleInfoExtra> vehicleInfoExtraLists);


    }


    /**
     * Decides whether a record survives validateSo. DiagTypes-supported IDs and child vehicles
     * (whose parent differs from themselves) pass without a library check; any other record needs
     * a file path and both libraries found by hasSo.
     */
    private boolean checkParentVehicleSo(VehicleSoftInfo vehicleSoftInfo) {
        if (vehicleSoftInfo == null) {
            return false;
        }
        if (DiagTypes.isSupported(vehicleSoftInfo.getVehicleId())) {
            return true;
        } else {
            // A child's own folder is not checked for libraries; validate and
            // validateLinkedVehicle have already tied it to a parent record.
            String parentId = LocalFileManager.sRelationMap.get(vehicleSoftInfo.getVehicleId());
            if (!TextUtils.isEmpty(parentId) && !TextUtils.equals(parentId, vehicleSoftInfo.getVehicleId())) {
                return true;
            } else {
                if (TextUtils.isEmpty(vehicleSoftInfo.getFilePath())) {
                    return false;
                } else {
                    return hasSo(vehicleSoftInfo.getVehicleId(), vehicleSoftInfo.getFilePath());
                }
            }
        }
    }

    /**
     * Returns only the immediate subdirectories of path, not recursively; plain files are ignored,
     * and the result is an empty list, not null, when the path is missing or cannot be listed.
     */
    private List<File> findVehicleFile(String path) {
        // 验证路径
        File dirs = new File(path);
        // 保存文件
        List<File> fileList = new ArrayList<>();
        if (dirs.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, hence the
            // null check below.
            File[] files = dirs.listFiles(); // 获取目录下的所有文件
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.exists() && file.isDirectory()) {
                        fileList.add(file);
                    }
                }
            }

        }
        return fileList;
    }

    /**
     * These getters hand out the shared static lists themselves, so anything a caller adds or
     * removes changes what init built.
     */
    public static List<String> getAMERICA_VehicleIds() {
        return AMERICA_VehicleIds;
    }

    public static List<String> getASIA_VehicleIds() {
        return ASIA_VehicleIds;
    }

    public static List<String> getCHINA_VehicleIds() {
        return CHINA_VehicleIds;
    }

    public static List<String> getEUROPE_VehicleIds() {
        return EUROPE_VehicleIds;
    }

    /**
     * Double-checked locking: the unsynchronized first test avoids locking on every call, and the
     * second test inside the lock stops two racing threads from both creating an instance.
     */
    public static LocalFileManager getInstance() {
        if (sInstance == null) {
            synchronized (LocalFileManager.class) {
                if (sInstance == null) {
                    sInstance = new LocalFileManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Collects the soft languages of every entry whose vehicle ID equals vehicleId, duplicates
     * included; null when the ID is empty or the list is null or empty, an empty list when nothing
     * matches.
     */
    private List<String> getSpecialLanList(List<VehicleSoftInfo> list, String vehicleId) {
        if (!TextUtils.isEmpty(vehicleId) && list != null && !list.isEmpty()) {
            List<String> result = new ArrayList<>();
            for (VehicleSoftInfo x : list) {
                if (TextUtils.equals(x.getVehicleId(), vehicleId)) {
                    result.add(x.getSoftLanguage());
                }

            }
            return result;
        }
        return null;
    }


    /**
     * Same filtering as getSpecialLanList, but over VehicleInfoExtra entries; used by
     * validateExtras to test a child's language against its parent's.
     */
    private static List<String> getSpecialLanListOfExtras(List<VehicleInfoExtra> list, String vehicleId) {
        if (!TextUtils.isEmpty(vehicleId) && list != null && !list.isEmpty()) {
            List<String> result = new ArrayList<>();
            for (VehicleInfoExtra x : list) {
                if (TextUtils.equals(x.getVehicleId(), vehicleId)) {
                    result.add(x.getSoftLanguage());
                }

            }
            return result;
        }
        return null;
    }

    /**
     * Returns the matching records themselves rather than their languages, with the same null and
     * empty-list rules; validate and validateLinkedVehicle use it to find a child's parent
     * records.
     */
    private List<VehicleSoftInfo> getSpecialList(List<VehicleSoftInfo> list, String vehicleId) {
        if (!TextUtils.isEmpty(vehicleId) && list != null && !list.isEmpty()) {
            List<VehicleSoftInfo> result = new ArrayList<>();
            for (VehicleSoftInfo x : list) {
                if (TextUtils.equals(x.getVehicleId(), vehicleId)) {
                    result.add(x);
                }

            }
            return result;
        }
        return null;
    }

    /**
     * Extra-record version of getSpecialList, used by validateLinkedVehicleExtras.
     */
    private static List<VehicleInfoExtra> getSpecialListOfExtras(List<VehicleInfoExtra> list, String vehicleId) {
        if (!TextUtils.isEmpty(vehicleId) && list != null && !list.isEmpty()) {
            List<VehicleInfoExtra> result = new ArrayList<>();
            for (VehicleInfoExtra x : list) {
                if (TextUtils.equals(x.getVehicleId(), vehicleId)) {
                    result.add(x);
                }

            }
            return result;
        }
        return null;
    }

    /**
     * Returns the live static list filled by init, not a copy.
     */
    public static List<VehicleInfo> getVehicleInfos() {
        return vehicleInfos;
    }

    /**
     * 是否有so
     *
     * @param vid      车型ID
     * @param soFilesDir 文件目录
     * @return true 是 false 否
     */
    public static boolean hasSo(String vid, String soFilesDir) {
        if (TextUtils.isEmpty(soFilesDir)) {
            return false;
        }
        // The library name depends on the CPU word size: for vid "X1" it is "libX1.so" on 64-bit
        // and "libX132.so" on 32-bit.
        String vehicleFileLibName = String.format(CpuArchFlags.is64Bit ? "lib%1$s.so" : "lib%1$s32.so", vid);
        // No separator is inserted, so soFilesDir must end with "/"; scanDirectory stores file
        // paths with that trailing slash.
        String vehicleFileLib = soFilesDir + vehicleFileLibName;
        String vehicleFileStdName = CpuArchFlags.is64Bit ? "libSTD.so" : "libSTD32.so";
        String vehicleFileStdLib = soFilesDir + vehicleFileStdName;
        File fileVehicleLib = new File(vehicleFileLib);
        File fileVehicleStdLib = new File(vehicleFileStdLib);

        // Both the vehicle library and the shared STD library must exist and be non-empty; a
        // zero-length file counts as absent.
        return fileVehicleLib.exists() && fileVehicleLib.length() > 0 && fileVehicleStdLib.exists() && fileVehicleStdLib.length() > 0;
    }

    /**
     * Reloads the static vehicle list from the table and rebuilds the four continent ID lists.
     * Clearing first keeps repeated calls from duplicating entries.
     */
    public static void init(Context mContext) {
        vehicleInfos.clear();
        vehicleInfos.addAll(VehicleInfoTable.getInstance(mContext).queryAll());
        AMERICA_VehicleIds.clear();
        ASIA_VehicleIds.clear();
        EUROPE_VehicleIds.clear();
        CHINA_VehicleIds.clear();
        // Continents 2, 3, 4 and 5 map to the America, Asia, Europe and China lists; a vehicle
        // with any other continent value lands in none of them.
        for (VehicleInfo info : vehicleInfos) {
            if (info.getContinent() == 2L)
                AMERICA_VehicleIds.add(info.getVehicleId());
            else if (info.getContinent() == 3L)
                ASIA_VehicleIds.add(info.getVehicleId());
            else if (info.getContinent() == 4L)
                EUROPE_VehicleIds.add(info.getVehicleId());
            else if (info.getContinent() == 5L)
                CHINA_VehicleIds.add(info.getVehicleId());
        }
    }

    /**
     * Builds an immobilizer record for one subfolder of a stored soft-info path and returns it; it
     * does not write to the database, since the caller collects the result. It returns null for a
     * null record, a subfolder that is not a directory, a missing or empty first line in
     * version.txt, or a Names.txt whose language list has no entry for the record's language.
     */
    private ImmobilizerSoftInfo insertDataBase(VehicleSoftInfo vehicleSoftInfo, File tmpFile) {
        if (vehicleSoftInfo == null) {
            return null;
        }
        if (tmpFile == null || !tmpFile.exists() || !tmpFile.isDirectory()) {
            return null;
        }
        String carPath = tmpFile.getPath();
        // The new record's vehicle ID is the subfolder's name, while the parent record's vehicle
        // ID is kept as the special name.
        String vID = tmpFile.getName();
        String versionPath = carPath + "/version.txt";
        File versionFile = new File(versionPath);
        String version = "";
        if (versionFile.exists()) {
            version = FileUtil.readFirstLine(versionFile);
        }
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        ImmobilizerSoftInfo immobilizerSoftInfo = new ImmobilizerSoftInfo();

        immobilizerSoftInfo.setSpecialName(vehicleSoftInfo.getVehicleId());

        String language = vehicleSoftInfo.getSoftLanguage();
        immobilizerSoftInfo.setSoftLanguage(language);
        immobilizerSoftInfo.setSerialNum(vehicleSoftInfo.getSerialNum());
        // The two versions are crossed over: the parent record's version becomes the immobilizer
        // version, and the subfolder's version.txt line becomes the vehicle version.
        immobilizerSoftInfo.setImmobilizerVersion(vehicleSoftInfo.getVehicleVersion());
        immobilizerSoftInfo.setVehicleVersion(version);
        immobilizerSoftInfo.setVehicleId(vID);

        // 根据语言从Names.txt取车型名称
        String namesPath = carPath + "/Names.txt";
        File namesFile = new File(namesPath);
        if (namesFile.exists() && namesFile.isFile()) {
            NamesText names = NamesText.instance(namesPath);
            if (null != names) {
                // 获取关联车id
                String linkId = names.getLinkVehicleId();
                immobilizerSoftInfo.setLinkedVehicleId(linkId);

                // The stored soft language is converted to the vehicle-language form first,
                // because Names.txt entries are compared in that form.
                if (!TextUtils.isEmpty(language)) {
                    language = LocaleUtils.toVehicleLanguage(language);
                    if (!TextUtils.isEmpty(language)) {
                        List<NamesText.TextInfo> textInfos = names.getInfoList();
                        if (textInfos != null && !textInfos.isEmpty()) {
                            boolean isLanEquals = false;
                            for (NamesText.TextInfo textInfo : textInfos) {
                                if (TextUtils.equals(textInfo.getVehicleLanguage(), language)) {
                                    isLanEquals = true;
                                    immobilizerSoftInfo.setVehicleName(textInfo.getName());
                                    break;
                                }

                            }
                            // Only a non-empty language list with no match rejects the record; an
                            // empty or absent list keeps it, with no vehicle name set.
                            if (!isLanEquals) {
                                return null;
                            }
                        }
                    }
                }
            }
        } else {
            // A missing Names.txt is only logged; the record is still returned, without a name or
            // linked vehicle ID.
            Log.e(TAG, "insertDataBase: can not find names");
        }

        return immobilizerSoftInfo;
    }

    /**
     * 判断是否有so且存在当前语言的text.cbf
     *
     * @param info 车型软件信息
     * @return true 是 false 否
     */
    public static boolean isSpecialFunctionShowLinkVehicle(VehicleSoftInfo info) {
        // Builds "<filePath>/Res/Text/<vehicle language>_text.cbf" from the record's language, so
        // the language must map to a vehicle-language code for the file to be found.
        File textCbfFile = new File(info.getFilePath() + "/Res/Text/" + LocaleUtils.toVehicleLanguage(info.getSoftLanguage()) + "_text.cbf");
        return LocalFileManager.hasSo(info.getVehicleId(), info.getFilePath()) && textCbfFile.exists();
    }


    /**
     * Recursively walks folderPath and appends one VehicleSoftInfo per language for every version
     * folder it finds. Before walking a folder with several entries, it may delete sibling folders
     * that have been superseded by update2main folders.
     */
    private void scanDirectory(String folderPath, List<VehicleSoftInfo> vehicleSoftInfoList) {
        File folder = new File(folderPath);

        if (folder.exists()) {
            File[] fileArray = folder.listFiles();
            if (fileArray != null && fileArray.length > 0) {
                // updateFiles holds the indexes of subfolders whose Names.txt is flagged
                // update2main; formerFiles holds subfolders whose Names.txt lacks the flag.
                List<Integer> updateFiles = new ArrayList<>();
                List<File> formerFiles = new ArrayList<>();
                try {
                    // A folder with a single entry is never pruned, so its only version can't be
                    // deleted.
                    if (fileArray.length > 1) {
                        boolean hasUpdate2main = false;
                        for (int i = 0; i < fileArray.length; i++) {
                            File eachFile = fileArray[i];
                            if (eachFile.isDirectory()) {
                                String namesFilePath = eachFile + "/Names.txt";
                                // Subfolders without a readable Names.txt go into neither list, so
                                // once pruning happens they are neither deleted nor scanned at
                                // this level.
                                NamesText namesText = NamesText.instance(namesFilePath);
                                if (null != namesText) {
                                    if (namesText.isUpdate2main()) {
                                        hasUpdate2main = true;
                                        updateFiles.add(i);
                                    } else {
                                        formerFiles.add(eachFile);
                                    }
                                }
                            }
                        }
                        // Pruning needs both kinds: at least one update2main folder and at least
                        // one older folder to replace.
                        if (hasUpdate2main && formerFiles.size() > 0) {
                            // 收集update2main目录
                            File[] tempArray = new File[updateFiles.size()];
                            for (int i = 0; i < updateFiles.size(); i++) {
                                tempArray[i] = fileArray[updateFiles.get(i)];
                            }
                            if (tempArray.length >= 1) {
                                // Deletion errors are swallowed, and the scan is still narrowed to
                                // the update2main folders even if some old folders remain on disk.
                                try {
                                    // 删除非update2main的旧目录
                                    for (File removeFile : formerFiles) {
                                        FileUtil.deleteFile(removeFile.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    // 删除失败时忽略
                                }
                                // 只扫描update2main目录
                                fileArray = tempArray;
                            }
                        }
                    }

                } catch (Exception e) {
                    // 出错时按原目录扫描
                }

                // 遍历目录下的文件
                for (File file : fileArray) {
                    // Plain files at any level are skipped.
                    if (file.isDirectory()) {
                        // 判断是否为版本目录
                        String tmpPath = file.getPath();
                        // versionPattern is anchored at both ends, so the whole path must end in V
                        // or v, digits, and at least one ".digits" group, such as ".../BMW/V1.02".
                        // Any other directory is recursed into.
                        Matcher matcher = versionPattern.matcher(tmpPath);
                        // 拆分路径 获取车型ID、车型版本、序列号
                        if (matcher.find()) {
                            String versionStr = matcher.group();
                            // Splitting on "/" keeps a leading empty segment, so
                            // "/a/SN/cars/BMW/V1.0" gives six parts: the vehicle ID is "BMW" and
                            // the version is "V1.0".
                            String[] versionArray = versionStr.split("/");
                            // Paths with fewer than five parts are neither recorded nor recursed
                            // into.
                            if (versionArray.length >= 5) {
                                // 车ID
                                String vid = versionArray[versionArray.length - 2];
                                // 车型版本
                                String vehicleVersion = versionArray[versionArray.length - 1];
                                //  序列号
                                String serialNumber = "";
                                int length = versionArray.length;
                                // The first segment from the root made of exactly 13 letters or
                                // digits becomes the serial number; if none matches, it stays
                                // empty, and validate later removes the records.
                                for (int i = 0; i < length; i++) {
                                    String value = versionArray[i];
                                    Matcher serialNumberMatcher = serialNumberPattern.matcher(value);
                                    if (serialNumberMatcher.find()) {
                                        serialNumber = serialNumberMatcher.group();
                                        break;
                                    }
                                }

                                // 获取车型名称
                                String namesFilePath = tmpPath + "/Names.txt";
                                NamesText namesText = NamesText.instance(namesFilePath);
                                // A version folder without a readable Names.txt or language list
                                // yields no records.
                                if (namesText == null) {
                                    continue;
                                }
                                List<NamesText.TextInfo> textInfoList = namesText.getInfoList();
                                if (textInfoList == null) {
                                    continue;
                                }
                                if (namesText.isUpdate2main()) {
                                    Logger.debug(TAG, "scanDirectory: isUpdate2main = true , vid = " + vid);
                                }

                                // Every version folder writes its relation row, with the parent
                                // taken from Names.txt's link ID (possibly empty). This is why
                                // scanLocalVehicle reads the relation table again after scanning.
                                VehicleRelation vehicleRelation = new VehicleRelation();
                                vehicleRelation.setVehicleId(vid);
                                vehicleRelation.setParent(namesText.getLinkVehicleId());
                                VehicleRelationTable.getInstance(Utils.getApp()).update(vehicleRelation);
                                List<String> vehicleLanguageList = new ArrayList<>();
                                List<String> vehicleNameList = new ArrayList<>();  // 车型对应多语言
                                // Languages are normalised with toLocaleCode and de-duplicated
                                // keeping the first name seen, so the two lists stay index-aligned
                                // for the loop below.
                                for (NamesText.TextInfo textInfo : textInfoList) {
                                    String vehicleLanguage = textInfo.getVehicleLanguage();
                                    if (TextUtils.isEmpty(vehicleLanguage)) {
                                        continue;
                                    }
                                    vehicleLanguage = LocaleUtils.toLocaleCode(vehicleLanguage);
                                    if (!vehicleLanguageList.contains(vehicleLanguage)) {
                                        vehicleLanguageList.add(vehicleLanguage);
                                        vehicleNameList.add(textInfo.getName());
                                    }
                                }
                                // i walks vehicleNameList in step with vehicleLanguageList,
                                // pairing each language with its name.
                                int i = 0;
                                for (String language : vehicleLanguageList) {
                                    VehicleSoftInfo vehicleSoftInfo = new VehicleSoftInfo();
                                    vehicleSoftInfo.setVehicleId(vid);
                                    // The trailing slash is needed because hasSo appends library
                                    // names directly to this path.
                                    vehicleSoftInfo.setFilePath(tmpPath + "/");
                                    vehicleSoftInfo.setVehicleVersion(vehicleVersion);
                                    vehicleSoftInfo.setSerialNum(serialNumber);
                                    vehicleSoftInfo.setSoftLanguage(language);
                                    String vehicleName = vehicleNameList.get(i++);
                                    // A blank name in Names.txt falls back to the vehicle ID so
                                    // that validate does not drop the record for an empty name.
                                    if (TextUtils.isEmpty(vehicleName)) {
                                        vehicleName = vid;
                                    }
                                    vehicleSoftInfo.setVehiclesName(vehicleName);
                                    vehicleSoftInfoList.add(vehicleSoftInfo);
                                }
                            }
                        } else {
                            // 不是版本目录, 继续遍历子目录
                            scanDirectory(tmpPath, vehicleSoftInfoList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a cold Observable that does nothing until subscribed; then it runs the same
     * per-record subfolder processing as the sequential branch on the io scheduler. It emits no
     * items, only completion or an error. newList is written from several slices at once, so the
     * caller passes a CopyOnWriteArrayList.
     */
    private Observable<Boolean> switchTask(List<VehicleSoftInfo> subList, List<ImmobilizerSoftInfo> newList) {
        // 创建被观察者
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Each slice is a subList view of the caller's cached list and is only read here.
                for (VehicleSoftInfo vehicleSoftInfo : subList)
                   {// 过滤掉非法的数据
                    if (vehicleSoftInfo == null) {
                        continue;
                    }
                    String filePath = vehicleSoftInfo.getFilePath();
                    List<File> tmpFiles = findVehicleFile(filePath);
                    if (tmpFiles.size() <= 0) {
                        continue;
                    }
                    for (File tmpFile : tmpFiles) {
                        // 取出版本号
                        ImmobilizerSoftInfo immobilizerSoftInfo = insertDataBase(vehicleSoftInfo, tmpFile);
                        if (immobilizerSoftInfo == null) {
                            continue;
                        }
                        newList.add(immobilizerSoftInfo);
                    }
                }

                // Completion with no items means the downstream toList yields an empty list; the
                // results travel through newList instead.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Filters scanned records in place. Non-child records come first and child records after them,
     * so a parent is already validated, and possibly removed, by the time its children look it up.
     * Records with any empty field are dropped; children need a valid parent record; non-children
     * need their language's text file.
     */
    private void validate(List<VehicleSoftInfo> vehicleSoftInfoList) {
        if (vehicleSoftInfoList == null) {
            return;
        }

        // 用于存放关联车集合
        List<VehicleSoftInfo> destOldList = new ArrayList<>();
        // 用于存放非关联车
        List<VehicleSoftInfo> destNewList = new ArrayList<>();
        // A record counts as a non-child when its vehicle has no parent entry or is its own
        // parent.
        for (VehicleSoftInfo file : vehicleSoftInfoList) {
            String parent = sRelationMap.get(file.getVehicleId());
            if (TextUtils.equals(parent, file.getVehicleId()) || TextUtils.isEmpty(parent)) {
                // 先存放非关联车
                destNewList.add(file);
            } else {
                // 存放关联车
                destOldList.add(file);
            }
        }
        // 优先维护非关联车
        vehicleSoftInfoList.clear();
        // Reordering into the same list object keeps the caller's reference valid.
        vehicleSoftInfoList.addAll(destNewList);
        // 维护关联车
        vehicleSoftInfoList.addAll(destOldList);

        // Removal goes through the iterator, and each branch below removes at most once before
        // breaking out, which avoids an IllegalStateException.
        for (Iterator<VehicleSoftInfo> iterator = vehicleSoftInfoList.iterator(); iterator.hasNext(); ) {
            VehicleSoftInfo x = iterator.next();
            String vehicleId = x.getVehicleId();

            if (TextUtils.isEmpty(vehicleId)) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(x.getVehiclesName())) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(x.getVehicleVersion())) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(x.getSoftLanguage())) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(x.getSerialNum())) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(x.getFilePath())) {
                iterator.remove();
                continue;
            } else {
                // Child branch: the decision rests on the first parent record with the same serial
                // number, language and version. If no parent record matches all three, the child
                // is left in the list.
                String parentId = sRelationMap.get(vehicleId);
                if (!TextUtils.equals(parentId, vehicleId) && !TextUtils.isEmpty(parentId)) {
                    // Searches the list in its current state, so parents removed earlier in this
                    // loop are no longer found.
                    List<VehicleSoftInfo> list = getSpecialList(vehicleSoftInfoList, parentId);
                    if (list != null && !list.isEmpty()) {
                        for (VehicleSoftInfo vehicleSoftInfo : list) {
                            if (!x.getSerialNum().equals(vehicleSoftInfo.getSerialNum())) {
                                continue;
                            }
                            if (!x.getSoftLanguage().equals(vehicleSoftInfo.getSoftLanguage())) {
                                continue;
                            }
                            if (!x.getVehicleVersion().equals(vehicleSoftInfo.getVehicleVersion())) {
                                continue;
                            }
                            // The parent's Names.txt decides: no readable language list removes
                            // the child; a language entry with an empty file name keeps it; a
                            // missing Res/Text file removes it.
                            NamesText names = NamesText.instance(vehicleSoftInfo.getFilePath() + "/Names.txt");
                            String language;
                            if (null != names && names.getInfoList() != null) {

                                for (NamesText.TextInfo textInfo : names.getInfoList()) {
                                    language = LocaleUtils.toLocaleCode(textInfo.getVehicleLanguage());
                                    if (!vehicleSoftInfo.getSoftLanguage().equals(language)) {
                                        continue;
                                    }
                                    // An empty text file name ends the search without removing the
                                    // child.
                                    if (TextUtils.isEmpty(textInfo.getFile())) {
                                        break;
                                    }

                                    String textPath = vehicleSoftInfo.getFilePath() + "/Res/Text/" + textInfo.getFile();
                                    File textFile = new File(textPath);
                                    if (!textFile.exists()) {
                                        iterator.remove();
                                    }
                                    break;
                                }
                            } else {
                                iterator.remove();
                            }
                            break;
                        }
                    } else {
                        // No parent record left in the list at all removes the child.
                        iterator.remove();
                    }
                    continue;
                }
                // Non-child branch: only the first Names.txt entry whose normalised language
                // equals the record's language is examined; if none matches, the record is kept.
                NamesText names = NamesText.instance(x.getFilePath() + "/Names.txt");
                if (null != names && names.getInfoList() != null) {

                    for (NamesText.TextInfo textInfo : names.getInfoList()) {
                        String language = LocaleUtils.toLocaleCode(textInfo.getVehicleLanguage());
                        if (!x.getSoftLanguage().equals(language)) {
                            continue;
                        }
                        // 文本为空或文本文件不存在时，若当前语言的text.cbf已存在则移除该记录
                        if (DiagTypes.isSupported(x.getVehicleId()) && !"TPMS".equalsIgnoreCase(x.getVehicleId())) {
                            // For supported vehicle IDs other than TPMS, a missing text file name
                            // or file removes the record only when the current-language _text.cbf
                            // exists.
                            if (TextUtils.isEmpty(textInfo.getFile())) {
                                // Uses LocaleUtils.currentLanguage rather than the record's own
                                // language, so the check follows the app's current language.
                                File textCbfFile = new File(x.getFilePath() + "/Res/Text/" + LocaleUtils.currentLanguage + "_text.cbf");
                                if (textCbfFile.exists()) {
                                    iterator.remove();
                                }
                                break;
                            }
                            String textPath = x.getFilePath() + "/Res/Text/" + textInfo.getFile();
                            File textFile = new File(textPath);
                            if (!textFile.exists()) {
                                File textCbfFile = new File(x.getFilePath() + "/Res/Text/" + LocaleUtils.currentLanguage + "_text.cbf");
                                if (textCbfFile.exists()) {
                                    iterator.remove();
                                }
                            }
                            break;
                        } else {
                            // For other vehicles, an empty text file name or a missing file under
                            // Res/Text removes the record.
                            if (TextUtils.isEmpty(textInfo.getFile())) {
                                iterator.remove();
                                break;
                            }
                            String textPath = x.getFilePath() + "/Res/Text/" + textInfo.getFile();
                            File textFile = new File(textPath);
                            if (!textFile.exists()) {
                                iterator.remove();
                            }

                        }
                        break;
                    }

                } else {
                    // A record whose Names.txt can't be read, or has no language list, is removed.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Extra-record counterpart of validate, with the same reordering and the same Names.txt text
     * checks for non-children. A child only needs its language, compared ignoring case, among the
     * languages of the parent's remaining records; no serial, version or file check is made.
     */
    public static void validateExtras(List<VehicleInfoExtra> vehicleInfoExtraList) {
        if (vehicleInfoExtraList == null) {
            return;
        }

        // 用于存放关联车集合
        List<VehicleInfoExtra> destOldList = new ArrayList<>();
        // 用于存放非关联车
        List<VehicleInfoExtra> destNewList = new ArrayList<>();

        for (VehicleInfoExtra file : vehicleInfoExtraList) {
            String parent = sRelationMap.get(file.getVehicleId());
            if (TextUtils.equals(parent, file.getVehicleId()) || TextUtils.isEmpty(parent)) {
                // 先存放非关联车
                destNewList.add(file);
            } else {
                // 存放关联车
                destOldList.add(file);
            }
        }
        // 优先维护非关联车
        vehicleInfoExtraList.clear();
        vehicleInfoExtraList.addAll(destNewList);
        // 维护关联车
        vehicleInfoExtraList.addAll(destOldList);

        for (Iterator<VehicleInfoExtra> iterator = vehicleInfoExtraList.iterator(); iterator.hasNext(); ) {
            VehicleInfoExtra x = iterator.next();
            String vehicleId = x.getVehicleId();

            // Required fields here are the vehicle ID, soft language, serial number and file path;
            // name and version are not checked.
            if (TextUtils.isEmpty(vehicleId) || TextUtils.isEmpty(x.getVehicleId()) || TextUtils.isEmpty(x.getSoftLanguage())
                    || TextUtils.isEmpty(x.getSerialNumber()) || TextUtils.isEmpty(x.getFilePath())) {
                iterator.remove();
                continue;
            } else {
                String parentId = sRelationMap.get(vehicleId);
                if (!TextUtils.equals(parentId, vehicleId) && !TextUtils.isEmpty(parentId)) {
                    // An empty parent language list means the parent has no remaining records, so
                    // the child is removed.
                    List<String> list = getSpecialLanListOfExtras(vehicleInfoExtraList, parentId);
                    if (list != null && !list.isEmpty()) {
                        if (!ListUtils.containsIgnoreCase(x.getSoftLanguage(), list)) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                    continue;
                }
                // From here on the logic mirrors the non-child branch of validate, including the
                // TPMS exception and the current-language _text.cbf rule.
                NamesText names = NamesText.instance(x.getFilePath() + "/Names.txt");
                if (null != names && names.getInfoList() != null) {

                    for (NamesText.TextInfo textInfo : names.getInfoList()) {
                        String language = LocaleUtils.toLocaleCode(textInfo.getVehicleLanguage());
                        if (!x.getSoftLanguage().equals(language)) {
                            continue;
                        }
                        // 文本为空或文本文件不存在时，若当前语言的text.cbf已存在则移除该记录
                        if (DiagTypes.isSupported(x.getVehicleId()) && !"TPMS".equalsIgnoreCase(x.getVehicleId())) {
                            if (TextUtils.isEmpty(textInfo.getFile())) {
                                File textCbfFile = new File(x.getFilePath() + "/Res/Text/" + LocaleUtils.currentLanguage + "_text.cbf");
                                if (textCbfFile.exists()) {
                                    iterator.remove();
                                }
                                break;
                            }
                            String textPath = x.getFilePath() + "/Res/Text/" + textInfo.getFile();
                            File textFile = new File(textPath);
                            if (!textFile.exists()) {
                                File textCbfFile = new File(x.getFilePath() + "/Res/Text/" + LocaleUtils.currentLanguage + "_text.cbf");
                                if (textCbfFile.exists()) {
                                    iterator.remove();
                                }
                            }
                            break;
                        } else {
                            if (TextUtils.isEmpty(textInfo.getFile())) {
                                iterator.remove();
                                break;
                            }
                            String textPath = x.getFilePath() + "/Res/Text/" + textInfo.getFile();
                            File textFile = new File(textPath);
                            if (!textFile.exists()) {
                                iterator.remove();
                            }

                        }
                        break;
                    }

                } else {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Runs before validate, on the unordered list. Any record with an empty language is removed;
     * non-children are otherwise kept. A child survives only if a parent record with a version not
     * below its own, compared ignoring case, and the same language has a non-empty file path.
     */
    private void validateLinkedVehicle(Context ctx, List<VehicleSoftInfo> vehicleSoftInfoList) {
        if (vehicleSoftInfoList == null) {
            return;
        }
        for (Iterator<VehicleSoftInfo> iterator = vehicleSoftInfoList.iterator(); iterator.hasNext(); ) {
            VehicleSoftInfo x = iterator.next();
            if (TextUtils.isEmpty(x.getSoftLanguage())) {
                iterator.remove();
                continue;
            }
            String vehicleId = x.getVehicleId();
            // The parent lookup uses sRelationMap, so the map must already hold the post-scan
            // relations that scanLocalVehicle reloads.
            String parentId = sRelationMap.get(vehicleId);

            // 子车
            if (!TextUtils.isEmpty(parentId) && !TextUtils.equals(parentId, vehicleId)) {
                // 查找父Id
                List<VehicleSoftInfo> list = getSpecialList(vehicleSoftInfoList, parentId);
                // The parent list may still hold records that validate removes later; this pass
                // only checks that they exist now.
                if (list != null && !list.isEmpty()) {
                    boolean hasParent = false;
                    for (VehicleSoftInfo vehicleSoftInfo : list) {
                        String parentVersion = vehicleSoftInfo.getVehicleVersion();
                        if (TextUtils.isEmpty(parentVersion)) {
                            parentVersion = "";
                        }
                        String childVersion = x.getVehicleVersion();
                        if (TextUtils.isEmpty(childVersion)) {
                            childVersion = "";
                        }
                        // The comparison is lexicographic, not numeric: "V1.10" sorts before
                        // "V1.9" because '1' < '9', so a parent at V1.10 counts as older than a
                        // child at V1.9 and is skipped.
                        if (parentVersion.compareToIgnoreCase(childVersion) < 0) {
                            continue;
                        } else {//父亲车版本不低于儿子
                            // The first parent with an acceptable version and the same language
                            // decides; if its file path is empty, the child is removed even if a
                            // later parent would pass.
                            if (TextUtils.isEmpty(vehicleSoftInfo.getSoftLanguage())) {
                                continue;
                            }
                            if (vehicleSoftInfo.getSoftLanguage().equalsIgnoreCase(x.getSoftLanguage())) {
                                if (!TextUtils.isEmpty(vehicleSoftInfo.getFilePath())) {
                                    hasParent = true;
                                }
                                // 以第一个符合条件的父亲车为准
                                break;
                            }
                        }
                    }
                    // 没有在父亲车找到，则删除
                    if (!hasParent) {
                        iterator.remove();
                    }
                    continue;
                } else {
                    // A child whose parent has no records in the list is removed.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Extra-record version of validateLinkedVehicle with no version comparison: the first parent
     * entry with the same language, ignoring case, must have a non-empty file path.
     */
    public static void validateLinkedVehicleExtras(Context ctx, List<VehicleInfoExtra> vehicleInfoExtraList) {
        if (vehicleInfoExtraList == null) {
            return;
        }
        for (Iterator<VehicleInfoExtra> iterator = vehicleInfoExtraList.iterator(); iterator.hasNext(); ) {
            VehicleInfoExtra x = iterator.next();
            if (TextUtils.isEmpty(x.getSoftLanguage())) {
                iterator.remove();
                continue;
            }
            String vehicleId = x.getVehicleId();
            String parentId = sRelationMap.get(vehicleId);

            // 子车
            if (!TextUtils.isEmpty(parentId) && !TextUtils.equals(parentId, vehicleId)) {
                // 查找父Id
                List<VehicleInfoExtra> list = getSpecialListOfExtras(vehicleInfoExtraList, parentId);
                if (list != null && !list.isEmpty()) {
                    boolean hasParent = false;
                    for (VehicleInfoExtra vehicleInfoExtra : list) {
                        if (TextUtils.isEmpty(vehicleInfoExtra.getSoftLanguage())) {
                            continue;
                        }
                        // Matching ignores case here, unlike the exact equals used in validate.
                        if (vehicleInfoExtra.getSoftLanguage().equalsIgnoreCase(x.getSoftLanguage())) {
                            if (!TextUtils.isEmpty(vehicleInfoExtra.getFilePath())) {
                                hasParent = true;
                            }
                            // 以第一个语言匹配的父亲车为准
                            break;
                        }
                    }
                    // 没有在父亲车找到，则删除
                    if (!hasParent) {
                        iterator.remove();
                    }
                    continue;
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Rebuilds the immobilizer records for one serial number. It gathers that serial's soft-info
     * rows for every vehicle in area 1, turns each subfolder of their paths into a record, then
     * replaces the table rows and reloads the special-function data. It blocks the calling thread
     * until all work is done.
     */
    public void findImmobilizerSoftInfo(Context context, String serialNumber) {
        // With no area-1 vehicles, or no matching soft-info rows, the method returns before
        // touching the table, so existing rows are kept.
        List<VehicleInfo> vehicleInfoList = VehicleInfoTable.getInstance(context).queryByArea(1L);
        if (ListUtils.isEmpty(vehicleInfoList)) {
            return;
        }
        List<VehicleSoftInfo> cacheList = new ArrayList<>();
        for (VehicleInfo vehInfo : vehicleInfoList) {
            List<VehicleSoftInfo> currentList = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfoListBySerialNum(vehInfo.getVehicleId(), serialNumber);
            if (ListUtils.isEmpty(currentList)) {
                continue;
            }
            cacheList.addAll(currentList);
        }
        if (ListUtils.isEmpty(cacheList)) {
            return;
        }
        // Thread-safe because the parallel slices add to it concurrently.
        List<ImmobilizerSoftInfo> newList = new CopyOnWriteArrayList<>();
        if (cacheList.size() > threshold) {
            mCountDownLatch = new CountDownLatch(1);
            List<Observable<Boolean>> obList = new ArrayList<>();
            // Example with 103 records: sub is 25, giving slices [0,25), [25,50), [50,75) and
            // [75,103), the last one taking the remainder.
            int sub = cacheList.size() / sCount; // 大小
            for (int i = 0; i < sCount; i++) {
                int fromIndex = i * sub;
                int toIndex = (i + 1) * sub;

                // 无法整除时，最后一份处理剩余的全部元素
                if (i == sCount - 1) {
                    // The last slice runs to the end of the list so that no record is lost to
                    // integer division.
                    Observable<Boolean> booleanObservable = switchTask(cacheList.subList(fromIndex, cacheList.size()), newList);
                    obList.add(booleanObservable);
                    continue;
                }

                Observable<Boolean> booleanObservable = switchTask(cacheList.subList(fromIndex, toIndex), newList);
                obList.add(booleanObservable);
            }

            // The latch is released when all slices have completed or one fails. toList then delivers
            // once, after every merged source finishes.
            Disposable disposable = Observable.merge(obList).toList().subscribe(new Consumer<List<Boolean>>() {
                @Override
                public void accept(List<Boolean> booleans) throws Exception {
                    // Fires once, after every merged slice has completed.
                    mCountDownLatch.countDown();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // merge stops on the first error, and the method then goes on to write
                    // whatever newList holds at that point.
                    Log.e(TAG, "findImmobilizerSoftInfo: slice failed", throwable);
                    mCountDownLatch.countDown();
                }
            });
            // await blocks until one of the two callbacks counts the latch down.
            try {
                mCountDownLatch.await();
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            for (VehicleSoftInfo vehicleSoftInfo : cacheList) {
                // 过滤掉非法的数据
                if (vehicleSoftInfo == null) {
                    continue;
                }
                String filePath = vehicleSoftInfo.getFilePath();
                List<File> tmpFiles = findVehicleFile(filePath);
                if (tmpFiles.size() <= 0) {
                    continue;
                }
                for (File tmpFile : tmpFiles) {
                    // 取出版本号
                    ImmobilizerSoftInfo immobilizerSoftInfo = insertDataBase(vehicleSoftInfo, tmpFile);
                    if (immobilizerSoftInfo == null) {
                        continue;
                    }
                    newList.add(immobilizerSoftInfo);
                }
            }
        }

        // Deleting the serial's rows first means records for subfolders that no longer exist do
        // not linger.
        ImmobilizerSoftInfoTable.getInstance(context).deleteAll(serialNumber);

        ImmobilizerSoftInfoTable.getInstance(context).insertOrUpdate(newList);

        // Reloads special-function data for the current app language after the table changes.
        ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).loadVehicleDataSpecialFunction(LocaleUtils.getCurrentLanguage(Utils.getApp()));

    }



    /**
     * 扫描本地车型目录，返回校验后的车型软件信息
     *
     * @param mContext 上下文
     * @param filePath 扫描路径，不在项目目录下时扫描整个项目目录
     */
    public List<VehicleSoftInfo> scanLocalVehicle(Context mContext, String filePath) {
        // 定义一个集合，保存车型的文件目录
        List<VehicleSoftInfo> vehicleSoftInfoList = new ArrayList<>();

        // Scans are confined to this project diagnose directory; see the path test below.
        String projectPath = StorageUtil.getProjectDiagnoseDir();
        scanStartMillis = System.currentTimeMillis();

        // The map is cleared only when the relation table has rows; with an empty table, the
        // previous relations stay in place for the first phase.
        List<VehicleRelation> relationList = VehicleRelationTable.getInstance(Utils.getApp()).queryAll();
        if (null != relationList && relationList.size() > 0) {
            LocalFileManager.sRelationMap.clear();
            for (VehicleRelation i : relationList) {
                Logger.info(TAG, "relationList_isUpdate2main 前 " + i);
                if (null == i || TextUtils.isEmpty(i.getVehicleId())) {
                    continue;
                }
                LocalFileManager.sRelationMap.put(i.getVehicleId(), i.getParent());
            }
        }
        // Loads vehicle data for the current language before scanning, followed by init for the
        // continent lists.
        VehicleSoftInfoTable vehicleSoftInfoTable = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication());
        String region = LocaleUtils.getCurrentLanguage(BaseApplication.getApplication());
        vehicleSoftInfoTable.loadVehicleData(region);
        // 先初始化
        init(mContext);
        // 递归扫描所有车型
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith(projectPath)) {
            // A filePath under the project directory narrows the scan to that subtree; an empty or
            // outside path falls back to the whole project directory.
            scanDirectory(filePath, vehicleSoftInfoList);
        } else {
            scanDirectory(projectPath, vehicleSoftInfoList);
        }
        // scanDirectory has just rewritten relation rows, so the table is read again to get the
        // parents named in the freshly scanned Names.txt files.
        List<VehicleRelation> relationList2 = VehicleRelationTable.getInstance(Utils.getApp()).queryAll();

        Map<String, String> relationMap = new ConcurrentHashMap<>();
        if (null != relationList2 && relationList2.size() > 0) {
            for (VehicleRelation i : relationList2) {
                Logger.info(TAG, "relationList_isUpdate2main 后 " + i);
                if (null == i || TextUtils.isEmpty(i.getVehicleId())) {
                    continue;
                }
                relationMap.put(i.getVehicleId(), i.getParent());
            }
        }

        // The map is replaced only when the new read is non-empty; otherwise the pre-scan
        // relations remain.
        if (!relationMap.isEmpty()) {
            LocalFileManager.sRelationMap.clear();
            LocalFileManager.sRelationMap.putAll(relationMap);
        }
        Logger.debug(TAG, "relationList_isUpdate2main sRelationMap.size " + LocalFileManager.sRelationMap.size());

        // 处理关联车型的语言下载不全的问题。
        validateLinkedVehicle(mContext, vehicleSoftInfoList);
        // 先维护非子车，再检验子车
        validate(vehicleSoftInfoList);
        // The library check runs last, on records already filtered for languages and text files;
        // child records pass it through checkParentVehicleSo.
        validateSo(vehicleSoftInfoList);

        // The returned list is the filtered set; nothing is written to the soft-info table in this
        // method.
        return vehicleSoftInfoList;
    }

    /**
     * A null path scans the whole project directory.
     */
    public void scanLocalVehicleAndUpdateDataBase(Context context) {
        scanLocalVehicleAndUpdateDataBase(context, null);
    }

    /**
     * Stores the listener on this instance.
     */
    public void setAdvanceDisplayListener(AdvanceDisplayListener advanceDisplayListener) {
        this.advanceDisplayListener = advanceDisplayListener;
    }


    /**
     * Removes, in place, every record that checkParentVehicleSo rejects; a null or empty list is
     * left untouched.
     */
    public void validateSo(List<VehicleSoftInfo> vehicleSoftInfoList) {
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
            for (Iterator<VehicleSoftInfo> iterator = vehicleSoftInfoList.iterator(); iterator.hasNext(); ) {
                VehicleSoftInfo info = iterator.next();
                // Null entries are rejected by checkParentVehicleSo and removed.
                if (!checkParentVehicleSo(info)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Scans (optionally limited to filePath), then hands the filtered records to the soft-info
     * table's checked update.
     */
    public void scanLocalVehicleAndUpdateDataBase(Context context, String filePath) {
        List<VehicleSoftInfo> vehicleSoftInfoList = scanLocalVehicle(context, filePath);

        updateStartMillis = System.currentTimeMillis();
        // updateStartMillis marks the end of scanning and validation and the start of the database
        // update.
        VehicleSoftInfoTable.getInstance(context).updateListWithCheck(context, vehicleSoftInfoList);

        Logger.verboseSql(TAG, "scanLocalVehicleAndUpdateDataBase end!");
    }


}
