/*
 * Checks whether a fixed set of relay hosts can be reached, on a background thread, and keeps
 * retrying until every host answers. startTestNet starts a worker that calls testDomain for each
 * host name. testDomain resolves the name with getIpByDomainName and pings only the first address
 * it gets back, using pingIpTest. If any host fails during a pass, the worker waits 5 seconds and
 * repeats the whole pass. The static isTesting flag is set when a worker starts and cleared only
 * after a fully successful pass, so a second startTestNet call made in between returns without
 * starting another worker.
 */
package com.jaltatix.util;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkTest
{
    static String TAG = "NetworkTest";
    /**
     * Guards startTestNet so that only one test worker runs at a time; it stays true for as long
     * as any host keeps failing.
     */
    static boolean isTesting = false;

    /**
     * Returns the textual addresses in the order the resolver gives them. It returns null when the
     * name cannot be resolved or no address comes back, and callers treat null as a failed host.
     */
    private static String[] getIpByDomainName(String domainName)
    {
        String[] strings = null;
        try
        {
            InetAddress[] inetAddresses = InetAddress.getAllByName(domainName);
            if (inetAddresses != null && inetAddresses.length > 0)
            {
                strings = new String[inetAddresses.length];
                for (int i = 0; i < inetAddresses.length; i++)
                {
                    strings[i] = inetAddresses[i].getHostAddress();
                }
            }
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Runs the system ping with a count of 1, at most twice. An exit value of 0 means a reply
     * arrived, and the method returns true at once. The finally block destroys the process after
     * every attempt, including the one that returns true.
     */
    private static boolean pingIpTest(String ip)
    {
        int i = 0;
        int exitValue = -1;
        Process process = null;
        for (i = 0; i < 2; i++)
        {
            try
            {
                process = Runtime.getRuntime().exec("ping -c 1 " + ip);
                exitValue = process.waitFor();
                Log.i(TAG, "pingIpTest:ip:" + ip);
                Log.i(TAG, "pingIpTest:exitValue:" + exitValue);
                if (exitValue == 0)
                    return true;
            }
            catch (InterruptedException | IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (process != null)
                    process.destroy();
            }
        }
        return false;
    }

    /**
     * Only the first resolved address is pinged, so a host with several addresses passes or fails
     * on that one alone. An unresolvable name counts as a failure.
     */
    private static boolean testDomain(String domain)
    {
        Log.i(TAG, "testDomain:" + domain);
        String[] ipList = getIpByDomainName(domain);
        if (ipList != null && ipList.length > 0)
        {
            Log.i(TAG, "testDomain:ipList.length:" + ipList.length);
            String ip0 = ipList[0];
            Log.i(TAG, "testDomain:ip0:" + ip0);
            return pingIpTest(ip0);
        }
        return false;
    }

    public static void startTestNet()
    {
        if (isTesting)
        {
            Log.i(TAG, "already isTesting...");
            return;
        }
        isTesting = true;
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                Log.i(TAG, "Start test net...");
                boolean success;
                do
                {
                    // success is reset at the start of each pass. A failing host sets it false but
                    // does not stop the pass, so every failing index in the pass gets logged.
                    success = true;
                    boolean testSuccess;
                    // 4 + 39 gives 43 iterations, so index runs from 58 to 100 and the names
                    // tested are p58 through p100.
                    for (int i = 0; i < 4 + 39; i++)
                    {
                        int index = i + 58;
                        testSuccess = testDomain("p" + index + ".relay.example");
                        if (!testSuccess)
                        {
                            Log.i(TAG, index + ".");
                            success = false;
                        }
                    }
                    // 1 + 69 gives 70 iterations, so index runs from 121 to 190 and the names
                    // tested are p121 through p190.
                    for (int i = 0; i < 1 + 69; i++)
                    {
                        int index = i + 121;
                        testSuccess = testDomain("p" + index + ".relay.example");
                        if (!testSuccess)
                        {
                            Log.i(TAG, index + ".");
                            success = false;
                        }
                    }
                    // Tests v1 through v18; the logged value is the number that follows the v.
                    for (int i = 0; i < 18; i++)
                    {
                        testSuccess = testDomain("v" + (i + 1) + ".relay.example");
                        if (!testSuccess)
                        {
                            Log.i(TAG, (i + 1) + ".");
                            success = false;
                        }
                    }
                    // The 5 second pause happens only between failed passes, so a successful pass
                    // leaves the loop straight away.
                    if (!success)
                    {
                        try
                        {
                            Thread.sleep(5000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                while (!success);
                Log.i(TAG, "Net OK!");
                // Reached only after a pass in which every host answered; until then the worker
                // loops indefinitely.
                isTesting = false;
            }
        }).start();
    }
}
