/*
 * Stand-in for the train simulators PriroRa connects to: Train Director (mode td, port 8900)
 * and Open Rails (mode or, port 8950). It is a plain line server on localhost, no simulator:
 * on each requestData it sends the lines of the given track file, it prints every non-empty
 * line it receives, and every line typed on its standard input is sent to the program as it is.
 *
 *     java stubs/Simulator.java td stubs/td-track.txt
 *     java stubs/Simulator.java or stubs/or-track.txt
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class Simulator {

    private static volatile PrintWriter out;

    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !(args[0].equals("td") || args[0].equals("or"))) {
            System.err.println("usage: java stubs/Simulator.java td|or TRACK_FILE");
            System.exit(2);
        }
        int port = args[0].equals("td") ? 8900 : 8950;
        List<String> track = Files.readAllLines(Paths.get(args[1]));

        Thread typed = new Thread(() -> {
            try (BufferedReader console = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = console.readLine()) != null) {
                    if (out != null) {
                        out.println(line);
                    }
                }
            } catch (Exception ex) {
                System.err.println(ex);
            }
        });
        typed.setDaemon(true);
        typed.start();

        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            while (true) {
                try (Socket socket = server.accept()) {
                    out = new PrintWriter(socket.getOutputStream(), true);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (line.isEmpty()) {
                            continue;
                        }
                        System.out.println("<< " + line);
                        if (line.equals("requestData")) {
                            for (String t : track) {
                                out.println(t);
                            }
                        }
                    }
                    out = null;
                }
            }
        }
    }
}
