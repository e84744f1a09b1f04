package prirora.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import prirora.core.Core;
import prirora.core.ExecuterUI;
import prirora.core.LanguageSupport;
import prirora.core.TSLogger;

/**
 * Base for a line-based text link to a simulator socket; run() reads on its own loop and passes
 * each received line to the executer.
 */
public  abstract class AbstractConnection implements ConnectionUI,Runnable
{
    protected Socket socket;
    protected String line;
    protected Core core;
    //BufferedReader a PrintWriter umožňují zápis a čtění ze servru
    protected BufferedReader in;
    protected PrintWriter out;
    protected ExecuterUI execute;
    //při false se čtení po vypršení timeoutu ukončí
    protected boolean switcher = true;

    public AbstractConnection(Core core, ExecuterUI execute)
    {
        this.execute = execute;
        this.core = core;
    }

    /**
     * Vztvoří komunikační trubici mezi serverem a klientem
     * @param socket soket připojený k serveru
     */
  @Override
    synchronized public void createConnection(Socket socket)
    {
       try
       {
           
           this.socket = socket;
           // The 1.5 s read timeout makes readLine return periodically, so run() can check
           // switcher and leave after setOffline.
           this.socket.setSoTimeout(1500); 
           //vstupní kanál k serveru
           //inSteamu z aktuálního soketu
           in = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
           //výstupní kanál k serveru
           //výstup streamu na aktivní socket
           out = new PrintWriter(this.socket.getOutputStream(),  true);
           
           //konektová GUI je nastavena na on
           setOnline();
           // Reset so a connection object reused after an earlier stop keeps reading past
           // timeouts.
           switcher = true;
             
           TSLogger.logMessageEnd(LanguageSupport.getString("Logger.connection.createConnection"));
           
           // Initial data is requested only after both streams exist and the GUI is online.
           execute.processOutput(ExecuterUI.ACTION.REQUEST_DATA);
           
       }catch(UnknownHostException ex)
       {
           TSLogger.logMessageEnd(ex.getMessage());
           setOffline();
             
       }
       catch(IOException ex)
       {
           TSLogger.logMessageEnd(ex.getMessage());
           setOffline();
       }
    }

    /**
     * Metoda odešle zprávu serveru
     * @param cmd obasuje správu pro server
     */
   @Override
    public void sendCommand(String cmd)
   {
       System.out.println(LanguageSupport.getString("Logger.connection.inMsg")+" "+cmd);
        TSLogger.logMessageEnd(LanguageSupport.getString("Logger.connection.inMsg")+" " +cmd);
       //odeslání na port stringu
       out.println(cmd+"\n");
   }
  /**
     * Metoda která slouží k přijímání proudu zpráv ze serveru
     */
   @Override
    public void run()
   {
       // This thread reads only the socket it was started for. A socket that this side closed
       // (stop, reconnect) ends the thread without setOffline, which would close the new socket.
       final Socket own = socket;
       final BufferedReader in = this.in;
       //nekonečný cyklus kdy připojený klinet je připojen k serveru
       //a čeká na proud zpráv ze serveru
       while(true)
       {
            try
            {
               // At end of stream readLine returns null; line.length() then throws
               // NullPointerException, which is handled below as a disconnect.
               line = in.readLine();
               //zpracovávají se jen neprázdné zprávy
               while( line.length() != 0)
               {
                    System.out.println(LanguageSupport.getString("Logger.connection.outMsg")+" "+line);
                    TSLogger.logMessage(LanguageSupport.getString("Logger.connection.outMsg")+" " +line);
                   execute.processInput(line);
                   line = in.readLine();
               }
            }catch(SocketTimeoutException ex)
            {
                // A timeout only means no data arrived yet; reading resumes unless setOffline has
                // cleared switcher.
                if(switcher)
                {
                    continue;
                }                
                break;
            }catch(UnknownHostException ex)
            {
                if (!own.isClosed()) setOffline();
               TSLogger.logMessageEnd(ex.getMessage());
               break;
            }catch(NullPointerException ex)
            {
                if (!own.isClosed()) setOffline();
               TSLogger.logMessageEnd(ex.getMessage());
               break;
            } catch (IOException ex)
            {
               if (!own.isClosed()) setOffline();
               TSLogger.logMessageEnd(ex.getMessage());
               break;
            }
        
       }
   }
    @Override
   public void stopConnection()
    {
        try
        {
            if(socket != null)
            {
                socket.close();
            }
            socket = null;
            setOffline();
        } catch (IOException ex)
        {
                setOffline();
        }
    }

   protected void setOffline()
    {
        // ConnectionSource closes both sockets and notifies Core; clearing switcher ends the read
        // loop at its next timeout.
        core.getConectionSource().stopConnection();
         
        switcher = false;
    }


    /**
     * nastavení správné GUI pokud dojde k připojení
     */
    protected synchronized void setOnline()
    {
        core.conectionCreate();
    }
}
