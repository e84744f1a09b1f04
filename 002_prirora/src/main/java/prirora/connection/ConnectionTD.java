/*
 * Pairs an ExecuterTD with the socket handling inherited from AbstractConnection.
 */
package prirora.connection;

import prirora.core.Core;
import prirora.core.ExecuterTD;

public final class ConnectionTD extends AbstractConnection
{


    public ConnectionTD(ExecuterTD exe, Core core)
    {
        super(core, exe);
    }

}
