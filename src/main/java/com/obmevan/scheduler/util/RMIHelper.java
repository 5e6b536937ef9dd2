package com.obmevan.scheduler.util;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 *  Helper methods for RMI registries and server URLs.
 *
 */
public abstract class RMIHelper
{
    /**
     * Used both to recognise a local host name and as the fallback name.
     */
    private final static String sLocalHost = "localhost";
    private final static String sRMI = "rmi://";


    /**
     *  Returns a Registry created on the local port, or else located at the given host.
     *
     *@param  aURL                The value of the URL. The value of the URL could be an
     *      IP Address, the Hostname of the box on which the Server Object resides
     *@param  aPortNo             The representation of the Port Number.
     *@return                     The Registry created or located
     *@exception  IllegalArgumentException  if the Registry cannot be located
     */
    public static Registry getRegistry(String aURL, int aPortNo)
    {
        Registry lServerRegistry = null;
        //Attempt to create a Registry on the local machine, if the
        // Registry already exists on this host, this call would throw a
        // RemoteException, catch it and ignore it
        try
        {
            // A local registry is created first, so aURL is used only when this port cannot be
            // exported here, e.g. when a registry already holds it.
            lServerRegistry = LocateRegistry.createRegistry(aPortNo);
            System.out.println("Registry created on the localhost port: " +
                    aPortNo);
        }
        catch (RemoteException re)
        {}

        //If the registry could not be created on the current machine, attempt to locate it,
        // possibly on a different machine
        if (lServerRegistry == null)
        {
            try
            {
                // getRegistry makes no remote call; an unreachable host shows up on the first
                // registry call, not here.
                lServerRegistry = LocateRegistry.getRegistry(aURL, aPortNo);
                System.out.println("Registry located on the " + aURL + " at port: " + aPortNo);
            }
            catch (Exception e)
            {
                // Unchecked, so callers are not forced to handle a lookup failure.
                throw new IllegalArgumentException("Failed to LocateRegistry on the " + aURL +
                        " at port: " + aPortNo +
                        " cause: " + e.getMessage());
            }
        }
        return lServerRegistry;
    }


    /**
     *  Method name : getServerURL(String aHostNameOrIP, int aPortNo, String
     *  aServerName) This method returns the url as specified in the parameters of
     *  the method call.
     *
     *@param  aHostNameOrIP
     *@param  aPortNo
     *@param  aServerName
     *@return                    The serverURL value
     */
    public static String getServerURL(String aHostNameOrIP, int aPortNo, String aServerName)
    {
        String lHostName = null;
        // Null, empty or "localhost" resolves to this machine's host name.
        if (aHostNameOrIP == null || aHostNameOrIP.length() <= 0 ||
                aHostNameOrIP.equalsIgnoreCase(sLocalHost))
        {
            try
            {
                lHostName = InetAddress.getLocalHost().getHostName();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If the lookup fails, the URL falls back to the bare "localhost" form below.
                lHostName = sLocalHost;
            }
        }
        else
            lHostName = aHostNameOrIP;

        if (lHostName.equalsIgnoreCase(sLocalHost))
            return (sRMI + aServerName);
        return (sRMI + lHostName + ":" + aPortNo + "/" + aServerName);
    }

    //End of RMIHelper
}
