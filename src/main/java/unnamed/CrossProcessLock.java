/*
 * One class plays several unrelated roles, chosen by the kind field that each constructor sets,
 * with owner and payload holding that role's two objects. acquire builds kind 2, which holds a
 * cross-process lock on a file in the app files directory until release. then handles kind 3 as a
 * service-binding step and every other kind as a deduplicated token request. produce and apply run
 * event-store queries. Kind 5 lazily builds a grid from a pool, kind 6 starts a polynomial list
 * over a Galois field, and kind 7 holds an int array and a StringBuilder. A method cast against
 * another role's objects throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;

public final class CrossProcessLock implements ResultProvider.Producer, EventStore.DatabaseFunction, Continuation {

    public final int kind;
    public final Object owner;
    /**
     * payload is the only field that is not final, because getDelegate fills it in lazily.
     */
    public Object payload;

    public CrossProcessLock(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * For kind 3, owner is a Context and payload an Intent. On Android O and later, a task result
     * of 402 triggers binding to the service with the intent, and the binding task, mapped by
     * BIND_RESULT, is returned. Any other result, or an older platform, returns the incoming task
     * unchanged. getResult rethrows a failed task's error.
     */
    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 3:
                Context context = (Context) this.owner;
                Intent intent = (Intent) this.payload;
                if (PlatformVersion.isAtLeastO()) {
                    if (((Integer) task.getResult()).intValue() != 402) return task;
                    return MessagingBroadcastProcessor.bindToService(context, intent).continueWith(Runnable::run, TaskContinuations.BIND_RESULT);
                } else {
                    return task;
                }
            default:
                // For other kinds, owner is a FirebaseMessaging and payload the string key for the
                // request. The incoming task's result is the string that is sent.
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.owner;
                String strSubtype = (String) this.payload;
                PendingRequests pendingRequests;
                Task continueWithTask;
                String tokenResult;
                pendingRequests = firebaseMessaging.requestDeduplicator;

                // The lookup and the insert happen under one lock, so concurrent calls with the
                // same key share one pending Task instead of sending twice.
                synchronized (pendingRequests) {
                    continueWithTask = (Task) pendingRequests.requests.get(strSubtype);
                    if (continueWithTask != null) {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String strLog = String.valueOf(strSubtype);
                            if (strLog.length() != 0) {
                                "Joining ongoing request for: ".concat(strLog);
                            }
                        }
                    } else {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            String strLog = String.valueOf(strSubtype);
                            if (strLog.length() != 0) {
                                "Making new request for: ".concat(strLog);
                            }
                        }
                        tokenResult = (String) task.getResult();
                        TokenRpc tokenationHelper = firebaseMessaging.gmsRpc;
                        // Sends with the default sender id, scope "*" and an empty Bundle,
                        // extracts the response, and chains a PendingRequestContinuation for this
                        // key on the deduplicator's executor.
                        continueWithTask = tokenationHelper.extractResponse(tokenationHelper.send(tokenResult, SenderIds.getDefaultSenderId(tokenationHelper.app), "*", new Bundle())).continueWithTask(pendingRequests.executor, new PendingRequestContinuation(pendingRequests, strSubtype, 3));
                        pendingRequests.requests.put(strSubtype, continueWithTask);
                    }
                    return continueWithTask;
                }
        }
    }

    /**
     * Opens or creates the lock file and blocks in FileChannel.lock until this process holds it.
     * The returned instance keeps the channel and the lock and must be handed to release. On
     * failure it logs, closes the channel if one was opened and returns null, so callers must
     * handle null.
     */
    public static CrossProcessLock acquire(Context context) {
        Throwable error;

        FileChannel channel = null;
        FileLock lock = null;
        try {
            FileChannel openedChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            try {
                lock = openedChannel.lock();
                return new CrossProcessLock(openedChannel, lock, 2);
            } catch (IOException | OverlappingFileLockException | Error lockError) {
                channel = openedChannel;
                error = lockError;
            }
        } catch (IOException | OverlappingFileLockException | Error openError) {
            error = openError;
        }
        Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
        // If opening the file failed, channel is still null and there is nothing to close.
        if (channel == null) return null;
        try {
            channel.close();
            return null;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * owner is a ContextWorker and payload the DeliveryContext passed to its store's query.
     */
    @Override
    public final Object produce() {
        ContextWorker contextWorker = (ContextWorker) this.owner;
        DeliveryContext deliveryContext = (DeliveryContext) this.payload;
        return contextWorker.store.query(deliveryContext);
    }

    /**
     * This database callback returns false when the delivery context has no id, and otherwise true
     * only if at least one events row has that id. The cursor is closed in finally even if
     * moveToNext throws.
     */
    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.owner;
        DeliveryContext deliveryContext = (DeliveryContext) this.payload;
        Long contextId = EventStore.findContextId((SQLiteDatabase) obj, deliveryContext);
        if (contextId == null) {
            return Boolean.FALSE;
        }
        Cursor cursor = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
        try {
            return Boolean.valueOf(cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds the buffer from the pool on the first call and caches it in payload. If createBuffer
     * throws, payload stays null and the next call tries again.
     */
    public final BinaryGrid getDelegate() throws NoStackException {
        if (((BinaryGrid) this.payload) == null) {
            this.payload = ((ObjectPool) this.owner).createBuffer();
        }
        return (BinaryGrid) this.payload;
    }

    /**
     * Only for instances returned by acquire: the lock is released before its channel is closed,
     * and an IOException is logged, not thrown.
     */
    public final void release() {
        try {
            ((FileLock) this.payload).release();
            ((FileChannel) this.owner).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Kind 5 prints the grid, building it first if needed, or returns "" when building fails;
     * other kinds use Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 5: {
                String str = "";
                try {
                    return getDelegate().toString();
                } catch (NoStackException ignored) {
                }
                return str;
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 7: a four-int array as owner and an empty StringBuilder as payload.
     */
    public CrossProcessLock() {
        this.kind = 7;
        this.owner = new int[4];
        this.payload = new StringBuilder();
    }

    /**
     * Kind 5: payload stays null until getDelegate first runs.
     */
    public CrossProcessLock(ObjectPool objectPool) {
        this.kind = 5;
        if (objectPool == null) {
            throw new IllegalArgumentException("Binarizer must be non-null.");
        }
        this.owner = objectPool;
    }

    /**
     * Kind 6: the payload list starts with the polynomial whose only coefficient is 1, the
     * constant one.
     */
    public CrossProcessLock(GaloisField galoisField) {
        this.kind = 6;
        this.owner = galoisField;
        ArrayList arrayList = new ArrayList();
        this.payload = arrayList;
        arrayList.add(new GaloisPolynomial(galoisField, new int[]{1}));
    }
}
