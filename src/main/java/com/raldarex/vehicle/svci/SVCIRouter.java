/*
 * Connects Java callers to a native library: the public wrappers forward to the native methods at
 * the bottom, and the wrappers for loading, starting and exiting a vehicle pass native int
 * statuses back as booleans or raw values. onDiagDataReceiver, getVehicleInfo and setVehicleInfo
 * delegate to the listener given at construction, and fall back to fixed defaults once
 * removeSVCIDataListener has cleared it. Command exchanges and security-code requests go through
 * the command handler held by CallbackRegistry, which is reset before a vehicle is started or
 * exited.
 */
package com.raldarex.vehicle.svci;

import com.raldarex.vehicle.service.VehicleService;

import app.callback.CallbackRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.listener.VehicleInfoListener;

public class SVCIRouter
{
    /**
     * Runs once when the class is initialized; if the library can't be found, loadLibrary throws
     * UnsatisfiedLinkError and the class can't be used at all.
     */
    static
    {
        System.loadLibrary( "VehicleInterfaceLib" );
    }

    /**
     * May be null from the start or after removeSVCIDataListener, so every use below checks it
     * first.
     */
    private VehicleInfoListener mSVCIDataListener;

    public SVCIRouter(VehicleInfoListener listener)
    {
        this.mSVCIDataListener = listener;
    }

    /**
     * Clears the shared command handler's state so a new vehicle session doesn't see leftovers
     * from the previous one.
     */
    private void manualGC()
    {
        CallbackRegistry.getInstance().getCommandHandler().reset();
    }

    /**
     * Blocks the calling thread until the command handler answers or the timeout passes, hence the
     * InterruptedException.
     */
    public String GetServerFunction( String strActionIDs, String strParameters, int timeout ) throws InterruptedException
    {
        return CallbackRegistry.getInstance().getCommandHandler().exchange( strActionIDs, strParameters, timeout );
    }

    public void closeAutoVin()
    {
        destroyAutoVin();
    }

    /**
     * The handler is reset before the native exit; only a native return of 0 counts as success.
     */
    public boolean exitVehicle()
    {
        manualGC();

        int retVal = this.onExitVehicle();
        return retVal == 0;
    }

    public String getSecurityAccessCode( String name, int time, String localip )
    {
        return CallbackRegistry.getInstance().getCommandHandler().request( name, time, localip );
    }

    public String getVINCode( int flag )
    {
        return this.onSearchVin( flag );
    }

    public String getVehicleInfo( int id )
    {
        if( this.mSVCIDataListener != null )
        {
            return this.mSVCIDataListener.getVehicleInfo( id );
        }

        // Without a listener the caller gets an empty string rather than null.
        return "";
    }

    public void languageChanged( String langID )
    {
        this.onLanguageChanged( langID );
    }

    public boolean loadAutoVinLib( String path, int type )
    {
        return this.onLoadAutoVinLib( path, type );
    }

    public boolean loadVehicle( String vehicleName )
    {
        // The local IP address is passed along with the name; a native result of 0 means the
        // vehicle loaded.
        int retVal = this.onLoadVehicle( vehicleName, VehicleService.getLocalIpAddress() );

        return retVal == 0;
    }

    public void metrologyChanged( int metro )
    {
        this.onMetrologyChanged( metro );
    }

    public int onDiagDataReceiver( String Data )
    {
        if( this.mSVCIDataListener != null )
        {
            return this.mSVCIDataListener.replyToVehicle( Data );
        }

        // Without a listener -2 is returned to mark that no reply could be sent.
        return -2;
    }

    public boolean openAutoVin()
    {
        return this.initAutoVin();
    }

    public void removeSVCIDataListener()
    {
        this.mSVCIDataListener = null;
    }

    public void setVehicleInfo( int infoID, String infoValue )
    {
        if( this.mSVCIDataListener != null )
        {
            this.mSVCIDataListener.setVehicleInfo( infoID, infoValue );
        }
    }

    /**
     * Resets the command handler, then starts the vehicle natively, with extra arguments only when
     * preStartParameters has entries.
     */
    public int startupVehicle( String json, Map<String, String> preStartParameters )
    {
        new StringBuilder().append( "startupVehicle: json=" ).append( json );
        new StringBuilder().append( "startupVehicle: preStartParameters=" ).append( preStartParameters );

        manualGC();

        int retVal;

        // A null or empty map takes the no-varargs native call below.
        if( preStartParameters != null && preStartParameters.size() > 0 )
        {
            String[] startArgs = null;
            List<String> listValues = new ArrayList<String>();
            // Flattens each entry into a key followed by its value, so a map holding a=1 and b=2
            // becomes the array a, 1, b, 2 in the map's iteration order.
            for( Map.Entry<String, String> entry : preStartParameters.entrySet() )
            {
                new StringBuilder().append( "Key = " ).append( entry.getKey() ).append( ", Value = " ).append( entry.getValue() );
                String key = entry.getKey();
                String value = entry.getValue();

                listValues.add( key );
                listValues.add( value );
            }

            if( listValues.size() > 0 )
            {
                startArgs = listValues.toArray( new String[listValues.size()] );

                retVal = this.onStartVehicle( json, startArgs );
            }
            else
            {
                retVal = this.onStartVehicle( json );
            }
        }
        else
        {
            retVal = this.onStartVehicle( json );
        }

        return retVal;
    }

    public native void destroyAutoVin();

    public native boolean initAutoVin();

    public native int onExitVehicle();

    public native void onHistoryEntry( String strHistory );

    public native void onLanguageChanged( String strLangID );

    public native boolean onLoadAutoVinLib( String strPath, int nCanType );

    public native int onLoadVehicle( String vehicleName, String localip );

    public native void onMetrologyChanged( int metroFlag );

    public native int onReceiveFromUI( String strCommand );

    public native boolean onReceiveTcp( byte[] buffer, int size );

    public native boolean onReceiveUdp( String m_ip, int m_port, byte[] buffer, int size );

    public native String onSearchVin( int nVIN );

    /**
     * Extra arguments arrive as alternating key and value strings, as built by startupVehicle.
     */
    public native int onStartVehicle( String strConfig, String... preStartParameters );

}
