/*
 * Loads the application's images from the classpath into one shared object and exposes them as
 * public fields, so GUI code reads an icon as IconLoader.getInstance().someIcon. The private
 * constructor and getInstance make the first caller build the object; every later call returns
 * that same one, so each image file is read once. Fields with a value on their declaration are
 * filled before the constructor body runs, even those written below it, and the remaining final
 * fields are filled by the constructor. GUIExtension takes its close-tab, log, remove-module and
 * generate icons from here.
 */
package prirora.gui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * štatický Model ktorý modeluje komponenty GUI
 * inicializuje z /prirora/resorces/img/
 * ikony pre použitie Pri prvom vytoverní tejto triedy je inicializezovana vnutri constructora
 */
public class IconLoader {

    /**
     * Holds the single object built by getInstance; stays null until the first call.
     */
    private static IconLoader instance;

    /**
     * Private, so getInstance is the only way to get an instance. When this body runs, every field
     * with a value on its declaration, such as apply16Icon and listOddItemColor, is already set;
     * this body assigns the blank final fields, and Java requires each of them to be assigned
     * exactly once here.
     */
    private IconLoader() {

        // inicializucia ikon
        offline16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/offline16.png"));
        online16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/online16.png"));
        OR32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/OR32.png"));
        pause24Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/pause24.png"));
        pause32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/pause32.png"));
        play24Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/play24.png"));
        play32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/play32.png"));
        redIcon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/red.gif"));
        refresh16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/refresh16.png"));
        refresh24Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/refresh24.png"));
        refresh30Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/refresh30.png"));
        restart24Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/restart24.png"));
        restart32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/restart32.png"));
        rightleft16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/rightleft16.png"));
        section16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/section16.png"));
        subsection16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/subsection16.png"));

        switchCIcon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/switchC.gif"));
        switchOIcon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/switchO.gif"));
        system16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/system16.png"));
        system24Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/system24.png"));
        system32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/system32.png"));
        TD32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/TD32.png"));
        track16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/track16.png"));
        warning32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/warning32.png"));
        // The close-tab icon is read from offline12.png; addClosableTab in GUIExtension shows it
        // only on rollover, with closeBlack12Icon as the button's normal icon.
        close12Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/offline12.png"));

        free12Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/free12.gif"));

        occupy12Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/occupy12.gif"));
        closeBlack12Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/offlineblack12.png"));

        generate24Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/generate24.png"));
        aboutBoxIcon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/about.gif")); // abaut
        logo32Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/logo32.png"));
        merge16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/merge16.png")); // zluč koľaje!!!

    }

    /**
     * Builds the instance on the first call and returns that same object afterwards, so all icons
     * are loaded together the first time any caller asks for one.
     */
    public static IconLoader getInstance() {

        if (instance == null) {
            instance = new IconLoader();
        }

        return instance;
    }

    /**
     * Background color with RGB components 233, 239, 248; it is the only non-icon member, and
     * since it is not final a caller can assign a different Color to the shared object.
     */
    public Color listOddItemColor = new Color(233, 239, 248);

    /**
     * Unlike the fields around it this one is not final, so code holding the shared instance can
     * assign a different icon to it.
     */
    public Icon apply16Icon = new javax.swing.ImageIcon(getClass().getResource("/prirora/resorces/img/apply16.png"));
    public final Icon apply24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/apply24.png"));
    public final Icon apply32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/apply32.png"));

    public final Icon assign11Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/assign11.png"));
    public final Icon assign16Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/assign16.png"));
    public final Icon assign24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/assign24.png"));
    /**
     * Used by GUIExtension.getRemoveModulAction as the icon of its button.
     */
    public final Icon removeMod24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/removeMod24.png"));
    
    public final Icon assign32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/assign32.png"));

    public final Icon backward24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/backward24.png"));
    public final Icon backward32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/backward32.png"));

    public final Icon curState24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/curState24.png"));
    public final Icon curState32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/curState32.png"));

    public final Icon entranceCloseIcon = new ImageIcon(getClass().getResource("/prirora/resorces/img/entranceClose.gif"));
    public final Icon entranceOpenIcon = new ImageIcon(getClass().getResource("/prirora/resorces/img/entranceOpen.gif"));

    public final Icon stationCloseIcon = new ImageIcon(getClass().getResource("/prirora/resorces/img/stationClose.gif"));
    public final Icon stationOpenIcon = new ImageIcon(getClass().getResource("/prirora/resorces/img/stationOpen.gif"));

    public final Icon erase24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/erase24.png"));

    public final Icon eror32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/eror32.png"));

    public final Icon forward24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/forward24.png"));
    public final Icon forward32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/forward32.png"));

    public final Icon greenIcon = new ImageIcon(getClass().getResource("/prirora/resorces/img/green.gif"));

    public final Icon leftright16Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/leftright16.png"));

    /**
     * Shown on the action from GUIExtension.getOpenLoggerAction that opens logger.txt in the text
     * editor.
     */
    public final Icon logFile24Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/logFile24.png")); // logFile ako sobor s textom detail
    public final Icon logFile32Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/logFile32.png")); // logFile ako sobor s textom

    public final Icon modulOf16Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/modulOf16.png")); // modul vypnuty
    public final Icon modulOn16Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/modulOn16.png")); // modult zapunt
    /**
     * Declared without a value, as are most fields below; the constructor assigns them. A new
     * field of this kind needs an assignment there too, or the class won't compile.
     */
    public final Icon offline16Icon;
    /**
     * Given its value here on its declaration, unlike its neighbours, so it is loaded before the
     * constructor body runs.
     */
    public final Icon loading16Icon = new ImageIcon(getClass().getResource("/prirora/resorces/img/loading.gif")); // loading
    public final Icon online16Icon;
    public final Icon OR32Icon;

    public final Icon pause24Icon;
    public final Icon pause32Icon;
    public final Icon play24Icon;
    public final Icon play32Icon;
    public final Icon redIcon;
    public final Icon refresh16Icon;
    public final Icon refresh24Icon;
    public final Icon refresh30Icon;

    public final Icon restart24Icon;
    public final Icon restart32Icon;
    public final Icon rightleft16Icon;
    public final Icon section16Icon;
    public final Icon subsection16Icon;
    public final Icon switchCIcon;
    public final Icon switchOIcon;
    public final Icon system16Icon;
    public final Icon system24Icon;
    public final Icon system32Icon;

    public final Icon TD32Icon;
    public final Icon track16Icon;
    public final Icon warning32Icon;
    public final Icon close12Icon; //* zatvor tab
    public final Icon free12Icon;

    public final Icon occupy12Icon;
    public final Icon closeBlack12Icon;
    /**
     * Icon of the action from GUIExtension.getGenerateBAction that opens the generator tab.
     */
    public final Icon generate24Icon;
    public final Icon aboutBoxIcon;
    /**
     * Typed ImageIcon rather than Icon, so callers can use ImageIcon methods such as getImage
     * without a cast.
     */
    public final ImageIcon logo32Icon;
    public final Icon merge16Icon;
}
