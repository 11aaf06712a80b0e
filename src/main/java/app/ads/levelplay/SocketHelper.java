/*
 * Keeps a single TCP connection to a play server, frames outgoing protobuf messages and decodes
 * incoming ones, and reports events through two listener interfaces. configure stores host and
 * port, and connect opens the socket on a new thread and starts the receive loop once it succeeds.
 * Each request method builds a protobuf message, wraps it with wrapPacket in an 8-byte header and
 * hands it to writeToSocket, which writes it on a single-thread executor. The receive loop joins
 * reads into a leftover buffer, splits out whole packets, parses each by its type, updates the
 * public counters and calls MessageListener.onMessage. The socket, running flag and listeners are
 * shared by the caller, connect, send and receive threads, and disconnect clears both listeners,
 * so callers must set them again before reconnecting.
 */
package app.ads.levelplay;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.calvotor.segacatcher.Activity_Base;
import com.calvotor.segacatcher.global.Globals;
import com.calvotor.segacatcher.global.PaymentType;
import com.calvotor.segacatcher.protobuff.Messages.AuthMessage;
import com.calvotor.segacatcher.protobuff.Messages.AuthRequest;
import com.calvotor.segacatcher.protobuff.Messages.ChangeCamera;
import com.calvotor.segacatcher.protobuff.Messages.Exit;
import com.calvotor.segacatcher.protobuff.Messages.MachineStatus;
import com.calvotor.segacatcher.protobuff.Messages.Move;
import com.calvotor.segacatcher.protobuff.Messages.PayRequest;
import com.calvotor.segacatcher.protobuff.Messages.PayResponse;
import com.calvotor.segacatcher.protobuff.Messages.PrizeOut;
import com.calvotor.segacatcher.protobuff.Messages.ProcessMessage;
import com.calvotor.segacatcher.protobuff.Messages.ReservationRequest;
import com.calvotor.segacatcher.protobuff.Messages.ReservationResponse;
import com.calvotor.segacatcher.protobuff.Messages.Session;
import com.calvotor.segacatcher.protobuff.Messages.SupportRequest;
import com.calvotor.segacatcher.service.NewSocketNetworkService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AppSettings;
import logging.Logger;

import app.webview.PlayViewModel;

/**
 * Process-wide single instance obtained through getInstance.
 */
public class SocketHelper
{
    /**
     * Loop condition of the receive thread: activate sets it true, and disconnect and resetSession
     * set it false, so the loop ends after its current blocking read returns.
     */
    public boolean running = true;

    public String host = "";
    /**
     * Kept as text and converted with globals.methods.convertStrToInt only when connect opens the
     * socket.
     */
    public String port = "0";

    /**
     * Display counters filled from AUTH_MESSAGE, RESERVATION_RESPONSE and SESSION packets and
     * cleared by resetSession.
     */
    public String viewingPeople = "";
    public String waitingPeople = "";
    public String waitingNumber = "";
    public int accumulatedPlayCount = 0;
    /**
     * Set only from the auth packet.
     */
    public int isAutopo = 0;

    /**
     * Indexed by message type, so entry n describes type n from 0 to 16; types above 16, such as
     * 401, have no entry. The receive loop also reports type 16 itself, with status 0 when the
     * socket field is null and status 200 when a read or parse throws.
     */
    public static final String[] protocolNames =
        {
            "0:not defined Message",
            "1:MACHINE_STATUS_VALUE",
            "2:PROCESS_MESSAGE_VALUE",
            "3:ERROR_MESSAGE_VALUE",
            "4:not defined Message",
            "5:AUTH_MESSAGE_VALUE",
            "6:not defined Message",
            "7:not defined Message",
            "8:CHANGE_CAMERA_VALUE",
            "9:MOVE_VALUE",
            "10:EXIT_VALUE",
            "11:SESSION_VALUE",
            "12:not defined Message",
            "13:PAYMENT_RESPONSE_VALUE",
            "14:RESERVATION_REQUEST_VALUE",
            "15:RESERVATION_RESPONSE_VALUE",
            "16:CLOSE_SOCKET"
        };


    /**
     * Volatile because connect replaces it, disconnect nulls it, and the send and receive threads
     * read it.
     */
    public volatile Socket socket;
    private final Context context;
    /**
     * Created on the first getInstance call, so the Context from that call is the one kept; later
     * contexts are ignored.
     */
    private static SocketHelper instance = null;

    private final Globals globals;
    /**
     * The loop checks that this field still points to its own thread, so an older loop exits once
     * startReceiveLoop installs a new one.
     */
    private volatile Thread receiveThread = null;
    /**
     * One worker thread means packets leave in the order writeToSocket was called and never
     * interleave on the stream.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Counts consecutive IOExceptions in connect; only a successful connect resets it to 0.
     */
    private int retryCount;
    private ConnectionListener connectionListener;
    private MessageListener messageListener;

    public interface MessageListener
    {
        /**
         * protocolType is the packet's message type and status comes from the parsed message;
         * bundle can be null for types that carry no text.
         */
        void onMessage(int protocolType, int status, Bundle bundle);
    }

    public interface ConnectionListener
    {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();

    }

    /**
     * Private so that getInstance is the only way to create the object.
     */
    private SocketHelper(Context context) {
        this.context = context;
        globals = Globals.getInstance(context);
        retryCount = 0;
    }

    public static SocketHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SocketHelper(context);
        }
        return instance;

    }

    /**
     * Clears the stored auth token, so requests sent before the next AUTH_MESSAGE carry an empty
     * key from getAuthKey.
     */
    private void activate() {
        running = true;
        PlayViewModel.Companion.setAuthToken("");
    }

    /**
     * Call this before connect, because connect reads host and port from these fields.
     */
    public void configure(String host, String port) {
        this.host = host;
        this.port = port;
        activate();
    }

    public void setConnectionListener(ConnectionListener listner) {
        this.connectionListener = listner;
    }

    public void setMessageListener(MessageListener listner) {
        this.messageListener = listner;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Socket I/O

    public void connect() {
        // Every call starts a fresh thread, and retries call connect again rather than looping, so
        // each attempt runs on its own thread.
        activate();

        final Thread connectThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The Socket constructor blocks until the connection is made or throws, which
                    // is why the work runs off the caller's thread.
                    socket = new Socket(host, globals.methods.convertStrToInt(port));
                    Logger.Companion.e("SocketHelper", "socket Connected:" + socket.getLocalSocketAddress(), null);
                    // The receive loop starts before onConnected, so a listener that sends at once
                    // already has a reader for the replies.
                    startReceiveLoop();

                    retryCount = 0;
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }

                } catch (UnknownHostException e) {
                    // An unresolvable host fails at once with no retry.
                    if (connectionListener != null) {
                        connectionListener.onConnectFailed();
                    }
                } catch (IOException e) {
                    // With retries starting at 0, the first three IOExceptions raise the count to
                    // 1, 2 and 3, each followed by a 1 s pause and a new attempt, and the fourth
                    // failure reports onConnectFailed, so four attempts in all.
                    if (retryCount == 3) {
                        if (connectionListener != null) {
                            connectionListener.onConnectFailed();
                        }
                    } else {
                        retryCount++;
                        try {
                            Thread.sleep(1000L);
                            // Starts a new attempt thread, and this one then ends.
                            connect();

                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Any other failure reports onConnectFailed and then disconnects, which also
                    // clears both listeners.
                    e.printStackTrace();
                    if (connectionListener != null) {
                        connectionListener.onConnectFailed();
                    }
                    disconnect();
                }
            }
        };
        connectThread.start();
    }

    /**
     * onDisconnected fires before the listeners are cleared, so the current listener still hears
     * it; cameraIndex returns to the front camera.
     */
    public void disconnect() {
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
        messageListener = null;
        connectionListener = null;
        running = false;
        cameraIndex = 0;
    }

    /**
     * Stops the receive loop and clears the counters, but leaves the socket open and the listeners
     * set.
     */
    public void resetSession() {
        running = false;
        viewingPeople = "";
        waitingNumber = "";
        waitingPeople = "";
        accumulatedPlayCount = 0;
    }

    /**
     * Writes never block the caller. When there is no usable socket, the bytes are dropped, a
     * reconnect starts and onDisconnected is reported, so the caller must resend after
     * reconnecting.
     */
    public void writeToSocket(final byte[] bytes) {
        if (socket == null) {
            connect();
            if (connectionListener != null) {
                connectionListener.onDisconnected();
            }

            return;
        }

        if (!socket.isConnected()) {
            disconnect();
            connect();
            if (connectionListener != null) {
                connectionListener.onDisconnected();
            }
            return;
        }

        // Captured so that the send uses the socket that existed when it was queued, even if the
        // field changes before the executor runs it.
        final Socket current = socket;
        final Thread sendThread = new Thread() {
            @Override
            public void run() {
                try {
                    OutputStream os;
                    os = current.getOutputStream();
                    os.write(bytes);
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // disconnect clears both listeners, so they are saved here and restored before
                    // connect, letting the new connection report to the same listeners.
                    MessageListener message = messageListener;
                    ConnectionListener connection = connectionListener;
                    disconnect();
                    messageListener = message;
                    connectionListener = connection;
                    connect();

                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            }
        };
        // The Thread object is used only as a Runnable, so its run method executes on the
        // executor's worker thread and is never started separately.
        sendExecutor.execute(sendThread);
    }

    /**
     * Starting a loop interrupts any live earlier loop, and the identity check on receiveThread
     * makes the old one exit when its read returns.
     */
    public void startReceiveLoop() {
        Logger.Companion.e("SocketHelper", "Enter to receive loop", null);
        if (receiveThread != null && receiveThread.isAlive()) {
            receiveThread.interrupt();
        }
        // The loop reads from the socket present at start; the field is checked only for null.
        final Socket receiveSocket = socket;
        receiveThread = new Thread() {
            @Override
            public void run() {
                // Holds bytes of a packet that has not fully arrived, carried over between reads.
                byte[] leftoversByteBuffer = null;
                while (running && receiveThread == this) {
                    try {
                        // After disconnect nulls the socket, the loop reports type 16 with status
                        // 0 and checks running again.
                        if (socket == null) {
                            Logger.Companion.e("SocketHelper", "Socket is null @ recv loop", null);
                            if (messageListener != null) {
                                messageListener.onMessage(16, 0, null);
                            }

                            continue;
                        }

                        int count;
                        // One read takes at most 1024 bytes, so larger packets arrive over several
                        // reads and are joined in the leftover buffer.
                        final byte[] buffer = new byte[1024];
                        final InputStream is = receiveSocket.getInputStream();

                        Logger.Companion.e("SocketHelper", "socket Wait to receive a message...", null);
                        // Blocks until data arrives; -1 means the peer closed the stream.
                        count = is.read(buffer);
                        Logger.Companion.e("SocketHelper", "readByteCount:" + count, null);
                        if (count > 0) {

                            // Appends the new bytes after any leftovers, so a packet split across
                            // reads is rebuilt in order.
                            if (leftoversByteBuffer == null) {
                                leftoversByteBuffer = new byte[count];
                                System.arraycopy(buffer, 0, leftoversByteBuffer, 0, count);
                            } else {
                                byte[] newBigByteBuffer = new byte[leftoversByteBuffer.length + count];
                                System.arraycopy(leftoversByteBuffer, 0, newBigByteBuffer, 0, leftoversByteBuffer.length);
                                System.arraycopy(buffer, 0, newBigByteBuffer, leftoversByteBuffer.length, count);

                                leftoversByteBuffer = newBigByteBuffer;
                            }
                            Logger.Companion.e("SocketHelper", "readBuffer.length:" + leftoversByteBuffer.length, null);

                            // Each packet: 4-byte length, 4-byte message type, then the payload
                            while (leftoversByteBuffer != null && leftoversByteBuffer.length >= 8) {
                                // A fresh stream is opened on each pass because the leftover array
                                // is rebuilt after each packet is taken off.
                                CodedInputStream inputStream = CodedInputStream.newInstance(leftoversByteBuffer);

                                // Fixed32 values are little-endian. For a 10-byte payload the
                                // first four bytes are 0A 00 00 00, giving expectedLength 18. With
                                // 12 bytes buffered the loop breaks and waits for more; with 25
                                // bytes buffered, one packet is parsed and 7 bytes stay, which is
                                // under 8, so the loop waits.
                                int msglen = inputStream.readFixed32();
                                Logger.Companion.e("SocketHelper", "TCP stream check. msglen:" + msglen, null);
                                int expectedLength = 8 + msglen;
                                if (leftoversByteBuffer.length < expectedLength) {
                                    Logger.Companion.e("SocketHelper", "RECV 3:", null);
                                    break;
                                }

                                int header = inputStream.readFixed32();
                                Logger.Companion.e("SocketHelper", "PB2 header:" + header, null);
                                byte[] readBuffer = inputStream.readRawBytes(msglen);
                                Logger.Companion.e("SocketHelper", "payload.length:" + readBuffer.length, null);

                                // Keeps the bytes after this packet so the while loop can parse
                                // the next one from the same read.
                                if (leftoversByteBuffer.length != expectedLength) {
                                    Logger.Companion.e("SocketHelper", "multi-messages in TCP stream", null);
                                    byte[] newBuffer = new byte[leftoversByteBuffer.length - expectedLength];
                                    System.arraycopy(leftoversByteBuffer, expectedLength, newBuffer, 0, newBuffer.length);
                                    leftoversByteBuffer = newBuffer;
                                } else {
                                    Logger.Companion.e("SocketHelper", "Fitted packet size in TCP stream", null);
                                    leftoversByteBuffer = null;
                                }

                                // Dispatches on the message type, using the numbering in
                                // protocolNames.
                                switch (header) {
                                    case 5:
                                        // Stores the auth key that getAuthKey later adds to
                                        // requests, along with the booth config and the counters;
                                        // the listener gets the text under "message".
                                        AuthMessage auth = AuthMessage.parseFrom(readBuffer);

                                        // New Socket Service
                                        NewSocketNetworkService.Companion.getBoothConfig().updateFromJson(auth.getDaiConfig());

                                        PlayViewModel.Companion.setAuthToken(auth.getAuthkey());
                                        PlayViewModel.Companion.setAuthToken(auth.getAuthkey());
                                        viewingPeople = String.valueOf(auth.getViewingPeople());
                                        waitingPeople = String.valueOf(auth.getWaitingPeople());
                                        isAutopo = auth.getIsAutopo();
                                        accumulatedPlayCount = auth.getAccumulatedPlayCount();

                                        Logger.Companion.e("SocketHelper", "RECV AUTH_MESSAGE:" + auth, null);
                                        if (messageListener != null) {
                                            Logger.Companion.e("SocketHelper", "RECV 1:", null);
                                            Bundle data = new Bundle();
                                            data.putString("message", auth.getMessage());
                                            messageListener.onMessage(header, auth.getStatus(), data);
                                        }
                                        break;

                                    case 1:
                                        // Only the status is passed on, with no bundle.
                                        MachineStatus ms = MachineStatus.parseFrom(readBuffer);
                                        Logger.Companion.e("SocketHelper", "RECV MACHINE_STATUS:" + ms, null);
                                        if (messageListener != null) {
                                            messageListener.onMessage(header, ms.getStatus(), null);
                                        }
                                        break;

                                    case 2:
                                        ProcessMessage pm = ProcessMessage.parseFrom(readBuffer);
                                        Bundle data = new Bundle();
                                        data.putString("message", pm.getMessage());

                                        Logger.Companion.e("SocketHelper", "RECV PROCESS_MESSAGE:" + pm, null);
                                        if (messageListener != null) {
                                            messageListener.onMessage(header, pm.getStatus(), data);
                                        }
                                        break;

                                    // These types are only logged and produce no listener call.
                                    case 9:
                                    case 8:
                                    case 10:
                                    case 14:
                                    case 3:
                                        Logger.Companion.e("SocketHelper", "RECV 2:", null);
                                        break;

                                    case 15:
                                        // Updates the waiting counters before the listener is
                                        // called, so the listener can read them from this object.
                                        ReservationResponse rr = ReservationResponse.parseFrom(readBuffer);
                                        waitingPeople = String.valueOf(rr.getWaitingPeople()) ;
                                        waitingNumber = String.valueOf(rr.getWaitingNumber()) ;

                                        Logger.Companion.e("SocketHelper", "RECV RESERVATION_REQUEST:" + rr, null);
                                        if (messageListener != null) {
                                            messageListener.onMessage(header, rr.getStatus(), null);
                                        }
                                        break;

                                    case 13:
                                        // Bundle keys are message, current_money and play_ticket.
                                        PayResponse pr = PayResponse.parseFrom(readBuffer);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("message", pr.getMessage());
                                        bundle.putInt("current_money", pr.getCurrentMoney());
                                        bundle.putString("play_ticket", pr.getPlayTicket());

                                        Logger.Companion.e("SocketHelper", "RECV PAYMENT_RESPONSE:" + pr, null);
                                        if (messageListener != null) {
                                            messageListener.onMessage(header, pr.getStatus(), bundle);
                                        }
                                        break;

                                    case 6:
                                        // Type 6 is parsed as PrizeOut, and the bundle carries
                                        // message and name.
                                        PrizeOut po = PrizeOut.parseFrom(readBuffer);
                                        Bundle bundle_po = new Bundle();
                                        bundle_po.putString("message", po.getMessage());
                                        bundle_po.putString("name", po.getName());

                                        Logger.Companion.e("SocketHelper", "RECV PRIZEOUT_MESSAGE:" + po, null);
                                        if (messageListener != null) {
                                            messageListener.onMessage(header, po.getStatus(), bundle_po);
                                        }
                                        break;

                                    case 11:
                                        Session se = Session.parseFrom(readBuffer);
                                        Bundle session = new Bundle();
                                        // The status selects what the message text means. 501 sets
                                        // waitingPeople, 301 sets viewingPeople, and 601 sets
                                        // accumulatedPlayCount, where non-numeric text such as
                                        // "abc" gives 0. 100, 510 and 511 put the text in the
                                        // bundle; any other status leaves the bundle empty.
                                        switch (se.getStatus()) {
                                            case 501:
                                                waitingPeople = se.getMessage();
                                                break;

                                            case 301:
                                                viewingPeople = se.getMessage();
                                                break;

                                            case 601:
                                                try {
                                                    accumulatedPlayCount = Integer.parseInt(se.getMessage());
                                                } catch (NumberFormatException e) {
                                                    accumulatedPlayCount = 0;
                                                }
                                                break;

                                            case 100:
                                                session.putString("message", se.getMessage());
                                                break;

                                            case 510:
                                                session.putString("message", se.getMessage());
                                                break;

                                            case 511:
                                                session.putString("message", se.getMessage());
                                                break;

                                        }

                                        Logger.Companion.e("SocketHelper", "RECV SESSION:" + se, null);
                                        if (messageListener != null) {
                                            // The listener always gets the session bundle here,
                                            // which may be empty but is never null.
                                            messageListener.onMessage(header, se.getStatus(), session);
                                        }
                                        break;

                                    case 401:
                                        if (messageListener != null) {
                                            // Type 401 is passed on with the type itself as the
                                            // status and no bundle.
                                            messageListener.onMessage(header, header, null);
                                        }
                                        break;

                                    default:
                                        // An unknown type logs the bytes of the last read and
                                        // drops everything buffered, including any packets that
                                        // followed it.
                                        Logger.Companion.e("SocketHelper", "RECV out of msg:" + new String(buffer, 0, count, StandardCharsets.UTF_8), null);
                                        leftoversByteBuffer = null;
                                        break;
                                }

                                Logger.Companion.e("SocketHelper", "RECV 4:", null);
                            }
                        } else if (count == -1) {
                            // Ends the loop for good; a read of 0 bytes only loops again.
                            Logger.Companion.e("SocketHelper", "socket closed by controller", null);
                            break;
                        }

                    } catch (Exception e) {
                        // Read and parse failures are reported as type 16 with status 200, and the
                        // loop tries to read again while running stays true.
                        Logger.Companion.e("SocketHelper", "Exception @ recv loop" + e, null);

                        e.printStackTrace();
                        if (messageListener != null) {
                            messageListener.onMessage(16, 200, null);
                        }
                    }
                }
                Logger.Companion.e("SocketHelper", "Exit socket recv loop", null);
            }
        };
        receiveThread.start();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Socket Request Methods
    private String getAuthKey() {
        // Returns the key stored from the last AUTH_MESSAGE, or the empty value that activate set
        // before it arrived.
        return PlayViewModel.Companion.getAuthToken();
    }

    private String getDeviceModel() {
        // Spaces are removed from both parts, so model "Model X" and brand "Brand Y" give
        // "ModelX:BrandY".
        return String.format("%s:%s", Build.MODEL.replace(" ", ""), Build.BRAND.replace(" ", ""));
    }

    private static final HashMap<Integer, Integer> previousStateMap = new HashMap<>();
    private static final HashMap<Integer, Integer> nextStateMap = new HashMap<>();

    static {
        // Two four-step cycles, 1→2→4→8→1 and 3→6→12→9→3; previousStateMap holds the same steps
        // reversed.
        nextStateMap.put(1, 2);
        nextStateMap.put(2, 4);
        nextStateMap.put(4, 8);
        nextStateMap.put(8, 1);

        nextStateMap.put(3, 6);
        nextStateMap.put(6, 12);
        nextStateMap.put(9, 3);
        nextStateMap.put(12, 9);

        previousStateMap.put(1, 8);
        previousStateMap.put(2, 1);
        previousStateMap.put(4, 2);
        previousStateMap.put(8, 4);

        previousStateMap.put(3, 9);
        previousStateMap.put(6, 3);
        previousStateMap.put(9, 12);
        previousStateMap.put(12, 6);
    }

    /**
     * 0 is the front camera and 1 is the side camera, matching the index sent in CHANGE_CAMERA;
     * disconnect resets it to 0.
     */
    private int cameraIndex = 0;

    /**
     * Sent as type 8 (CHANGE_CAMERA_VALUE) with video spec 0; does nothing when there is no
     * socket.
     */
    public void switchToFrontCamera() {
        if (socket == null) {
            return;
        }
        Logger.Companion.e("SocketHelper", "cameraFront", null);
        cameraIndex = 0;
        ChangeCamera.Builder changeCamera = ChangeCamera.newBuilder();
        changeCamera.setAuthKey(getAuthKey());
        changeCamera.setCameraIndex(0);
        changeCamera.setVideoSpec(0);
        ByteArrayOutputStream baos = wrapPacket(changeCamera.build().toByteArray(), 8);
        writeToSocket(baos.toByteArray());


    }

    public void switchToSideCamera() {
        if (socket == null) {
            return;
        }
        cameraIndex = 1;
        Logger.Companion.e("SocketHelper", "cameraSide", null);
        ChangeCamera.Builder changeCamera = ChangeCamera.newBuilder();
        changeCamera.setAuthKey(getAuthKey());
        changeCamera.setCameraIndex(1);
        changeCamera.setVideoSpec(0);
        ByteArrayOutputStream baos = wrapPacket(changeCamera.build().toByteArray(), 8);
        writeToSocket(baos.toByteArray());

    }

    /**
     * Reservation type "0" uses the key passed in by the caller rather than the stored auth key;
     * it is framed as type 14.
     */
    public void sendReservationRequestType0(String authKey) {
        if (socket == null) {
            return;
        }
        Logger.Companion.e("SocketHelper", "reserveRequest", null);

        ReservationRequest.Builder rr = ReservationRequest.newBuilder();
        rr.setAuthKey(authKey);
        rr.setType("0");
        Logger.Companion.e("SocketHelper", "reserveRequest : " + rr.getAuthKey(), null);

        ByteArrayOutputStream trr = wrapPacket(rr.build().toByteArray(), 14);
        writeToSocket(trr.toByteArray());
    }
    /**
     * Same as type "0" except the reservation type is "1".
     */
    public void sendReservationRequestType1(String authKey) {
        if (socket == null) {
            return;
        }
        Logger.Companion.e("SocketHelper", "reserveRequest", null);

        ReservationRequest.Builder rr = ReservationRequest.newBuilder();
        rr.setAuthKey(authKey);
        rr.setType("1");
        Logger.Companion.e("SocketHelper", "reserveRequest : " + rr.getAuthKey(), null);

        ByteArrayOutputStream trr = wrapPacket(rr.build().toByteArray(), 14);
        writeToSocket(trr.toByteArray());
    }

    /**
     * Sends a reservation of type "11" with the stored auth key.
     */
    public void notifyCharged() {
        if (socket == null) {
            return;
        }
        Logger.Companion.e("SocketHelper", "reserveRequest", null);
        ReservationRequest.Builder rr = ReservationRequest.newBuilder();
        rr.setAuthKey(getAuthKey());
        rr.setType("11");
        Logger.Companion.e("SocketHelper", "reserveRequest : " + rr.getAuthKey(), null);

        ByteArrayOutputStream trr = wrapPacket(rr.build().toByteArray(), 14);
        writeToSocket(trr.toByteArray());
    }

    /**
     * Support request of type 14, framed with message type 16.
     */
    public void sendAutoPrizeOutRequest() {
        if (socket == null) {
            return;
        }

        SupportRequest.Builder sr = SupportRequest.newBuilder();
        sr.setAuthKey(getAuthKey());
        sr.setType(14);

        ByteArrayOutputStream sr_ = wrapPacket(sr.build().toByteArray(), 16);
        Logger.Companion.e("SocketHelper", "requestAutoPrizeOut : " + sr.getAuthKey(), null);
        writeToSocket(sr_.toByteArray());
    }

    /**
     * Framed as type 4. The server answers with an AUTH_MESSAGE (type 5), which supplies the key
     * used by later requests.
     */
    public void sendAuthRequest(int service_product_id, String mPassword) {
        if (socket == null) {
            return;
        }

        Logger.Companion.e("SocketHelper", "requestAuth", null);
        AuthRequest.Builder af = AuthRequest.newBuilder();
        af.setUserId(globals.prefs.getUserId());
        af.setUserPassword(mPassword);
        af.setPartnerCode(Activity_Base.getPartnerCode() + "");
        af.setUserDevice(Activity_Base.getUserDevice());
        af.setServiceProductId(service_product_id);

        try {
            // Device info is model:brand:release:sdk. Language codes are EN→2, JA or UNKNOWN→1,
            // ZH_HANS→5 and ZH_HANT→4, and any other value leaves the language unset. Any
            // exception here is caught, so the request is still sent.
            af.setDeviceInfo(String.format("%s:%s:%s", getDeviceModel(), Build.VERSION.RELEASE, Build.VERSION.SDK_INT));

            switch (AppSettings.getLanguage()) {
                case EN:
                    af.setLanguage(2);
                    break;

                case JA:
                case UNKNOWN:
                    af.setLanguage(1);
                    break;

                case ZH_HANS:
                    af.setLanguage(5);
                    break;

                case ZH_HANT:
                    af.setLanguage(4);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.Companion.e("SocketHelper", "authrequest : " + af.getUserId() + ", language = " + af.getLanguage(), null);
        ByteArrayOutputStream taf = wrapPacket(af.build().toByteArray(), 4);
        writeToSocket(taf.toByteArray());
    }

    /**
     * Move types pair up: startMoveX 1 and stopMoveX 2, startMoveY 3 and stopMoveY 4; all are
     * framed as type 9.
     */
    public void stopMoveY() {
        if (socket == null) {
            return;
        }
        Move.Builder moveF = Move.newBuilder();
        moveF.setAuthKey(getAuthKey());
        moveF.setMoveType(4);
        writeToSocket(wrapPacket(moveF.build().toByteArray(), 9).toByteArray());
    }

    public void stopMoveX() {
        if (socket == null) {
            return;
        }
        Move.Builder moveF = Move.newBuilder();
        moveF.setAuthKey(getAuthKey());
        moveF.setMoveType(2);
        writeToSocket(wrapPacket(moveF.build().toByteArray(), 9).toByteArray());
    }

    public void startMoveY() {
        if (socket == null) {
            return;
        }
        Move.Builder moveF = Move.newBuilder();
        moveF.setAuthKey(getAuthKey());
        moveF.setMoveType(3);
        writeToSocket(wrapPacket(moveF.build().toByteArray(), 9).toByteArray());

    }

    public void startMoveX() {
        if (socket == null) {
            return;
        }
        Move.Builder moveF = Move.newBuilder();
        moveF.setAuthKey(getAuthKey());
        moveF.setMoveType(1);
        writeToSocket(wrapPacket(moveF.build().toByteArray(), 9).toByteArray());
    }

    /**
     * There is no null-socket check here, so with no socket writeToSocket takes its reconnect
     * path. The packet is framed as type 10 (EXIT_VALUE).
     */
    public void close(String reason) {
        Exit.Builder exit = Exit.newBuilder();
        exit.setReason(reason);
        if (exit.getReason().isEmpty()) {  // 공백이면 리턴
            return;
        }
        writeToSocket(wrapPacket(exit.build().toByteArray(), 10).toByteArray());
    }

    public void cancelPlay(int service_product_id) {
        if (socket == null) {
            return;
        }
        // The text "-1" goes in the auth key field of a PayRequest (type 12), with no pay method
        // set.
        String payload = String.valueOf(-1);
        PayRequest.Builder pr = PayRequest.newBuilder();
        pr.setAuthKey(payload);
        pr.setServiceProductId(service_product_id);
        writeToSocket(wrapPacket(pr.build().toByteArray(), 12).toByteArray());
    }
    public void sendPaymentRequest(final String authKey, PaymentType type, int service_product_id) {
        if (socket == null) {
            return;
        }
        Logger.Companion.e("SocketHelper", "payrequest", null);

        PayRequest.Builder payment = PayRequest.newBuilder();
        payment.setAuthKey(authKey);
        payment.setServiceProductId(service_product_id);
        // Method 1 is used unless the type is ticket, which sends 2.
        int pay_method = 1 ;
        switch (type){
            case ticket: pay_method = 2 ; break;
        }
        payment.setPayMethod(pay_method) ;
        Logger.Companion.e("SocketHelper", "payrequest : " + payment.getAuthKey() + ", " + payment.getServiceProductId(), null);

        ByteArrayOutputStream tpay = wrapPacket(payment.build().toByteArray(), 12);
        writeToSocket(tpay.toByteArray());
    }

    /**
     * Builds the framing that the receive loop parses: fixed32 length, fixed32 type, then the
     * body. A 10-byte body of type 9 gives 18 bytes: 0A 00 00 00, 09 00 00 00, then the body. Each
     * write catches its own IOException, so a failed step still returns the stream.
     */
    private ByteArrayOutputStream wrapPacket(byte[] dataArray, int messageTypeDesc) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final CodedOutputStream stream = CodedOutputStream.newInstance(baos);

        try {
            stream.writeFixed32NoTag(dataArray.length); // Message length
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            stream.writeFixed32NoTag(messageTypeDesc); // Message types
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stream.writeRawBytes(dataArray); // Body
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // CodedOutputStream buffers internally, so without this flush the returned stream
            // could be empty or cut short.
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos;
    }

}
