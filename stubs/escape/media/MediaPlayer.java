package escape.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.valnorex.rakuten.JsonParse.MachineInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the vendor booth video player `escape.media.MediaPlayer`, which is not served
 * anywhere. Only the members app/ads/levelplay/StreamPlayer.kt and rakuten's Activity_Game call
 * (rakuten's older player takes the streamer's address from its MachineInfo; no video size is ever
 * reported, since nothing is decoded). It does not decode video: it opens a UDP socket to the
 * streamer (streamerIp:streamerPort), sends the socket auth key as the hole-punch packet, then
 * reads datagrams. Info codes as StreamPlayer handles them:
 * 4 = first data after start (render start), 99 = no data for 1 s (timeout).
 */
public class MediaPlayer {
    public static final int INFO_RENDER_START = 4;
    public static final int INFO_TIMEOUT = 99;

    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayer mp, int width, int height); }

    private final Handler handler;
    private String ip = "";
    private int port;
    private String auth = "";
    private boolean holePunch;
    private DatagramSocket socket;
    private Thread receiver;
    private volatile boolean playing;
    private volatile boolean rendered;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public MediaPlayer(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setStreamingIpString(String ip) { this.ip = ip; }
    public void setStreamingPortInt(int port) { this.port = port; }
    public void setStreamingIP(MachineInfo machine) { this.ip = machine.streamer_ip; }
    public void setStreamingPort(MachineInfo machine) { this.port = Integer.parseInt(machine.streamer_port); }
    public void setAuth(String auth) { this.auth = auth; }
    public void setHolePunch() { this.holePunch = true; }
    public void setDisplay(SurfaceHolder holder) { }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnErrorListener(OnErrorListener l) { onError = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    /** Opens the stream: the hole-punch packet carries the auth key. */
    public void _prepare() throws IOException {
        socket = new DatagramSocket();
        socket.setSoTimeout(1000);
        socket.connect(new InetSocketAddress(ip, port));
        if (holePunch) {
            byte[] b = auth.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(b, b.length));
        }
        receiver = new Thread(this::receiveLoop, "escape-media");
        receiver.start();
        post(() -> { if (onPrepared != null) onPrepared.onPrepared(this); });
    }

    private void receiveLoop() {
        byte[] buf = new byte[2048];
        DatagramSocket s = socket;
        while (s != null && !s.isClosed()) {
            try {
                s.receive(new DatagramPacket(buf, buf.length));
                if (playing && !rendered) {
                    rendered = true;
                    info(INFO_RENDER_START);
                }
            } catch (SocketTimeoutException e) {
                if (playing) info(INFO_TIMEOUT);
            } catch (IOException e) {
                if (!s.isClosed()) post(() -> { if (onError != null) onError.onError(this, 1, 0); });
                return;
            }
        }
    }

    private void info(int what) {
        post(() -> { if (onInfo != null) onInfo.onInfo(this, what, 0); });
    }

    private void post(Runnable r) { handler.post(r); }

    public void start() { playing = true; }
    public void pause() { playing = false; }
    public void stop() { playing = false; rendered = false; }

    public void release() {
        playing = false;
        if (socket != null) socket.close();
        socket = null;
    }
}
