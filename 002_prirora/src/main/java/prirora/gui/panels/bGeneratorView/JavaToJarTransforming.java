/*
 * Compiles a selection of Java sources and packs them into a jar by running two external scripts
 * on a background thread. The outcome is reported to an optional JarPackDalog and to TSLogger.
 * transformJavaToJar takes the top-level package name from the first .java file it finds and
 * starts runCommands. runCommands compiles, packs only after a clean compile, and then schedules
 * the compiled package directory for deletion. getBatFileDest locates or unpacks each script, two
 * StreamGobbler threads drain each process, and the process exit value decides success.
 */
package prirora.gui.panels.bGeneratorView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JOptionPane;

import prirora.GlobalVariable;
import prirora.core.TSLogger;
import prirora.gui.GUI;
import prirora.gui.dialogs.JarPackDalog;

public class JavaToJarTransforming {
    private GeneratorViewObject gvo;
    private Runnable thr;
    private JarPackDalog jpd;
    /**
     * Set by packClassesToJar when the user declines to replace an existing jar, then passed to
     * setSuccessResMsg.
     */
    private boolean outputCancel = false;

    public JavaToJarTransforming(GeneratorViewObject gvo, JarPackDalog jpd) {
        this.gvo = gvo;
        this.jpd = jpd;
    }

    /**
     * A null or empty selection does nothing. The package name is read on the caller's thread, and
     * only the scripts run on the new thread.
     */
    public void transformJavaToJar(final File ... selFiles) {
        if( selFiles != null && selFiles.length > 0 ){
            final String packName = extractPackageFormFile(findFirstJavaFile(selFiles));

            thr = new Runnable( ) {
                @Override
                public void run() {
                    // Every name in the argument string is relative to the parent of the first
                    // selected file, which serves as the working directory passed to both scripts.
                    runCommands(selFiles[0].getParent(),
                                filesToString(selFiles), packName);
                }}
            ;
            new Thread(thr).start();
        }
    }

    /**
     * Names are separated by single spaces, and directories get a /* wildcard. Example: A.java and
     * folder src give "A.java src/*".
     */
    private String filesToString(File ... files) {
        String res = "";
        for(File f : files){
            res+=f.getName() + (f.isDirectory() ? File.separator + "*" : "") + " ";
        }
        // Drops the trailing space, and an empty array yields "".
        return res.length() > 0 ? res.substring(0, res.length()-1) : res;
    }

    /**
     * Searches depth-first in the given order and returns a matching name before descending into
     * any later directory. Returns null when no .java file exists anywhere.
     */
    private File findFirstJavaFile(File ... dirs) {
        for(File f: dirs){
            if( f.getName().endsWith(".java") )
                return f;
            if( f.isDirectory() ){
                File res = findFirstJavaFile(f.listFiles());
                if( res != null )
                    return res;
            }
        }
        return null;
    }

    /**
     * Returns only the first package segment, for example "package prirora.gui;" gives "prirora".
     * Returns null for a null file, a file without a package line or a read failure.
     */
    private String extractPackageFormFile(File file) {
        FileInputStream fstream = null;

        if( file == null ) return null;

        try {
            // Open the file
            fstream = new FileInputStream(file);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            //Read File Line By Line
            while ((strLine = br.readLine()) != null)   {
                if( strLine.startsWith("package ") ){
                    // Takes the text from the first space to the first semicolon, so "package
                    // a.b;" gives "a.b".
                    String pac = strLine.substring(strLine.indexOf(" ")+1,
                                                      strLine.indexOf(";"));
                    return pac.indexOf(".")==-1?pac:pac.substring(0, pac.indexOf("."));
                }
            }
            
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        } finally {
            try {
                if( fstream != null )
                    fstream.close();
            } catch (IOException ex) {}
        }

        return null;
    }

    private void runCommands(String parent, String arg, String packName) {
        boolean compilingErrors = false, packingErrors = false;
        File errLogFile = null;
        File parentFile = new File(parent);

        try {
            TSLogger.logMessage("\tProcess is waiting for finishing... ");

            // The same log file is handed to the dialog for every kind of error below.
            errLogFile = TSLogger.setJavaErrorLogParrent(parentFile);

            // A non-zero exit from the compile script is reported as error kind 0, and packing is
            // then skipped.
            compilingErrors = checkOutputErrorState( compileToClasses(parent, arg) ) != 0;

            if( compilingErrors && jpd != null)
                jpd.setErrorMsg(0, errLogFile);

            if( !compilingErrors ){
                // A non-zero exit from the pack script is error kind 1. A declined overwrite
                // returns no process and counts as success.
                packingErrors = checkOutputErrorState( packClassesToJar(parent, packName) ) != 0;
            }

            if( packingErrors && jpd != null)
                jpd.setErrorMsg(1, errLogFile);

        } catch (InterruptedException ex) {
            if( jpd != null)
                jpd.setErrorMsg(2, errLogFile);
            System.out.println("InterruptedException : " + ex.getMessage());
            // ends as the failure it reports: nothing is deleted and no success is reported
            compilingErrors = true;
        } catch (Exception ex) {
            System.out.println("Exeption1 : " + ex.getMessage());
            if( jpd != null)
                jpd.setErrorMsg(2, errLogFile);
            compilingErrors = true;
        }

        // Deletion depends only on compiling, so the compiled directory is removed even when
        // packing failed.
        if( !compilingErrors ){
            TSLogger.logMessage("\tdeletting tmp file...");
            deletePackageDirectory(parent, packName);
        }

        if( !compilingErrors && !packingErrors ){
            if( jpd != null)
                jpd.setSuccessResMsg(parentFile, outputCancel);
            TSLogger.logMessageEnd("\tBuilding module process was finished. " +
                "Creating module.jar was successful.");
        }else{
            TSLogger.logMessageEnd("\tBuilding module process was finished. " +
                "Creating module.jar failed (check javaPackError.txt for details)");
        }


    }

    /**
     * The script receives its own path, the working directory and the space-separated names from
     * filesToString.
     */
    private Process compileToClasses(String parent, String arg) throws IOException, InterruptedException {
        String[] cmd = {getBatFileDest(GlobalVariable.JAVA_TO_CLASS, GlobalVariable.JAVA_TO_CLASS_BAT), parent, arg};

        return Runtime.getRuntime().exec(cmd);
    }

    private Process packClassesToJar(String parent, String packName) throws IOException, InterruptedException {
        int choice;

        // The overwrite question is asked from the background thread that runs runCommands.
        if (new File(parent + File.separator + GlobalVariable.JAR_NAME).exists()) {

            choice = JOptionPane.showConfirmDialog(GUI.getInstance(),
                    "<HTML><P>There is already file with same name in this location.</P>" +
                    "<P>file : " + GlobalVariable.JAR_NAME + "</P><P>location : " + parent + "</P><P>Replace it?</P>",
                    "Question", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            
            if( choice == JOptionPane.YES_OPTION ){
                String[] cmd = { getBatFileDest(GlobalVariable.CLASS_TO_JAR,
                                  GlobalVariable.CLASS_TO_JAR_BAT), parent, GlobalVariable.JAR_NAME, "." + File.separator + packName};
                
                return Runtime.getRuntime().exec(cmd);
            }else{
                // checkOutputErrorState turns this null into exit value 0, so the run ends as a
                // success with outputCancel set.
                outputCancel = true;
                return null;
            }
        }else{
            String[] cmd = { getBatFileDest(GlobalVariable.CLASS_TO_JAR,
                                GlobalVariable.CLASS_TO_JAR_BAT), parent, GlobalVariable.JAR_NAME, "." + File.separator + packName};

            return Runtime.getRuntime().exec(cmd);
        }
    }

    private void deletePackageDirectory(String parent, String packName) {
        File rem = new File(parent + File.separator + packName);
        deleteDirOnTimer(rem);
    }

    /**
     * The first run comes after 3 seconds, and the task cancels itself on that run, so the
     * 5-second period never repeats.
     */
    private void deleteDirOnTimer(final File path) {
        Timer tim = new Timer();
        tim.scheduleAtFixedRate(new TimerTask() {
            @Override
                public void run() {
                    deleteDirectory(path);
 
                    // Prints true when the directory is gone.
                    System.out.println(!path.exists());
                    this.cancel();
                }
        },  3000, 5000);
    }
    
    /**
     * Children are deleted first because File.delete removes only empty directories.
     */
    private void deleteDirectory(File path) {
        if( path == null )
        return;

        if( path.exists() ) {
          File[] files = path.listFiles();
          if( files!=null ) {
              for(File f: files) {
                  if(f.isDirectory()) {
                      deleteDirectory(f);
                      f.delete();
                  } else {
                      f.delete();
                  }
              }
          }
          path.delete();
        }
    }

    public String getBatFileDest(String batPath, String batName) {

        try {

            // The path of the code-source URL, e.g. "file:/opt/app/ts.jar" gives "/opt/app/ts.jar".
            String home = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();

            // Outside a jar, the script is the resource in the class directory. Either way it
            // gets its run bit, which a copied resource lacks.
            if( home.endsWith(".jar") ) {
                String parent = new File(home).getParent();

                // The script is kept next to the jar under batName and reused if it is already
                // there.
                File efile = new File(parent + File.separator + batName);
                
                if( efile.exists() ) {
                    efile.setExecutable(true);
                    return efile.getAbsolutePath();
                }

                // If the script is missing, entry batPath is copied out of the running jar into
                // that file.
                try (JarFile jar = new JarFile(home)) {

                    ZipEntry entry = jar.getEntry(batPath);

                    try (InputStream in = new BufferedInputStream(jar.getInputStream(entry));
                         OutputStream out = new BufferedOutputStream(new FileOutputStream(efile))) {

                        byte[] buffer = new byte[2048];
                        for (;;)  {
                            int nBytes = in.read(buffer);
                            // Copies in 2048-byte chunks and stops at end of stream, when read
                            // returns -1.
                            if (nBytes <= 0) break;
                            out.write(buffer, 0, nBytes);
                        }

                        out.flush();
                        out.close();
                        in.close();
                    }
                }

                efile.setExecutable(true);
                return efile.getAbsolutePath();
            } else {
                // batPath is resolved against the class directory.
                File script = new File(home, batPath);
                script.setExecutable(true);
                return script.getAbsolutePath();
            }

        } catch (Exception e) {
            // Any failure is shown at level 2 and yields null instead of a path.
            GUI.getInstance().getLoger().notifyMassage("Error : " + e.getMessage(), 2);
            return null;
        }
    }

    /**
     * Returns the exit value of the process, or 0 if no process was started.
     **/
    private int checkOutputErrorState(Process p) throws InterruptedException {

        if( p == null )
            return 0;
        
        // Each stream is read on its own thread, so the process cannot stall on a full pipe while
        // waitFor blocks.
        StreamGobbler errorGobbler  = new StreamGobbler(p.getErrorStream(), "ERROR");
                
        StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), "OUTPUT");


        errorGobbler.start();
        outputGobbler.start();

        
        int exitVal = p.waitFor();

        // Joining ensures both results are complete before they are logged.
        errorGobbler.join();
        outputGobbler.join();

        // on failure log the captured output and error streams
        if( exitVal != 0 ){

            // Standard output is logged before standard error.
            TSLogger.createJavaErrorLog();
            TSLogger.logJavaErrorsMessage( outputGobbler.getResult() );
            TSLogger.logJavaErrorsMessage( errorGobbler.getResult() );
            
        }

        return exitVal;
    }


    /**
     * Collects every line of one stream, prefixed with its type and ">", for example
     * "ERROR>msg\n".
     */
    class StreamGobbler extends Thread {
        private InputStream is;
        private String type;
        private String result = "";

        StreamGobbler(InputStream is, String type) {
            this.is = is;
            this.type = type;
        }

        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    result += (type + ">" + line+"\n");
                }
            } catch (IOException ioe) {
            }
        }

        public String getResult() {
            return result;
        }
    }

}
