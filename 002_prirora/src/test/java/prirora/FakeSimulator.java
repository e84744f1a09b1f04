package prirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The simulator side of the link, on a loopback server socket: records every non-empty line the
 * program sends and sends lines to it.
 */
public class FakeSimulator implements AutoCloseable {

    public static final int TD_PORT = 8900;
    public static final int OR_PORT = 8950;

    /**
     * The Train Director example track of the protocol (also the track of 001_part's module).
     */
    public static final String[] TD_TRACK = {
        "trackName C:\\tracks\\trat1k.trk",
        "data$stE$qe0$q0$q5$qC$q-1$q-1$q10$q5$q10$q5$q-1$q-1$dpS$qsig1$q10$q5$qC$q0$q5$q-1$q-1$q0$q5$q-1$q-1$q0$q5"
        + "$dpT$qst0$q15$q5$qC$q10$q5$q20$q5$dpS$qsig0$q20$q5$qC$q-1$q-1$q30$q5$q-1$q-1$q30$q5$q30$q5"
        + "$dpE$qe1$q30$q5$qC$q-1$q-1$q20$q5$q20$q5$q-1$q-1$dpR$qtrain1",
        "endData"};

    /**
     * The Open Rails example track of the protocol.
     */
    public static final String[] OR_TRACK = {
        "trackName=C:\\OR\\routes\\demo2.trk",
        "data$stE$qe0$dpS$qsig1$qR$dpT$qT1$qPlatform A$dpS$qsig0$qR$dpE$qe1$dpR$qtrain1"
        + "$dpC$qe0$qsig1$qLR$dpC$qsig1$qsig0$qLR$dpC$qsig0$qe1$qLR",
        "endData"};

    private final ServerSocket server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private volatile Socket socket;
    private volatile PrintWriter out;
    private volatile boolean closedByProgram;
    private final String[] track;

    /**
     * A simulator that answers each requestData with the lines of track.
     */
    public FakeSimulator(int port, String... track) throws IOException {
        this.track = track;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::serve, "fake simulator " + port);
        t.setDaemon(true);
        t.start();
    }

    private void serve() {
        try {
            while (true) {
                Socket s = server.accept();
                socket = s;
                out = new PrintWriter(s.getOutputStream(), true);
                closedByProgram = false;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        received.add(line);
                    }
                    if (line.equals("requestData")) {
                        send(track);
                    }
                }
                closedByProgram = true;
            }
        } catch (IOException ex) {
            // server closed
        }
    }

    public void send(String... lines) {
        for (String line : lines) {
            out.println(line);
        }
    }

    /**
     * Waits for the program to send this line; lines before it are dropped.
     */
    public void expect(String line) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        String got;
        while ((got = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (got.equals(line)) {
                return;
            }
        }
        assertEquals("program sent", line, null);
    }

    /**
     * Asserts that the program sends nothing within the given time.
     */
    public void expectNothing(long millis) throws InterruptedException {
        assertNull(received.poll(millis, TimeUnit.MILLISECONDS));
    }

    public void clear() {
        received.clear();
    }

    public boolean isClosedByProgram() {
        return closedByProgram;
    }

    /**
     * Waits for the program's connection and for its first requestData.
     */
    public void awaitConnection() throws InterruptedException {
        expect("requestData");
        assertTrue(socket != null);
    }

    /**
     * Closes the program's connection, as a simulator that quits.
     */
    public void quit() throws IOException {
        socket.close();
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (socket != null) {
            socket.close();
        }
    }
}
