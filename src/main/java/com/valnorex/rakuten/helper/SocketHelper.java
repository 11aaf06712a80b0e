/*
 * Keeps one TCP connection to a game controller and exchanges length-prefixed protobuf messages
 * with it for authentication, payment, reservation, camera switching and claw movement. setIP
 * stores the address, connectSocket opens the socket on a background thread and starts the receive
 * thread, and each request method builds a message, frames it with getStream and queues it through
 * send on a single-thread executor. The receive thread rebuilds whole frames from the byte stream,
 * parses each one by its type id and hands a status plus an optional Bundle to the registered
 * SocketReceiveListener, while connect and disconnect events go to the SocketConnectListener. The
 * socket, the run flag isOnCraning, the auth key held by Activity_Game, the camera index and the
 * viewer and queue counters are shared by these threads and methods. closeSocket tears the
 * connection down and clears both listeners, so callers must set them again before a new session.
 */
package com.valnorex.rakuten.helper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Game;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.PaymentType;
import com.calvotor.segacatcher.protobuff.Messages;
import com.valnorex.rakuten.utils.Infomation;
import com.valnorex.rakuten.utils.UtilLog;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared instance reached through getInstance; nearly every request method returns without sending
 * while socket is null, and sendExitMessage relies on send to start a reconnect instead.
 */
public class SocketHelper {
    /**
     * Run flag of the receive loop: setInit sets it true before each connect and closeSocket sets
     * it false, which ends the loop at its next check.
     */
    public boolean isOnCraning = true;

    /**
     * Controller host and port as given to setIP; the port stays a string and is converted to an
     * int only when the socket is opened.
     */
    public String controller_ip = "";
    public String controller_port = "0";
    /**
     * Counters kept as strings for display; they are filled from AUTH_MESSAGE, from SESSION
     * statuses 301 and 501, and from RESERVATION_RESPONSE, which alone sets wait_number.
     */
    public String viewing_people = "";
    public String wait_people = "";
    public String wait_number = "";
    // PB2 관련 헤더값 정의 합니다
    public static final int PAYMENT_REQUEST_VALUE = 12; // 결제요청
    /**
     * Type id written into the frame header by requestAuth; the payment-style requests use
     * PAYMENT_REQUEST_VALUE and the other requests pass their ids as literals.
     */
    public static final int AUTH_REQUEST_VALUE = 4; // 인증요청
    public static final String CP_CHARGE_REQUEST = "CP_CHARGE_REQUEST";
    /**
     * Camera indices; CAMERA_INDEX holds one of these, and only VIDEO_DIV_SIDE changes how
     * joystick directions are sent.
     */
    public static final int VIDEO_DIV_FRONT = 0;
    public static final int VIDEO_DIV_SIDE = 1;
    public static final int VIDEO_DIV_BIRD = 2;
    /**
     * Type id the receive loop reports to the listener when the socket is gone (status 0) or
     * reading failed (status 200); the switch does not handle it as an incoming frame type.
     */
    public static final int CLOSE_SOCKET = 16; // CLOSE SOCKET
    /**
     * Reader thread currently in charge; volatile so that an older loop sees its replacement and
     * stops.
     */
    private volatile Thread receiveThread = null;
    /**
     * One worker thread runs every write, so frames go out in the order send was called and never
     * interleave on the socket.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Selected camera, set by the camera methods before their request is sent and reset to front
     * by closeSocket.
     */
    private int CAMERA_INDEX = VIDEO_DIV_FRONT;

    private static SocketHelper mInstance;

    private Context context;
    private Globals globals;

    /**
     * Readable labels indexed by message type id, so entry 13 is the PAYMENT_RESPONSE label; ids
     * above 16 have no entry.
     */
    public static final String[] MESSAGE_TYPE_ID_NAME = {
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
     * Creates the instance on the first call with that context; later calls return it and ignore
     * their argument, so the first context is the one closeSocket casts to Activity_Base.
     */
    public static SocketHelper getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new SocketHelper(context);
        }
        return mInstance;
    }

    //region 객체 선언

    /**
     * 인스턴스 생성
     *
     */
    private SocketHelper(Context context) {

        this.context = context;
        // Globals supplies the port conversion and the stored user id and key that requestAuth
        // sends.
        globals = Globals.getInstance(context);

        retryConnetCount = 0;
    }

    //endregion

    //region 리스너 생성

    ////////////////////////////////////////
    //    Socket Receive Listener Start
    //------------------------------------
    public interface SocketReceiveListener {
        /**
         *
         * @param messageTypeId 수신된 메시지 타입 id
         * @param status 메시지 상태값
         * @param variableValue 가변적인 결과값 번들 (없으면 null)
         */
        void onReceived(int messageTypeId, int status, Bundle variableValue);
    }


    /**
     * Called on the receive thread, not on the thread that sent the request; closeSocket resets it
     * to null.
     */
    private SocketReceiveListener socketReceiveListener;

    public void setSocketReceiveListener(SocketReceiveListener mListener) {
        socketReceiveListener = mListener;
    }

    //------------------------------------
    //    Socket Receive Listener End
    ////////////////////////////////////////

    ///////////////////////////////////////////
    //    Socket Connect Status Listener Start
    //------------------------------------
    public interface SocketConnectListener {
        /**
         * Called on the connect thread after the socket opens and the receive thread has started.
         */
        void onSocketConnectSuccess();
        /**
         * Called for an unknown host, after the last retry fails, or for any other error while
         * connecting.
         */
        void onSocketNoConnect();
        /**
         * Called from closeSocket and from send when a write cannot go out.
         */
        void onSocketCutConnect();
    }

    private SocketConnectListener socketConnectListener;

    public void setSocketConnectListener(SocketConnectListener mListener) {
        socketConnectListener = mListener;
    }
    //------------------------------------
    //    Socket  Connect Status Listener End
    ////////////////////////////////////////

    //endregion

    //region 소켓 연결
    public void setIP(String ip, String port) {
        // Only records the address and clears the auth key; connectSocket must be called to
        // actually open the connection.
        controller_ip = ip;
        controller_port = port;
        setInit();
    }

    /**
     * Prepares a new session: re-enables the receive loop and clears the auth key, so requests
     * sent before the next AUTH_MESSAGE carry an empty key.
     */
    private void setInit() {
        isOnCraning = true;
        Activity_Game.setAuth(""); // auth_key 초기화
    }

    /**
     * Written by the connect thread and closeSocket and read by send and the receive loop on other
     * threads, hence volatile.
     */
    public volatile Socket socket = null;
    /**
     * Consecutive failed connect attempts; reset to 0 only in the constructor and after a
     * successful connect.
     */
    private int retryConnetCount = 0;
    /**
     * True when no socket exists yet or it was closed locally; a socket whose peer has gone away
     * still reports false here.
     */
    public boolean isSocketClosed(){
        if(socket == null){
            return true;
        }
        if(socket.isClosed()){
            return true;
        }
        return false;
    }

    /**
     * Returns at once; the outcome arrives later through SocketConnectListener on the connect
     * thread.
     */
    public void connectSocket() {
        setInit();
        Thread connectThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Blocking connect on this background thread; connectReceiver runs before the
                    // success callback, so the reader is already running when the listener starts
                    // sending requests.
                    socket = new Socket(controller_ip, globals.methods.convertStrToInt(controller_port));
                    UtilLog.info( "socket Connected:" + socket.getLocalSocketAddress());
                    connectReceiver();

                    retryConnetCount = 0;
                    if (socketConnectListener != null) {
                        socketConnectListener.onSocketConnectSuccess();
                    }
                } catch(UnknownHostException ee){
                    if (socketConnectListener != null) {
                        socketConnectListener.onSocketNoConnect();
                    }
                } catch (IOException e) {
                    // 접속 불가능한 상태 처리
                    if(retryConnetCount == 3){
                        // Reached on the fourth failure in a row, once three retries have been
                        // used.
                        UtilLog.info( "통신불가");
                        if (socketConnectListener != null) {
                            socketConnectListener.onSocketNoConnect();
                        }
                    } else {
                        // Each IO failure waits one second and calls connectSocket again, which
                        // starts a fresh thread and clears the auth key again; the count goes 0,
                        // 1, 2, 3 across the retries.
                        UtilLog.info("재접속");
                        retryConnetCount++;
                        try {
                            sleep(1000);
                            SocketHelper.this.connectSocket();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any other error reports no-connect and then runs closeSocket, which also
                    // fires onSocketCutConnect and clears both listeners.
                    e.printStackTrace();
                    if (socketConnectListener != null) {
                        socketConnectListener.onSocketNoConnect();
                    }
                    closeSocket();
                }
            }
        };
        connectThread.start();
    }

    //endregion

    //region 소켓 종료
    public void closeSocket() {
        // context must be an Activity_Base or the cast below throws; an open progress view is
        // dismissed first.
        UtilLog.info("Armiwa closeSocket");
        if(((Activity_Base)context).isShowingProgress()){
            ((Activity_Base)context).dismissViewProgress();
        }

        // Closing the socket makes a read blocked in the receive loop throw, which wakes that
        // loop; the field is nulled only if close succeeds.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The cut-connect callback fires before the listeners are cleared, so the current listener
        // still hears it.
        if (socketConnectListener != null) {
            socketConnectListener.onSocketCutConnect();
        }

        // to force to give up recv.
        socketReceiveListener = null;
        socketConnectListener = null;

        // Stops the receive loop and returns joystick mapping to the front camera.
        isOnCraning = false;
        CAMERA_INDEX = VIDEO_DIV_FRONT;
    }
    //endregion

    public void send(final byte[] toByteArray) {
        if(socket == null) {
            connectSocket();
            if (socketConnectListener != null) {
                socketConnectListener.onSocketCutConnect();
            }
            return;
        } else if (!socket.isConnected()) {
            closeSocket();
            connectSocket();
            if (socketConnectListener != null) {
                socketConnectListener.onSocketCutConnect();
            }
            return;
        }

        // Captures the socket now, so a queued write goes to the socket that existed at call time
        // even if a reconnect replaces the field.
        final Socket current = socket;
        // The Thread object serves only as a Runnable: the executor calls run on its own worker
        // and this thread is never started.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    OutputStream outputStream = current.getOutputStream();
                    outputStream.write(toByteArray);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // closeSocket clears both listeners, so they are saved and restored around it
                    // to let the reconnect report to the same listeners.
                    SocketReceiveListener receiveListener = socketReceiveListener;
                    SocketConnectListener connectListener = socketConnectListener;
                    closeSocket();
                    socketReceiveListener = receiveListener;
                    socketConnectListener = connectListener;
                    connectSocket();
                    if (socketConnectListener != null) {
                        socketConnectListener.onSocketCutConnect();
                    }
                }
            }
        };
        sendExecutor.execute(thread);
    }

    /**
     * Starts a reader for the current socket. Interrupting an older reader does not unblock its
     * socket read, but because receiveThread is replaced, that loop ends at its next check and
     * skips closeSocket.
     */
    public void connectReceiver() {
        UtilLog.info( "Enter to receive loop");
        if (receiveThread != null && receiveThread.isAlive()) {
            receiveThread.interrupt();
        }

        // The reader is bound to the socket present when it starts, while the null check in the
        // loop looks at the field.
        final Socket receiveSocket = socket;
        receiveThread = new Thread() {
            @Override
            public void run() {
                byte[] readBuffer = null;

                // Thread is alive while isOnCraning is TRUE and it is the current receive thread
                // Set FALSE via isOnCraning flag to stop this thread
                while(isOnCraning && receiveThread == this) {

                    try {
                        // After closeSocket has nulled the field, the listener gets CLOSE_SOCKET
                        // with status 0; the loop then re-checks isOnCraning, which closeSocket
                        // has set false.
                        if(socket == null){
                            UtilLog.info( "Socket is null @ recv loop");

                            Log.w("socket received","CLOSE_SOCKET: socket is null.");
                            if(socketReceiveListener != null) {
                                socketReceiveListener.onReceived(CLOSE_SOCKET, 0, null);
                            }
                            continue;
                        }
                        // Reads at most 1024 bytes per call, so one message may span several reads
                        // and one read may carry several messages.
                        byte[] buffer = new byte[1024];

                        InputStream iinputStream = receiveSocket.getInputStream();
                        UtilLog.info( "socket Wait to receive a message...");
                        int readByteCount = iinputStream.read(buffer); // 입력스트림에서 읽어옴
                        UtilLog.info( "readByteCount:" + readByteCount);
                        if (readByteCount > 0) { // 읽어온 값이 있다면
                            byte[] tmpReadBuffer;

                            // 이전에 남은 데이터 뒤에 새로 읽은 데이터를 이어붙임
                            if(readBuffer == null)
                            {
                                tmpReadBuffer = new byte[readByteCount];
                                System.arraycopy(buffer, 0, tmpReadBuffer, 0, readByteCount);
                            }
                            else
                            {
                                // Leftover bytes from the previous pass come first, then the new
                                // chunk; for example 5 leftover bytes plus a 20-byte read give a
                                // 25-byte buffer.
                                tmpReadBuffer = new byte[readBuffer.length + readByteCount];
                                System.arraycopy(readBuffer, 0, tmpReadBuffer, 0, readBuffer.length);
                                System.arraycopy(buffer, 0, tmpReadBuffer, readBuffer.length
                                        , readByteCount);
                            }

                            readBuffer = tmpReadBuffer;

                            // 다 읽을때까지 while문 반복
                            UtilLog.info( "readBuffer.length:" + readBuffer.length);
                            // Frame layout: 4-byte little-endian body length, 4-byte little-endian
                            // type id, then the body; 8 bytes are needed before the header can be
                            // read.
                            while(readBuffer != null && readBuffer.length >= 8) // lenth, header 포함 8byte 이상인 경우에만,...
                            {
                                // 크기 고정 32비트 값을 읽습니다.
                                CodedInputStream cis =
                                        CodedInputStream.newInstance(readBuffer);

                                // A fresh stream starts at offset 0 of readBuffer on each pass,
                                // because consumed frames are cut off the front further down.
                                int msglen = cis.readFixed32();

                                UtilLog.info( "TCP stream check. msglen:" + msglen);

                                // Example: msglen 10 gives writeSize 18, so a 30-byte buffer holds
                                // one whole frame plus 12 bytes of the next.
                                int writeSize = 8 + msglen; // 전체 사이즈

                                // 데이터가 충분하지 않으면 처리 안함,..,.,.
                                if (readBuffer.length < writeSize) {
                                    // Incomplete frame: readBuffer is kept as it is and completed
                                    // by the next read.
                                    UtilLog.info( "RECV 3:");
                                    break;
                                }

                                // 메시지 타입 헤더를 읽습니다.
                                int protocolHeaderType = cis.readFixed32();
                                UtilLog.info( "PB2 header:"
                                        + protocolHeaderType);
                                // 다음으로 데이터를 msglen 길이만큼 읽습니다.
                                byte[] bodyBuffer = cis.readRawBytes(msglen);
                                UtilLog.info( "payload.length:" + bodyBuffer.length);
                                // 한번의 TCP 전송으로 처리할 메시지가 2개 이상 온 경우,..,.
                                if(readBuffer.length != writeSize)
                                {
                                    UtilLog.info( "multi-messages in TCP stream");
                                    // Continuing the example, the 12 trailing bytes become
                                    // readBuffer and the inner loop tries them again; if fewer
                                    // than 8 remained they would wait for the next read.
                                    byte[] tmpBuffer = new byte[readBuffer.length - writeSize];
                                    System.arraycopy(readBuffer, writeSize, tmpBuffer, 0,
                                            tmpBuffer.length);

                                    readBuffer = tmpBuffer;
                                }
                                else
                                {
                                    UtilLog.info( "Fitted packet size in TCP stream");
                                    // 추가 메시지가 없으므로 while 문 빠져나갈 준비
                                    readBuffer = null;
                                }

                                // 각 해더에 따라 알맞게 처리합니다.
                                switch (protocolHeaderType) {
                                    // Each parsed type decodes the body with its protobuf class; a
                                    // parse failure throws into the outer catch, which reports
                                    // CLOSE_SOCKET with status 200 while the bytes after this
                                    // frame stay buffered.
                                    case 1: // MACHINE_STATUS
                                        Messages.MachineStatus msgMachineStatus = null;
                                        msgMachineStatus = Messages.MachineStatus.parseFrom(bodyBuffer);
                                        UtilLog.info( "RECV MACHINE_STATUS:" + msgMachineStatus);
                                        if(socketReceiveListener != null) {
                                            // MACHINE_STATUS carries only its status code, so no
                                            // bundle is passed.
                                            socketReceiveListener.onReceived(protocolHeaderType, msgMachineStatus.getStatus(), null);
                                        }
                                        break;

                                    case 2: // PROCESS_MESSAGE
                                        Messages.ProcessMessage msgProcessMessage = null;

                                        msgProcessMessage = Messages.ProcessMessage.parseFrom(bodyBuffer);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("message", msgProcessMessage.getMessage());
                                        UtilLog.info( "RECV PROCESS_MESSAGE:" + msgProcessMessage);
                                        // PB2 파싱끝
                                        if(socketReceiveListener != null) {
                                            socketReceiveListener.onReceived(protocolHeaderType, msgProcessMessage.getStatus(), bundle);
                                        }
                                        break;


                                    case 5: // AUTH_MESSAGE
                                        Messages.AuthMessage msgAuthMessage = null;
                                        msgAuthMessage = Messages.AuthMessage.parseFrom(bodyBuffer);

                                        // The machine config goes to the shared service property
                                        // and the auth key to Activity_Game, where later requests
                                        // read it through getAuth.
                                        SocketNetworkService.property.setAuthMessageConfig(msgAuthMessage.getDaiConfig());
                                        Activity_Game.setAuth(msgAuthMessage.getAuthkey());
                                        viewing_people = msgAuthMessage.getViewingPeople() + "";
                                        wait_people = msgAuthMessage.getWaitingPeople() + "";

                                        UtilLog.info( "RECV AUTH_MESSAGE:" + msgAuthMessage);
                                        if(socketReceiveListener != null) {
                                        	UtilLog.info( "RECV 1:");

                                            // bundle is declared in the PROCESS_MESSAGE case and
                                            // reused here; all cases share one switch scope, and
                                            // each case assigns it before use.
                                            bundle = new Bundle();
                                            bundle.putString("message", msgAuthMessage.getMessage());
                                            socketReceiveListener.onReceived(protocolHeaderType, msgAuthMessage.getStatus(), bundle);
                                        }
                                        break;

                                    case 11: // SESSION
                                        Messages.Session msgSession = null;

                                        msgSession = Messages.Session.parseFrom(bodyBuffer);

                                        bundle = new Bundle();
                                        int status = msgSession.getStatus();
                                        // Statuses 100, 510 and 511 forward the message text; 301
                                        // and 501 update the viewer and queue counters and pass an
                                        // empty bundle, as does any other status.
                                        switch(status){
                                            case 100:
                                                bundle.putString("message", msgSession.getMessage());
                                                break;
                                            case 301: // getViewingPeople
                                            	viewing_people = msgSession.getMessage();
                                                break;
                                            case 501: // getWaitingPeople
                                            	wait_people = msgSession.getMessage();
                                                break;
                                            case 510:
                                            case 511:
                                                bundle.putString("message", msgSession.getMessage());
                                                break;
                                        }

                                        UtilLog.info( "RECV SESSION:" + msgSession);
                                        if(socketReceiveListener != null) {
                                            socketReceiveListener.onReceived(protocolHeaderType, msgSession.getStatus(), bundle);
                                        }
                                        break;

                                    case 13: // PAYMENT_RESPONSE
                                        Messages.PayResponse msgPayResponse = null;
                                        msgPayResponse = Messages.PayResponse.parseFrom(bodyBuffer);

                                        bundle = new Bundle();
                                        // The listener reads the payment result under the keys
                                        // message, current_money and play_ticket.
                                        bundle.putString("message", msgPayResponse.getMessage());
                                        bundle.putInt("current_money", msgPayResponse.getCurrentMoney());
                                        bundle.putString("play_ticket", msgPayResponse.getPlayTicket());


                                        UtilLog.info( "RECV PAYMENT_RESPONSE:" + msgPayResponse);
                                        if(socketReceiveListener != null) {
                                            socketReceiveListener.onReceived(protocolHeaderType, msgPayResponse.getStatus(), bundle);
                                        }
                                        break;

                                    case 14: // RESERVATION_REQUEST
                                        // This type is only logged and its body is not parsed.
                                        UtilLog.info( "RECV 2:");
                                        break;
                                    case 15: // RESERVATION_RESPONSE
                                        Messages.ReservationResponse msgReservationResponse = null;

                                        msgReservationResponse = Messages.ReservationResponse.parseFrom(bodyBuffer);

                                        // Queue size and this user's place are stored as strings;
                                        // the listener gets only the status.
                                        wait_people = msgReservationResponse.getWaitingPeople() + "";
                                        wait_number = msgReservationResponse.getWaitingNumber() + "";
                                        UtilLog.info( "RECV RESERVATION_REQUEST:" + msgReservationResponse);
                                        if(socketReceiveListener != null) {
                                            socketReceiveListener.onReceived(protocolHeaderType, msgReservationResponse.getStatus(), null);
                                        }
                                        break;
                                    case 8: // CHANGE_CAMERA
                                    case 3: // ERROR_MESSAGE
                                        UtilLog.info( "RECV 2:");
                                        break;

                                    case 9:{ // MOVE
                                        UtilLog.info( "RECV 2:");
                                        break;
                                    }
                                    case 10: // EXIT
                                        UtilLog.info( "RECV 2:");
                                        break;

                                    case 6: // PRIZE_OUT
                                        Messages.PrizeOut msgPrizeOutMessage = null;
                                        msgPrizeOutMessage = Messages.PrizeOut.parseFrom(bodyBuffer);
                                        bundle = new Bundle();
                                        // The prize message and name travel in the bundle under
                                        // the keys message and name.
                                        bundle.putString("message", msgPrizeOutMessage.getMessage());
                                        bundle.putString("name", msgPrizeOutMessage.getName());

                                        UtilLog.info( "RECV PRIZEOUT_MESSAGE:" + msgPrizeOutMessage);

                                        if(socketReceiveListener != null) {
                                            socketReceiveListener.onReceived(protocolHeaderType, msgPrizeOutMessage.getStatus(), bundle);
                                        }
                                        break;

                                    // Type 401 has no body parsing; the header value is passed as
                                    // both type and status.
                                    case 401:
                                        if(socketReceiveListener != null) {
                                            socketReceiveListener.onReceived(protocolHeaderType, protocolHeaderType, null);
                                        }
                                        break;
                                    default: {
                                        // Unknown type: logs the bytes of the latest read and
                                        // drops everything buffered, including any frames after
                                        // this one, so parsing restarts with the next read.
                                        UtilLog.info( "RECV out of msg:" + new String(buffer, 0, readByteCount, "UTF-8"));
                                        readBuffer = null;
                                        break;
                                    }
                                }
                                UtilLog.info( "RECV 4:");
                            }
                        } else if (readByteCount == -1) { // 읽어온 값이 없다면 끊어진 것이므로

                            // End of stream means the controller closed the connection; leaving
                            // the loop leads to closeSocket below.
                            UtilLog.info( "socket closed by controller");
                            break;
                        }
                    } catch (Exception e) {
                        // Any exception, including one caused by closeSocket closing the socket,
                        // is reported as CLOSE_SOCKET with status 200, and the loop goes on only
                        // while isOnCraning holds.
                        UtilLog.info( "Exception @ recv loop" + e);

                        Log.w("socket received","SocketHelper: exception to be close.");
                        e.printStackTrace();
                        if(socketReceiveListener != null) {
                            socketReceiveListener.onReceived(CLOSE_SOCKET, 200, null);
                        }
                    }
                }
                // Only the current reader tears the connection down, so a replaced reader exits
                // without closing its successor's socket.
                if (receiveThread == this) {
                    closeSocket();
                }
                UtilLog.info( "Call closeSocket() & Exit socket recv loop");
            }
        };

        // Thread 시작!
        receiveThread.start();
    }
    //endregion

    // attach을 위한 헤더설정 함수
    private ByteArrayOutputStream getStream(byte[] buffer, int offset){
        // Frames a body in the layout the receive loop parses: 4-byte little-endian length, 4-byte
        // little-endian type id, then the body; a 10-byte body becomes 18 bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        CodedOutputStream cos = CodedOutputStream.newInstance(stream); // 스트림을 PB2 타입으로 인코딩
        try {
            cos.writeFixed32NoTag(buffer.length); // 데이터크기
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            cos.writeFixed32NoTag(offset); // 메시지 타입 id
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            cos.writeRawBytes(buffer); // 데이터
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            cos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    private ByteArrayOutputStream getStream(byte[] buffer, String type){
        // Variant whose header holds a length-prefixed UTF-8 type string in place of the fixed
        // 4-byte type id, so its header size depends on the string.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        CodedOutputStream cos = CodedOutputStream.newInstance(stream); // 스트림을 PB2 타입으로 인코딩
        try {
            cos.writeFixed32NoTag(buffer.length); // 데이터크기
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            cos.writeStringNoTag(type); // 타입 문자열
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            cos.writeRawBytes(buffer); // 데이터
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            cos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * Reservation requests are type 14 frames carrying the current auth key and a type string: "1"
     * here, "0" for cancel and "11" for the CP charge request.
     */
    public void requestReservation() {
        if(socket == null) return;

        UtilLog.info( "reserveRequest");

        Messages.ReservationRequest.Builder b = Messages.ReservationRequest.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setType("1");
        UtilLog.info( "reserveRequest : " + b.getAuthKey());
        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 14);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void requestCancelReservation() {
        if(socket == null) return;

        UtilLog.info( "reserveRequest");

        Messages.ReservationRequest.Builder b = Messages.ReservationRequest.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        // Same frame as requestReservation, with type "0".
        b.setType("0");
        UtilLog.info( "reserveRequest : " + b.getAuthKey());
        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 14);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    // CP충전 리퀘스트
    public void requestCPChargeRequest() {
        if(socket == null) return;

        UtilLog.info( "reserveRequest");

        Messages.ReservationRequest.Builder b = Messages.ReservationRequest.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        // Same reservation frame, with type "11".
        b.setType("11");
        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 14);
        UtilLog.info( "reserveRequest : " + b.getAuthKey());
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    // CP충전취소
    public void requestCPChargeCancel(int usage, int receipt) {
        if(socket == null) return;

        UtilLog.info( "CPChargeCancel payrequest");

        Messages.PayRequest.Builder b = Messages.PayRequest.newBuilder();
        // Sent as a payment request whose auth key is the literal "-2" in place of the session
        // key.
        b.setAuthKey("-2");
        b.setServiceProductId(usage);
        UtilLog.info( "CPChargeCancel payrequest : " + b.getAuthKey() + ", " + b.getServiceProductId());

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), PAYMENT_REQUEST_VALUE);
        byte[] toByteArray = s.toByteArray();
        SocketHelper.this.send(toByteArray);
    }

    // 1 : 유료영역 2 : 이용권사용영역
    public void requestPay(String authKey, PaymentType type, int usage) {
        if(socket == null) return;

        UtilLog.info( "payrequest");

        Messages.PayRequest.Builder b = Messages.PayRequest.newBuilder();
        b.setAuthKey(authKey);
        b.setServiceProductId(usage);
        // PaymentType.ticket sends pay method 2; every other type sends 1.
        switch (type) {
            case ticket:
                b.setPayMethod(2);
                break;
            default:
                b.setPayMethod(1);
                break;
        }

        UtilLog.info( "payrequest : " + b.getAuthKey() + ", " + b.getServiceProductId());

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), PAYMENT_REQUEST_VALUE);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    public void giveupPlay(int productId) {
        if(socket == null) return;
        // Give-up is a payment request whose auth key is "-1".
        String authKey = String.valueOf(-1);
        Messages.PayRequest.Builder b = Messages.PayRequest.newBuilder();
        b.setAuthKey(authKey);
        b.setServiceProductId(productId);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), PAYMENT_REQUEST_VALUE);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    public void requestAuth(int productId) {
        if(socket == null) return;

        UtilLog.info( "requestAuth");

        Messages.AuthRequest.Builder b = Messages.AuthRequest.newBuilder();
        // Credentials come from stored preferences; the partner code and device come from
        // Activity_Base.
        b.setUserId(globals.prefs.getUserId());
        b.setUserPassword(globals.prefs.getUserKey());
        b.setPartnerCode(Activity_Base.getPartnerCode()+"");
        b.setUserDevice(Activity_Base.getUserDevice());
        b.setServiceProductId(productId);

        try {
            // Device info is formatted as brand, OS release and SDK level joined by colons.
            b.setDeviceInfo(String.format("%s:%s:%s", Infomation.getQnaModelBrand(), Build.VERSION.RELEASE, Build.VERSION.SDK_INT));

            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            Log.d("Armiwa", "lang = " + lang + ", country = " + country);

            // Language from the default locale: ko gives 3, en 2, zh 4 for country CN and 5
            // otherwise, anything else 1; if this block throws, the request still goes out with
            // the fields set so far.
            switch (lang){
                case "ko":
                    b.setLanguage(3);
                    break;
                case "en":
                    b.setLanguage(2);
                    break;
                case "zh":
                    if(country.equals("CN")){
                        b.setLanguage(4);
                    }else{
                        b.setLanguage(5);
                    }
                    break;
                default:
                    b.setLanguage(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        UtilLog.info( "authrequest : " + b.getUserId() + ", language = " + b.getLanguage() );

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), AUTH_REQUEST_VALUE);

        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    public void moveX() {
        if(socket == null) return;

        Log.d("Armiwa", "버튼 상태 :: MOVE X");

        Messages.Move.Builder b = Messages.Move.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        // Axis moves are type 9 frames with move types 1 to 6 for move X, stop X, move Y, stop Y,
        // move Z and stop Z.
        b.setMoveType(1);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void stopX() {
        if(socket == null) return;

        Log.d("Armiwa", "버튼 상태 :: STOP X");
        Messages.Move.Builder b = Messages.Move.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setMoveType(2);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void moveY() {
        if(socket == null) return;

        Log.d("Armiwa", "버튼 상태 :: MOVE Y");
        Messages.Move.Builder b = Messages.Move.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setMoveType(3);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void stopY() {
        if(socket == null) return;

        Log.d("Armiwa", "버튼 상태 :: STOP Y");
        Messages.Move.Builder b = Messages.Move.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setMoveType(4);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void moveZ() {
        if(socket == null) return;

        Log.d("Armiwa", "버튼 상태 :: MOVE Z");
        Messages.Move.Builder b = Messages.Move.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setMoveType(5);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void stopZ() {
        if(socket == null) return;

        Log.d("Armiwa", "버튼 상태 :: STOP Z");
        Messages.Move.Builder b = Messages.Move.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setMoveType(6);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    public void sendExitMessage(String message) {
        // This method does not check socket first, so with no socket send starts a reconnect and
        // the message is dropped.
        UtilLog.info("Armiwa sendExitMessage message=" + message.toString());

        Messages.Exit.Builder b = Messages.Exit.newBuilder();
        b.setReason(message.toString());

        // A message with an empty reason is not sent.
        if(b.getReason().isEmpty()) return;

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 10);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    /**
     * Remaps used while the side camera is selected, keyed by the bit-combined direction; this
     * plain map turns UP (1) into LEFT (8) and RIGHT (2) into UP (1), a quarter turn the other way
     * from the LEFT map.
     */
    private static HashMap<Integer, Integer> JOYSTICK_SIDE_CAMERA_KEYMAP = new HashMap<>();
    private static HashMap<Integer, Integer> JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT = new HashMap<>();

    static {
        // The LEFT map turns UP (1) into RIGHT (2), RIGHT into DOWN (4), DOWN into LEFT (8) and
        // LEFT back into UP.
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(1, 2);
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(2, 4);
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(4, 8);
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(8, 1);

        // Diagonals follow from their two bits, so RIGHT_UP 3 becomes 6, which is RIGHT plus DOWN.
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(3, 6);
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(6, 12);
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(9, 3);
        JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT.put(12, 9);

        JOYSTICK_SIDE_CAMERA_KEYMAP.put(1, 8);
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(2, 1);
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(4, 2);
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(8, 4);

        // Here RIGHT_UP 3 becomes 9, which is UP plus LEFT.
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(3, 9);
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(6, 3);
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(9, 12);
        JOYSTICK_SIDE_CAMERA_KEYMAP.put(12, 6);
    }
    public void moveJoyStick(String direction)
    {
        if(socket == null) return;

        UtilLog.info( "moveJoyStick");

         Messages.Move.Builder b = Messages.Move.newBuilder();
	     b.setAuthKey(Activity_Game.getAuth());

        // A move_type of "L" in the machine info selects the LEFT map; any other value uses the
        // plain map.
        HashMap<Integer, Integer> CAMERA_KEYMAP = (SocketNetworkService.property.machineInfo.move_type.equals("L")) ? JOYSTICK_SIDE_CAMERA_KEYMAP_LEFT : JOYSTICK_SIDE_CAMERA_KEYMAP;


        // 방향값은 UP=1, RIGHT=2, DOWN=4, LEFT=8 의 비트 조합
        int moveType = 0;
        if(direction.equals("UP")){
        	moveType = 1;
        } else if (direction.equals("RIGHT_UP")){
        	moveType = 3;
        } else if (direction.equals("RIGHT")){
        	moveType = 2;
        } else if (direction.equals("RIGHT_DOWN")){
        	moveType = 6;
        } else if (direction.equals("DOWN")){
        	moveType = 4;
        } else if (direction.equals("LEFT_DOWN")){
        	moveType = 12;
        } else if (direction.equals("LEFT")){
        	moveType = 8;
        } else if (direction.equals("LEFT_UP")){
        	moveType = 9;
        } else if (direction.equals("CATCH")){
        	moveType = 20;
        } else if (direction.equals("STOP")){
        	moveType = 0;
        }

        // CATCH (20) and STOP (0) are never remapped; the eight directions are remapped only with
        // the side camera, so RIGHT (2) goes out as UP (1) with the plain map.
        if(!(direction.equals("CATCH") || direction.equals("STOP")) && CAMERA_INDEX == VIDEO_DIV_SIDE) {
            moveType = CAMERA_KEYMAP.get(moveType);
        }
	    b.setMoveType(moveType);
	    if(String.valueOf(b.getMoveType()).isEmpty()) return;

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 9);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    public void cameraFront() {
        if(socket == null) return;

        UtilLog.info( "cameraFront");
        // CAMERA_INDEX changes before the request is sent, so joystick mapping switches even if
        // send drops the request.
        CAMERA_INDEX = VIDEO_DIV_FRONT;

        Messages.ChangeCamera.Builder b = Messages.ChangeCamera.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        // Camera requests are type 8 frames with camera index 0, 1 or 2 and video spec 0.
        b.setCameraIndex(0);
        b.setVideoSpec(0);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 8);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
    public void cameraSide() {
        if(socket == null) return;
        // Selecting the side camera turns on joystick remapping in moveJoyStick.
        CAMERA_INDEX = VIDEO_DIV_SIDE;
        UtilLog.info( "cameraSide");

        Messages.ChangeCamera.Builder b = Messages.ChangeCamera.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setCameraIndex(1);
        b.setVideoSpec(0);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 8);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }

    public void cameraBird() {
        if(socket == null) return;
        // The bird camera sends directions unmapped, like the front camera.
        CAMERA_INDEX = VIDEO_DIV_BIRD;
        UtilLog.info( "cameraBird");

        Messages.ChangeCamera.Builder b = Messages.ChangeCamera.newBuilder();
        b.setAuthKey(Activity_Game.getAuth());
        b.setCameraIndex(2);
        b.setVideoSpec(0);

        ByteArrayOutputStream s = getStream(b.build().toByteArray(), 8);
        byte[] toByteArray = s.toByteArray();
        send(toByteArray);
    }
}
