package com.raldarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import product.config.ProductConfig2;
import app.data.DiagTypes;
import app.log.Logger;
import app.storage.KvStore;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.NamesText;
import com.raldarex.db.bean.SpecialItemBean;
import com.raldarex.db.bean.UseFrequencyInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.db.table.UseFrequencyInfoTable;
import com.raldarex.db.table.VehicleInfoView;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.db.usefrequency.UseFrequencyType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is static and shared across threads; every list is a CopyOnWriteArrayList, so
 * iterating a list works on a snapshot, while a clear followed by addAll is two separate steps
 * that another thread can observe in between.
 */
public class LocalFileManagerUtil {

  /**
   * 所有数据
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_ALL = new CopyOnWriteArrayList<>();
  /**
   * 美洲汽车list
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_AMERICA = new CopyOnWriteArrayList<>();
  /**
   * 亚洲汽车列表
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_ASIA = new CopyOnWriteArrayList<>();

  /**
   * 欧洲汽车列表
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_EUROPE = new CopyOnWriteArrayList<>();

  /**
   * 中国汽车列表
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_CHINA = new CopyOnWriteArrayList<>();

  /**
   * 常用的数据(正在使用)
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_COMMONLY_USED = new CopyOnWriteArrayList<>();

  /**
   * 特殊功能列表
   */
  public static List<VehicleInfoExtra> vehicleInfoExtras_SPECIAL_FUNCTION = new CopyOnWriteArrayList<>();

  /**
   * 特殊功能，所有数据
   */
  private static final List<VehicleSoftInfo> specialItemBeans_ALL = new CopyOnWriteArrayList<>();
  /**
   * 特殊功能，美洲汽车列表
   */
  private static final List<VehicleSoftInfo> specialItemBeans_AMERICA = new CopyOnWriteArrayList<>();

  /**
   * 特殊功能，亚洲汽车列表
   */
  private static final List<VehicleSoftInfo> specialItemBeans_ASIA = new CopyOnWriteArrayList<>();

  /**
   * 特殊功能，欧洲汽车列表
   */
  private static final List<VehicleSoftInfo> specialItemBeans_EUROPE = new CopyOnWriteArrayList<>();

  /**
   * 特殊功能，中国汽车列表
   */
  private static final List<VehicleSoftInfo> specialItemBeans_CHINA = new CopyOnWriteArrayList<>();


  //新能源的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_NEW_ENERGY = new CopyOnWriteArrayList<>();

  /**
   * 美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_NEW_ENERGY = new CopyOnWriteArrayList<>();

  /**
   * 新能源亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_NEW_ENERGY = new CopyOnWriteArrayList<>();

  /**
   * Filled only when a module load runs for the id "VEHICLEEV", with the entries whose continent
   * code is 4; the other NEW_ENERGY lists follow the same rule for their own codes.
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_NEW_ENERGY = new CopyOnWriteArrayList<>();

  /**
   * Holds the "VEHICLEEV" entries with continent code 5, replaced as a whole on each load of that
   * module.
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_NEW_ENERGY = new CopyOnWriteArrayList<>();

  //防盗匹配的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_IMMOBILIZER = new CopyOnWriteArrayList<>();
  /**
   * 防盗匹配的美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_IMMOBILIZER = new CopyOnWriteArrayList<>();
  /**
   * 防盗匹配的亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_IMMOBILIZER = new CopyOnWriteArrayList<>();
  /**
   * 防盗匹配的欧洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_IMMOBILIZER = new CopyOnWriteArrayList<>();
  /**
   * 防盗匹配的中国汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_IMMOBILIZER = new CopyOnWriteArrayList<>();

  //编程的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_CODING = new CopyOnWriteArrayList<>();
  /**
   * 编程的美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_CODING = new CopyOnWriteArrayList<>();
  /**
   * 编程的亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_CODING = new CopyOnWriteArrayList<>();
  /**
   * 编程的欧洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_CODING = new CopyOnWriteArrayList<>();
  /**
   * 编程的中国汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_CODING = new CopyOnWriteArrayList<>();

  //改变轮胎大小 的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_CHANGE_TIRE_SIZE = new CopyOnWriteArrayList<>();
  /**
   * 改变轮胎大小 的美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_CHANGE_TIRE_SIZE = new CopyOnWriteArrayList<>();
  /**
   * 改变轮胎大小 的亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_CHANGE_TIRE_SIZE = new CopyOnWriteArrayList<>();
  /**
   * 改变轮胎大小 的欧洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_CHANGE_TIRE_SIZE = new CopyOnWriteArrayList<>();
  /**
   * 改变轮胎大小 的中国汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_CHANGE_TIRE_SIZE = new CopyOnWriteArrayList<>();


  //SPEC_TPMS 的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_SPEC_TPMS = new CopyOnWriteArrayList<>();
  /**
   * SPEC_TPMS 的美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_SPEC_TPMS = new CopyOnWriteArrayList<>();
  /**
   * SPEC_TPMS 的亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_SPEC_TPMS = new CopyOnWriteArrayList<>();
  /**
   * SPEC_TPMS 的欧洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_SPEC_TPMS = new CopyOnWriteArrayList<>();
  /**
   * SPEC_TPMS 的中国汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_SPEC_TPMS = new CopyOnWriteArrayList<>();


  // BATTERY_PACK 的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_BATTERY_PACK = new CopyOnWriteArrayList<>();
  /**
   * BATTERY_PACK 的美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_BATTERY_PACK = new CopyOnWriteArrayList<>();
  /**
   * BATTERY_PACK 的亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_BATTERY_PACK = new CopyOnWriteArrayList<>();
  /**
   * BATTERY_PACK 的欧洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_BATTERY_PACK = new CopyOnWriteArrayList<>();
  /**
   * BATTERY_PACK 的中国汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_BATTERY_PACK = new CopyOnWriteArrayList<>();


  // ADAS 的所有数据列表
  public static List<VehicleSoftInfo> specialItemBeans_ALL_ADAS = new CopyOnWriteArrayList<>();
  /**
   * ADAS 的美洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_AMERICA_ADAS = new CopyOnWriteArrayList<>();
  /**
   * ADAS 的亚洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_ASIA_ADAS = new CopyOnWriteArrayList<>();
  /**
   * ADAS 的欧洲汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_EUROPE_ADAS = new CopyOnWriteArrayList<>();
  /**
   * ADAS 的中国汽车列表
   */
  public static List<VehicleSoftInfo> specialItemBeans_CHINA_ADAS = new CopyOnWriteArrayList<>();



  /**
   * TPMS use-frequency records for the current channel id and language; loadUseFrequencyInfos_TPMS
   * replaces it, and updateUseFrequencyInfos_TPMS moves a touched record to the end.
   */
  public static List<UseFrequencyInfo> useFrequencyInfos_TPMS = new CopyOnWriteArrayList<>();

  /**
   * Read by other code; this class only ever sets it to false, at the end of
   * loadVehicleDataSpecialFunction.
   */
  public static boolean isLoadingData = false;


  /**
   * A null module is ignored with no listener callback; otherwise the work runs on the calling
   * thread, without the class lock that loadSpecialItemBeanListData takes.
   */
  public static void autoRefreshModuleCacheData(VehicleSoftInfo vehicleSoft, String languageCode,
      final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {
    if (vehicleSoft == null) {
      return;
    }

    autoRefreshModuleCacheDataT(vehicleSoft, languageCode, allDataReadyListeners);
  }

  /**
   * 按地区分类特殊功能数据
   */
  private static void autoRefreshModuleCacheDataT(VehicleSoftInfo vehicleSoft, String languageCode,
      final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {

    // Refreshes only the seven per-module lists; unlike loadSpecialItemBeanListDataFor it leaves
    // specialItemBeans_ALL, the private per-region lists and vehicleSoftInfoLastTime untouched.
    // Frequency records of the SPECIAL_FUNCTION_VEHICLE type are loaded first so the parsed
    // entries can carry use counts before sorting.
    List<UseFrequencyInfo> useFrequencyInfos = UseFrequencyInfoTable.getInstance(BaseApplication.getApplication())
        .getUseFrequencyInfos(UseFrequencyType.SPECIAL_FUNCTION_VEHICLE.getUseFrequencyType(), KvStore.getChannelId(BaseApplication.getApplication()),
            languageCode);

    String serialNum = KvStore.getChannelId(BaseApplication.getApplication());


    // Continent code 8 selects the query that accepts codes 2, 3, 4, 5 and 0, and the module's own
    // vehicle version is matched against immobilizer_version.
    List<SpecialItemBean> list = queryList(BaseApplication.getApplication(), vehicleSoft.getVehicleId(), serialNum, languageCode, vehicleSoft.getVehicleVersion(), 8);


    // Removes duplicates by the bean's equals and hashCode; the order after this step is the
    // HashSet's, which does not matter because the parsed list is sorted later.
    Set set_new = new HashSet(list);
    list.clear();
    list.addAll(set_new);

    // These locals share names with the private static fields and hide them inside this method, so
    // the private static lists are not changed here.
    List<VehicleSoftInfo> specialItemBeans_AMERICA = new ArrayList<>();

    List<VehicleSoftInfo> specialItemBeans_ASIA = new ArrayList<>();

    List<VehicleSoftInfo> specialItemBeans_EUROPE = new ArrayList<>();

    List<VehicleSoftInfo> specialItemBeans_CHINA = new ArrayList<>();


    // Copied into a new ArrayList because parseSpecialItemBeanList can return
    // Collections.emptyList(), which cannot be modified.
    List<VehicleSoftInfo> specialItemBeans = new ArrayList<>(parseSpecialItemBeanList(vehicleSoft, list, languageCode, useFrequencyInfos));
    // Entries are checked against each code separately; a code outside 2 to 5, such as 0, keeps
    // the entry only in the module's ALL list.
    for (int i = 0; i < specialItemBeans.size(); i++) {
      VehicleSoftInfo specialItemBean = specialItemBeans.get(i);
      if (specialItemBean.getContinent() == 2) {
        specialItemBeans_AMERICA.add(specialItemBean);
      }

      if (specialItemBean.getContinent() == 3) {
        specialItemBeans_ASIA.add(specialItemBean);
      }

      if (specialItemBean.getContinent() == 4) {
        specialItemBeans_EUROPE.add(specialItemBean);
      }
      if (specialItemBean.getContinent() == 5) {
        specialItemBeans_CHINA.add(specialItemBean);
      }
    }


    // Module ids are compared without regard to case, and each id fills one group of five lists;
    // an id outside the seven listed stores nothing, but listeners are still notified below.
    if ("VEHICLEEV".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_NEW_ENERGY.clear();
      specialItemBeans_ALL_NEW_ENERGY.addAll(specialItemBeans);

      specialItemBeans_AMERICA_NEW_ENERGY.clear();
      specialItemBeans_AMERICA_NEW_ENERGY.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_NEW_ENERGY.clear();
      specialItemBeans_ASIA_NEW_ENERGY.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_NEW_ENERGY.clear();
      specialItemBeans_EUROPE_NEW_ENERGY.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_NEW_ENERGY.clear();
      specialItemBeans_CHINA_NEW_ENERGY.addAll(specialItemBeans_CHINA);
    }


    if ("IMMOBILIZER".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_IMMOBILIZER.clear();
      specialItemBeans_ALL_IMMOBILIZER.addAll(specialItemBeans);

      specialItemBeans_AMERICA_IMMOBILIZER.clear();
      specialItemBeans_AMERICA_IMMOBILIZER.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_IMMOBILIZER.clear();
      specialItemBeans_ASIA_IMMOBILIZER.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_IMMOBILIZER.clear();
      specialItemBeans_EUROPE_IMMOBILIZER.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_IMMOBILIZER.clear();
      specialItemBeans_CHINA_IMMOBILIZER.addAll(specialItemBeans_CHINA);
    }
    if ("CODING".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_CODING.clear();
      specialItemBeans_ALL_CODING.addAll(specialItemBeans);

      specialItemBeans_AMERICA_CODING.clear();
      specialItemBeans_AMERICA_CODING.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_CODING.clear();
      specialItemBeans_ASIA_CODING.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_CODING.clear();
      specialItemBeans_EUROPE_CODING.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_CODING.clear();
      specialItemBeans_CHINA_CODING.addAll(specialItemBeans_CHINA);
    }
    if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_ALL_CHANGE_TIRE_SIZE.addAll(specialItemBeans);

      specialItemBeans_AMERICA_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_AMERICA_CHANGE_TIRE_SIZE.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_ASIA_CHANGE_TIRE_SIZE.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_EUROPE_CHANGE_TIRE_SIZE.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_CHINA_CHANGE_TIRE_SIZE.addAll(specialItemBeans_CHINA);
    }
    if ("TPMS".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_SPEC_TPMS.clear();
      specialItemBeans_ALL_SPEC_TPMS.addAll(specialItemBeans);

      specialItemBeans_AMERICA_SPEC_TPMS.clear();
      specialItemBeans_AMERICA_SPEC_TPMS.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_SPEC_TPMS.clear();
      specialItemBeans_ASIA_SPEC_TPMS.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_SPEC_TPMS.clear();
      specialItemBeans_EUROPE_SPEC_TPMS.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_SPEC_TPMS.clear();
      specialItemBeans_CHINA_SPEC_TPMS.addAll(specialItemBeans_CHINA);
    }
    if ("BATTERY_PACK".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_BATTERY_PACK.clear();
      specialItemBeans_ALL_BATTERY_PACK.addAll(specialItemBeans);

      specialItemBeans_AMERICA_BATTERY_PACK.clear();
      specialItemBeans_AMERICA_BATTERY_PACK.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_BATTERY_PACK.clear();
      specialItemBeans_ASIA_BATTERY_PACK.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_BATTERY_PACK.clear();
      specialItemBeans_EUROPE_BATTERY_PACK.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_BATTERY_PACK.clear();
      specialItemBeans_CHINA_BATTERY_PACK.addAll(specialItemBeans_CHINA);
    }

    if ("ADAS".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_ADAS.clear();
      specialItemBeans_ALL_ADAS.addAll(specialItemBeans);

      specialItemBeans_AMERICA_ADAS.clear();
      specialItemBeans_AMERICA_ADAS.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_ADAS.clear();
      specialItemBeans_ASIA_ADAS.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_ADAS.clear();
      specialItemBeans_EUROPE_ADAS.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_ADAS.clear();
      specialItemBeans_CHINA_ADAS.addAll(specialItemBeans_CHINA);
    }


    // Posts onSpecialFunctionVehiclesDataReady with the module id to the UI thread; listeners
    // receive it after this method has returned.
    notify(allDataReadyListeners, DataReadyType.SPECIAL_FUNCTION_VEHICLES_DATAT_YPE, vehicleSoft.getVehicleId());
  }


  /**
   * Returns true only when the file path names an existing directory with at least one entry; a
   * null record, an empty path, a missing path or an empty directory all give false.
   */
  public static boolean checkFile(VehicleInfoExtra vehicleInfoExtra) {
    if (vehicleInfoExtra == null) {
      return false;
    }
    if (TextUtils.isEmpty(vehicleInfoExtra.getFilePath())) {
      return false;
    }

    File file = new File(vehicleInfoExtra.getFilePath());
    if (file.exists()) {
      //判断不为空目录文件
      File[] files = file.listFiles();
      // listFiles returns null for a path that is a plain file or cannot be read, so an existing
      // non-directory path also yields false.
      if (files != null && files.length > 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Removes the record's id from the given list and, when the id is not itself a link vehicle,
   * also removes every link vehicle whose parent in sRelationMap is this id. Any exception,
   * including one from a null argument, is caught and ends the method before notifyAfterScanFiles
   * runs.
   */
  public static synchronized void deleteListVehicleInfoExtra(List<VehicleInfoExtra> list, VehicleInfoExtra vehicleInfoExtra) {
    try {
      for (int i = 0; i < list.size(); i++) {
        VehicleInfoExtra vehicleInfoExtraInList = list.get(i);
        if (vehicleInfoExtra.getVehicleId().equals(vehicleInfoExtraInList.getVehicleId())) {
          list.remove(vehicleInfoExtraInList);
        }
      }

      // For a parent id "A" with map entries {"B":"A","C":"A"}, entries with ids "B" and "C" are
      // also dropped from the list; a link vehicle's removal does not touch its parent or
      // siblings.
      if (!isLinkVehicle(vehicleInfoExtra.getVehicleId())) {
        List<String> ids = getLinkVehiclesForParentVehicleId(vehicleInfoExtra.getVehicleId());
        for (int j = 0; j < ids.size(); j++) {
          String vehicleId = ids.get(j);
          for (int i = 0; i < list.size(); i++) {
            if (vehicleId.equals(list.get(i).getVehicleId())) {
              list.remove(list.get(i));
            }
          }
        }
      }

      // Called only after all removals, and skipped if any removal step threw.
      VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).notifyAfterScanFiles();

    } catch (Exception e) {


    }
  }

  /**
   * For each record to delete, removes the first list entry with the same vehicle id; null entries
   * on either side are skipped. Unlike deleteListVehicleInfoExtra, link vehicles are not followed.
   */
  public static synchronized void deleteListVehicleInfoExtras(List<VehicleInfoExtra> list, List<VehicleInfoExtra> deleteDatas) {
    int removeIndex = -1;

    try {
      for (int i = 0; i < deleteDatas.size(); i++) {
        VehicleInfoExtra vehicleInfoExtraDelete = deleteDatas.get(i);
        if (vehicleInfoExtraDelete == null) {
          continue;
        }
        removeIndex = -1;
        // The inner loop stops at the first match, so a list holding two entries with one id keeps
        // the second after one delete request.
        for (int j = 0; j < list.size(); j++) {
          VehicleInfoExtra vehicleInfoExtra = list.get(j);
          if (vehicleInfoExtra == null) {
            continue;
          }
          if (vehicleInfoExtraDelete.getVehicleId().equals(vehicleInfoExtra.getVehicleId())) {
            removeIndex = j;
            break;

          }
        }
        if (removeIndex != -1) {
          list.remove(removeIndex);
        }
      }

      VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).notifyAfterScanFiles();

    } catch (Exception e) {


    }
  }

  /**
   * 此方法主要用于通过SpecialItemBean 列表去查询对应的特殊功能列表
   */
  private static List<VehicleSoftInfo> findExistVehicleSoftInfo(VehicleSoftInfo vehicleSoftInfo, List<SpecialItemBean> list,
      String language) {
    // Turns rows from immobilizer_soft_info into VehicleSoftInfo entries: an installed row becomes
    // its own software record, and a row naming a link vehicle is taken only if the link's
    // software is found. vehicleSoftInfo is the module being loaded and is used for the
    // link-display check and the Names.txt path. A null list yields an immutable empty list.
    String serialNum = KvStore.getChannelId(BaseApplication.getApplication());
    List<VehicleSoftInfo> specialItemBeans = new ArrayList<>();
    if (list == null) {
      return Collections.emptyList();
    }

    // Rows are processed independently; any row whose lookup fails is skipped with continue, so
    // the result can be shorter than the input.
    for (SpecialItemBean specialItemBean : list) {
      if (specialItemBean == null) {
        continue;
      }
      // Looks up the software record for the row's own vehicle id at the row's version through
      // queryLatestVehicleSoftGeVersion; a non-null result selects the installed branch below.
      VehicleSoftInfo installedSoftInfo = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
          .queryLatestVehicleSoftGeVersion(BaseApplication.getApplication(), specialItemBean.getVehicleId(), serialNum, language,
              specialItemBean.getVersion());
      // When a row has a link id, the entry is kept only if the linked vehicle's software record
      // is found too; an empty link id keeps an installed record as it is.
      String linkVehicleId = specialItemBean.getLinkVehicleId();
      VehicleSoftInfo vehicleInfo = null;
      // Installed case. The record returned by the table is mutated in place, and its use
      // frequency and date are reset to 0 so that updateUseFrequencyOfSoftInfos can fill them later.
      if (installedSoftInfo != null) {//车型已存在
        //先查询关联车型
        if (!TextUtils.isEmpty(linkVehicleId)) {
          // For link ids that DiagTypes.isSupported accepts, the link is resolved with
          // queryVehicleSoftInfo only when the module allows showing link vehicles; if it does
          // not, vehicleInfo stays null and the row is skipped.
          if (DiagTypes.isSupported(linkVehicleId)) {
            if (LocalFileManager.isSpecialFunctionShowLinkVehicle(vehicleSoftInfo)) {
              installedSoftInfo.setSpecialName(specialItemBean.getSpecialName());
              installedSoftInfo.setSoftLanguage(specialItemBean.getLanguage());
              if (!TextUtils.isEmpty(specialItemBean.getVehicleName())) {
                installedSoftInfo.setVehiclesName(specialItemBean.getVehicleName());
              }
              installedSoftInfo.setSpecialVersion(specialItemBean.getIVersion());
              vehicleInfo = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
                  .queryVehicleSoftInfo(linkVehicleId, KvStore.getChannelId(BaseApplication.getApplication()),
                      language, specialItemBean.getVersion());
            }

          } else {
            // Other link ids are resolved with the same lookup used for the row's own vehicle id,
            // at the row's version.
            vehicleInfo = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).queryLatestVehicleSoftGeVersion(BaseApplication.getApplication(), linkVehicleId, serialNum,
                language, specialItemBean.getVersion());
          }
          // A link that cannot be resolved drops the row, even though the row's own software is
          // installed.
          if (vehicleInfo == null) {
            continue;
          }

          // The installed record now points at the linked vehicle's files through libPath and
          // libId, and takes the linked record's language.
          installedSoftInfo.setSoftLanguage(vehicleInfo.getSoftLanguage());
          installedSoftInfo.setLibPath(vehicleInfo.getFilePath());
          installedSoftInfo.setLibId(vehicleInfo.getVehicleId());
        }

        installedSoftInfo.setUseFrequency(0L);
        installedSoftInfo.setLastUseDate(0L);
        // The continent code comes from the query row's join with vehicle_info, and it decides
        // which regional list the entry lands in later.
        installedSoftInfo.setContinent(specialItemBean.getContinent());


        specialItemBeans.add(installedSoftInfo);


      } else {

        // Rows whose software is not installed give an entry only through a link vehicle; a row
        // with no link id is dropped here.
        if (!TextUtils.isEmpty(linkVehicleId)) {

          VehicleSoftInfo vehicleSoftInfo1 = new VehicleSoftInfo();
          vehicleSoftInfo1.setVehicleId(specialItemBean.getVehicleId());
          // A row without a vehicle name is skipped, because the name is the only display name the
          // new record gets.
          if (TextUtils.isEmpty(specialItemBean.getVehicleName())) {
            continue;
          }
          vehicleSoftInfo1.setSoftLanguage(LocaleUtils.getVehicleLanguage(BaseApplication.getApplication()));
          vehicleSoftInfo1.setSerialNum(serialNum);
          vehicleSoftInfo1.setVehiclesName(specialItemBean.getVehicleName());
          vehicleSoftInfo1.setVehicleVersion(specialItemBean.getVersion());

          // Same split as the installed branch: supported links need the module's link-display
          // permission, other links use the version lookup.
          if (DiagTypes.isSupported(linkVehicleId)) {
            if (LocalFileManager.isSpecialFunctionShowLinkVehicle(vehicleSoftInfo)) {
              vehicleSoftInfo1.setSpecialName(specialItemBean.getSpecialName());
              vehicleSoftInfo1.setSpecialVersion(specialItemBean.getIVersion());
              vehicleSoftInfo1.setSoftLanguage(specialItemBean.getLanguage());
              vehicleInfo = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
                  .queryVehicleSoftInfo(linkVehicleId, serialNum,
                      language, specialItemBean.getVersion());
            }

          } else {
            vehicleInfo = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).queryLatestVehicleSoftGeVersion(BaseApplication.getApplication(), linkVehicleId, serialNum,
                language, specialItemBean.getVersion());
            if (vehicleInfo != null && !TextUtils.isEmpty(vehicleInfo.getVehiclesName())) {
              vehicleInfo.setVehiclesName(vehicleInfo.getVehiclesName());
            }
          }
          // With no linked software found the new record would have no files to point at, so the
          // row is dropped.
          if (vehicleInfo == null) {
            continue;
          }

          // filePath is set to the linked vehicle's path as well, so checkFile(VehicleSoftInfo) on
          // this record checks the linked vehicle's directory.
          vehicleSoftInfo1.setLibPath(vehicleInfo.getFilePath());
          vehicleSoftInfo1.setLibId(vehicleInfo.getVehicleId());
          vehicleSoftInfo1.setFilePath(vehicleInfo.getFilePath());
          // This replaces the languages set earlier in this branch, so the value callers see is
          // the linked record's language.
          vehicleSoftInfo1.setSoftLanguage(vehicleInfo.getSoftLanguage());

          vehicleSoftInfo1.setUseFrequency(0L);
          vehicleSoftInfo1.setLastUseDate(0L);
          vehicleSoftInfo1.setContinent(specialItemBean.getContinent());

          if (vehicleInfo != null) {

            // For a link id that DiagTypes.isSupported does not accept, the entry is added only
            // when the module's Names.txt at <vehiclesDir><specialName>/<iVersion>/<module
            // id>/Names.txt passes the language check below; a missing or unreadable file adds
            // nothing.
            if (!DiagTypes.isSupported(linkVehicleId)) {
              String specialPath = StorageUtil.getVehiclesDir(serialNum) + specialItemBean.getSpecialName() + File.separator
                  + specialItemBean.getIVersion() + File.separator + vehicleSoftInfo.getVehicleId() + File.separator + "Names.txt";
              NamesText namesText = NamesText.instance(specialPath);
              boolean canWrite = false;
              if (namesText != null && namesText.getInfoList() != null) {
                for (NamesText.TextInfo textInfo : namesText.getInfoList()) {
                  // canWrite turns true only when LocaleUtils.currentLanguage differs from the
                  // app's current language and also matches the locale code of at least one
                  // entry's language in Names.txt; if the two languages are equal, the entry is
                  // never added.
                  if (!LocaleUtils.currentLanguage.equalsIgnoreCase(LocaleUtils.getCurrentLanguage(Utils.getApp()))
                      && LocaleUtils.currentLanguage.equalsIgnoreCase(LocaleUtils.toLocaleCode(textInfo.getVehicleLanguage()))) {
                    canWrite = true;
                  }
                }
              }

              if (canWrite) {
                specialItemBeans.add(vehicleSoftInfo1);
              }
            } else {
              specialItemBeans.add(vehicleSoftInfo1);
            }
          }
        }
      }
    }

    return specialItemBeans;
  }

  /**
   * Collects every link id whose parent in sRelationMap matches parentVehicleId without regard to
   * case. A null or empty parent returns a one-element list holding that same null or empty value
   * instead of searching.
   */
  public static List<String> getLinkVehicleIds(String parentVehicleId) {
    List<String> linkVehicleIds = new ArrayList<>();
    if (TextUtils.isEmpty(parentVehicleId)) {
      linkVehicleIds.add(parentVehicleId);
    } else {
      for (Map.Entry<String, String> entry : LocalFileManager.sRelationMap.entrySet()) {
        if (parentVehicleId.equalsIgnoreCase(entry.getValue())) {
          linkVehicleIds.add(entry.getKey());
        }
      }
    }
    return linkVehicleIds;
  }

  /**
   * sRelationMap is keyed by link vehicle id with the parent id as value; an id with no entry
   * returns null.
   */
  public static String getLinkVehicleParentVehicleId(String linkVehicleId) {
    return LocalFileManager.sRelationMap.get(linkVehicleId);
  }

  /**
   * Case-sensitive match on the parent id; a null parentVehicleId throws NullPointerException on
   * the first map entry. An entry that maps an id to itself returns that id as its own link.
   */
  public static List<String> getLinkVehiclesForParentVehicleId(String parentVehicleId) {
    List<String> linkVehicleIds = new ArrayList<>();
    for (String linkVehicleId : LocalFileManager.sRelationMap.keySet()) {
      if (parentVehicleId.equals(LocalFileManager.sRelationMap.get(linkVehicleId))) {
        linkVehicleIds.add(linkVehicleId);
      }
    }
    return linkVehicleIds;
  }

  /**
   * Builds <vehiclesDir for the channel id><vehicleId>/<version>/Names.txt and returns whatever
   * NamesText.instance gives for it, which callers here treat as possibly null.
   */
  public static NamesText getNamesText(String vehicleId, String version) {
    String namesPath = StorageUtil.getVehiclesDir(KvStore.getChannelId(Utils.getApp())) + vehicleId + File.separator
        + version + File.separator + "Names.txt";
    Logger.info("getNamesText", "path = " + namesPath);
    return NamesText.instance(namesPath);
  }

  /**
   * An id mapped to itself, or to an empty value, is not a link; with {"B":"A","A":"A"}, "B" is a
   * link and "A" is not.
   */
  public static boolean isLinkVehicle(String vehicleId) {
    String parentVehicleId = LocalFileManager.sRelationMap.get(vehicleId);
    return !TextUtils.isEmpty(parentVehicleId) && !TextUtils.equals(parentVehicleId, vehicleId);
  }

  /**
   * True only when the Names.txt under <vehicleId>/<version> parses and lists at least one entry;
   * a missing file or an empty list gives false.
   */
  public static boolean linkVehicleExists(String vehicleId, String version) {
    String namesPath = StorageUtil.getVehiclesDir(KvStore.getChannelId(Utils.getApp())) + vehicleId + File.separator
        + version + File.separator + "Names.txt";
    Logger.info("isLinkVehicleE", "path = " + namesPath);
    NamesText namesText = NamesText.instance(namesPath);
    if (namesText != null && namesText.getInfoList() != null) {
      return namesText.getInfoList().size() >= 1;
    }
    return false;
  }


  /**
   * 更新单个车型使用频率
   */
  public static void updateListVehicleInfoExtraUseFrequency(List<VehicleInfoExtra> list, VehicleInfoExtra vehicleInfoExtra) {
    // Replaces each entry with the same id by the given record (removed, then appended at the end)
    // and re-sorts the list in the app locale. Exceptions, such as from a null record, are caught
    // and leave the list in whatever state was reached.
    try {
      for (int i = 0; i < list.size(); i++) {
        if (vehicleInfoExtra.getVehicleId().equals(list.get(i).getVehicleId())) {
          list.remove(list.get(i));
          list.add(vehicleInfoExtra);
        }
      }
      // The sort is needed because the replacement was appended at the end, not put back at the
      // old position.
      Collections.sort(list, new VehicleInfoComparator(LocaleUtils.getLocale(BaseApplication.getApplication())));
      // When no sort mode is stored, the LETTER value is the default, so the notify call below is
      // skipped unless another mode has been saved.
      int vehicleLoadSort = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.getSort());

      if (vehicleLoadSort == VehicleLoadSort.LETTER.getSort()) {
        // 字母顺序的列表，不用刷新数据库
        return;
      }

      VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).notifyAfterScanFiles();

    } catch (Exception e) {


    }
  }

  /**
   * Returns the live shared list, not a copy; codes 2 to 5 pick a regional list, and any other
   * code, including 1 and 8, gets vehicleInfoExtras_ALL.
   */
  public static List<VehicleInfoExtra> getVehicleInfoExtras(int continent) {
    switch (continent) {
      case 2:
        return vehicleInfoExtras_AMERICA;

      case 3:
        return vehicleInfoExtras_ASIA;

      case 4:
        return vehicleInfoExtras_EUROPE;

      case 5:
        return vehicleInfoExtras_CHINA;
      default:

        return vehicleInfoExtras_ALL;

    }
  }

  /**
   * 更新单个车型使用频率
   */
  public static void updateListVehicleSoftInfo(List<VehicleSoftInfo> list, VehicleSoftInfo vehicleSoftInfo) {
    // Swaps every entry with the same id for the given record, appended at the end; no sorting or
    // notification follows, and exceptions are caught.
    try {
      for (int i = 0; i < list.size(); i++) {
        if (vehicleSoftInfo.getVehicleId().equals(list.get(i).getVehicleId())) {
          list.remove(list.get(i));
          list.add(vehicleSoftInfo);
        }
      }


    } catch (Exception e) {

    }
  }

  /**
   * Returns at once; the three loads run in this order on one IO pool thread, and each of the
   * first two posts its own listener callback when done.
   */
  public static void loadVehicleData(final String language, final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {
    // The second step also calls refreshModuleCacheData, so module caches are refreshed before the
    // TPMS frequencies are reloaded.
    ThreadUtils.getIoPool().execute(() -> {
      Logger.debug("loadVehicleSoftListData", "DEFAULT_LANGUAGE = " + LocaleUtils.currentLanguage);

      loadVehicleSoftListDataFor(language, allDataReadyListeners);
      loadVehicleDataSpecialFunction(language, allDataReadyListeners);
      loadUseFrequencyInfos_TPMS(Utils.getApp());
    });
  }

  /**
   * Fills vehicleInfoExtras_SPECIAL_FUNCTION from the continent code 1 query with SPECIAL_FUNCTION
   * frequency records, notifies listeners, then refreshes the module caches on the same thread
   * while still holding the class lock.
   */
  public static synchronized void loadVehicleDataSpecialFunction(final String language, final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {
    int continent = 1;
    String serialNumber = KvStore.getChannelId(BaseApplication.getApplication());
    List<UseFrequencyInfo> useFrequencyInfos = UseFrequencyInfoTable.getInstance(BaseApplication.getApplication())
        .getUseFrequencyInfos(UseFrequencyType.SPECIAL_FUNCTION.getUseFrequencyType(), serialNumber, language);

    vehicleInfoExtras_SPECIAL_FUNCTION.clear();
    vehicleInfoExtras_SPECIAL_FUNCTION.addAll(getVehicleInfoList(BaseApplication.getApplication(), continent, serialNumber, language, useFrequencyInfos));

    // Cleared before the notify is posted, so a listener reading the flag sees false.
    isLoadingData = false;
    notify(allDataReadyListeners, DataReadyType.SPECIAL_FUNCTIONS_DATA_TYPE, "");
    new StringBuilder().append("onHandleIntent: ").append(isLoadingData);
    // Runs synchronously, so this method returns only after every module named in the desktop
    // module setting has been reloaded.
    refreshModuleCacheData(language);
  }

  //**加载车型数据
  private static synchronized void loadVehicleSoftListDataFor(final String language, final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {
    // Reloads every downloaded vehicle (code 8) with NORMAL frequency records, then splits the
    // result into the four regional lists. The regional lists are cleared after ALL is refilled,
    // so for a short time ALL holds new data while the regional lists hold old data.
    String serialNumber = KvStore.getChannelId(BaseApplication.getApplication());
    List<UseFrequencyInfo> useFrequencyInfos = UseFrequencyInfoTable.getInstance(BaseApplication.getApplication())
        .getUseFrequencyInfos(UseFrequencyType.NORMAL.getUseFrequencyType(), serialNumber, language);

    // 更新所有数据
    vehicleInfoExtras_ALL.clear();
    vehicleInfoExtras_ALL.addAll(getVehicleInfoList(BaseApplication.getApplication(), 8, serialNumber, language, useFrequencyInfos));

    vehicleInfoExtras_AMERICA.clear();
    vehicleInfoExtras_ASIA.clear();
    vehicleInfoExtras_EUROPE.clear();
    vehicleInfoExtras_CHINA.clear();
    // A vehicle with continent code 0, or any code not tested below, stays only in
    // vehicleInfoExtras_ALL.
    if (vehicleInfoExtras_ALL.size() > 0) {
      for (VehicleInfoExtra vehicleInfoExtra : vehicleInfoExtras_ALL) {
        // These four ids are put into all four regional lists whatever their continent code; every
        // other vehicle lands in at most one, for example code 4 only in vehicleInfoExtras_EUROPE.
        if ("DEMO".equalsIgnoreCase(vehicleInfoExtra.getVehicleId())
            || "DIESEL_OBD".equalsIgnoreCase(vehicleInfoExtra.getVehicleId())
            || "EOBD".equalsIgnoreCase(vehicleInfoExtra.getVehicleId())
            || "OBFCM".equalsIgnoreCase(vehicleInfoExtra.getVehicleId())) {
          vehicleInfoExtras_AMERICA.add(vehicleInfoExtra);
          vehicleInfoExtras_ASIA.add(vehicleInfoExtra);
          vehicleInfoExtras_EUROPE.add(vehicleInfoExtra);
          vehicleInfoExtras_CHINA.add(vehicleInfoExtra);
          continue;
        }
        if (vehicleInfoExtra.getContinent() == 2) {
          vehicleInfoExtras_AMERICA.add(vehicleInfoExtra);
          continue;
        }
        if (vehicleInfoExtra.getContinent() == 5) {
          vehicleInfoExtras_CHINA.add(vehicleInfoExtra);
          continue;
        }
        if (vehicleInfoExtra.getContinent() == 4) {
          vehicleInfoExtras_EUROPE.add(vehicleInfoExtra);
          continue;
        }
        if (vehicleInfoExtra.getContinent() == 3) {
          vehicleInfoExtras_ASIA.add(vehicleInfoExtra);
          continue;
        }
      }
    }

    // Posted to the UI thread after all five lists are rebuilt.
    notify(allDataReadyListeners, DataReadyType.VEHICLES_DATA_TYPE, "");
  }


  /**
   * Queries downloaded vehicles for a continent code, removes duplicates, applies use counts and
   * sorts in the context's locale. Codes 2 to 5 include rows with code 0 as well as their own;
   * code 6 and unknown codes return an empty list without a query. A null query result becomes an
   * empty list that is neither updated nor sorted.
   */
  public static List<VehicleInfoExtra> getVehicleInfoList(Context context, int continent, String serialNumber, String language, List<UseFrequencyInfo> useFrequencyInfos) {
    List<VehicleInfoExtra> vehicleInfoList;
    switch (continent) {
      // Code 0 asks for the same codes as code 8 but through
      // queryDownloadByContinentsWithUseCount.
      case 0:
        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinentsWithUseCount(context,
            serialNumber, language, 0L, 2L, 4L, 3L, 5L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          // Deduplication uses the bean's equals and hashCode, and only the sort that follows
          // fixes the final order.
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);
          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        return vehicleInfoList;

      // Code 1 queries only rows with continent code 1 and is the code
      // loadVehicleDataSpecialFunction uses.
      case 1:
        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinents(context,
            serialNumber, language, 1L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);

          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        new StringBuilder().append("getVehicleInfoList:SPECIAL_FUNCTION  vehicleInfoList.size = ").append(vehicleInfoList.size());
        return vehicleInfoList;

      // Example: code 2 queries codes 0 and 2, so a vehicle stored with code 0 appears in every
      // regional query of this method.
      case 2:
        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinents(context,
            serialNumber, language, 0L, 2L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);
          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        return vehicleInfoList;

      case 3:
        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinents(context,
            serialNumber, language, 0L, 3L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);
          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        return vehicleInfoList;

      case 4:
        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinents(context,
            serialNumber, language, 0L, 4L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);


          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        return vehicleInfoList;

      case 5:

        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinents(context,
            serialNumber, language, 0L, 5L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);

          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        return vehicleInfoList;

      // Code 6 always returns a fresh empty list.
      case 6:
        return new ArrayList<>();

      // Code 8 covers every regional code plus 0 and feeds vehicleInfoExtras_ALL.
      case 8:
        vehicleInfoList = VehicleInfoView.getInstance(context).queryDownloadByContinents(context,
            serialNumber, language, 0L, 2L, 4L, 3L, 5L);
        if (vehicleInfoList == null) {
          vehicleInfoList = new ArrayList<>();
        } else {
          Set set_new = new HashSet(vehicleInfoList);
          vehicleInfoList.clear();
          vehicleInfoList.addAll(set_new);

          updateUseFrequency(useFrequencyInfos, vehicleInfoList);
          Collections.sort(vehicleInfoList, new VehicleInfoComparator(LocaleUtils.getLocale(context)));
        }
        new StringBuilder().append("getVehicleInfoList: 111vehicleInfoList.size = ").append(vehicleInfoList.size());
        return vehicleInfoList;

      default:
        return new ArrayList<>();
    }
  }

  /**
   * Posts one callback per listener to the UI thread; vehicleId is passed only with
   * SPECIAL_FUNCTION_VEHICLES_DATAT_YPE, and a type not listed in the switch calls nothing.
   */
  private static void notify(final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners, final DataReadyType dataReadyType, final String vehicleId) {
    Logger.debug("DataReadyListenernotify", "notify dataReadyType = " + dataReadyType);
    // The listener list is read when the posted task runs, not when notify is called, so listeners
    // added or removed in between are reflected.
    ThreadUtils.runOnUiThread(() -> {
        if (allDataReadyListeners.size() > 0) {
          for (int i = 0; i < allDataReadyListeners.size(); i++) {
            DataReadyListener dataReadyListener = allDataReadyListeners.get(i);

            switch (dataReadyType) {
              case VEHICLES_DATA_TYPE:
                dataReadyListener.onVehiclesDataReady();
                break;

              case SPECIAL_FUNCTIONS_DATA_TYPE:
                dataReadyListener.onSpecialFunctionsDataReady();
                break;
              case SPECIAL_FUNCTION_VEHICLES_DATAT_YPE:
                dataReadyListener.onSpecialFunctionVehiclesDataReady(vehicleId);
                break;
            }
          }
        }
    });
  }


  /**
   * A null module is ignored; otherwise the load runs on the calling thread and blocks other
   * synchronized loads of this class until it finishes.
   */
  public static void loadSpecialItemBeanListData(VehicleSoftInfo vehicleSoft, String languageCode,
      final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {
    if (vehicleSoft == null) {
      return;
    }

    loadSpecialItemBeanListDataFor(vehicleSoft, languageCode, allDataReadyListeners);
  }

  /**
   * Rebuilds specialItemBeans_ALL and the private regional lists for one module, records the
   * module in vehicleSoftInfoLastTime, copies the same data into that module's own five lists, and
   * then notifies listeners.
   */
  private static synchronized void loadSpecialItemBeanListDataFor(VehicleSoftInfo vehicleSoft, String languageCode,
      final CopyOnWriteArrayList<DataReadyListener> allDataReadyListeners) {
    Logger.debug("loadSpecialItemBeanListDataFor", "loadSpecialItemBeanListDataFor   START");
    long timeStart = System.currentTimeMillis();
    // SPECIAL_FUNCTION_VEHICLE frequency records for the current channel id and language supply
    // use counts for the parsed entries.
    List<UseFrequencyInfo> useFrequencyInfos = UseFrequencyInfoTable.getInstance(BaseApplication.getApplication())
        .getUseFrequencyInfos(UseFrequencyType.SPECIAL_FUNCTION_VEHICLE.getUseFrequencyType(), KvStore.getChannelId(BaseApplication.getApplication()),
            languageCode);

    String serialNum = KvStore.getChannelId(BaseApplication.getApplication());

    // Code 8 accepts rows with continent codes 2, 3, 4, 5 or 0; rows whose vehicle id has no
    // vehicle_info match have a NULL continent and do not pass the filter.
    List<SpecialItemBean> list = queryList(BaseApplication.getApplication(), vehicleSoft.getVehicleId(), serialNum, languageCode, vehicleSoft.getVehicleVersion(), 8);

    Set set_new = new HashSet(list);
    list.clear();
    list.addAll(set_new);
    Logger.debug("loadSpecialItemBeanListDataFor", "queryList.list = " + list.size() + "  id = " + vehicleSoft.getVehicleId());
    // The result can be an immutable empty list, so it is only read here and copied into the
    // shared lists.
    List<VehicleSoftInfo> specialItemBeans = parseSpecialItemBeanList(vehicleSoft, list, languageCode, useFrequencyInfos);
    Logger.debug("loadSpecialItemBeanListDataFor", "parseSpecialItemBeanList.SIZE = " + specialItemBeans.size() + "  id = " + vehicleSoft.getVehicleId());

    // Shared lists are cleared before refilling, so a reader on another thread can briefly see
    // them empty.
    specialItemBeans_ALL.clear();
    specialItemBeans_ALL.addAll(specialItemBeans);

    specialItemBeans_AMERICA.clear();
    specialItemBeans_ASIA.clear();
    specialItemBeans_EUROPE.clear();
    specialItemBeans_CHINA.clear();
    Logger.debug("loadSpecialItemBeanListDataFor", "specialItemBeans_ALL.SIZE = " + specialItemBeans_ALL.size());
    // Iterates a snapshot of specialItemBeans_ALL; each entry goes to at most one regional list,
    // and codes outside 2 to 5 stay only in ALL.
    for (VehicleSoftInfo vehicleSoftInfo : specialItemBeans_ALL) {
      if (vehicleSoftInfo.getContinent() == 2) {
        specialItemBeans_AMERICA.add(vehicleSoftInfo);
      }

      if (vehicleSoftInfo.getContinent() == 3) {
        specialItemBeans_ASIA.add(vehicleSoftInfo);
      }

      if (vehicleSoftInfo.getContinent() == 4) {
        specialItemBeans_EUROPE.add(vehicleSoftInfo);
      }
      if (vehicleSoftInfo.getContinent() == 5) {
        specialItemBeans_CHINA.add(vehicleSoftInfo);
      }
    }
    // Set before the module lists and the notify, so a listener calling getSpecialItemBeans with
    // this module id gets the filled lists instead of having them cleared.
    vehicleSoftInfoLastTime = vehicleSoft;
    long timeEnd = System.currentTimeMillis();
    long timeSub = timeEnd - timeStart;
    System.out.println("loadSpecialItemBeanListDataForNplus 全部完成查询 ,耗时： " + timeSub + "毫秒");

    // Module ids are compared without regard to case; an unlisted id leaves only ALL and the
    // regional lists updated.
    if ("VEHICLEEV".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_NEW_ENERGY.clear();
      specialItemBeans_ALL_NEW_ENERGY.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_NEW_ENERGY.clear();
      specialItemBeans_AMERICA_NEW_ENERGY.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_NEW_ENERGY.clear();
      specialItemBeans_ASIA_NEW_ENERGY.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_NEW_ENERGY.clear();
      specialItemBeans_EUROPE_NEW_ENERGY.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_NEW_ENERGY.clear();
      specialItemBeans_CHINA_NEW_ENERGY.addAll(specialItemBeans_CHINA);
    }
    if ("IMMOBILIZER".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_IMMOBILIZER.clear();
      specialItemBeans_ALL_IMMOBILIZER.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_IMMOBILIZER.clear();
      specialItemBeans_AMERICA_IMMOBILIZER.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_IMMOBILIZER.clear();
      specialItemBeans_ASIA_IMMOBILIZER.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_IMMOBILIZER.clear();
      specialItemBeans_EUROPE_IMMOBILIZER.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_IMMOBILIZER.clear();
      specialItemBeans_CHINA_IMMOBILIZER.addAll(specialItemBeans_CHINA);
    }
    if ("CODING".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_CODING.clear();
      specialItemBeans_ALL_CODING.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_CODING.clear();
      specialItemBeans_AMERICA_CODING.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_CODING.clear();
      specialItemBeans_ASIA_CODING.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_CODING.clear();
      specialItemBeans_EUROPE_CODING.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_CODING.clear();
      specialItemBeans_CHINA_CODING.addAll(specialItemBeans_CHINA);
    }
    if ("CHANGE_TIRE_SIZE".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_ALL_CHANGE_TIRE_SIZE.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_AMERICA_CHANGE_TIRE_SIZE.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_ASIA_CHANGE_TIRE_SIZE.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_EUROPE_CHANGE_TIRE_SIZE.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_CHANGE_TIRE_SIZE.clear();
      specialItemBeans_CHINA_CHANGE_TIRE_SIZE.addAll(specialItemBeans_CHINA);
    }
    if ("TPMS".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_SPEC_TPMS.clear();
      specialItemBeans_ALL_SPEC_TPMS.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_SPEC_TPMS.clear();
      specialItemBeans_AMERICA_SPEC_TPMS.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_SPEC_TPMS.clear();
      specialItemBeans_ASIA_SPEC_TPMS.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_SPEC_TPMS.clear();
      specialItemBeans_EUROPE_SPEC_TPMS.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_SPEC_TPMS.clear();
      specialItemBeans_CHINA_SPEC_TPMS.addAll(specialItemBeans_CHINA);
    }
    if ("BATTERY_PACK".equalsIgnoreCase(vehicleSoft.getVehicleId())) {

      specialItemBeans_ALL_BATTERY_PACK.clear();
      specialItemBeans_ALL_BATTERY_PACK.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_BATTERY_PACK.clear();
      specialItemBeans_AMERICA_BATTERY_PACK.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_BATTERY_PACK.clear();
      specialItemBeans_ASIA_BATTERY_PACK.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_BATTERY_PACK.clear();
      specialItemBeans_EUROPE_BATTERY_PACK.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_BATTERY_PACK.clear();
      specialItemBeans_CHINA_BATTERY_PACK.addAll(specialItemBeans_CHINA);
    }

    if ("ADAS".equalsIgnoreCase(vehicleSoft.getVehicleId())) {
      specialItemBeans_ALL_ADAS.clear();
      specialItemBeans_ALL_ADAS.addAll(specialItemBeans_ALL);

      specialItemBeans_AMERICA_ADAS.clear();
      specialItemBeans_AMERICA_ADAS.addAll(specialItemBeans_AMERICA);

      specialItemBeans_ASIA_ADAS.clear();
      specialItemBeans_ASIA_ADAS.addAll(specialItemBeans_ASIA);

      specialItemBeans_EUROPE_ADAS.clear();
      specialItemBeans_EUROPE_ADAS.addAll(specialItemBeans_EUROPE);

      specialItemBeans_CHINA_ADAS.clear();
      specialItemBeans_CHINA_ADAS.addAll(specialItemBeans_CHINA);
    }
    // Posted to the UI thread once every list for this module has been replaced.
    notify(allDataReadyListeners, DataReadyType.SPECIAL_FUNCTION_VEHICLES_DATAT_YPE, vehicleSoft.getVehicleId());
  }


  /**
   * Same rule as the record overloads: true only for an existing directory with at least one
   * entry.
   */
  public static boolean checkFile(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }

    File file = new File(filePath);
    if (file.exists()) {
      //判断不为空目录文件
      File[] files = file.listFiles();
      if (files != null && files.length > 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Same directory test on the software record's filePath, which for link-based entries is the
   * linked vehicle's path.
   */
  public static boolean checkFile(VehicleSoftInfo vehicleInfoExtra) {
    if (vehicleInfoExtra == null) {
      return false;
    }
    if (TextUtils.isEmpty(vehicleInfoExtra.getFilePath())) {
      return false;
    }

    File file = new File(vehicleInfoExtra.getFilePath());
    Logger.debug("alexr", "spec FilePath: ", vehicleInfoExtra.getFilePath());
    if (file.exists()) {
      //判断不为空目录文件
      File[] files = file.listFiles();
      if (files != null && files.length > 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Returns the live shared list for continent codes 2 to 5 and 8, first clearing it if the module
   * loaded last has a different id (case-sensitive) or no module has been loaded yet. Other codes
   * return a fresh empty list. The clear is a side effect on the shared list, so the data
   * reappears only after loadSpecialItemBeanListData runs for that id.
   */
  public static List<VehicleSoftInfo> getSpecialItemBeans(String vehicleId, int continent) {
    List<VehicleSoftInfo> allVehicleSoft = new ArrayList<>();
    switch (continent) {
      // 美洲
      case 2:
        // Each case clears only the list it returns, so other regional lists can keep entries from
        // the previous module.
        if (vehicleSoftInfoLastTime == null || !vehicleSoftInfoLastTime.getVehicleId().equals(vehicleId)) {
          specialItemBeans_AMERICA.clear();
        }
        return specialItemBeans_AMERICA;

      // 亚洲
      case 3:
        if (vehicleSoftInfoLastTime == null || !vehicleSoftInfoLastTime.getVehicleId().equals(vehicleId)) {
          specialItemBeans_ASIA.clear();
        }
        return specialItemBeans_ASIA;

      // 欧洲
      case 4:
        if (vehicleSoftInfoLastTime == null || !vehicleSoftInfoLastTime.getVehicleId().equals(vehicleId)) {
          specialItemBeans_EUROPE.clear();
        }
        return specialItemBeans_EUROPE;


      // 中国
      case 5:
        if (vehicleSoftInfoLastTime == null || !vehicleSoftInfoLastTime.getVehicleId().equals(vehicleId)) {
          specialItemBeans_CHINA.clear();
        }
        return specialItemBeans_CHINA;
      // Code 8 clears and returns specialItemBeans_ALL under the same id rule.
      case 8:
        Logger.info("SDSDSDSDSDSDSDS", "DDDDDDDDDDDDDDDDDDDDD vehicleId =" + vehicleId);
        Logger.info("SDSDSDSDSDSDSDS", "DDDDDDDDDDDDDDDDDDDDD =" + vehicleSoftInfoLastTime);
        if (vehicleSoftInfoLastTime == null || !vehicleSoftInfoLastTime.getVehicleId().equals(vehicleId)) {
          specialItemBeans_ALL.clear();
        }
        return specialItemBeans_ALL;

    }
    // Reached for every code other than 2, 3, 4, 5 and 8.
    return allVehicleSoft;

  }

  /**
   * Reloads module data through ImmobilizerSoftInfoTable: first the module loaded last, with
   * loadSpecData, then every module named in the desktop module setting, with
   * autoRefreshModuleCacheDataInner. Any exception is caught once for the whole method, so a
   * failure stops every module after it.
   */
  public static void refreshModuleCacheData(String language) {
    try {
      String serialNum = KvStore.getChannelId(Utils.getApp());
      // Only the first row of queryVehicleSoftList is used for each module, and an empty or null
      // result skips that module.
      if (vehicleSoftInfoLastTime != null) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList(vehicleSoftInfoLastTime.getVehicleId(), serialNum,
            language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).loadSpecData(vehicleSoftInfo, language);
          }
        }
      }
      // 只更新显示的列表的数据
      String desktopModules;
      // Build mode 2 reads the module names from the product configuration; any other mode uses
      // the value saved under KEY_PRODUCT_MODULES, which defaults to an empty string so that
      // nothing below matches.
      if (ProductConfig2.getInstance().getBuildDesktopModuleMode() == 2) {
        // 读取配置文件
        desktopModules = ProductConfig2.getInstance().getBuildDesktopModules();
      } else {
        // 使用最后保存的数据
        desktopModules = KvStore.getKv().getString("KEY_PRODUCT_MODULES", "");
      }

      // A null saved value falls back to the configured module names.
      if (desktopModules == null) {
        desktopModules = ProductConfig2.getInstance().getBuildDesktopModules();
      }

      // contains is a substring test on the whole module string, so a name is matched wherever it
      // appears, even inside a longer name.
      if (desktopModules.contains("BATTERY_PACK")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("BATTERY_PACK",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }

      if (desktopModules.contains("ADAS")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("ADAS",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }

      // The NEW_ENERGY module name reloads the software stored under the vehicle id "VEHICLEEV".
      if (desktopModules.contains("NEW_ENERGY")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("VEHICLEEV",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }

      if (desktopModules.contains("IMMOBILIZER")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("IMMOBILIZER",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }

      // The BRUSH_HIDE module name reloads the software stored under the vehicle id "CODING".
      if (desktopModules.contains("BRUSH_HIDE")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("CODING",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }

      if (desktopModules.contains("CHANGE_TIRE_SIZE")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("CHANGE_TIRE_SIZE",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }

      // The SPEC_TPMS module name reloads the software stored under the vehicle id "TPMS".
      if (desktopModules.contains("SPEC_TPMS")) {
        List<VehicleSoftInfo> vehicleSoftInfoList = VehicleSoftInfoTable.getInstance(Utils.getApp()).queryVehicleSoftList("TPMS",
            serialNum, language);
        if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
          VehicleSoftInfo vehicleSoftInfo = vehicleSoftInfoList.get(0);
          if (vehicleSoftInfo != null) {
            ImmobilizerSoftInfoTable.getInstance(Utils.getApp()).autoRefreshModuleCacheDataInner(vehicleSoftInfo, language);
          }
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * For each uninstalled id, removes at most one matching entry from each of the six vehicle
   * lists, then calls notifyAfterScanFiles and refreshes module caches in the app's current
   * language. The special-function module lists are not touched here.
   */
  public static synchronized void uninstallVehicleUpdateDataAndUi(List<String> vehicleIds) {
    for (String vehicleId : vehicleIds) {
      int allIndex = -1;
      // The scan does not stop at a match, so the last index with the id (compared without case)
      // is removed; with two entries for "x" at indexes 1 and 5, only index 5 goes.
      for (int i = 0; i < vehicleInfoExtras_ALL.size(); i++) {
        if (vehicleInfoExtras_ALL.get(i).getVehicleId().equalsIgnoreCase(vehicleId)) {
          allIndex = i;
        }
      }
      if (allIndex != -1 && allIndex < vehicleInfoExtras_ALL.size()) {
        vehicleInfoExtras_ALL.remove(allIndex);
      }

      int americaIndex = -1;
      for (int i = 0; i < vehicleInfoExtras_AMERICA.size(); i++) {
        if (vehicleInfoExtras_AMERICA.get(i).getVehicleId().equalsIgnoreCase(vehicleId)) {
          americaIndex = i;
        }
      }
      if (americaIndex != -1 && americaIndex < vehicleInfoExtras_AMERICA.size()) {
        vehicleInfoExtras_AMERICA.remove(americaIndex);
      }

      int asiaIndex = -1;
      for (int i = 0; i < vehicleInfoExtras_ASIA.size(); i++) {
        if (vehicleInfoExtras_ASIA.get(i).getVehicleId().equalsIgnoreCase(vehicleId)) {
          asiaIndex = i;
        }
      }
      if (asiaIndex != -1 && asiaIndex < vehicleInfoExtras_ASIA.size()) {
        vehicleInfoExtras_ASIA.remove(asiaIndex);
      }

      int europeIndex = -1;
      for (int i = 0; i < vehicleInfoExtras_EUROPE.size(); i++) {
        if (vehicleInfoExtras_EUROPE.get(i).getVehicleId().equalsIgnoreCase(vehicleId)) {
          europeIndex = i;
        }
      }
      if (europeIndex != -1 && europeIndex < vehicleInfoExtras_EUROPE.size()) {
        vehicleInfoExtras_EUROPE.remove(europeIndex);
      }

      int chinaIndex = -1;
      for (int i = 0; i < vehicleInfoExtras_CHINA.size(); i++) {
        if (vehicleInfoExtras_CHINA.get(i).getVehicleId().equalsIgnoreCase(vehicleId)) {
          chinaIndex = i;
        }
      }
      if (chinaIndex != -1 && chinaIndex < vehicleInfoExtras_CHINA.size()) {
        vehicleInfoExtras_CHINA.remove(chinaIndex);
      }

      int specialFunctionIndex = -1;
      for (int i = 0; i < vehicleInfoExtras_SPECIAL_FUNCTION.size(); i++) {
        if (vehicleInfoExtras_SPECIAL_FUNCTION.get(i).getVehicleId().equalsIgnoreCase(vehicleId)) {
          specialFunctionIndex = i;
        }
      }
      if (specialFunctionIndex != -1 && specialFunctionIndex < vehicleInfoExtras_SPECIAL_FUNCTION.size()) {
        vehicleInfoExtras_SPECIAL_FUNCTION.remove(specialFunctionIndex);
      }
    }
    // Runs once after all ids are processed, on the calling thread while the class lock is held.
    VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).notifyAfterScanFiles();
    refreshModuleCacheData(LocaleUtils.getCurrentLanguage(BaseApplication.getApplication()));
  }


  /**
   * Returns the same live shared lists as the two-argument overload but never clears them, so it
   * can return another module's entries.
   */
  public static List<VehicleSoftInfo> getSpecialItemBeans(int continent) {
    List<VehicleSoftInfo> allVehicleSoft = new ArrayList<>();
    switch (continent) {
      // 美洲
      case 2:

        return specialItemBeans_AMERICA;

      // 亚洲
      case 3:

        return specialItemBeans_ASIA;

      // 欧洲
      case 4:

        return specialItemBeans_EUROPE;


      // 中国
      case 5:

        return specialItemBeans_CHINA;
      case 8:

        return specialItemBeans_ALL;

    }
    return allVehicleSoft;

  }

  /**
   * Resolves the rows, removes duplicates, applies use counts, and sorts in the app locale with
   * VehicleSoftInfoComparator. When nothing resolves it returns Collections.emptyList(), so
   * callers must copy before adding.
   */
  private static List<VehicleSoftInfo> parseSpecialItemBeanList(VehicleSoftInfo vehicleInfoExtra, List<SpecialItemBean> list,
      String language, List<UseFrequencyInfo> useFrequencyInfos) {
    List<VehicleSoftInfo> specialItemBeans = findExistVehicleSoftInfo(vehicleInfoExtra, list, language);
    // Deduplication relies on VehicleSoftInfo's equals and hashCode; the sort below sets the final
    // order.
    Set set_new = new HashSet(specialItemBeans);
    specialItemBeans.clear();
    specialItemBeans.addAll(set_new);
    if (specialItemBeans.size() > 0) {
      for (int i = 0; i < specialItemBeans.size(); i++) {
        specialItemBeans.get(i).setVehiclesName(specialItemBeans.get(i).getVehiclesName());
      }
    } else {
      // An empty result is swapped for the shared immutable empty list; updating and sorting it
      // afterwards changes nothing.
      specialItemBeans = Collections.emptyList();
    }

    // findExistVehicleSoftInfo reset each entry's use count and date to 0, so entries without a
    // matching record keep 0.
    updateUseFrequencyOfSoftInfos(useFrequencyInfos, specialItemBeans);
    // The sort runs after the counts are applied, because the comparator may use them.
    Collections.sort(specialItemBeans, new VehicleSoftInfoComparator(LocaleUtils.getLocale(BaseApplication.getApplication())));

    return specialItemBeans;
  }

  /**
   * Holds the module passed to the latest loadSpecialItemBeanListDataFor; read by
   * getSpecialItemBeans and refreshModuleCacheData and null until the first load.
   */
  private static VehicleSoftInfo vehicleSoftInfoLastTime = null;

  /**
   * Queries the rows in the requested language and, when that differs from
   * LocaleUtils.currentLanguage, adds rows in currentLanguage for vehicle ids the first query
   * lacked. Example: "de" rows for A and B plus current-language rows for B and C give A, B and C,
   * with C in the current language. A failing query counts as empty.
   */
  private static List<SpecialItemBean> queryList(Context context, String vehicleId, String serialNum, String language, String immobilizerVersion, int continent) {
    List<SpecialItemBean> list = new ArrayList<>();
    try {
      list = queryListInner(context, vehicleId, serialNum, language, immobilizerVersion, continent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Compared without regard to case, so "EN" and "en" skip the second query.
    if (LocaleUtils.currentLanguage.equalsIgnoreCase(language)) {
      return list;
    }
    List<SpecialItemBean> tmpList = new ArrayList<>();
    try {
      tmpList = queryListInner(context, vehicleId, serialNum, LocaleUtils.currentLanguage, immobilizerVersion, continent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (tmpList.size() <= 0) {
      return list;
    }
    // isExist is reset to true for each candidate and turned false on the first id match, so only
    // vehicle ids missing from the first list are appended; ids are compared case-sensitively.
    boolean isExist = false;
    for (SpecialItemBean tmpItem : tmpList) {
      if (tmpItem == null) {
        continue;
      }
      isExist = true;
      for (SpecialItemBean item : list) {
        if (item == null) {
          continue;
        }
        if (item.getVehicleId().equals(tmpItem.getVehicleId())) {
          isExist = false;
          break;
        }
      }
      if (isExist) {
        list.add(tmpItem);
      }
    }
    return list;
  }

  /**
   * Runs a raw query on the readable database and maps each row to a SpecialItemBean by column
   * position. The module id is bound to special_name, and the version to immobilizer_version. A
   * missing helper or database returns an empty list.
   */
  private static List<SpecialItemBean> queryListInner(Context context, String vehicleId, String serialNum, String language, String immobilizerVersion, int continent) {
    String or = " OR ";
    String and = " AND ";
    // Rows whose continent is NULL, because the LEFT JOIN found no vehicle_info row, fail every
    // continent test and are left out.
    String moreThanConfigSql = "SELECT * FROM immobilizer_soft_info " +
        "LEFT JOIN (SELECT vehicle_info.vehicle_id AS v_id,vehicle_info.continent FROM vehicle_info) ON v_id = vehicle_id  " +
        "WHERE special_name=?" +
        and +
        "serial_num=?" +
        and +
        "language=?" +
        and +
        "immobilizer_version=?" +
        and +
        "(continent=" + 2 + or + "continent=" + 3 + or +
        "continent=" + 4 + or +
        "continent=" + 5 + or + "continent=" + 0 + ")";
    // For a code other than 8 only that code and 0 pass; code 3 yields "(continent=3 OR
    // continent=0)". The code is an int concatenated into the SQL, while the other values go
    // through bound arguments.
    String lessThanConfigSql = "SELECT * FROM immobilizer_soft_info " +
        "LEFT JOIN (SELECT vehicle_info.vehicle_id AS v_id,vehicle_info.continent FROM vehicle_info) ON v_id = vehicle_id " +
        " WHERE special_name=?" + and +
        "serial_num=?" + and +
        "language=?" + and +
        "immobilizer_version=?" + and +
        "(continent=" + continent + or + "continent=" + 0 + ")";
    // Every call in this class passes 8.
    String sql = continent == 8 ? moreThanConfigSql : lessThanConfigSql;
    // The argument order must match the four placeholders: special_name, serial_num, language,
    // immobilizer_version.
    String[] selectionArgs = {String.valueOf(vehicleId), String.valueOf(serialNum), String.valueOf(language),
        String.valueOf(immobilizerVersion)};
    // The database is opened readable, and no transaction is used.
    SQLiteOpenHelper openHelper = FXDataBaseManager.getInstance(context).getOpenHelper();
    if (openHelper == null) {
      return new ArrayList<>();
    }
    SQLiteDatabase sqLiteDatabase = openHelper.getReadableDatabase();
    if (sqLiteDatabase == null) {
      return new ArrayList<>();
    }
    Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
    List<com.raldarex.db.bean.SpecialItemBean> list = new ArrayList<>();
    com.raldarex.db.bean.SpecialItemBean specialItemBean;
    // SELECT * puts the nine immobilizer_soft_info columns first (positions 0 to 8, with position
    // 0 unread), then v_id at 9 and continent at 10; a change to that table's column count or
    // order shifts every index read here.
    while (cursor.moveToNext()) {
      specialItemBean = new com.raldarex.db.bean.SpecialItemBean();
      specialItemBean.setSpecialName(cursor.getString(1));
      specialItemBean.setIVersion(cursor.getString(2));
      specialItemBean.setVehicleId(cursor.getString(3));
      specialItemBean.setVehicleName(cursor.getString(4));
      specialItemBean.setVersion(cursor.getString(5));
      specialItemBean.setSerialNum(cursor.getString(6));
      specialItemBean.setLanguage(cursor.getString(7));
      specialItemBean.setLinkVehicleId(cursor.getString(8));
      specialItemBean.setV_id(cursor.getString(9));
      specialItemBean.setContinent(cursor.getLong(10));
      list.add(specialItemBean);
    }
    cursor.close();
    return list;

  }

  /**
   * For each frequency record, every vehicle with the same id and serial number gets its use count
   * and last-use date; if two records match one vehicle, the later record wins. An exception is
   * printed and stops the rest of the update.
   */
  private static void updateUseFrequency(List<UseFrequencyInfo> useFrequencyInfos, List<VehicleInfoExtra> vehicleInfoList) {
    try {
      for (UseFrequencyInfo useFrequencyInfo : useFrequencyInfos) {
        for (VehicleInfoExtra vehicleInfoExtra : vehicleInfoList) {
          if (useFrequencyInfo.getVehicleId().equals(vehicleInfoExtra.getVehicleId())) {

            // The serial number must match as well as the id, so a record from another channel id
            // leaves the vehicle's counts unchanged.
            if (useFrequencyInfo.getSerialNum().equals(vehicleInfoExtra.getSerialNumber())) {
              vehicleInfoExtra.setUseCount(useFrequencyInfo.getUseCount());
              vehicleInfoExtra.setLastUseDate(useFrequencyInfo.getLastUseDate());
            }

          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Same matching as updateUseFrequency, written into useFrequency on software records; unmatched
   * entries keep the 0 set in findExistVehicleSoftInfo.
   */
  private static void updateUseFrequencyOfSoftInfos(List<UseFrequencyInfo> useFrequencyInfos, List<VehicleSoftInfo> vehicleInfoList) {
    try {
      for (UseFrequencyInfo useFrequencyInfo : useFrequencyInfos) {
        for (VehicleSoftInfo vehicleInfo : vehicleInfoList) {
          if (useFrequencyInfo.getVehicleId().equals(vehicleInfo.getVehicleId())) {

            if (useFrequencyInfo.getSerialNum().equals(vehicleInfo.getSerialNum())) {
              vehicleInfo.setUseFrequency(useFrequencyInfo.getUseCount());
              vehicleInfo.setLastUseDate(useFrequencyInfo.getLastUseDate());
            }

          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reloads TPMS frequency records for the current channel id and language; on an exception the
   * list can be left empty.
   */
  private static synchronized void loadUseFrequencyInfos_TPMS(Context context) {
    try {
      List<UseFrequencyInfo> list = UseFrequencyInfoTable.getInstance(BaseApplication.getApplication()).getUseFrequencyInfos(UseFrequencyType.TPMS.getUseFrequencyType(),
          KvStore.getChannelId(BaseApplication.getApplication()),
          LocaleUtils.getCurrentLanguage(context)
      );

      // Cleared before the query result is checked, so a null or empty result leaves the shared
      // list empty.
      useFrequencyInfos_TPMS.clear();

      if (list != null && list.size() > 0) {
        useFrequencyInfos_TPMS.addAll(list);
      }
    } catch (Exception ex) {

    }
  }

  /**
   * The class lock only covers handing the task to the IO pool; the update itself runs later on a
   * pool thread without the lock. A matching record has its count raised by one (4 becomes 5), its
   * date set to now, is moved to the end and saved.
   */
  public static synchronized void updateUseFrequencyInfos_TPMS(UseFrequencyInfo useFrequencyInfo) {
    ThreadUtils.getIoPool().execute(new Runnable() {
      @Override
      public void run() {
        try {
          UseFrequencyInfo myUserFrequencyInfo = null;
          int index = -1;
          // A record matches on serial number, vehicle id and type together; the scan stops at the
          // first match.
          for (int i = 0; i < useFrequencyInfos_TPMS.size(); i++) {
            myUserFrequencyInfo = useFrequencyInfos_TPMS.get(i);

            if (myUserFrequencyInfo != null
                && myUserFrequencyInfo.getSerialNum().equals(useFrequencyInfo.getSerialNum())
                && useFrequencyInfo.getVehicleId().equals(myUserFrequencyInfo.getVehicleId()) &&
                (useFrequencyInfo.getType() == myUserFrequencyInfo.getType())
            ) {
              myUserFrequencyInfo.setLastUseDate(System.currentTimeMillis());
              long userCount = myUserFrequencyInfo.getUseCount();
              userCount++;
              myUserFrequencyInfo.setUseCount(userCount);
              index = i;
              break;
            }
          }
          // myUserFrequencyInfo still holds the last element checked when nothing matched, so
          // index alone decides whether a match was found.
          if (myUserFrequencyInfo != null && index != -1) {
            useFrequencyInfos_TPMS.remove(index);
            useFrequencyInfos_TPMS.add(myUserFrequencyInfo);
            // 存储到数据库
            UseFrequencyInfoTable.getInstance(Utils.getApp()).insertOrUpdate(myUserFrequencyInfo);
          } else {
            // No matching record: the incoming record is added once and saved.
            useFrequencyInfos_TPMS.add(useFrequencyInfo);
            UseFrequencyInfoTable.getInstance(Utils.getApp()).insertOrUpdate(useFrequencyInfo);
          }

        } catch (Exception ex) {

        }

      }
    });
  }


}
