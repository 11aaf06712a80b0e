package stubs.booth

import com.calvotor.segacatcher.protobuff.Messages
import com.google.protobuf.MessageLite
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * STAND-IN for the booth controller (the crane machine's TCP socket), run on this machine.
 * Frames both ways: [u32 LE payload length][u32 LE message type][protobuf payload]
 * (app/ads/levelplay/SocketHelper.java). Answers AuthRequest, ReservationRequest, PayRequest,
 * Move, ChangeCamera, SupportRequest and Exit with the messages and statuses that
 * NewSocketNetworkService hands to the game:
 * - AuthMessage 1 booth free / 2 in use / 3 unknown user or key; dai_config from [config]
 * - PayResponse 1 paid (current_money, play_ticket: the valid tickets left as [[expiry, count], ...]) /
 *   2 booth in use / 3 balance short / 4 total play limit; then MachineStatus 1 (move X)
 * - Move 1/2 start/stop X -> MachineStatus 3 (move Y); 3/4 start/stop Y -> MachineStatus 8, then
 *   PrizeOut 3113 (3112 when the last one went) + ProcessMessage 501 if the claw stopped over the
 *   prize ([prizeX]/[prizeY]: milliseconds of X/Y movement), then ProcessMessage 2000 (continue?)
 * - SupportRequest 14 (assist, when [assist]) -> PrizeOut 3143/3142 + 501, play ends
 * - ReservationRequest "1"/"0" queue/unqueue -> ReservationResponse 1 to every client but the
 *   player (waiting_number: 0 = your turn, n = n-th in line, -1 = not queued and booth taken);
 *   "11" (player charging to continue) -> continue_charge_time_limit to pay again, ProcessMessage
 *   400 to the others, 401 once the player paid or left. PayRequest auth_key "-1" or Exit gives the booth up.
 * The video: a UDP socket on the same port number sends a datagram every 100 ms to each address
 * that sent a valid auth key (the escape.media.MediaPlayer stand-in's hole punch).
 * Balances are the [users] map (user_id -> account), changed by each play.
 */
class BoothServer(
    val users: Map<Int, User>,
    private val price: Int = 100,
    private var stock: Int = 10,
    private val prizeX: IntRange = 500..1500,
    private val prizeY: IntRange = 500..1500,
    private val assist: Boolean = true,
    private val config: Map<String, Any> = mapOf(
        "priority_time_limit" to 10, "continue_count_limit" to 10, "totalplay_count_limit" to 100,
        "play_time_limit" to 30, "resume_time_limit" to 30, "continue_charge_time_limit" to 60,
        "watch_people_limit" to 100, "reserve_people_limit" to 5, "continue_time_limit" to 10,
    ),
) {
    /** [tickets]: the valid tickets, expiry date -> count; a ticket play uses one of those that expire first. */
    open class User(val key: String, open var points: Int, val tickets: TreeMap<String, Int> = TreeMap(), val name: String = "") {
        var plays = 0
    }

    private inner class Client(val socket: Socket) {
        val out: OutputStream = socket.getOutputStream()
        var userId = 0
        var authKey = ""
    }

    private var server: ServerSocket? = null
    private var video: DatagramSocket? = null
    private val clients = mutableListOf<Client>()
    private val queue = mutableListOf<Client>()
    private val viewers = mutableSetOf<SocketAddress>()
    private var player: Client? = null
    private var xStart = 0L
    private var yStart = 0L
    private var xMs = 0L
    private val timer = Executors.newSingleThreadScheduledExecutor()
    private var release: ScheduledFuture<*>? = null
    private var charging = false

    /** The bound port (0 before [start]). */
    val port: Int get() = server?.localPort ?: 0

    /** Binds TCP (and UDP for the video) on [port] (0 = any free port) and returns the port. */
    fun start(port: Int = 0): Int {
        val s = ServerSocket()
        s.reuseAddress = true
        s.bind(InetSocketAddress("127.0.0.1", port))
        server = s
        video = DatagramSocket(InetSocketAddress("127.0.0.1", s.localPort))
        Thread({ acceptLoop(s) }, "booth-accept").apply { isDaemon = true }.start()
        Thread({ videoLoop(video!!) }, "booth-video").apply { isDaemon = true }.start()
        timer.scheduleAtFixedRate({ sendFrames() }, 100, 100, TimeUnit.MILLISECONDS)
        return s.localPort
    }

    fun stop() {
        timer.shutdownNow()
        server?.close()
        video?.close()
        synchronized(this) { clients.toList().forEach { it.socket.close() } }
    }

    private fun acceptLoop(s: ServerSocket) {
        while (!s.isClosed) {
            val socket = try { s.accept() } catch (e: IOException) { return }
            val c = Client(socket)
            synchronized(this) { clients += c }
            Thread({ readLoop(c) }, "booth-client").apply { isDaemon = true }.start()
        }
    }

    private fun readLoop(c: Client) {
        try {
            val input = DataInputStream(c.socket.getInputStream())
            val head = ByteArray(8)
            while (true) {
                input.readFully(head)
                val b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN)
                val body = ByteArray(b.int)
                val type = b.int
                input.readFully(body)
                synchronized(this) { handle(c, type, body) }
            }
        } catch (e: IOException) {
            synchronized(this) { leave(c) }
        }
    }

    private fun handle(c: Client, type: Int, body: ByteArray) {
        when (type) {
            4 -> auth(c, Messages.AuthRequest.parseFrom(body))
            8 -> Messages.ChangeCamera.parseFrom(body).let {
                if (it.authKey == c.authKey) send(c, 11, session(100, it.cameraIndex.toString()))
            }
            9 -> Messages.Move.parseFrom(body).let { if (it.authKey == c.authKey && player == c) move(c, it.moveType) }
            10 -> leave(c)
            12 -> pay(c, Messages.PayRequest.parseFrom(body))
            14 -> reserve(c, Messages.ReservationRequest.parseFrom(body))
            16 -> Messages.SupportRequest.parseFrom(body).let {
                if (it.authKey == c.authKey && player == c && it.type == 14 && assist) prizeOut(c, 3143)
            }
        }
    }

    private fun auth(c: Client, r: Messages.AuthRequest) {
        val u = users[r.userId]
        val status = when {
            u == null || u.key != r.userPassword -> 3
            player == null && queue.isEmpty() -> 1
            else -> 2
        }
        if (status != 3) {
            c.userId = r.userId
            c.authKey = UUID.randomUUID().toString()
        }
        val json = config.entries.joinToString(",", "{", "}") { "\"${it.key}\":${it.value}" }
        send(c, 5, Messages.AuthMessage.newBuilder().setStatus(status)
            .setMessage(if (status == 3) "認証に失敗しました" else "")
            .setAuthkey(c.authKey).setDaiConfig(json)
            .setViewingPeople(clients.count { it.authKey.isNotEmpty() }).setWaitingPeople(queue.size)
            .setIsAutopo(if (assist) 1 else 0).setAccumulatedPlayCount(u?.plays ?: 0).build())
    }

    private fun pay(c: Client, r: Messages.PayRequest) {
        if (r.authKey == "-1") {
            if (player == c) endPlay()
            return
        }
        if (r.authKey != c.authKey) return
        val u = users.getValue(c.userId)
        val ticket = r.payMethod == 2
        val status = when {
            player != null && player != c -> 2
            queue.isNotEmpty() && queue.first() != c -> 2
            u.plays >= (config["totalplay_count_limit"] as Int) -> 4
            ticket && u.tickets.isEmpty() -> 3
            !ticket && u.points < price -> 3
            else -> 1
        }
        if (status == 1) {
            if (ticket) u.tickets.compute(u.tickets.firstKey()) { _, n -> (n!! - 1).takeIf { it > 0 } } else u.points -= price
            u.plays++
            release?.cancel(false)
            unlockCharge()
            queue.remove(c)
            player = c
        }
        send(c, 13, Messages.PayResponse.newBuilder().setStatus(status).setCurrentMoney(u.points)
            .setPlayTicket(u.tickets.entries.joinToString(",", "[", "]") { "[\"${it.key}\",${it.value}]" }).build())
        if (status == 1) {
            send(c, 1, Messages.MachineStatus.newBuilder().setStatus(1).build())
            sendQueue()
        }
    }

    private fun move(c: Client, type: Int) {
        val now = System.currentTimeMillis()
        when (type) {
            1 -> xStart = now
            2 -> if (xStart > 0) {
                xMs = now - xStart
                xStart = 0
                send(c, 1, Messages.MachineStatus.newBuilder().setStatus(3).build())
            }
            3 -> yStart = now
            4 -> if (yStart > 0) {
                val yMs = now - yStart
                yStart = 0
                send(c, 1, Messages.MachineStatus.newBuilder().setStatus(8).build())
                if (stock > 0 && xMs in prizeX && yMs in prizeY) {
                    prizeOut(c, 3113)
                } else {
                    continueWait(c)
                }
            }
        }
    }

    /** 3113/3143 prize out; the variant one lower when the last prize went. */
    private fun prizeOut(c: Client, status: Int) {
        stock--
        val u = users.getValue(c.userId)
        val po = Messages.PrizeOut.newBuilder().setStatus(if (stock == 0) status - 1 else status)
            .setMessage("景品獲得！").setName(u.name).build()
        clients.forEach { send(it, 6, po) }
        clients.forEach { send(it, 2, Messages.ProcessMessage.newBuilder().setStatus(501).build()) }
        if (status == 3143) endPlay() else continueWait(c)
    }

    /** Play over: the player may pay again within continue_time_limit, then the booth is free. */
    private fun continueWait(c: Client) {
        send(c, 2, Messages.ProcessMessage.newBuilder().setStatus(2000).build())
        releaseAfter(c, "continue_time_limit")
    }

    private fun releaseAfter(c: Client, limit: String) {
        release?.cancel(false)
        val seconds = (config[limit] as Int).toLong()
        release = timer.schedule({ synchronized(this) { if (player == c) endPlay() } }, seconds, TimeUnit.SECONDS)
    }

    /** The others saw 400 (player charging): 401 lifts it. */
    private fun unlockCharge() {
        if (!charging) return
        charging = false
        clients.filter { it != player }.forEach {
            send(it, 2, Messages.ProcessMessage.newBuilder().setStatus(401).build())
        }
    }

    private fun endPlay() {
        release?.cancel(false)
        unlockCharge()
        player = null
        xStart = 0
        yStart = 0
        sendQueue()
    }

    private fun reserve(c: Client, r: Messages.ReservationRequest) {
        if (r.authKey != c.authKey) return
        when (r.type) {
            "1" -> if (c !in queue && player != c) queue += c
            "0" -> queue.remove(c)
            "11" -> if (player == c) {
                // charging to continue: a longer wait to pay, the others locked
                charging = true
                releaseAfter(c, "continue_charge_time_limit")
                clients.filter { it != c }.forEach {
                    send(it, 2, Messages.ProcessMessage.newBuilder().setStatus(400).build())
                }
            }
        }
        sendQueue()
    }

    /**
     * Each client's place: 0 = booth free and its turn (first in line, or nobody waiting),
     * n = n-th waiting, -1 = not queued while the booth is taken. The player gets none.
     */
    private fun sendQueue() {
        clients.filter { it.authKey.isNotEmpty() && it != player }.forEach {
            val i = queue.indexOf(it)
            val number = when {
                i == 0 && player == null -> 0
                i >= 0 -> i + 1
                player == null && queue.isEmpty() -> 0
                else -> -1
            }
            send(it, 15, Messages.ReservationResponse.newBuilder().setStatus(1)
                .setWaitingPeople(queue.size).setWaitingNumber(number).build())
        }
    }

    private fun leave(c: Client) {
        if (player == c) endPlay()
        queue.remove(c)
        clients.remove(c)
        c.socket.close()
        sendQueue()
    }

    private fun session(status: Int, message: String) =
        Messages.Session.newBuilder().setStatus(status).setMessage(message).build()

    private fun send(c: Client, type: Int, m: MessageLite) {
        val body = m.toByteArray()
        val head = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(body.size).putInt(type)
        try {
            c.out.write(head.array() + body)
            c.out.flush()
        } catch (e: IOException) {
            c.socket.close()
        }
    }

    private fun videoLoop(v: DatagramSocket) {
        val buf = ByteArray(256)
        while (!v.isClosed) {
            val p = DatagramPacket(buf, buf.size)
            try { v.receive(p) } catch (e: IOException) { return }
            val key = String(p.data, 0, p.length, Charsets.UTF_8)
            synchronized(this) { if (clients.any { it.authKey.isNotEmpty() && it.authKey == key }) viewers += p.socketAddress }
        }
    }

    private fun sendFrames() {
        val v = video ?: return
        val frame = ByteArray(64)
        synchronized(this) { viewers.toList() }.forEach {
            try { v.send(DatagramPacket(frame, frame.size, it)) } catch (e: IOException) { }
        }
    }
}
