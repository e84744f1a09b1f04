/*
 * Loads the English string table first so later lookups find it, then creates and starts the Core
 * on the Swing event dispatch thread.
 */
package prirora;

import javax.swing.SwingUtilities;

import prirora.core.Core;
import prirora.core.LanguageSupport;

public class PriroRa {


    public static void main(String[] args) {
        LanguageSupport.loadLanguage("/prirora/resorces/LanguageEN.properties");
       
        
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                Core.createInstanceTD2JC();
                Core.getInstance().onStart();
               
            }
        });
        
    }



}
