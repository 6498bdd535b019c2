/*
 * Holds an entry's text descriptions, which Jackson parses from a JSON file into these fields
 * through the @JsonProperty keys. The file includes a list of per-language TextInfo records.
 * instance reads and parses the file and returns null on any failure. getTextInfoByLanguage then
 * picks one TextInfo: the device language first, then English, then the first entry.
 * getLinkVehicleId returns an empty string instead of the link while the update2main flag is set.
 */
package com.raldarex.db.bean;

import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.common.utils.StorageUtil;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import json.JsonUtils;

/**
 * 文本信息bean
 */
public class NamesText
        implements Serializable {
    @JsonProperty(value = "link")
    private String linkVehicleId;
    @JsonProperty(value = "update2main")
    private boolean update2main;
    @JsonProperty(value = "area")
    private String area;
    @JsonProperty(value = "info_list")
    private List<TextInfo> infoList;

    private final static String TAG = "NamesText";


    /**
     * Returns null, not an empty object, when the path is empty, the file content is empty, or
     * reading or parsing throws. Exceptions are logged and swallowed, so callers must check the
     * result for null.
     */
    public static NamesText instance(String namesTextFilePath)
    {
        NamesText namesText = null;
        try
        {
            if(TextUtils.isEmpty(namesTextFilePath))
            {
                Logger.info(TAG, "findNamesText: namesTextFilePath is null!");
                return namesText;
            }
            String jsonStr = StorageUtil.readFileToString(namesTextFilePath);
            if(TextUtils.isEmpty(jsonStr))
            {
                return namesText;
            }
            namesText = (NamesText) JsonUtils.getInstance().fromJson(jsonStr, NamesText.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(TAG, "findNamesText: " + e.toString());
        }
        return namesText;
    }

    public String getArea()
    {
        return area;
    }

    public List<TextInfo> getInfoList()
    {
        return infoList;
    }

    public String getLinkVehicleId()
    {
        // While update2main is true, this returns an empty string whatever link was parsed. The
        // raw link is only returned when the flag is false.
        return update2main ? "" : linkVehicleId;
    }

    public TextInfo getTextInfoByLanguage(String deviceLanguage)
    {
        // isEmpty covers both a null and an empty list, which guarantees the get(0) at the end has
        // an element to return.
        if(isEmpty())
        {
            return null;
        }
        TextInfo textInfo = null;
        if(!TextUtils.isEmpty(deviceLanguage))
        {
            // The loop does not break, so if several entries share the language, the last one
            // wins. Null entries are skipped because languageOf dereferences its argument.
            for(TextInfo temp : infoList)
            {
                if(temp == null)
                    continue;
                if(deviceLanguage.equals(TextInfo.languageOf(temp)))
                {
                    textInfo = temp;
                }
            }
            if(textInfo != null)
            {
                return textInfo;
            }
        }
        // Reached when deviceLanguage is null or empty, or when nothing matched it. For example,
        // with entries "zh", "en", "de" and device language "fr", the first loop finds nothing and
        // this loop picks the "en" entry.
        for(TextInfo temp: infoList)
        {
            if(temp == null)
                continue;
            if("en".equals(TextInfo.languageOf(temp)))
            {
                textInfo = temp;
            }
        }
        if(textInfo != null)
        {
            return textInfo;
        }
        // Last resort when no entry is English either: returns the first list element as stored,
        // which may itself be null.
        return infoList.get(0);
    }

    @JsonIgnore
    public boolean isEmpty()
    {
        return infoList == null || infoList.size() <= 0;
    }

    public boolean isUpdate2main()
    {
        return update2main;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setInfoList(List<TextInfo> infoList)
    {
        this.infoList = infoList;
    }

    public void setLinkVehicleId(String linkVehicleId)
    {
        this.linkVehicleId = linkVehicleId;
    }

    @Override
    public String toString()
    {
        // Only infoList is printed; link, area and the update2main flag are left out.
        return "NamesText{" +
                "infoList=" + infoList +
                '}';
    }

    /**
     * One language variant of the texts: a file value, a name, several description strings and the
     * language code from the JSON "language" key.
     */
    public static class TextInfo
            implements Serializable
    {
        @JsonProperty(value = "file")
        private String file;
        @JsonProperty(value = "name")
        private String name;
        @JsonProperty(value = "desc")
        private String desc;
        @JsonProperty(value = "descAllSysAdvanced")
        private String descAllSysAdvanced;
        @JsonProperty(value = "descAllSysBase")
        private String descAllSysBase;
        @JsonProperty(value = "descFourSys")
        private String descFourSys;
        @JsonProperty(value = "descAbsRsa")
        private String descAbsRsa;
        @JsonProperty(value = "language")
        private String vehicleLanguage;

        /**
         * Reads the field directly and throws NullPointerException on a null argument, so callers
         * must filter out nulls first.
         */
        public static String languageOf(TextInfo info)
        {
            return info.vehicleLanguage;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getDescAbsRsa()
        {
            return descAbsRsa;
        }

        public String getDescAllSysAdvanced()
        {
            return descAllSysAdvanced;
        }

        public String getDescAllSysBase()
        {
            return descAllSysBase;
        }

        public String getDescFourSys()
        {
            return descFourSys;
        }

        public String getFile()
        {
            return file;
        }

        public String getName()
        {
            return name;
        }

        public String getVehicleLanguage()
        {
            return vehicleLanguage;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }

        public void setDescAbsRsa(String descAbsRsa)
        {
            this.descAbsRsa = descAbsRsa;
        }

        public void setDescAllSysAdvanced(String descAllSysAdvanced)
        {
            this.descAllSysAdvanced = descAllSysAdvanced;
        }

        public void setDescAllSysBase(String descAllSysBase)
        {
            this.descAllSysBase = descAllSysBase;
        }

        public void setDescFourSys(String descFourSys)
        {
            this.descFourSys = descFourSys;
        }

        public void setFile(String file)
        {
            this.file = file;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setVehicleLanguage(String vehicleLanguage)
        {
            this.vehicleLanguage = vehicleLanguage;
        }

        @Override
        public String toString()
        {
            return "TextInfo{" +
                    "name='" + name + '\'' +
                    ", vehicleLanguage='" + vehicleLanguage + '\'' +
                    ", desc='" + desc + '\'' +
                    ", file='" + file + '\'' +
                    '}';
        }
    }
}
