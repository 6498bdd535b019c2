/*
 * Immutable bundle of everything needed to start one vehicle software launch: where the launch
 * came from, the software entry, an optional VIN or history record, and a history category. Each
 * constructor passes a non-null software entry through VehicleSoftInfo.clone and substitutes an
 * empty VehicleSoftInfo for null, so getSoftInfo never returns null.
 */
package app.diag.launch;

import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleSoftInfo;

public final class VehicleSoftLaunchInfo
{
	public final int launchSource;
	public final VehicleSoftInfo softInfo;
	public final VehicleHistory vehicleHistory;
	public final String vinCode;
	public final int historyCategory;

	/**
	 * Used when the launch is tied to a VIN; vehicleHistory stays null.
	 */
	public VehicleSoftLaunchInfo(int launchSource, VehicleSoftInfo softInfo, String vinCode, int historyCategory)
	{
		this.softInfo = (softInfo != null) ? VehicleSoftInfo.clone(softInfo) : new VehicleSoftInfo();
		this.vehicleHistory = null;
		this.vinCode = vinCode;
		this.launchSource = launchSource;
		this.historyCategory = historyCategory;
	}

	/**
	 * Used when relaunching from a history record; vinCode stays null.
	 */
	public VehicleSoftLaunchInfo(int launchSource, VehicleSoftInfo softInfo, VehicleHistory vehicleHistory, int historyCategory)
	{
		this.softInfo = (softInfo != null) ? VehicleSoftInfo.clone(softInfo) : new VehicleSoftInfo();
		this.vehicleHistory = vehicleHistory;
		this.vinCode = null;
		this.launchSource = launchSource;
		this.historyCategory = historyCategory;
	}

	/**
	 * Plain launch with neither VIN nor history, as built by
	 * VehicleSoftLaunchManager.startVehicleDiag.
	 */
	public VehicleSoftLaunchInfo(int launchSource, VehicleSoftInfo softInfo, int historyCategory)
	{
		this.softInfo = (softInfo != null) ? VehicleSoftInfo.clone(softInfo) : new VehicleSoftInfo();
		this.vehicleHistory = null;
		this.vinCode = null;
		this.launchSource = launchSource;
		this.historyCategory = historyCategory;
	}

	public int getHistoryCategory()
	{
		return historyCategory;
	}

	public int getLaunchSource()
	{
		return launchSource;
	}

	public VehicleSoftInfo getSoftInfo()
	{
		return softInfo;
	}

	public VehicleHistory getVehicleHistory()
	{
		return vehicleHistory;
	}

	public String getVinCode()
	{
		return vinCode;
	}

	@Override
	public String toString()
	{
		return "VehicleSoftLaunchInfo{" +
			"sofInfo=" + softInfo +
			", vinCode='" + vinCode + '\'' +
			", vehicleHistory=" + vehicleHistory +
			", launchSource=" + launchSource +
			", historyCategory=" + historyCategory +
			'}';
	}
}
