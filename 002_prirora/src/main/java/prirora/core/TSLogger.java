package prirora.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import prirora.GlobalVariable;
import prirora.gui.GUI;

/**
 * Class which log all massage during work.
 */
public class TSLogger {

    /**
     * Logging is active only while a GUI instance exists; every method that writes to logger.txt
     * returns early when this is null.
     */
    private static GUI       view;
    private static File      logFile;
    private static File      logJavaErrFile;
    private static BufferedWriter out;
    private static long      currentTime;
    private static long      lastMsgTime;
    /**
     * Written after the timestamp to close each entry from logMessageEnd.
     */
    private static String    LG_Separator = "----------------------------------------------------------------------------------------------------------------------------------------------------------";
    private static String    LG_tab       = "    ";

    /** Create logger class */
    public static void initializeTDLogger() {
        view = GUI.getInstance();
        if (view == null) return;
        try {
            // Relative path, so the file is created in the working directory. Deleting it first
            // means the log holds only the current run.
            logFile = new File("logger.txt");
            if (logFile.exists())
                logFile.delete();
            logFile.createNewFile();
            // Must come after view and logFile are set, because logMessageEnd needs both.
            logMessageEnd(LanguageSupport.getString("Logger.createLoggerFile")); //$NON-NLS-1$
        } catch (IOException ex) {}
    }

    public static void createJavaErrorLog() {
        try {
            // Does nothing until setJavaErrorLogParrent has chosen the file.
            if (logJavaErrFile == null)
                return;

            if (logJavaErrFile.exists())
                logJavaErrFile.delete();
            logJavaErrFile.createNewFile();
            logJavaErrorsMessage("output and error masssages from cmd.exe : \n"); //$NON-NLS-1$
        } catch (IOException ex) {}
    }

    public static File setJavaErrorLogParrent(final File parent) {
        // Joined with the platform separator. The file is returned so the caller can refer to it.
        logJavaErrFile = new File(parent + File.separator + GlobalVariable.JAVA_ERR_LOG_NAME); //$NON-NLS-1$ //$NON-NLS-2$
        return logJavaErrFile;
    }

    /**
     * Requires setJavaErrorLogParrent to have run first. Each call opens the file in append mode
     * and closes it, so every message is on disk when the call returns.
     */
    public static void logJavaErrorsMessage(final String massage) {
        try {//open logger file to add massage.
            FileWriter fw = new FileWriter(logJavaErrFile, true);
            out = new BufferedWriter(fw);

            // Each line is written with the platform line separator, and tabs become four spaces.
            for (String line : massage.split("\\n")) {//$NON-NLS-1$
                line = line.replaceAll("\\t", LG_tab); //$NON-NLS-1$
                out.write(line);
                out.newLine();
            }
            out.close();//close file.
        } catch (IOException ex) {}
    }

    /**
     * start count time.
     */
    public static void setStartTime() {
        // Sets the reference point for the "take time interval" line. Only this method sets it, so
        // all later duration lines measure from the same start.
        lastMsgTime = System.currentTimeMillis();
    }

    /**
     * add ending massage to logger.
     * 
     * @param massage text of massage.
     */
    public static void logMessageEnd(final String massage) {
        logMessageEnd(massage, false, 0, false);
    }

    public static void logMessageEnd(final String massage, final boolean notify, int type) {
        logMessageEnd(massage, notify, type, false);
    }

    /**
     * Duration messages use notification type 2.
     */
    public static void logMessageEnd(final String massage, final boolean notify, boolean durationTime) {
        logMessageEnd(massage, notify, 2, durationTime);
    }

    /**
     * add ending massage to logger.
     * 
     * @param massage text of massage.
     * @param notification should appear notification window with msg.
     */
    public static void logMessageEnd(final String massage, final boolean notification, final int type, boolean durationTime) {
        // Unlike logMessage, this closes the entry with a timestamp and the separator line. Any
        // exception while writing or notifying is swallowed, so a failed write loses the entry
        // silently.
        if (view == null) return;
        try {//open logger file to add massage.
            currentTime = System.currentTimeMillis();
            FileWriter fw = new FileWriter(logFile, true);
            out = new BufferedWriter(fw);
            if (massage != null && massage.length() != 0)
                for (String line : massage.split("\\n"))//$NON-NLS-1$
                    appendMassage(out, line);

            // Formats the difference as seconds and millis, so 1,250 ms appears as "01:250" and
            // 61,250 ms as "61:250".
            if (durationTime)
                appendMassage(out, "=> take time interval " + String.format("%02d:%03d ", (currentTime - lastMsgTime) / 1000, (currentTime - lastMsgTime) % 1000) + " [sec : millis]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$      

            appendMassage(out, new SimpleDateFormat("dd.MM.yyyy 'at' HH:mm:ss:SSS ").format(currentTime)); //$NON-NLS-1$
            appendMassage(out, LG_Separator);
            out.close();//close file.
            // The GUI is notified only after the file is closed, so the entry is already saved.
            if (notification) view.getLoger().notifyMassage(massage + "\nCheck logger for detail.\n", type); //$NON-NLS-1$
        } catch (Exception ex) {}
    }

    public static void logMessage(final String massage) {
        logMessage(massage, false, 0, false);
    }

    /**
     * add new massage to logger.
     * 
     * @param massage text of massage.
     * @param notification should appear notification window with massage.
     * @param type type of notification.
     */
    public static void logMessage(final String massage, final boolean notification, final int type, boolean durationTime) {
        // Writes lines without a timestamp or separator, so several calls build one entry that a
        // later logMessageEnd completes.
        if (view == null) return;
        try {
            currentTime = System.currentTimeMillis();//open logger file to add massage.
            FileWriter fw = new FileWriter(logFile, true);
            out = new BufferedWriter(fw);
            for (String line : massage.split("\\n"))//$NON-NLS-1$
                appendMassage(out, line);

            if (durationTime)
                appendMassage(out, "=> take time interval " + String.format("%02d:%03d ", (currentTime - lastMsgTime) / 1000, (currentTime - lastMsgTime) % 1000) + " [sec : millis]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$      

            out.close();
            if (notification) view.getLoger().notifyMassage(massage + "\nCheck logger for detail.\n", type); //$NON-NLS-1$
        } catch (IOException ex) {}
    }

    /**
     * log one massage.
     * 
     * @param massage
     *            is log string.
     * @throws IOException
     */
    private static void appendMassage(final BufferedWriter out, String massage) throws IOException {
        // Every line is mirrored to the GUI log panel and to the file.
        massage = massage.replaceAll("\\t", LG_tab);// remove all tabulations//$NON-NLS-1$
        viewApendMassage(massage);
        out.write(massage);
        out.newLine();
    }

    private static void viewApendMassage(final String massage) {
        // try add massage to GUI
        if (view != null) view.getLoger().addLogMassage(massage);
    }
}
