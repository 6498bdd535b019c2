/*
 * Plain entity for one product_config row: an id, an sn string and two VCI support flags, stored
 * and loaded by ProductConfigDao.
 */
package com.raldarex.db.bean;

public class ProductConfig
{
    private Long id;
    private String sn;
    private boolean isSupportWirelessVCI; // 是否支持无线VCI
    private boolean isBuiltInVCI; // 是否支持内置VCI

    /**
     * Defaults for a new config: an empty sn rather than null, wireless VCI supported and built-in
     * VCI not. Saved unchanged, this writes "" with flags 1 and 0.
     */
    public ProductConfig()
    {
        sn = "";
        isSupportWirelessVCI = true;
        isBuiltInVCI = false;
    }

    /**
     * ProductConfigDao.readEntity uses this constructor to rebuild a row, taking the values as
     * stored; sn may be null here.
     */
    public ProductConfig(Long id, String sn, boolean isSupportWirelessVCI, boolean isBuiltInVCI)
    {
        this.id = id;
        this.sn = sn;
        this.isSupportWirelessVCI = isSupportWirelessVCI;
        this.isBuiltInVCI = isBuiltInVCI;
    }

    public Long getId()
    {
        return id;
    }

    public boolean getIsBuiltInVCI()
    {
        return isBuiltInVCI;
    }

    public boolean getIsSupportWirelessVCI()
    {
        return isSupportWirelessVCI;
    }

    public String getSn()
    {
        return sn;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setIsBuiltInVCI(boolean isBuiltInVCI)
    {
        this.isBuiltInVCI = isBuiltInVCI;
    }

    public void setIsSupportWirelessVCI(boolean isSupportWirelessVCI)
    {
        this.isSupportWirelessVCI = isSupportWirelessVCI;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }
}
