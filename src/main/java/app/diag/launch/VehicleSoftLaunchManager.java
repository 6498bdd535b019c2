/*
 * Singleton that turns a selected vehicle software entry into a running diagnostic session.
 * startVehicleDiag validates the entry and takes one of three paths: a DEMO launch, a hand-off to
 * a logo screen for supported special types, or checkVciAndLaunch, which goes through
 * launchVehicleByInfo and launchVehicle into launchVehicleInner. launchVehicle builds key/value
 * start parameters and, on a built-in VCI that is closed, opens it and defers the launch to a
 * state listener. The shared contextRef is reset by every getInstance call with a non-null
 * context, and most methods call contextRef.get() directly, so getInstance(context) must have run
 * first.
 */
package app.diag.launch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.DiagTypes;
import app.dialog2.DialogHelper;
import app.device.vci.VciHelper;
import app.device.vci.VciStateManager;
import app.device.vci.VciStateNotifier;
import app.log.Logger;
import app.storage.KvStore;
import product.config.ProductConfig2;

import com.raldarex.app.VehicleFunctionCache;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.VehicleSystemFunction;
import com.raldarex.app.diag.fragments.SpecialFunctionVehicleLogoFragment;
import com.raldarex.app.diag.models.VehicleHistoryRecorder;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.db.bean.HistoryToken;
import com.raldarex.db.bean.NamesText;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.HistoryTokenTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.DiagLaunchParams;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vehicle.models.VehicleDiagInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VehicleSoftLaunchManager
{
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
	 */
	public volatile static VehicleSoftLaunchManager instance;
	/**
	 * Last non-null context passed to getInstance wins; if it has been collected, get() hands null
	 * to the table and service calls.
	 */
	public WeakReference<Context> contextRef;
	/**
	 * Cleared by the deferred listener on the first Opened notification, so repeated Opened events
	 * start only one launch.
	 */
	public boolean waitingForVci = true;
	public boolean checkEnabled = true;
	/**
	 * Listener of the most recent deferred launch, kept so the next deferral can unregister it
	 * first.
	 */
	private VciStateManager.VciStateListener pendingVciListener;
	public static VehicleSoftLaunchManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (VehicleSoftLaunchManager.class)
			{
				if (instance == null)
				{
					instance = new VehicleSoftLaunchManager();
				}
			}
		}
		// Runs even when the instance already exists, so each caller refreshes the shared context.
		if (context != null) instance.contextRef = new WeakReference<>(context);
		return instance;
	}


	/**
	 * True only for an existing directory with at least one entry; listFiles returns null for a
	 * plain file or an I/O error, which yields false.
	 */
	public boolean hasSoftwareFiles(String path)
	{
		if (TextUtils.isEmpty(path)) return false;
		File file = new File(path);
		Logger.debug("VehicleSoftLaunchManager", "FilePath: ", path);
		if (file.exists())
		{
			File[] files = file.listFiles();
			return files != null && files.length > 0;
		}
		return false;
	}

	public final void checkVciAndLaunch(VehicleSoftInfo info, VehicleSoftLaunchInfo launchInfo, Fragment fragment)
	{
		Logger.debug("devtrace", "startVehicleDiag checkVCIStateAndLaunchVehicleNoLoading");
		// launchVehicleByInfo also returns true when the launch was only deferred until the VCI
		// opens, so usage and report data below are recorded before the engine actually starts.
		boolean launchVehicle = launchVehicleByInfo(contextRef.get(), launchInfo);
		Logger.info("VehicleSoftLaunchManager", "onItemClicked: " + launchVehicle);
		if (launchVehicle)
		{
			recordUse(info);
			ReportSession.getInstance().setVehicleId(info.getVehicleId());
			ReportSession.getInstance().setVehicleName(info.getVehiclesName());
			ReportSession.getInstance().setVehicleVersion(info.getVehicleVersion());
		}
		else
		{
			Logger.info("VehicleSoftLaunchManager", "doOnOpen: start failed!");
		}
	}


	/**
	 * Sets the library path and id from the link id in Names.txt, if that file can be read.
	 */
	public VehicleSoftInfo resolveLibrary(VehicleSoftInfo info, String machineType, String productType)
	{
		// Names.txt lives inside the software folder; if it cannot be read the lib fields are left
		// as they were.
		NamesText namesText = NamesText.instance(info.getFilePath() + "/Names.txt");
		if (namesText != null)
		{
			String linkId = namesText.getLinkVehicleId();
			// A link id means this entry borrows the library of another vehicle, looked up with
			// the same machine type, product type and this entry's version.
			if (!TextUtils.isEmpty(linkId))
			{
				VehicleSoftInfo sourceShareInfo = VehicleSoftInfoTable.getInstance(contextRef.get()).queryVehicleSoftInfo(linkId, machineType, productType, info.getVehicleVersion());
				if (sourceShareInfo != null)
				{
					info.setLibPath(sourceShareInfo.getFilePath());
					info.setLibId(linkId);
				}
				else
				{
					// Clearing both fields makes startVehicleDiag reject the entry as damaged,
					// since libId is then empty.
					info.setLibPath(null);
					info.setLibId(null);
				}
			}
			else
			{
				// No link id: the entry is its own library.
				info.setLibPath(info.getFilePath());
				info.setLibId(info.getVehicleId());
			}
		}
		return info;
	}

	/**
	 * Parameters are appended as key/value pairs after preParams, so preParams should also be
	 * pairs; with DoIP value "1" and the China region flag, for example, the list gains
	 * "isSupportDoIP","1","IS_CHINA_AREA_PRODUCT","1","PRODUCT_OEM_MODEL",alias. Returns true when
	 * a launch was started or deferred.
	 */
	public final boolean launchVehicle(Context context, final VehicleSoftLaunchInfo launchInfo, final int vehicleFunction, final boolean isRecordVehicleHistory, final boolean checkVci, String... preParams)
	{
		final List<String> params = new ArrayList<>();
		if (preParams != null && preParams.length > 0)
		{
			Collections.addAll(params, preParams);
		}
		String doIPvalue = ZeroCode.instance.getCodeValue();
		Logger.debug("getDoIPValue", "getDoIPValue() = " + doIPvalue + " , os.version = " + Build.VERSION.INCREMENTAL);
		if ("1".equals(doIPvalue))
		{
			params.add("isSupportDoIP");
			params.add(doIPvalue);
		}
		if (ProductConfig2.getInstance().isSupportTpmsReport())
		{
			params.add("NEED_REPORT");
			params.add("1");
		}
		if (ProductConfig2.getInstance().isChinaRegion())
		{
			params.add("IS_CHINA_AREA_PRODUCT");
			params.add("1");
		}
		params.add("PRODUCT_OEM_MODEL");
		params.add(Constans.getProductAlias());
		// TPMS software also gets the stored area position, 1 when nothing is stored.
		if (launchInfo.getSoftInfo().getVehicleId().equals("TPMS")){
			final int tpmsArea = KvStore.getKv().getInt("TPMS_AREA_POSITION", 1);
			params.add("TPMS_AREA");
			params.add(tpmsArea + "");
		}
		System.out.println("VehicleSoftLaunchManager  launchVehicle = " + Arrays.toString(params.toArray(new String[0])));
		Logger.debug("VehicleSoftLaunchManager", "launchVehicle - info = " + launchInfo);
		Logger.debug("VehicleSoftLaunchManager", "launchVehicle - vehicleFunction = " + vehicleFunction);
		// Without a VCI check the launch starts immediately, whatever the VCI state.
		if (!checkVci)
		{
			return launchVehicleInner(context, launchInfo, vehicleFunction, isRecordVehicleHistory, params.toArray(new String[0]));
		}

		if (ProductConfig2.getInstance().isBuiltInVci())
		{
			Logger.debug("VehicleSoftLaunchManager", "isBuiltInVCI = true");
			if (!VCIServiceManager.getInstance().isVCIOpened())
			{
				if (checkVci)
				{
					Logger.debug("VehicleSoftLaunchManager", "isVCIOpened = false");
					// Reset before registering so the new listener can fire once.
					waitingForVci = true;
					VciHelper.openVci();

					// The listener unregisters itself only after it launches. If the VCI never
					// reaches Opened, the listener stays registered until the next deferred launch
					// replaces it.
					if (pendingVciListener != null)
					{
						VciStateManager.getInstance().unregister(pendingVciListener);
					}
					// The listener captures the launch arguments and the finished params list, and
					// replays them through launchVehicleInner once the VCI reports Opened.
					VciStateManager.getInstance().register(pendingVciListener = new VciStateManager.VciStateListener()
					{
						@Override
						public void onTpmsState(COMMUNICATION_TYPE type, VCIState state)
						{
							VciStateNotifier.notifyTpmsState(this, type, state);
						}

						@Override
						public void onVCIState(COMMUNICATION_TYPE type, VCIState state)
						{
							Logger.error("VehicleSoftLaunchManager", "launchVehicle: state = " + state);
							if (VCIState.Opened == state && waitingForVci)
							{
								waitingForVci = false;
								Logger.error("VehicleSoftLaunchManager", "launchVehicle: state--------- = " + state);
								Logger.debug("VehicleSoftLaunchManager", "launchVehicle onVCIState - info = " + launchInfo);
								// The result is discarded; the caller already received true.
								launchVehicleInner(context, launchInfo, vehicleFunction, isRecordVehicleHistory, params.toArray(new String[0]));
								VciStateManager.getInstance().unregister(this);
								if (pendingVciListener == this) pendingVciListener = null;
							}
						}
					});
					// True here means deferred, not started.
					return true;
				}
				else
				{
					VciHelper.openVci();
					return launchVehicleInner(context, launchInfo, vehicleFunction, isRecordVehicleHistory, params.toArray(new String[0]));
				}
			}
			else
			{
				Logger.debug("VehicleSoftLaunchManager", "isVCIOpened = true");
				return launchVehicleInner(context, launchInfo, vehicleFunction, isRecordVehicleHistory, params.toArray(new String[0]));
			}
		}
		else
		{
			Logger.debug("VehicleSoftLaunchManager", "isBuiltInVCI = false");
			return launchVehicleInner(context, launchInfo, vehicleFunction, isRecordVehicleHistory, params.toArray(new String[0]));
		}
	}


	public boolean launchVehicleByInfo(Context context, final VehicleSoftLaunchInfo info, String... launch)
	{
		// The function comes from the cache, keyed by the special name when set and otherwise by
		// vehicle id; a special name on the history record overrides it. History is always
		// recorded and the VCI always checked.
		final int function = VehicleFunctionCache.INSTANCE.getVehicleFunction(TextUtils.isEmpty(info.getSoftInfo().getSpecialName()) ? info.getSoftInfo().getVehicleId() :info.getSoftInfo().getSpecialName());
		int function0 = function;
		if(info.getVehicleHistory()!=null){
			String speciName = info.getVehicleHistory().getSpecialName();
			if(!TextUtils.isEmpty(speciName)){
				function0 = VehicleSystemFunction.getFunctionType(speciName);
			}
		}
		return launchVehicle(context, info, function0, true, true, launch);
	}

	public boolean launchVehicleBySpecialName(Context context, final VehicleSoftLaunchInfo info, String specialName, boolean isRecordVehicleHistory,  boolean checkVci, String... params)
	{
		// Mutates the entry held by info, so the special name stays on it for later calls.
		info.getSoftInfo().setSpecialName(specialName);
		int function = VehicleSystemFunction.getFunctionType(specialName);
		return launchVehicle(context, info, function, isRecordVehicleHistory, checkVci, params);
	}


	public final boolean launchVehicleInner(Context context, VehicleSoftLaunchInfo launchInfo, int vehicleFunction, boolean isRecordVehicleHistory, final String... preStartParameters)
	{
		// Clears any colour typed in a previous session before the new one starts.
		KvStore.getKv().putString("INPUT_CAR_COLOR", "");
		VehicleDiagManager.getInstance().setDiagState(1);
		Logger.info("VehicleSoftLaunchManager", "launchVehicleInner: " + launchInfo);
		VehicleDiagInfo diagInfo = DataModifier.toDiagInfo(launchInfo.getSoftInfo());
		if (diagInfo == null)
		{
			return false;
		}
		Logger.debug("VehicleSoftLaunchManager", "launchVehicleInner: vehicleFunction= " + vehicleFunction);
		diagInfo.setVehicleFunction(vehicleFunction);
		diagInfo.setVciType(KvStore.getDeviceName(contextRef.get()));
		DiagLaunchParams request = DataModifier.buildDiagRequest(launchInfo, diagInfo);
		// Only non-empty arrays are set; calls from launchVehicle always carry at least the
		// PRODUCT_OEM_MODEL pair.
		if (preStartParameters != null && preStartParameters.length > 0)
		{
			request.setPreStartParameters(preStartParameters);
		}
		// 1. 创建记录器（根据业务参数）
		if (isRecordVehicleHistory)
		{
			// The recorder becomes the diag listener and records the session with the launch
			// source.
			VehicleHistoryRecorder recorder = DataModifier.createDiagnoseParams(context, diagInfo, launchInfo.getLaunchSource());
			// 2. 设置监听器（桥接实现）
			VehicleDiagManager.getInstance().setDiagListener(recorder);
		} else {
			// Cleared so a recorder from an earlier launch does not record this session.
			VehicleDiagManager.getInstance().setDiagListener(null);
		}
		VehicleDiagManager.getInstance().startService(contextRef.get(), request);
		VehicleDiagManager.getInstance().setLaunchSource(vehicleFunction);
		ReportSession.getInstance().start(context, diagInfo.getVehicleID(), diagInfo.getVehicleVersion(), diagInfo.getVehicleName());
		return true;
	}


	/**
	 * Update usage data
	 */
	public void recordUse(VehicleSoftInfo info)
	{
		// Null is ignored; otherwise the use count and last-use time are updated and saved before
		// a version-selected history token is stored, if one is built.
		if (info == null) return;
		Logger.info("VehicleSoftLaunchManager", "getUseFrequency: =" + info.getUseFrequency());
		info.incrementUseCount();
		info.setLastUseDate(System.currentTimeMillis());
		VehicleSoftInfoTable.getInstance(contextRef.get()).updateSource(info);
		HistoryToken token = HistoryToken.instanceSoftVersionSelected(info.getVehicleId(), info.getVehicleVersion());
		if (token != null) HistoryTokenTable.getInstance(contextRef.get()).insertHistoryToken(token);
	}



	/**
	 * Returns true when the request was handled here (error dialog, running-software warning,
	 * special screen) or for the DEMO launch result; returns false after checkVciAndLaunch
	 * whatever the launch outcome. listener must be non-null for supported special types.
	 */
	public boolean startVehicleDiag(VehicleSoftInfo info, int launchSource, FragmentManager fm, Fragment fragment, VehicleSelectListener listener)
	{
		Logger.debug("VehicleSoftLaunchManager", "startVehicleDiag Info: ", info);
		if (info == null)
		{
			DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, fm);
			return true;
		}

		// libId and libPath are the fields resolveLibrary sets, so an unresolved or unlinked entry
		// is reported as damaged.
		if (TextUtils.isEmpty(info.getLibId()) || !VehicleSoftLaunchManager.getInstance(contextRef.get()).hasSoftwareFiles(info.getLibPath()))
		{
			DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, fm);
			return true;
		}

		if (DialogHelper.warnIfSoftwareRunning(contextRef.get(), fm)) return true;
		Logger.info("VehicleSoftLaunchManager", "startVehicleDiag: ----------fast click yes");
		// Built without VIN or history, so launchVehicleByInfo uses only the cached function.
		VehicleSoftLaunchInfo launchInfo = new VehicleSoftLaunchInfo(launchSource, info, HistoryCategory.DIAGNOSE.getValue());
		String id = launchInfo.getSoftInfo().getVehicleId();
		if ("DEMO".equalsIgnoreCase(id))
		{
			// DEMO stores the history token but skips recordUse, so its use count is not
			// increased.
			HistoryToken token = HistoryToken.instanceSoftVersionSelected(info.getVehicleId(), info.getVehicleVersion());
			if (token != null)
				HistoryTokenTable.getInstance(contextRef.get()).insertHistoryToken(token);
			return VehicleSoftLaunchManager.getInstance(contextRef.get()).launchVehicleByInfo(contextRef.get(), launchInfo);
		}
		else if (DiagTypes.isSupported(id))
		{
			VehicleSoftLaunchManager.getInstance(contextRef.get()).recordUse(info);
			// Supported special types open the logo screen instead of launching directly.
			listener.onVehicleSelected(SpecialFunctionVehicleLogoFragment.class.getName(), info);
			return true;
		}
		checkVciAndLaunch(info, launchInfo, fragment);
		return false;
	}

}
