/*
 * Owns one connection object per simulator type plus the socket opened for each, and switches
 * between them. onStart builds both ConnectionTD and ConnectionOR and must run before
 * createConnection. createConnection tears down whatever is open, shows the loading icon, then
 * opens a fresh socket to localhost on port 8900 for TD_SIM or 8950 for OR_SIM. On success it
 * records that connection, socket and type as active, gives the connection to the matching
 * executer and attaches the socket. AbstractConnection.setOffline calls stopConnection through
 * Core, so a failed reader clears this state and notifies Core.
 */
package prirora.connection;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import prirora.core.Core;
import prirora.core.ExecuterOR;
import prirora.core.ExecuterTD;
import prirora.core.ExecuterUI;
import prirora.gui.GUI;

public class ConnectionSource
{

    public enum CONNECTION_TYPE
    {
        TD_SIM,OR_SIM;
    }

    /**
     * The three active fields are set together in setActiveConnection and cleared together in
     * stopConnection and unsetActiveConnection.
     */
    private ConnectionUI activeConnection;
    private ConnectionUI TDConnection;
    private ConnectionUI ORConnection;
    private Socket socketTD;
    private Socket socketOR;
    private Socket activeSocket;
    
    
    private CONNECTION_TYPE activeConnectionType;
    private ExecuterOR exeOR;
    private ExecuterTD exeTD;
    private Core core;

    public ConnectionSource(ExecuterOR exeOR, ExecuterTD exeTD, Core semHandler)
    {
        this.exeOR = exeOR;
        this.exeTD = exeTD;
        this.core = semHandler;
    }

    /**
     * Without this call both connection fields stay null and createConnection throws a
     * NullPointerException once a port answers.
     */
    public void onStart()
    {
        TDConnection = new ConnectionTD(exeTD,core);
        ORConnection = new ConnectionOR(exeOR,core);
    }

    public void createConnection(CONNECTION_TYPE type)
    {
        switch (type)
        {
            case TD_SIM:
                createTDConnection();
                break;
            case OR_SIM:
                createORConnection();
                break;
        }
    }

    private void createTDConnection()
    {
        // stopConnection nulls socketTD, so isTDConnAvailable always opens a new socket here; if
        // the port refuses, only the loading icon and the lost-connection notice result.
        stopConnection();
        GUI.getInstance().startIconLoading(true);
        if (isTDConnAvailable())
        {
            // The executer gets this connection before createConnection runs, which ends by asking
            // the executer for REQUEST_DATA output.
            setActiveConnection(TDConnection, socketTD, CONNECTION_TYPE.TD_SIM);
            activeConnection.createConnection(socketTD);
        }
        
    }

    private void createORConnection()
    {
        stopConnection();
        GUI.getInstance().startIconLoading(true);
        if (isORConnAvailable())
        {
            setActiveConnection(ORConnection, socketOR, CONNECTION_TYPE.OR_SIM);
            activeConnection.createConnection(socketOR);
        }
    }

    public void stopConnection()
    {
        
        // Core.conectionLost is called at the end of every call, even when nothing was open.
        activeConnection = null;
        activeSocket = null;
        activeConnectionType = null;
        try
        {
            if (socketTD != null)
            {
                socketTD.close();
            }
            if (socketOR != null)
            {
                socketOR.close();
            }
        } catch (IOException ex)
        {
        }
        socketTD = null;
        socketOR = null;

        core.conectionLost();
    }

    private void setActiveConnection(ConnectionUI conn, Socket soc, CONNECTION_TYPE type)
    {
        activeConnectionType = type;
        activeConnection = conn;
        activeSocket = soc;
        switch (activeConnectionType)
        {
            case TD_SIM:
                exeTD.setConnection(activeConnection);
                break;
            case OR_SIM:
                exeOR.setConnection(activeConnection);
                break;
        }
    }

    /**
     * Unlike stopConnection, this drops the references without closing sockets or notifying Core.
     */
    public void unsetActiveConnection()
    {
        activeConnection = null;
        activeSocket = null;
        activeConnectionType = null;
        socketOR = null;
        socketTD = null;
        
    }

    public boolean isTDConnAvailable()
    {
        // The socket is reopened when the other type is active (for example, the active remote
        // port is 8950 and socketTD's is 8900), when there is no socket or it is closed, or when
        // nothing is active; only an open socket that is already the active one is kept.
        if ((activeSocket != null && socketTD != null && activeSocket.getPort() != socketTD.getPort()) ||
            (socketTD == null) ||
            (socketTD.isClosed())||
            (activeSocket == null)
                )
        {
            socketTD = isConnAvailable(socketTD,8900);
        }
        return socketTD != null;
    }

    public boolean isORConnAvailable()
    {
        if ((activeSocket != null && socketOR != null && activeSocket.getPort() != socketOR.getPort()) ||
                (socketOR == null) ||
                (socketOR.isClosed())||
            (activeSocket == null))
        {
            socketOR = isConnAvailable(socketOR,8950);
        }
        return socketOR != null;

    }

    /**
     * Closes the old socket before connecting; a refused or unresolved connection returns null,
     * and callers store the result because reassigning soc does not change their field.
     */
    private Socket isConnAvailable(Socket soc,int port)
    {
        try
        {
            if(soc != null){soc.close();}
            soc = new Socket("localhost", port);
            return soc;
        } catch (UnknownHostException ex)
        {
            return null;
        } catch (IOException ex)
        {
            return null;
        }
    }

    public CONNECTION_TYPE getActiveConnectionType()
    {
        return activeConnectionType;
    }

    /**
     * Both connection classes extend AbstractConnection, so the cast holds; the result is null
     * when nothing is active.
     */
    public AbstractConnection getActiveConnection()
    {
        return (AbstractConnection) activeConnection;
    }

    public ExecuterUI getActiveExecuter()
    {
        if (activeConnectionType == null)
        {
            return null;
        }
        switch(activeConnectionType)
        {
            case TD_SIM:
                return exeTD;
            case OR_SIM:
                return exeOR;
            default:
                return null;
        }

    }

    /**
     * Blocks the caller for about one second; on interruption the thread's interrupt flag is
     * restored for the caller to see.
     */
    public synchronized void sleepThread()
    {
        try
        {
            //sleeps for 1 second
            Thread.sleep(1000);
        } catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }
}
