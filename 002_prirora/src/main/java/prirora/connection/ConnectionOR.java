/*
 * Pairs an ExecuterOR with the socket handling inherited from AbstractConnection.
 */
package prirora.connection;

import prirora.core.Core;
import prirora.core.ExecuterOR;

public class ConnectionOR extends AbstractConnection
{


   public  ConnectionOR(ExecuterOR exe, Core core)
    {
       super(core, exe);
    }

}
