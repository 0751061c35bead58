// Stands in for the NetEase IM SDK's server side, in this process: accounts, sessions, P2P messages, recent contacts, rooms; and this device's connection to it.
package com.netease.nimlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server keeps everything in memory. This process is one device: `account` is the account logged in on it,
 * and what the server sends to that account reaches the observers registered here, on the main thread.
 * The backend stand-in acts as the real server's API: register() the accounts it hands out, push() P2P messages
 * (orders, customer-service replies), pushRoom() room messages, tempMute() room members.
 */
public final class NimServer {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    // this device
    public static Context context;
    public static SDKOptions options;
    public static MsgAttachmentParser parser;
    public static volatile String account;
    public static volatile String chatting;
    static OnlineClient self;
    static final Map<String, List<Observer>> observers = new ConcurrentHashMap<>();

    // the server
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, NimUserInfo> users = new HashMap<>();
    static final Map<String, List<OnlineClient>> clients = new HashMap<>();
    static final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    static final Map<String, Set<String>> rooms = new HashMap<>();
    static final Map<String, Long> mutedUntil = new HashMap<>();
    static long lastId;

    /** A request's result, handed to its callback on the main thread unless aborted first. */
    public static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private volatile boolean aborted;
        private int code;
        private T result;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                fire();
            }
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }

        synchronized Call<T> finish(int code, T result) {
            this.code = code;
            this.result = result;
            done = true;
            if (callback != null) {
                fire();
            }
            return this;
        }

        private void fire() {
            RequestCallback<T> c = callback;
            callback = null;
            MAIN.post(() -> {
                if (!aborted) {
                    if (code == 200) {
                        c.onSuccess(result);
                    } else {
                        c.onFailed(code);
                    }
                }
            });
        }
    }

    public static void observe(String event, Observer observer, boolean register) {
        List<Observer> list = observers.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>());
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    static void emit(String event, Object value) {
        MAIN.post(() -> {
            List<Observer> list = observers.get(event);
            if (list != null) {
                for (Observer o : list) {
                    o.onEvent(value);
                }
            }
        });
    }

    static void status(StatusCode code) {
        emit("status", code);
    }

    static <T> ArrayList<T> list(T item) {
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    // ---- the server's API for the backend

    /** Creates an account or changes its token and info; a change is announced to the device. */
    public static synchronized void register(String acc, String token, String name, String avatar) {
        tokens.put(acc, token);
        NimUserInfo info = new NimUserInfo(acc, name, avatar);
        users.put(acc, info);
        if (account != null) {
            emit("userInfo", list(info));
        }
    }

    /** The logged-in account changes its name and/or avatar (null keeps one); announced to the device. */
    public static synchronized Call<Void> updateUser(String name, String avatar) {
        NimUserInfo old = account == null ? null : users.get(account);
        if (old == null) {
            return new Call<Void>().finish(1000, null);
        }
        NimUserInfo info = new NimUserInfo(account, name != null ? name : old.getName(), avatar != null ? avatar : old.getAvatar());
        users.put(account, info);
        emit("userInfo", list(info));
        return new Call<Void>().finish(200, null);
    }

    /** A P2P message from `from` to `to`, as the server pushes it; attachStr is a custom message's attachment JSON. */
    public static synchronized IMMessage push(String from, String to, MsgTypeEnum type, String content, String attachStr) {
        IMMessage m = new IMMessage(to, type, content);
        m.attachStr = attachStr;
        deliver(from, m);
        return m;
    }

    /** A message from `from` to everyone in the room; false when `from` is muted there. */
    public static synchronized boolean pushRoom(String roomId, String from, MsgTypeEnum type, String content, String attachStr) {
        Long until = mutedUntil.get(roomId + "/" + from);
        if (until != null && until > System.currentTimeMillis()) {
            return false;
        }
        ChatRoomMessage m = new ChatRoomMessage(roomId, type, content);
        m.attachStr = attachStr;
        roomSend(from, m);
        return true;
    }

    /** Mutes `target` in the room for `seconds` (0 lifts it). */
    public static synchronized void tempMute(String roomId, String target, long seconds) {
        mutedUntil.put(roomId + "/" + target, System.currentTimeMillis() + seconds * 1000);
    }

    // ---- what the client services ask

    public static synchronized Call<LoginInfo> login(LoginInfo info) {
        Call<LoginInfo> call = new Call<>();
        logout();
        status(StatusCode.LOGINING);
        String acc = info.getAccount();
        if (acc == null || info.getToken() == null || !info.getToken().equals(tokens.get(acc))) {
            status(StatusCode.PWD_ERROR);
            return call.finish(302, null);
        }
        account = acc;
        List<OnlineClient> devices = clients.computeIfAbsent(acc, k -> new ArrayList<>());
        ArrayList<OnlineClient> others = new ArrayList<>(devices);
        self = new OnlineClient(1);
        devices.add(self);
        status(StatusCode.LOGINED);
        if (!others.isEmpty()) {
            emit("clients", others);
        }
        emit("sync", LoginSyncStatus.BEGIN_SYNC);
        Map<String, RecentContact> mine = recents.get(acc);
        if (mine != null && !mine.isEmpty()) {
            emit("recent", new ArrayList<>(mine.values()));
        }
        emit("sync", LoginSyncStatus.SYNC_COMPLETED);
        return call.finish(200, info);
    }

    public static synchronized void logout() {
        if (account == null) {
            return;
        }
        for (String roomId : new ArrayList<>(rooms.keySet())) {
            exitRoom(roomId);
        }
        clients.get(account).remove(self);
        account = null;
        chatting = null;
        status(StatusCode.UNLOGIN);
    }

    public static synchronized Call<Void> kick(OnlineClient client) {
        List<OnlineClient> devices = account == null ? null : clients.get(account);
        return new Call<Void>().finish(client != self && devices != null && devices.remove(client) ? 200 : 404, null);
    }

    /** Updates both sides' recent contacts with the message and hands it to the receiver if logged in here. */
    static void deliver(String from, IMMessage m) {
        m.fromAccount = from;
        m.time = System.currentTimeMillis();
        m.serverId = ++lastId;
        // Only the newest message of each session is kept, as the recent contact's last message;
        // the NIM server also keeps the message history, which this stub does not.
        toRecent(from, m.sessionId, m, false);
        toRecent(m.sessionId, from, m, true);
        // A message for an account not logged in on this device is never handed over later; the
        // NIM server keeps it as an offline message for that account's next login, while this
        // stub's login only sends the recent contacts.
        if (m.sessionId.equals(account)) {
            emit("receive", list(m));
            notice(m);
        }
    }

    static void toRecent(String owner, String peer, IMMessage m, boolean incoming) {
        RecentContact rc = recents.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(peer, RecentContact::new);
        rc.last = m;
        if (incoming && !(owner.equals(account) && peer.equals(chatting))) {
            rc.unreadCount++;
        }
        if (owner.equals(account)) {
            emit("recent", list(rc));
        }
    }

    /** A status-bar notice for a message from someone other than the one chatted with, when the app configured one. */
    static void notice(IMMessage m) {
        StatusBarNotificationConfig config = options != null ? options.statusBarNotificationConfig : null;
        if (config == null || config.notificationEntrance == null || m.fromAccount.equals(chatting)) {
            return;
        }
        NimUserInfo user = users.get(m.fromAccount);
        String nick = user != null && user.getName() != null ? user.getName() : m.fromAccount;
        MessageNotifierCustomization custom = options.messageNotifierCustomization;
        String text = custom != null ? custom.makeNotifyContent(nick, m) : m.content;
        Intent intent = new Intent(context, config.notificationEntrance).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", list(m));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("nim_message", "IM", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(m.fromAccount.hashCode(), new Notification.Builder(context, "nim_message")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(nick).setContentText(text).setTicker(custom != null ? custom.makeTicker(nick, m) : text).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    public static synchronized int unread() {
        int n = 0;
        for (RecentContact rc : mine().values()) {
            n += rc.unreadCount;
        }
        return n;
    }

    public static synchronized void clearUnread(String peer) {
        RecentContact rc = mine().get(peer);
        if (rc != null && rc.unreadCount > 0) {
            rc.unreadCount = 0;
            emit("recent", list(rc));
        }
    }

    public static synchronized Call<List<RecentContact>> recentContacts() {
        ArrayList<RecentContact> list = new ArrayList<>(mine().values());
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new Call<List<RecentContact>>().finish(200, list);
    }

    static Map<String, RecentContact> mine() {
        Map<String, RecentContact> map = account == null ? null : recents.get(account);
        return map != null ? map : new HashMap<>();
    }

    public static synchronized NimUserInfo user(String acc) {
        return users.get(acc);
    }

    public static synchronized Call<List<NimUserInfo>> users(List<String> accounts) {
        ArrayList<NimUserInfo> list = new ArrayList<>();
        for (String acc : accounts) {
            if (users.containsKey(acc)) {
                list.add(users.get(acc));
            }
        }
        return new Call<List<NimUserInfo>>().finish(200, list);
    }

    public static synchronized Call<EnterChatRoomResultData> enterRoom(String roomId) {
        if (account == null) {
            return new Call<EnterChatRoomResultData>().finish(1000, null);
        }
        // Any room id is accepted and its member set made on first entry, while the NIM server
        // lets a client enter only a chat room that was created beforehand.
        rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(account);
        emit("roomStatus", new ChatRoomStatusChangeData());
        ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.notification, null);
        m.attachment = new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberIn, account, nick(account), list(account), list(nick(account)));
        roomSend(account, m);
        return new Call<EnterChatRoomResultData>().finish(200, new EnterChatRoomResultData(new ChatRoomInfo()));
    }

    public static synchronized void exitRoom(String roomId) {
        Set<String> members = rooms.get(roomId);
        if (account != null && members != null && members.remove(account)) {
            emit("roomStatus", new ChatRoomStatusChangeData());
        }
    }

    static String nick(String acc) {
        NimUserInfo user = users.get(acc);
        return user != null && user.getName() != null ? user.getName() : acc;
    }

    /** A room message reaches every member of the room; of them, this device's account. */
    static void roomSend(String from, ChatRoomMessage m) {
        m.fromAccount = from;
        m.time = System.currentTimeMillis();
        m.serverId = ++lastId;
        Set<String> members = rooms.get(m.sessionId);
        if (members != null && members.contains(account)) {
            emit("roomMessage", list(m));
        }
    }
}
