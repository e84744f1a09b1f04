/*
 * Contract for a link: attach a connected socket, send text, close it.
 */
package prirora.connection;

import java.net.Socket;

public interface ConnectionUI
{
    void createConnection(Socket socket);
    void sendCommand(String cmd);
    void stopConnection();
}
